/*
 * Each click flips the shared fifth-option flag and updates the row's background to match, so the
 * confirm listener sees the current choice.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

class PopUtilsJiYongSoilToggle(val isChecked5: Ref.BooleanRef, val ll_soil: LinearLayout) :
    View.OnClickListener {
    override fun onClick(view: View) {
        isChecked5.element = !isChecked5.element
        ll_soil.setBackgroundResource(if (isChecked5.element) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
    }

}
