/*
 * Dismisses the gender choice popup on click without reporting any selection.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

class PopGenderChooseCloseListener(private val mPopupWindow: PopupWindow): View.OnClickListener {
    override fun onClick(view: View?) {
        mPopupWindow.dismiss()
    }

}
