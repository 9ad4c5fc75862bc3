/*
 * Five-row single-choice option listener that writes "官鬼" into the shared Ref.ObjectRef and
 * repaints all five rows. The holder is changed in place, so code holding the same reference reads
 * the new value at once. The view argument is unused.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout

import com.belmero.gwxzy_app.R

import kotlin.jvm.internal.Ref

/**
 * desc   :请选择的六亲
 */

internal class ZhuangLiuQinGuanGuiListener(
    private val result: Ref.ObjectRef<String>,
    private val ll1: LinearLayout,
    private val ll2: LinearLayout,
    private val ll3: LinearLayout,
    private val ll4: LinearLayout,
    private val ll5: LinearLayout
) : View.OnClickListener {

    /**
     * Writes "官鬼" into the shared result and highlights only ll4. Resetting the other rows keeps a
     * single visible answer among the five.
     */
    override fun onClick(v: View?) {
        // Overwrites any earlier choice, so the last tapped option decides the stored string.
        result.element = "官鬼"
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll4, the fourth row, is paired with "官鬼"; any reorder must update both.
        ll4.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
