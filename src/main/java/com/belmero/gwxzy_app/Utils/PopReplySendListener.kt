/*
 * Send button of the reply popup. It reads the field's current text and passes it, together with
 * the activity's choosePhotoList, to an optional ReplyCallBack.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.EditText
import com.belmero.gwxzy_app.Base.BaseActivity

/**
 * Sends the reply text together with the activity's chosen photos.
 */
internal class PopReplySendListener(
    private val edt_content: EditText,
    private val callBack: PopUtils.ReplyCallBack?,
    private val ac: BaseActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val content = edt_content.text.toString()
        // Empty text sends nothing, even if photos are chosen. Whitespace-only text is still sent.
        if (content == "") return
        // The popup is not dismissed here, and a null callback means the tap does nothing.
        callBack?.onReply(content, ac.choosePhotoList)
    }
}
