/*
 * Popup dismiss callback that holds one activity and, on each dismissal, creates a Utils instance
 * and calls BackgroudAlpha with 1f and that activity.
 */
package com.belmero.gwxzy_app.Utils

import android.widget.PopupWindow

import com.belmero.gwxzy_app.Base.BaseActivity

/**
 * desc   : 弹窗关闭时恢复背景透明度
 */

internal class ZhuangLiuQinDismissListener(private val ac: BaseActivity) :
    PopupWindow.OnDismissListener {
    override fun onDismiss() {
        Utils().BackgroudAlpha(1f, ac)
    }
}
