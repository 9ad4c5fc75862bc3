/*
 * Calls Utils().BackgroudAlpha with 1.0f for the activity whenever the date popup closes.
 */
package com.belmero.gwxzy_app.Utils

import android.app.Activity
import android.widget.PopupWindow

internal class PopYmdDismiss(private val ac: Activity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        Utils().BackgroudAlpha(1.0f, ac)
    }

}
