/*
 * Calls Utils().BackgroudAlpha with 1.0f on the given BaseActivity whenever its popup is
 * dismissed.
 */
package com.belmero.gwxzy_app.Utils

import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity

internal class ZhuangDiZhiAnswersDismiss(private val ac: BaseActivity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        Utils().BackgroudAlpha(1.0f, ac)
    }

}
