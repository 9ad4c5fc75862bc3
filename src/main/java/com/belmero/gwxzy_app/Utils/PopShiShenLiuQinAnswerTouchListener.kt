/*
 * Kotlin object used as one shared touch listener for the ten-row answer picker popup, holding no
 * state.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

/**
 * Touch listener that never consumes events.
 */
object PopShiShenLiuQinAnswerTouchListener : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false lets click and other handlers still receive the touch.
        return false
    }
}
