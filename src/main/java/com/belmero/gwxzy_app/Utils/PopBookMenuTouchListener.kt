/*
 * Always returns false from onTouch, leaving each touch event unconsumed for default handling.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

object PopBookMenuTouchListener: View.OnTouchListener{
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return false
    }

}
