/*
 * Click handler for a two-button popup's confirm button: it dismisses the given popup window
 * first, then calls the callback's confirm method.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

class TwoBtnConfirmListener(private val popupWindow: PopupWindow,
                            private val callBack: PopUtils.BtnCallBack) : View.OnClickListener {
	override fun onClick(v: View) {
		popupWindow.dismiss()
		callBack.confirm()
	}
}
