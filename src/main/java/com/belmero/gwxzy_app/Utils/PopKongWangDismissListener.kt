/*
 * Each time the popup is dismissed, passes alpha 1f and the activity to Utils().BackgroudAlpha.
 */
package com.belmero.gwxzy_app.Utils

import android.widget.PopupWindow

import com.belmero.gwxzy_app.Base.BaseActivity

class PopKongWangDismissListener(private val ac:BaseActivity):PopupWindow.OnDismissListener{
    override fun onDismiss() {
        Utils().BackgroudAlpha(1f, ac)
    }

}
