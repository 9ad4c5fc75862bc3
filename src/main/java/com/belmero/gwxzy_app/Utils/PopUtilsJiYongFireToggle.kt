/*
 * Each click flips the shared fourth-option flag and shows the selected or unselected background
 * to match, so the confirm listener reads the same state.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

class PopUtilsJiYongFireToggle(val isChecked4: Ref.BooleanRef, val ll_fire: LinearLayout) :
    View.OnClickListener {
    override fun onClick(view: View) {
        isChecked4.element = !isChecked4.element
        ll_fire.setBackgroundResource(if (isChecked4.element) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
    }
}
