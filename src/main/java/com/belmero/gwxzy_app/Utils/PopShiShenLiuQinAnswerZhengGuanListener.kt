/*
 * Handles a click on one option in a group of ten layouts. The click writes the option's text into
 * a shared Ref holder and repaints all ten backgrounds, so exactly one row is highlighted. Whoever
 * created the holder reads the choice from it later, and the listener keeps no state of its own.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout

import com.belmero.gwxzy_app.R

import kotlin.jvm.internal.Ref

class PopShiShenLiuQinAnswerZhengGuanListener(
    private val result: Ref.ObjectRef<String>,
    private val ll_1: LinearLayout,
    private val ll_2: LinearLayout,
    private val ll_3: LinearLayout,
    private val ll_4: LinearLayout,
    private val ll_5: LinearLayout,
    private val ll_6: LinearLayout,
    private val ll_7: LinearLayout,
    private val ll_8: LinearLayout,
    private val ll_9: LinearLayout,
    private val ll_10: LinearLayout): View.OnClickListener {
    /**
     * The write to the holder and the repaints are independent, so a repeated click gives the same
     * final state as the first.
     */
    override fun onClick(view: View?) {
        // Stores the option text itself rather than a number as the result.
        result.element = "正官"
        // The first layout marks this option; the other nine are cleared.
        ll_1.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
