/*
 * Works without an activity. With no application instance it shows nothing, and a null message
 * becomes empty text.
 */
package com.belmero.gwxzy_app.Utils.Toast

import android.widget.Toast
import com.belmero.gwxzy_app.Application.ProjectApplication

/**
 * 短提示 (使用 Application 的 Context)
 */
object ToastManager {

    fun showShortToast(msg: String?) {
        val context = ProjectApplication.getInstance() ?: return
        Toast.makeText(context.applicationContext, msg ?: "", Toast.LENGTH_SHORT).show()
    }
}
