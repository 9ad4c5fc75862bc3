/*
 * Click handler for the camera option of the photo-source popup. It matches the album listener
 * except that it calls Camera.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

/**
 * Dismisses the popup before handing off to the camera callback.
 */
internal class PopPhotoChooseCameraListener(private val mPopupWindow: PopupWindow, private val callBack: PopUtils.ImageCallBack) : View.OnClickListener {
    override fun onClick(v: View?) {
        mPopupWindow.dismiss()
        callBack.Camera()
    }
}
