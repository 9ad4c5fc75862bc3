/*
 * Finishes the twelve-row answer popup once an answer is chosen. It reads the string holder filled
 * by the row handlers, then either shows a hint through the activity or dismisses the popup and
 * forwards the string.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity
import kotlin.jvm.internal.Ref

/**
 * Confirm handler for the answer popup. It reads the value the row handlers wrote into the shared
 * holder.
 */
internal class NaYinAnswersConfirmClick(
    private val result: Ref.ObjectRef<String>,
    private val ac: BaseActivity,
    private val mpopupWindow: PopupWindow,
    private val callBack: PopUtils.NaYinCallBack?
) : View.OnClickListener {
    override fun onClick(it: View) {
        // An empty string means no row was clicked, so the popup stays open and shows a hint
        // instead.
        if (result.element == "") {
            ac.showToast("请选择一个答案")
        } else {
            // The popup closes before the callback runs. With a null callback it still closes and
            // reports nothing.
            mpopupWindow.dismiss()
            // onNaYin receives the exact stored string, for example "戌" after a
            // NaYinAnswersXuClick tap.
            callBack?.onNaYin(result.element)
        }
    }

}
