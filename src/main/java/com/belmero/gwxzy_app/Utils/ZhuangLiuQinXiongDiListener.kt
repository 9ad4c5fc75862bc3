/*
 * Listener for the first of five single-choice rows. A tap assigns "兄弟" to element of the shared
 * Ref.ObjectRef and sets every row's background, with ll1 selected. The stored string and the
 * backgrounds are the only state it changes.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout

import com.belmero.gwxzy_app.R

import kotlin.jvm.internal.Ref

/**
 * desc   :请选择的六亲
 */

internal class ZhuangLiuQinXiongDiListener(
    private val result: Ref.ObjectRef<String>,
    private val ll1: LinearLayout,
    private val ll2: LinearLayout,
    private val ll3: LinearLayout,
    private val ll4: LinearLayout,
    private val ll5: LinearLayout
) : View.OnClickListener {

    /**
     * Writes "兄弟" into the shared result and highlights only ll1. All five rows are set on each
     * tap, so exactly one answer is shown as selected.
     */
    override fun onClick(v: View?) {
        result.element = "兄弟"
        // ll1 is the first row and pairs with "兄弟"; reordering rows requires changing this string
        // too.
        ll1.setBackgroundResource(R.mipmap.icon_bg_selected)
        // The other four rows are reset even if already unselected, which keeps the result
        // independent of earlier taps.
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
