/*
 * Supplies LoadSir's timeout or no-network layout; onReloadEvent returns false, so taps go through
 * to the reload listener.
 */
package com.belmero.gwxzy_app.Utils.Loadsir

import android.content.Context
import android.view.View
import com.belmero.gwxzy_app.R
import com.kingja.loadsir.callback.Callback

class TimeoutOrNoNetCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_timeout
    }

    override fun onReloadEvent(context: Context, view: View): Boolean {
        return false
    }

}
