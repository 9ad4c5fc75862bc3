/*
 * Handles the row bound to "卯" in the twelve-row answer popup. The tap writes "卯" into the holder
 * shared with the sibling row handlers and NaYinAnswersConfirmClick, then restyles all twelve
 * layouts so only ll_4 shows icon_bg_selected. The handler keeps no state beyond the references it
 * was built with, so it relies on the caller passing the same holder and row order to every
 * sibling.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the fourth answer row. It is one of twelve handlers that share a result holder
 * and the same row layouts.
 */
internal class NaYinAnswersMaoClick(
    private val result: Ref.ObjectRef<String>,
    private val ll_1: LinearLayout,
    private val ll_2: LinearLayout,
    private val ll_3: LinearLayout,
    private val ll_4: LinearLayout,
    private val ll_5: LinearLayout,
    private val ll_6: LinearLayout,
    private val ll_7: LinearLayout,
    private val ll_8: LinearLayout,
    private val ll_9: LinearLayout,
    private val ll_10: LinearLayout,
    private val ll_11: LinearLayout,
    private val ll_12: LinearLayout
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Writing here replaces the previous choice. An empty holder is the only case the confirm
        // handler rejects.
        result.element = "卯"
        // For example, with "寅" stored and ll_3 selected by NaYinAnswersYinClick, this sequence
        // clears ll_3 and leaves ll_4 as the single highlight.
        ll_1?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Only ll_4 is highlighted. Resetting all other rows keeps exactly one selection visible
        // after any sequence of clicks.
        ll_4?.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_5?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_6?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_7?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_9?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_10?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_11?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_12?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }

}
