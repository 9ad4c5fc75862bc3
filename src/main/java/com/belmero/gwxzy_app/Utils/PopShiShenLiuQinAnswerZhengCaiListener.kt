/*
 * Handles a tap on one answer row of the ten-row picker. It overwrites its Ref.ObjectRef and
 * repaints the ten rows so that ll9 is the only lit one. Nothing is kept in the listener between
 * clicks, so repeated taps give the same label and the same single highlight.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the ninth of ten option rows. It stores this option's label and highlights ll9
 * alone. The ten layouts are positional, so their order must match the other selectors to keep the
 * highlight in step with the stored answer.
 */
class PopShiShenLiuQinAnswerZhengCaiListener(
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
     * The View parameter is unused, and the output depends only on the layouts and holder passed
     * in.
     */
    override fun onClick(v: View?) {
        // Overwrites the previous selection held in the shared holder.
        result.element = "正财"
        // Rows one to eight are cleared before ll9 is lit, and ll10 is cleared after it.
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Only the ninth row shows as selected, and the rest are cleared.
        ll9.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
