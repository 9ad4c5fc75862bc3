/*
 * Stateless singleton touch listener that returns false for every event, so no touch is consumed
 * and the view's own handling still runs.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

/**
 * desc   : 不消费触摸事件
 */

internal object ZhuangLiuQinTouchListener : View.OnTouchListener {
    override fun onTouch(
        v: View?,
        event: MotionEvent?
    ): Boolean {
        return false
    }
}
