/*
 * Stateless touch listener; returning false leaves every touch to the view's own handling.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

object PopKongWangTouchListener : View.OnTouchListener{

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return false;
    }
}
