/*
 * Handles a tap on one answer row of the ten-row picker by overwriting the Ref.ObjectRef it holds
 * and then repainting every row. The only state is that holder and the row backgrounds, so the
 * listener itself carries nothing between clicks.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the sixth of ten option rows. It writes this option's label into the shared
 * result and highlights ll6 only. Resetting all ten rows keeps a single visible selection, no
 * matter which row was chosen before.
 */
class PopShiShenLiuQinAnswerJieCaiListener(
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
     * The View parameter is not read, so attaching this listener to a different view still lights
     * ll6.
     */
    override fun onClick(v: View?) {
        // This overwrites the shared value that the confirm listener later passes to its callback.
        result.element = "劫财"
        // Rows before ll6 are cleared first. The order of these calls does not change the final
        // result.
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Row six is selected, and all others are reset.
        ll6.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
