/*
 * Single shared touch listener instance for the payment popup, holding no state between events.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

/**
 * Returns false so touches pass through to the popup's default handling.
 */
internal object PopPayTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
