/*
 * Dismisses the time picker popup on click and reports nothing to any callback.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

class PopHSCloseListener(private val mPopupWindow: PopupWindow): View.OnClickListener {
    override fun onClick(view: View?) {
        mPopupWindow.dismiss()
    }

}
