/*
 * With code 3, ShareUtils takes the same plain-text path as code 2 and changes only the chooser
 * title, so the text sent is identical.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow
import com.belmero.gwxzy_app.Base.BaseActivity

/**
 * Share button that passes channel code 3. Apart from that code it matches the other share
 * buttons: restore opacity, dismiss, then share.
 */
internal class ShareQzoneClickListener(private val ac: BaseActivity, private val mpopupWindow: PopupWindow, private val title: String, private val content: String, private val url: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        Utils().BackgroudAlpha(1.0f,ac)
        mpopupWindow.dismiss()
        ShareUtils.share(ac, 3, title, content, Utils.logoUrl, url)
    }
}
