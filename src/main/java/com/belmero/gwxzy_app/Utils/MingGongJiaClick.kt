/*
 * Stores "甲" in the holder shared by the MingGong option handlers and gives the first constructor
 * layout the only selected background. Each sibling resets all ten rows. So a tap handled here,
 * followed by one handled by MingGongRenClick, leaves result.element as "壬" with ll_9 alone
 * highlighted.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the option whose answer string is "甲". The caller shares result with the other
 * option handlers, so whichever handler ran last decides the answer read from result.element.
 */
internal class MingGongJiaClick(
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
     * Every layout is reset on each click, so only ll_1 shows the selected background and a repeat
     * tap changes nothing.
     */
    override fun onClick(view: View?) {
        result.element = "甲"
        // ll_1 is painted first and the rest are cleared after it. If the caller passed one view
        // in two positions, the later call wins, so that view would end up unselected.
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
