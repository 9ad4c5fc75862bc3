/*
 * Handles a tap on one answer row of the ten-row picker by storing a fixed label in its
 * Ref.ObjectRef and then setting all ten row backgrounds. The listener holds only references to
 * that holder and the layouts, so any state between clicks lives in them.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the eighth of ten option rows. It writes this option's label into the shared
 * holder and highlights ll8 only. All rows are reset on every click, so a repeated tap still
 * leaves one highlighted row.
 */
class PopShiShenLiuQinAnswerShangGuanListener(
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
     * The clicked View is not used, and the highlighted row is decided by argument position.
     */
    override fun onClick(v: View?) {
        // The latest click wins, and the confirm listener reads this value.
        result.element = "伤官"
        // Rows one to seven are cleared before ll8 is lit.
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Row eight is selected, and every other row is explicitly cleared.
        ll8.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
