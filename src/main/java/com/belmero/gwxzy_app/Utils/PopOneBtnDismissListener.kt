/*
 * Dismiss hook for the one-button popup. When the popup closes, it calls Utils().BackgroudAlpha
 * with 1.0f and the activity it was given.
 */
package com.belmero.gwxzy_app.Utils

import android.app.Activity
import android.widget.PopupWindow

/**
 * Restores full window opacity when the popup closes, undoing the dimming applied while it was
 * shown.
 */
internal class PopOneBtnDismissListener(private val ac: Activity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        Utils().BackgroudAlpha(1.0f,ac)
    }
}
