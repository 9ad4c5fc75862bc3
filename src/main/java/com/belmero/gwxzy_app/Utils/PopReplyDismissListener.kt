/*
 * Dismiss hook for the reply popup. It takes the text field, activity and PopupWindow so it can
 * release text input and then call Utils().BackgroudAlpha with 1.0f.
 */
package com.belmero.gwxzy_app.Utils

import android.widget.EditText
import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity

/**
 * On dismiss, drops focus and hides the keyboard before restoring opacity, so the keyboard does
 * not linger after the popup is gone.
 */
internal class PopReplyDismissListener(private val edt_content: EditText, private val ac: BaseActivity, private val mpopupWindow: PopupWindow) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        edt_content.clearFocus()
        Utils().closeKeyBoard(ac)
        mpopupWindow.dismiss()
        Utils().BackgroudAlpha(1.0f,ac)
    }
}
