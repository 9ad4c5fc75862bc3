/*
 * Closes the game result popup on click, then notifies the optional callback; with a null callback
 * only the dismissal happens.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

class PopBaseGameResultClickListener(private val mpopupWindow: PopupWindow, private val callBack: PopUtils.BaseGameCallBack?): View.OnClickListener {
    override fun onClick(view: View?) {
        mpopupWindow.dismiss()
        callBack?.onCallBack()
    }

}
