/*
 * Closes the date popup when its cancel control is clicked, without reporting any selection.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

internal class PopYmdCancelClick(private val mPopupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View) {
        mPopupWindow.dismiss()
    }

}
