/*
 * Click handler for the album option of the photo-source popup, holding the PopupWindow and a
 * non-null ImageCallBack.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

/**
 * Dismisses the popup before handing off to the album picker callback.
 */
internal class PopPhotoChooseAlbumListener(private val mPopupWindow: PopupWindow, private val callBack: PopUtils.ImageCallBack) : View.OnClickListener {
    override fun onClick(v: View?) {
        mPopupWindow.dismiss()
        callBack.Album()
    }
}
