/*
 * Returns false for every touch, so the popup never consumes events and normal handling goes on.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

object PopBaseGameResultTouchListener: View.OnTouchListener{
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return false
    }

}
