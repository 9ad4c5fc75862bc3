/*
 * Click handler for the Alipay option of a payment popup, built from the PopupWindow and an
 * optional PayCallBack.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

/**
 * Closes the popup, then starts the Alipay path. Nothing else happens when the callback is null.
 */
internal class PopPayAliPayListener(private val mpopupWindow: PopupWindow, private val callBack: PopUtils.PayCallBack?) : View.OnClickListener {
    override fun onClick(v: View?) {
        mpopupWindow.dismiss()
        callBack?.onAliPay()
    }
}
