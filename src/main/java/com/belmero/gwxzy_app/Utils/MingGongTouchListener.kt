/*
 * Stateless touch listener that returns false, so no touch event is consumed here.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

internal object MingGongTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
