/*
 * Option listener of a five-row single-choice list. A tap stores a fixed string in the shared
 * Ref.ObjectRef and sets all five row backgrounds, with ll5 as the selected one. For example,
 * after a tap on the "兄弟" option, this tap moves the highlight from ll1 to ll5.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout

import com.belmero.gwxzy_app.R

import kotlin.jvm.internal.Ref

/**
 * desc   :请选择的六亲
 */

internal class ZhuangLiuQinFuMuListener(
    private val result: Ref.ObjectRef<String>,
    private val ll1: LinearLayout,
    private val ll2: LinearLayout,
    private val ll3: LinearLayout,
    private val ll4: LinearLayout,
    private val ll5: LinearLayout
) : View.OnClickListener {

    /**
     * Writes "父母" into the shared result and highlights only ll5. Every row is set on each tap, so
     * an earlier choice is always cleared.
     */
    override fun onClick(v: View?) {
        result.element = "父母"
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll5, the fifth row, corresponds to "父母"; change the two together.
        ll5.setBackgroundResource(R.mipmap.icon_bg_selected)
    }
}
