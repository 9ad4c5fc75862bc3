/*
 * Confirms a choice popup by reading the answer held in the shared holder, then dismissing the
 * popup and reporting the answer.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity
import kotlin.jvm.internal.Ref

internal class MingGongConfirmClick(private val result: Ref.ObjectRef<String>, private val ac: BaseActivity, private val mpopupWindow: PopupWindow, private val callBack: PopUtils.MingGongCallBack?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // An empty string means nothing was chosen, so the popup stays open and the callback is
        // skipped.
        if (result.element == "") {
            ac.showToast("请选择一个答案")
            return
        }
        mpopupWindow.dismiss()
        callBack?.onMingGong(result.element)
    }
}
