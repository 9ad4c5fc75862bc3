/*
 * Returns false for every touch, leaving events unconsumed.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

object PopHSTouchListener: View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return false
    }

}
