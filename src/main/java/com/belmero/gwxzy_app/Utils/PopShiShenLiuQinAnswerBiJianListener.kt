/*
 * Handles a tap on one answer row in a ten-row picker. It writes a fixed label into the
 * Ref.ObjectRef it holds, then repaints all ten rows. The confirm listener reads its holder only
 * when pressed. If it was given this same holder, the label written here reaches its callback
 * whenever this row was the last one tapped.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the fifth of ten option rows. It stores this option's label in the shared
 * holder and highlights ll5 alone. The arguments are positional, so swapping two layouts would
 * highlight a row that does not match the stored answer.
 */
class PopShiShenLiuQinAnswerBiJianListener(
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
     * The View argument is ignored, so the behaviour is fixed by which layouts were passed in.
     */
    override fun onClick(v: View?) {
        // The last click always wins, because the holder keeps one value and is overwritten here.
        result.element = "比肩"
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Only the fifth row shows as selected, and all the rest are cleared.
        ll5.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
