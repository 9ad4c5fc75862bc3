/*
 * Handles the popup's confirm tap. The answer is read from the shared Ref only at tap time, so any
 * write made before the tap counts. While it equals the empty string, the tap only shows a toast
 * and the popup stays open.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

import com.belmero.gwxzy_app.Base.BaseActivity

import kotlin.jvm.internal.Ref

class PopKongWangConfirmClick(private val result:Ref.ObjectRef<String>,
                              private val ac:BaseActivity,
                              private val mpopupWindow:PopupWindow,
                              private val callBack: PopUtils.KongWangCallBack?
):View.OnClickListener {
    override fun onClick(v: View?) {
        if (result.element == ""){
            ac.showToast("请选择一个答案")
            return
        }else{
            // The popup is dismissed before the callback runs, and a null callBack still closes
            // it.
            mpopupWindow.dismiss()
            callBack?.onKongWang(result.element)
        }
    }

}
