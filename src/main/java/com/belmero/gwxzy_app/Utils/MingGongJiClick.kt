/*
 * Writes "己" into the string holder shared by the ten MingGong option handlers, then repaints the
 * ten rows so the sixth constructor layout alone is highlighted. The holder is the only state that
 * changes. The backgrounds are purely visual, so later code reads the choice from result.element,
 * not from the rows.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the option "己". It shares result with the sibling handlers, so whichever one
 * fires last determines the submitted answer.
 */
internal class MingGongJiClick(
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
     * Only ll_6 becomes selected. Resetting all the others keeps the visible highlight consistent
     * with result.element after any tap order.
     */
    override fun onClick(view: View?) {
        result.element = "己"
        ll_1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Across the sibling handlers the positions line up as ll_1 "甲", ll_2 "乙", ll_5 "戊", ll_6
        // "己", ll_8 "辛", ll_9 "壬" and ll_10 "癸".
        ll_6.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
