/*
 * Stateless touch listener for the one-button popup. Because it is a Kotlin object, one instance
 * serves every popup.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

/**
 * Returning false leaves touch events unconsumed, so normal popup handling still runs.
 */
internal object PopOneBtnTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
