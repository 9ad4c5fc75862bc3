/*
 * Stateless singleton: as a Kotlin object, one instance serves every view it is set on, with no
 * per-view data.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

/**
 * Touch listener that never consumes events.
 */
internal object NaYinAnswersTouch : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false lets the touch continue to normal handling.
        return false
    }

}
