/*
 * Whenever the game result popup is dismissed, restores the activity's background alpha to fully
 * opaque, 1.0f.
 */
package com.belmero.gwxzy_app.Utils

import android.widget.PopupWindow

import com.belmero.gwxzy_app.Base.BaseActivity

class PopBaseGameResultDismissListener(private val ac: BaseActivity): PopupWindow.OnDismissListener {
    override fun onDismiss() {
        Utils().BackgroudAlpha(1.0f, ac)
    }
}
