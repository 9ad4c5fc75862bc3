/*
 * Stores the 辰土 answer in a twelve-option picker. It shares a Ref box with whoever built it, and a
 * click overwrites the box's element and repaints all twelve rows so that ll5 alone looks
 * selected. The holder, not the listener, carries the answer, so the code that reads it needs no
 * reference to this object. Constructor order decides which layout counts as row five.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout

import com.belmero.gwxzy_app.R

import kotlin.jvm.internal.Ref

/**
 * desc   :请选择地支的答案
 */

internal class ZhuangDiZhiAnswersChenTuClick(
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
    private val ll10: LinearLayout,
    private val ll11: LinearLayout,
    private val ll12: LinearLayout
) : View.OnClickListener {

    /**
     * Writes "辰土" into the shared holder, so a later tap on another option overwrites it. Then it
     * highlights ll5 and clears the other eleven, keeping exactly one row marked.
     */
    override fun onClick(v: View?) {
        result.element = "辰土"
        // All twelve rows are repainted on every click, rather than only the previous choice, so
        // no record of the earlier choice is needed.
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll5 is the fifth row and pairs with "辰土"; if the layout order changes, this line and the
        // string must move together.
        ll5.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll11.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll12.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
