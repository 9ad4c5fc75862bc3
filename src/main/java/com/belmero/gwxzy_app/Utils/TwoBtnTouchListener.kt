/*
 * Touch listener singleton that always returns false, so touch events are left unconsumed.
 */
package com.belmero.gwxzy_app.Utils

import android.view.MotionEvent
import android.view.View

object TwoBtnTouchListener : View.OnTouchListener {
	override fun onTouch(v: View?, event: MotionEvent?): Boolean {
		return false
	}
}
