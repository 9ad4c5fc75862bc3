/*
 * Stores the 艮 answer for an eight-option picker. Each click puts that trigram name into the Ref
 * box the caller keeps and repaints all eight layouts, with ll_3 selected and the rest cleared.
 * Because every row is repainted, whatever was highlighted before is cleared, and the box and the
 * highlight both name this option.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Handles one choice in a group of eight options. It stores that choice's value in the shared
 * result holder and highlights only the third layout. This keeps the highlight matching the stored
 * answer.
 */
internal class XunGuaGongOption3Listener(private val result: Ref.ObjectRef<String>, private val ll_1: LinearLayout, private val ll_2: LinearLayout, private val ll_3: LinearLayout, private val ll_4: LinearLayout, private val ll_5: LinearLayout, private val ll_6: LinearLayout, private val ll_7: LinearLayout, private val ll_8: LinearLayout) : View.OnClickListener {
    /**
     * The view parameter is declared non-null here but is never read, so it does not matter which
     * view the listener is attached to.
     */
    override fun onClick(view: View) {
        // The caller reads the answer through this shared holder, so the write must go to element
        // rather than replace the reference.
        result.element = "艮"
        ll_1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }

}
