/*
 * Handles a tap on the last answer row of the ten-row picker. It writes a fixed label into the
 * Ref.ObjectRef it holds and repaints all ten rows, ending with ll10 as the lit one. Nothing is
 * stored in the listener itself, so the same instance can be clicked any number of times.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the tenth of ten option rows. It writes this option's label into the shared
 * result and highlights ll10 only. Each click resets every row, so exactly one row appears
 * selected afterwards.
 */
class PopShiShenLiuQinAnswerPianCaiListener(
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
     * The clicked View is ignored, and the result depends only on the constructor's layout order.
     */
    override fun onClick(v: View?) {
        // The last click decides the value the confirm listener passes on.
        result.element = "偏财"
        // The first nine rows are cleared unconditionally.
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Row ten is selected, and the other nine are reset.
        ll10.setBackgroundResource(R.mipmap.icon_bg_selected)
    }
}
