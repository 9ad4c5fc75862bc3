/*
 * Stateless object, so one shared instance can be set on any number of views at once.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

internal object ZhuangDiZhiAnswersTouch : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        // Returning false leaves the touch unconsumed, so the view still gets its normal click
        // handling.
        return false
    }
}
