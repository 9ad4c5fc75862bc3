/*
 * When the popup closes, resets the activity's background alpha to fully opaque (1f).
 */
package com.belmero.gwxzy_app.Utils

import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity

class PopUtilsJiYongDismissListener(val ac: BaseActivity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        Utils().BackgroudAlpha(1f, ac)

    }
}
