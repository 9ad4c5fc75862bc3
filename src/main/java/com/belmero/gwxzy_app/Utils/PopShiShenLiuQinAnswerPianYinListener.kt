/*
 * Handles a tap on one answer row of the ten-row picker. It overwrites the Ref.ObjectRef it holds,
 * then repaints all ten rows so that ll4 alone is lit. A row tapped after this one replaces both
 * the label and the highlight, so only the label written last remains in the holder.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the fourth of ten option rows. It sets the shared result to this option's
 * label and highlights ll4 only. All ten rows must be passed in the same order as the sibling
 * handlers, or the wrong row lights up.
 */
class PopShiShenLiuQinAnswerPianYinListener(
    private val result: Ref.ObjectRef<String>,
    private val ll1: LinearLayout,
    private val ll2: LinearLayout,
    private val ll3: LinearLayout,
    private val ll4: LinearLayout,
    private val ll5: LinearLayout,
    private val ll6: LinearLayout,
    private val ll7: LinearLayout,
    private val ll8: LinearLayout,
    private val ll9: LinearLayout,
    private val ll10: LinearLayout
) : View.OnClickListener {
    /**
     * The View argument is unused.
     */
    override fun onClick(v: View?) {
        // Replaces any previous selection, so the confirm step always sees the most recent click.
        result.element = "偏印"
        // Rows one to three are cleared before row four is lit, and every row is set on each
        // click.
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Position four is selected, and every other row is explicitly reset.
        ll4.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
