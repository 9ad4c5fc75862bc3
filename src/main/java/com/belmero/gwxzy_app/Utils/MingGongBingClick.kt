/*
 * Handles taps on one choice in a ten-row single-choice list. It records 丙 in the Ref holder and
 * repaints all ten rows so that only ll_3 shows the selected background. The caller reads
 * result.element afterwards to learn the choice. The tapped view is never read, so the highlighted
 * row depends only on the order of the constructor arguments.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the option "丙". It writes into the same shared result as the other handlers,
 * so the latest tap overwrites any earlier choice.
 */
internal class MingGongBingClick(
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
) : View.OnClickListener {
    /**
     * Only ll_3 gets the selected background. The other nine are reset explicitly, whatever state
     * a previous tap left them in.
     */
    override fun onClick(view: View?) {
        result.element = "丙"
        ll_1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll_3 is whatever LinearLayout the caller passed third among the rows. Passing the rows
        // in screen order makes it the third row.
        ll_3.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
