/*
 * Each click flips the shared second-option flag and updates the row's background to match, so the
 * confirm listener sees the current choice.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

class PopUtilsJiYongWoodToggle(val isChecked2: Ref.BooleanRef, val ll_wood: LinearLayout) :
    View.OnClickListener {
    override fun onClick(view: View) {
        isChecked2.element = !isChecked2.element
        ll_wood.setBackgroundResource(if (isChecked2.element) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
    }

}
