/*
 * Click handler in the reply popup that forwards to the activity's choosePictures. The popup
 * itself stays open.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import com.belmero.gwxzy_app.Base.BaseActivity

/**
 * Opens the picture chooser with 8 passed as its argument.
 */
internal class PopReplyChoosePicturesListener(private val ac: BaseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        ac.choosePictures(8)
    }
}
