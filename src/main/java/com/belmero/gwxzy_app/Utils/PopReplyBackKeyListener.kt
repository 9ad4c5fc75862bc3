/*
 * Key listener for the reply popup that closes it on Back. On key-up it clears the text field's
 * focus, asks Utils to close the keyboard for the activity, and then dismisses the PopupWindow.
 */
package com.belmero.gwxzy_app.Utils

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity

/**
 * Handles Back while the reply popup has key focus.
 */
class PopReplyBackKeyListener(private val edt_content: EditText, private val ac: BaseActivity, private val mpopupWindow: PopupWindow) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Acting only on ACTION_UP means a single Back press closes the popup once, not once on
        // down and again on up.
        if (event?.action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Focus is cleared before the keyboard is closed and the popup dismissed, the same
                // order the reply dismiss listener uses.
                edt_content.clearFocus()
                Utils().closeKeyBoard(ac)
                mpopupWindow.dismiss()
                // Returning true consumes Back so the activity does not also handle it. Other keys
                // return false and pass through.
                return true
            }
        }
        return false
    }
}
