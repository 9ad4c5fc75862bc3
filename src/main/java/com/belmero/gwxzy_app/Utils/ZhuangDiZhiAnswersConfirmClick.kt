/*
 * Confirm step of a single-choice popup. Option listeners fill a shared Ref.ObjectRef<String>
 * holder. On click, this listener checks the holder and either keeps the PopupWindow open with a
 * toast, or closes it and passes the string to the optional ZhuangDiZhiCallBack.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity
import kotlin.jvm.internal.Ref

internal class ZhuangDiZhiAnswersConfirmClick : View.OnClickListener{

    /**
     * Read when the button is clicked, not at construction, so the value from the latest option
     * tap is the one used.
     */
    val result : Ref.ObjectRef<String>
    val ac : BaseActivity
    val mpopupWindow : PopupWindow
    val callBack : PopUtils.ZhuangDiZhiCallBack?

    constructor(result: Ref.ObjectRef<String>, ac : BaseActivity, mpopupWindow : PopupWindow, callBack: PopUtils.ZhuangDiZhiCallBack?) {
        this.result = result
        this.ac = ac
        this.mpopupWindow = mpopupWindow
        this.callBack = callBack
    }

    /**
     * An empty string means nothing was picked; the popup then stays open with a prompt instead of
     * returning a blank answer.
     */
    override fun onClick(view: View?) {
        if (result.element == ""){
            ac.showToast("请选择一个答案")
        }else {
            // Dismissal happens before the callback, so the popup is already closed when the
            // answer is handled; with a null callback it just closes.
            mpopupWindow.dismiss()
            callBack?.onZhuangDiZhi(result.element)
        }
    }
}
