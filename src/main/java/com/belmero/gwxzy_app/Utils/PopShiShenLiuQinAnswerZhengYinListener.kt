/*
 * Sets the 正印 answer in a ten-option picker. Clicking stores that label in a holder that the
 * caller also keeps, then repaints the ten rows so that ll3 alone has the selected background. The
 * listener owns no state: everything it changes lives in the holder and in the views passed to its
 * constructor.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the third of ten option rows. It writes this option's label into the shared
 * result holder and highlights ll3 alone. The other nine rows are all cleared, so earlier choices
 * never stay highlighted.
 */
class PopShiShenLiuQinAnswerZhengYinListener(
    private val result: Ref.ObjectRef<String>,
    private val ll1: LinearLayout,
    private val ll2: LinearLayout,
    private val ll3: LinearLayout,
    private val ll4: LinearLayout,
    private val ll5: LinearLayout,
    private val ll6: LinearLayout,
    private val ll7: LinearLayout,
    private val ll8: LinearLayout,
    private val ll9: LinearLayout,
    private val ll10: LinearLayout
) : View.OnClickListener {
    /**
     * The View argument is never read, so attaching this instance to any view still selects row
     * three and stores the same label.
     */
    override fun onClick(v: View?) {
        // Overwrites any earlier choice. The last row clicked wins, whatever the order of clicks.
        result.element = "正印"
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Only this row gets the selected background, and the other nine are reset around it.
        ll3.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
