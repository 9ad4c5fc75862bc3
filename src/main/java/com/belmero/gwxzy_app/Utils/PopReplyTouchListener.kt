/*
 * Single stateless touch listener object used for the reply popup's touch handling.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

/**
 * Returns false, so touches keep their default handling.
 */
internal object PopReplyTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
