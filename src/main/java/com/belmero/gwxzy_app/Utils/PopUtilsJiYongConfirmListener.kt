/*
 * Turns the five option flags, which the per-option toggle listeners flip, into the answer string
 * when the user confirms. It then closes the popup and passes that string to the callback.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity
import kotlin.jvm.internal.Ref

class PopUtilsJiYongConfirmListener(
    val isChecked1: Ref.BooleanRef,
    val isChecked2: Ref.BooleanRef,
    val isChecked3: Ref.BooleanRef,
    val isChecked4: Ref.BooleanRef,
    val isChecked5: Ref.BooleanRef,
    val ac: BaseActivity,
    val result: Ref.ObjectRef<String>,
    val mpopupWindow: PopupWindow,
    val callBack: PopUtils.JiYongCallBack?
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // If no option is checked, a toast is shown and the popup stays open so the user can
        // choose again.
        if (!isChecked1.element && !isChecked2.element && !isChecked3.element && !isChecked4.element && !isChecked5.element) {
            ac.showToast("请选择对应答案")
            return
        }
        // Characters are appended in fixed option order 1 to 5, not in click order. For example,
        // checking options 4 and then 2 gives "木火".
        if (isChecked1.element) {
            result.element += "金"
        }
        if (isChecked2.element) {
            result.element += "木"
        }
        if (isChecked3.element) {
            result.element += "水"
        }
        if (isChecked4.element) {
            result.element += "火"
        }
        if (isChecked5.element) {
            result.element += "土"
        }
        if (result.element == "") {
            ac.showToast("请选择一个答案")
            return
        }
        // Dismissing first runs the popup's dismiss listener before the callback receives the
        // result.
        mpopupWindow.dismiss()
        callBack?.onJiYong(result.element)
    }
}
