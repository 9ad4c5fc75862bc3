/*
 * Supplies LoadSir's loading layout; onReloadEvent returns true, so taps on it are consumed rather
 * than starting a reload.
 */
package com.belmero.gwxzy_app.Utils.Loadsir

import android.content.Context
import android.view.View
import com.belmero.gwxzy_app.R
import com.kingja.loadsir.callback.Callback

class LoadingCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_loading
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }

}
