/*
 * Stores "亥" when the last of twelve answer rows is tapped, then repaints every row so ll_12 alone
 * is selected. The holder it writes is shared with the other NaYinAnswers row handlers and read by
 * NaYinAnswersConfirmClick, which forwards a non-empty value to its callback. So after this click,
 * confirming delivers "亥" unless another row is tapped first.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the twelfth and last answer row. It shares the result holder with the other
 * row handlers, which the confirm handler later checks.
 */
internal class NaYinAnswersHaiClick(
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
     * The view argument is not read, so one handler instance gives the same result whichever view
     * it serves.
     */
    override fun onClick(it: View) {
        // The value is stored before the rows are restyled. Every row is set explicitly, so
        // exactly one highlight remains whatever was chosen before.
        result.element = "亥"
        // For example, after NaYinAnswersMaoClick left ll_4 highlighted, ll_4 is cleared among
        // these resets.
        ll_1?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_4?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_5?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_6?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_7?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_9?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_10?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_11?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // The last row gets the selected background; rows 1 to 11 are reset.
        ll_12?.setBackgroundResource(R.mipmap.icon_bg_selected)
    }

}
