/*
 * Each click flips the shared third-option flag and shows the selected or unselected background to
 * match, keeping the flag and the visible state in step for the confirm listener.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

class PopUtilsJiYongWaterToggle(val isChecked3: Ref.BooleanRef, val ll_water: LinearLayout) :
    View.OnClickListener {
    override fun onClick(view: View) {
        isChecked3.element = !isChecked3.element
        ll_water.setBackgroundResource(if (isChecked3.element) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
    }
}
