/*
 * Option listener for a twelve-row single-choice list. Each tap stores "午火" in the shared
 * Ref.ObjectRef and sets all twelve row backgrounds, ll7 selected and the others not. Because the
 * holder is written in place, the latest tap across all listeners sharing it decides its content.
 * For example, choosing "未土" and then this option leaves element as "午火" with only ll7
 * highlighted.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout

import com.belmero.gwxzy_app.R

import kotlin.jvm.internal.Ref

/**
 * desc   :请选择地支的答案
 */

internal class ZhuangDiZhiAnswersWuHuoClick(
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
     * Stores "午火" in the shared result and marks only ll7. Because every row is reset on each tap,
     * tapping the same option twice changes nothing.
     */
    override fun onClick(v: View?) {
        // Overwrites any earlier answer with a non-empty string, so after this tap the confirm
        // listener's empty-string check no longer blocks closing.
        result.element = "午火"
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll7, the seventh row, belongs to "午火"; the string and the highlighted row must stay in
        // step.
        ll7.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll11.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll12.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
