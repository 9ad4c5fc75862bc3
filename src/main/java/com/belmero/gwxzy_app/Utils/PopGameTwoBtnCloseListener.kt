/*
 * Handles the close button: it only dismisses the popup and notifies no callback.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

class PopGameTwoBtnCloseListener(private val mPopupWindow: PopupWindow): View.OnClickListener {
    override fun onClick(view: View?) {
        mPopupWindow.dismiss()
    }

}
