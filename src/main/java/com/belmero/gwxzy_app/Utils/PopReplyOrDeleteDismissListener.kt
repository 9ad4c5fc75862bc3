/*
 * Dismiss hook for the reply-or-delete popup that calls Utils().BackgroudAlpha with 1.0f.
 */
package com.belmero.gwxzy_app.Utils

import android.app.Activity
import android.widget.PopupWindow

/**
 * Restores full window opacity when this popup is dismissed.
 */
internal class PopReplyOrDeleteDismissListener(private val ac: Activity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        Utils().BackgroudAlpha(1.0f, ac)
    }
}
