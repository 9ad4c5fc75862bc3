/*
 * Handles a tap on the row bound to "丑" in the twelve-row answer popup. It stores that string in
 * the holder shared with the other row handlers and NaYinAnswersConfirmClick, then repaints all
 * twelve layouts so only ll_2 is highlighted. Every handler writes the same holder and resets
 * every row, so the popup has a single source for the answer whatever order rows are tapped in.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the second answer row. It shares the result holder and the twelve row layouts
 * with the other answer handlers.
 */
internal class NaYinAnswersChouClick(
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
        // Replaces any earlier answer in the shared holder. This is what the confirm handler
        // checks against the empty string.
        result.element = "丑"
        // For example, if NaYinAnswersHaiClick ran before, the holder held "亥" and ll_12 was
        // highlighted. After this click the holder is "丑", ll_12 is reset and ll_2 is selected.
        ll_1?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Only ll_2 is selected; every other row is reset explicitly, so no second highlight is
        // left over from an earlier click.
        ll_2?.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_3?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_4?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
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
