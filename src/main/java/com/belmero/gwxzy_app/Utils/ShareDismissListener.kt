/*
 * Makes the activity window fully opaque again whenever the popup it is attached to is dismissed,
 * by any route.
 */
package com.belmero.gwxzy_app.Utils

import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity

/**
 * Restores full window opacity when the share popup closes.
 */
internal class ShareDismissListener(private val ac: BaseActivity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        Utils().BackgroudAlpha(1.0f,ac)
    }
}
