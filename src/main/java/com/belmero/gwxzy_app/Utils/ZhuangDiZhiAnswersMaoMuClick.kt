/*
 * Handles one option of a twelve-row single-choice list. A tap puts "卯木" into element of the
 * shared Ref.ObjectRef and then repaints all twelve rows, with ll4 selected and the rest
 * unselected. For example, if "亥水" was picked before, this tap replaces element with "卯木" and
 * moves the highlight from ll12 to ll4. The rows come in through the constructor and stay fixed
 * for the listener's lifetime.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout

import com.belmero.gwxzy_app.R

import kotlin.jvm.internal.Ref

/**
 * desc   :请选择地支的答案
 */

internal class ZhuangDiZhiAnswersMaoMuClick(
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
     * Writes this option's answer into the shared holder read by the confirm listener, then shows
     * only ll4 as selected. Every other row is reset, so switching options never leaves two rows
     * highlighted.
     */
    override fun onClick(v: View?) {
        result.element = "卯木"
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll4 is the fourth of twelve rows and matches "卯木"; the row index and the string must be
        // changed together.
        ll4.setBackgroundResource(R.mipmap.icon_bg_selected)
        // Rows after ll4 are reset as well, because any of them may carry the previous highlight.
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll11.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll12.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
