/*
 * Handles a tap on the row bound to "辰" in a twelve-row answer popup. It writes that string into a
 * Ref.ObjectRef<String> shared with the other NaYinAnswers row handlers and with
 * NaYinAnswersConfirmClick, then repaints all twelve layouts so only ll_5 is selected. Rows are
 * identified purely by constructor position, so every handler must receive the twelve layouts in
 * the same order.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the fifth answer row. It updates the shared answer and restyles all twelve
 * rows together.
 */
internal class NaYinAnswersChenClick(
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
    /**
     * The view parameter is a non-null View and is not read, so every call does the same thirteen
     * steps whichever row was tapped.
     */
    override fun onClick(it: View) {
        // Overwrites any prior answer in the shared holder read by the confirm handler.
        result.element = "辰"
        ll_1?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_4?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll_5 alone gets the selected background. Every other row is reset, so the one highlight
        // always matches the stored value.
        ll_5?.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_6?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_7?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_9?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_10?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_11?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_12?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }

}
