/*
 * Confirm step of a five-row option popup. On click it checks the shared holder, then either
 * leaves the PopupWindow open with a toast, or closes it and hands the stored string to the
 * optional ZhuangLiuQinCallBack.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

import com.belmero.gwxzy_app.Base.BaseActivity

import kotlin.jvm.internal.Ref

/**
 * desc   :请选择的六亲
 */

internal class ZhuangLiuQinConfirmListener(
    private val result: Ref.ObjectRef<String>,
    private val ac: BaseActivity,
    private val popupWindow: PopupWindow,
    private val callBack: PopUtils.ZhuangLiuQinCallBack?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // An empty string means no option has been tapped yet, so it shows a toast and keeps the
        // popup open.
        if (result.element == "") {
            ac.showToast("请选择一个答案")
            return
        }
        // The popup is dismissed before the callback runs. With a null callBack, the popup simply
        // closes.
        popupWindow.dismiss()
        // callBack is a private val, so this null check lets Kotlin smart-cast it for the call
        // below.
        if (callBack != null) {
            callBack.onZhuangLiuQin(result.element)
        }
    }
}
