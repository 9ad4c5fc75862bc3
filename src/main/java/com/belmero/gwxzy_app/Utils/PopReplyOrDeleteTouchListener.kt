/*
 * Stateless touch listener, kept as a single object, for the reply-or-delete popup.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

/**
 * Returns false, leaving touch events for the popup's default handling.
 */
internal object PopReplyOrDeleteTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
