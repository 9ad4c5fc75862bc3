/*
 * Five-row single-choice option listener: a tap writes "子孙" into the shared holder and sets all
 * five backgrounds, selecting only ll2. The listener keeps no state beyond its constructor
 * references, so repeated taps always give the same outcome.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout

import com.belmero.gwxzy_app.R

import kotlin.jvm.internal.Ref

/**
 * desc   :请选择的六亲
 */

internal class ZhuangLiuQinZiSunListener(
    private val result: Ref.ObjectRef<String>,
    private val ll1: LinearLayout,
    private val ll2: LinearLayout,
    private val ll3: LinearLayout,
    private val ll4: LinearLayout,
    private val ll5: LinearLayout
) : View.OnClickListener {

    /**
     * Writes "子孙" into the shared result and highlights only ll2. The other four rows are reset,
     * so there is never more than one highlighted choice.
     */
    override fun onClick(v: View?) {
        // Stored before the repaint; the value never depends on which row was highlighted before.
        result.element = "子孙"
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll2, the second row, must match "子孙"; otherwise the highlight and the submitted answer
        // diverge.
        ll2.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
