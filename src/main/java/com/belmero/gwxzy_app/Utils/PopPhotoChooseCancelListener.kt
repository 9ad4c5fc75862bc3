/*
 * Cancel button for the photo-source popup. Any dismiss listener set on the popup still runs.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

/**
 * Closes the popup without notifying any callback.
 */
internal class PopPhotoChooseCancelListener(private val mPopupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        mPopupWindow.dismiss()
    }
}
