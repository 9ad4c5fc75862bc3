/*
 * Writes "乙" into the string holder shared with the other MingGong option handlers and highlights
 * the second of ten constructor layouts. The constructor takes the layouts by position, so
 * swapping two arguments at a call site would highlight a different row while still storing "乙".
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the option "乙". It shares result with its sibling handlers, so the last option
 * tapped wins.
 */
internal class MingGongYiClick(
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
    private val ll_10: LinearLayout,
) : View.OnClickListener {
    /**
     * Resets all ten backgrounds and marks only ll_2, so the highlight always matches the value
     * stored in result.
     */
    override fun onClick(view: View?) {
        result.element = "乙"
        ll_1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // For example, after MingGongGuiClick stored "癸" and left ll_10 selected, a tap here
        // stores "乙", highlights ll_2 and resets ll_10.
        ll_2.setBackgroundResource(R.mipmap.icon_bg_selected)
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
