/*
 * Cancel button for the payment popup. Any further reaction comes from a dismiss listener set on
 * the PopupWindow.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

/**
 * Cancel button that only closes the popup, with no callback.
 */
internal class PopPayCancelListener(private val mpopupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        mpopupWindow.dismiss()
    }
}
