/*
 * Stateless touch listener, shared as a single object, for the photo-source popup.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

/**
 * Returns false, so touch events are not consumed here.
 */
internal object PopPhotoChooseTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
