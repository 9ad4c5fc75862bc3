/*
 * Code 4 makes ShareUtils ignore the title, the content and the logo image and just open url in a
 * viewer, so url is the only field that affects the result.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

import com.belmero.gwxzy_app.Base.BaseActivity

/**
 * Same as the channel 1 listener but passes channel 4 to ShareUtils.share, with the shared logo
 * image.
 */
class ShareWebClickListener(private val ac: BaseActivity,
                             private val popupWindow: PopupWindow,
                             private val title: String,
                             private val content: String,
                             private val url: String) : View.OnClickListener {
	
	override fun onClick(v: View) {
		Utils().BackgroudAlpha(1.0f, ac)
		popupWindow.dismiss()
		ShareUtils.share(ac, 4, title, content, Utils.logoUrl, url)
	}
}
