/*
 * Click handler for the reply choice of the reply-or-delete popup. It differs from the delete
 * listener only in calling reply.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

/**
 * Closes the popup first, then invokes the reply action.
 */
internal class PopReplyOrDeleteReplyListener(
    private val mPopupWindow: PopupWindow,
    private val callBack: PopUtils.ReplyOrDelCallBack
) : View.OnClickListener {
    override fun onClick(v: View?) {
        mPopupWindow.dismiss()
        callBack.reply()
    }
}
