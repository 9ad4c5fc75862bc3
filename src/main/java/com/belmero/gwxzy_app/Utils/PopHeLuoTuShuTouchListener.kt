/*
 * Returns false for every touch, so none is consumed here.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

object PopHeLuoTuShuTouchListener: View.OnTouchListener{
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return false
    }

}
