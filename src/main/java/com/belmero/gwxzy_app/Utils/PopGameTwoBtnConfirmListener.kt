/*
 * Handles the confirm button: it dismisses the two-button popup first, then calls confirm on the
 * callback, which must not be null.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

class PopGameTwoBtnConfirmListener(private val mPopupWindow: PopupWindow, private val callBack: PopUtils.BtnCallBack): View.OnClickListener {
    override fun onClick(view: View?) {
        mPopupWindow.dismiss()
        callBack.confirm()
    }

}
