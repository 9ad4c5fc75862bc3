/*
 * Supplies the layout LoadSir shows for the error state; the root-view override only defers to the
 * base class.
 */
package com.belmero.gwxzy_app.Utils.Loadsir

import android.view.View
import com.belmero.gwxzy_app.R
import com.kingja.loadsir.callback.Callback

class ErrorCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_error
    }

    override fun getRootView(): View {
        return super.getRootView()
    }

}
