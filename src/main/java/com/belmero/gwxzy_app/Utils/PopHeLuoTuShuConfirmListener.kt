/*
 * Confirms the chosen answer: with none chosen it shows a toast asking for an answer and keeps the
 * popup open; otherwise it dismisses the popup and passes the answer to the optional callback.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

import com.belmero.gwxzy_app.Base.BaseActivity

import kotlin.jvm.internal.Ref

class PopHeLuoTuShuConfirmListener(private val result: Ref.ObjectRef<String>,
    private val ac: BaseActivity,
    private val mpopupWindow: PopupWindow,
    private val callBack: PopUtils.HeLuoTuShuCallBack?)
    : View.OnClickListener {
    override fun onClick(view: View?) {
        if(result.element == ""){
            ac.showToast("请选择一个答案")
            return
        }
        // The popup is dismissed before the callback runs, so the callback is never reached while
        // the popup is still showing.
        mpopupWindow.dismiss()
        callBack?.onHeLuoTuShu(result.element)
    }

}
