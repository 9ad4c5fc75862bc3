/*
 * Confirms a single-choice popup. An empty answer in the shared holder shows a toast and leaves
 * the popup open; any other answer closes the popup and passes that string to the optional
 * callback.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity
import kotlin.jvm.internal.Ref

class ZhuangLiuShouConfirmClickListener internal constructor(
    private val result: Ref.ObjectRef<String>,
    private val ac: BaseActivity,
    private val popupWindow: PopupWindow,
    private val callBack: PopUtils.ZhuangLiuShouCallBack?
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (result.element == "") {
            ac.showToast("请选择一个答案")
            return
        }
        popupWindow.dismiss()
        if (callBack != null) {
            callBack.onZhuangLiuShou(result.element)
        }
    }
}
