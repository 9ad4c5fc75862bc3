/*
 * Confirm-button handler for the XunGuaGong popup: it reads the choice from a Ref box that the
 * option listeners fill when they hold the same instance.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

import com.belmero.gwxzy_app.Base.BaseActivity

import kotlin.jvm.internal.Ref

class XunGuaGongConfirmListener(private val result: Ref.ObjectRef<String>,
                                private val ac: BaseActivity,
                                private val popupWindow: PopupWindow,
                                private val callBack: PopUtils.XunGuaGongCallBack?) : View.OnClickListener {
	override fun onClick(v: View) {
		// An empty string means no option was picked yet, so a toast asks for an answer and the
		// popup stays open.
		if (result.element == "") {
			ac.showToast("请选择一个答案")
			return
		}
		// callBack may be null; the popup still closes.
		popupWindow.dismiss()
		callBack?.onXunGuaGong(result.element)
	}
}
