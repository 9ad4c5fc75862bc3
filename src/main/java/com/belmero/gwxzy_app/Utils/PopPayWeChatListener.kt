/*
 * Click handler for the WeChat option of the payment popup. It matches the Alipay listener except
 * for the callback method it invokes.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

/**
 * Closes the popup, then starts the WeChat payment path. The callback is nullable and skipped when
 * absent.
 */
internal class PopPayWeChatListener(private val mpopupWindow: PopupWindow, private val callBack: PopUtils.PayCallBack?) : View.OnClickListener {
    override fun onClick(v: View?) {
        mpopupWindow.dismiss()
        callBack?.onWechayPay()
    }
}
