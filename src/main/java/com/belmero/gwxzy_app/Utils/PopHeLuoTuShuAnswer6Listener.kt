/*
 * Chooses option six of nine: a click overwrites the caller's Ref holder with "6" and repaints the
 * nine cells so ll_6 alone shows the selected image. Clicking it twice in a row changes nothing
 * the second time, since the same value and the same backgrounds are written again.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the sixth answer option. It writes "6" into the shared result and highlights
 * only ll_6.
 */
class PopHeLuoTuShuAnswer6Listener(
    val result: Ref.ObjectRef<String>,
    val ll_1: LinearLayout,
    val ll_2: LinearLayout,
    val ll_3: LinearLayout,
    val ll_4: LinearLayout,
    val ll_5: LinearLayout,
    val ll_6: LinearLayout,
    val ll_7: LinearLayout,
    val ll_8: LinearLayout,
    val ll_9: LinearLayout

) : View.OnClickListener {
    /**
     * The clicked view is not read, so only the constructor arguments decide the outcome of a
     * click.
     */
    override fun onClick(view: View) {
        result.element = "6"
        // Resetting the other eight keeps the one-selected rule even after repeated clicks on
        // different options.
        ll_1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_6.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
