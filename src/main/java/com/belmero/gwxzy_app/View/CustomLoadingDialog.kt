/*
 * Shows a title-less dialog holding only a default ProgressBar on a transparent window. Passing a
 * null context throws NullPointerException at construction.
 */
package com.belmero.gwxzy_app.View

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * 加载中对话框：居中的圆形进度条，不可点外部取消
 */
class CustomLoadingDialog(context: Context?) : Dialog(context!!) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }
}
