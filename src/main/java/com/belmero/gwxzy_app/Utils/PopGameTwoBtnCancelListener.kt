/*
 * Handles the cancel button: it dismisses the two-button popup first, then calls cancel on the
 * callback, which must not be null.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

class PopGameTwoBtnCancelListener(private val mPopupWindow: PopupWindow, private val callBack: PopUtils.BtnCallBack): View.OnClickListener {
    override fun onClick(view: View?) {
        mPopupWindow.dismiss()
        callBack.cancel()
    }

}
