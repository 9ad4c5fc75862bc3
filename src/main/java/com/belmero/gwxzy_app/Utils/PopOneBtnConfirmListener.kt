/*
 * Click handler for a one-button popup that closes the PopupWindow and then calls confirm on the
 * BtnCallBack it was built with.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

/**
 * Dismisses the popup before calling confirm, so the callback runs with the popup already closed.
 */
internal class PopOneBtnConfirmListener(private val mPopupWindow: PopupWindow, private val callBack: PopUtils.BtnCallBack) : View.OnClickListener {
    override fun onClick(v: View?) {
        mPopupWindow.dismiss()
        callBack.confirm()
    }
}
