/*
 * Click listener for a nine-option picker: a click writes the digit "1" into a Ref holder supplied
 * by the caller and repaints the nine layouts so the first is the selected one. The fields are
 * public vals, so other code can reach the same holder and layouts through this object. The stored
 * value is a String, so a reader that wants a number must parse it.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the first of nine answer options. It shares one Ref holder with its eight
 * siblings, so the last option clicked decides the value a caller reads from it.
 */
class PopHeLuoTuShuAnswer1Listener(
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
     * The clicked view is not consulted; only constructor state drives the result.
     */
    override fun onClick(view: View) {
        // Stores the option number as a string, here "1". Each sibling listener writes its own
        // digit into the same holder.
        result.element = "1"
        // Only ll_1 gets the selected background and the other eight are reset, so exactly one of
        // the nine shows as selected after any click.
        ll_1.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
