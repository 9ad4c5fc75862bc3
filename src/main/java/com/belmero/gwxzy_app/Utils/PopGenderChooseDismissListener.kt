/*
 * Restores the activity's background alpha to 1.0f, fully opaque, when the gender popup is
 * dismissed.
 */
package com.belmero.gwxzy_app.Utils

import android.app.Activity
import android.widget.PopupWindow

class PopGenderChooseDismissListener(private val ac: Activity): PopupWindow.OnDismissListener  {
    override fun onDismiss() {
        Utils().BackgroudAlpha(1.0f, ac)
    }

}
