/*
 * A click only calls dismiss on the popup passed in; any cleanup on closing belongs to the popup's
 * own dismiss listener, if one is set.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

/**
 * Cancel button that only closes the share popup.
 */
internal class ShareCancelClickListener(private val mpopupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        mpopupWindow.dismiss()
    }
}
