/*
 * Handles the row bound to "寅" in the twelve-row answer popup. It stores "寅" in the holder shared
 * by all NaYinAnswers row handlers and NaYinAnswersConfirmClick, then restyles all twelve layouts
 * with ll_3 as the only one selected. The handler identifies its row only by constructor position,
 * so the caller must build every sibling with the same holder and the same row order.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the third answer row. It keeps the stored value and the single highlighted row
 * in step.
 */
internal class NaYinAnswersYinClick(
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
     * The view parameter is not read. For example, after NaYinAnswersChouClick stored "丑" with
     * ll_2 selected, this click stores "寅" and ll_2 is reset just below.
     */
    override fun onClick(it: View) {
        // Last click wins: this overwrites whatever another row handler stored.
        result.element = "寅"
        ll_1?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll_3 is the one row marked selected. All other rows are reset, so the highlight always
        // matches the stored value.
        ll_3?.setBackgroundResource(R.mipmap.icon_bg_selected)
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
