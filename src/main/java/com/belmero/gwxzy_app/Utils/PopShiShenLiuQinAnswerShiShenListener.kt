/*
 * Handles a tap on one answer row of the ten-row picker. It replaces the label in its
 * Ref.ObjectRef, then repaints all ten rows so that only ll7 carries icon_bg_selected. Later taps
 * on other rows that share the holder overwrite both the label and the highlight, so the last tap
 * decides what is read.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the seventh of ten option rows. It stores this option's label and highlights
 * ll7 alone. The layout order must match the other selectors, because the row highlighted here has
 * to match the label that gets stored.
 */
class PopShiShenLiuQinAnswerShiShenListener(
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
     * The View argument is ignored.
     */
    override fun onClick(v: View?) {
        // Replaces any earlier answer. The holder only ever keeps a single choice.
        result.element = "食神"
        // Rows one to six are cleared before row seven is lit, and all ten calls run on every
        // click.
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Only the seventh row is highlighted, and the other nine are cleared.
        ll7.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
