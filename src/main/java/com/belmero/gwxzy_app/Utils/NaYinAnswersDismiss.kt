/*
 * Whenever the popup it is registered on closes, passes 1.0f and the stored activity to
 * Utils.BackgroudAlpha. The activity reference is its only state.
 */
package com.belmero.gwxzy_app.Utils

import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity

/**
 * Dismiss listener for a popup, holding the activity whose window was dimmed while it was shown.
 */
internal class NaYinAnswersDismiss(
    private val ac: BaseActivity,
) : PopupWindow.OnDismissListener {
    /**
     * Restores full alpha (1.0f) when the popup closes by any route, so the activity is not left
     * dimmed.
     */
    override fun onDismiss() {
        Utils().BackgroudAlpha(1.0f, ac)
    }
}
