/*
 * Each click flips the shared first-option flag and updates the row's background to match, so the
 * confirm listener sees the current choice.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

class PopUtilsJiYongGoldToggle(val isChecked1: Ref.BooleanRef, val ll_gold: LinearLayout) :
    View.OnClickListener {
    override fun onClick(view: View) {
        isChecked1.element = !isChecked1.element
        ll_gold.setBackgroundResource(if (isChecked1.element) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
    }

}
