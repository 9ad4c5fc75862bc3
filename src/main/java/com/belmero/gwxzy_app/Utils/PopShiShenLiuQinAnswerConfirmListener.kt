/*
 * Confirm button for the ten-row answer picker. It reads the Ref.ObjectRef that the row listeners
 * write. When no answer is held it shows a toast through the activity; otherwise it closes the
 * popup and forwards the label.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity
import kotlin.jvm.internal.Ref

/**
 * Confirms the chosen answer. The popup stays open while no option has been picked. Otherwise the
 * popup closes and the callback, if one is set, receives the stored label.
 */
class PopShiShenLiuQinAnswerConfirmListener(
    private val result: Ref.ObjectRef<String>,
    private val ac: BaseActivity,
    private val popupWindow: PopupWindow,
    private val callBack: PopUtils.ShiShenLiuQinCallBack?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Returning early keeps the popup open and does not invoke the callback.
        if (result.element == "") {
            // The message is shown through the activity's showToast, and the popup keeps its
            // current selection state.
            ac.showToast("请选择一个答案")
            return
        }
        // The popup is dismissed before the callback runs. A null callback just closes the popup.
        popupWindow.dismiss()
        callBack?.onShiShenLiuQin(result.element)
    }
}
