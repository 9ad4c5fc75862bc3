/*
 * All five inputs are fixed when the listener is built, so one instance always shares the same
 * title, content and link. Only the image URL is read at click time, because Utils.logoUrl is a
 * getter rebuilt from the current base URL.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

import com.belmero.gwxzy_app.Base.BaseActivity

/**
 * Shares through channel 1 with the app logo as image; the popup's dimmed backdrop is restored
 * before dismissing it.
 */
class ShareMomentsClickListener(private val ac: BaseActivity,
                            private val popupWindow: PopupWindow,
                            private val title: String,
                            private val content: String,
                            private val url: String) : View.OnClickListener {
	override fun onClick(v: View) {
		Utils().BackgroudAlpha(1.0f, ac)
		popupWindow.dismiss()
		ShareUtils.share(ac, 1, title, content, Utils.logoUrl, url)
	}
}
