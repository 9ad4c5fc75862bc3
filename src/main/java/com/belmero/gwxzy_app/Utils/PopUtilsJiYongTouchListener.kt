/*
 * Never consumes touch events: returning false lets the view keep its normal touch handling.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

object PopUtilsJiYongTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return false
    }
}
