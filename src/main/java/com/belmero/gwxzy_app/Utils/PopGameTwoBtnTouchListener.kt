/*
 * Returns false for every touch, so events pass on unconsumed to default handling.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

object PopGameTwoBtnTouchListener: View.OnTouchListener{
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return false
    }

}
