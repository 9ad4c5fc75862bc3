/*
 * A click listener that records the fixed answer "酉" in a Ref holder supplied by the caller and
 * redraws twelve row backgrounds so that only the tenth reads as selected. The caller builds one
 * Ref.ObjectRef and must pass it to each sibling listener, with the same twelve layouts in the
 * same order. Whichever listener ran last decides both the stored string and the highlight.
 * Nothing else is kept between clicks, so the listener has no memory of its own beyond its
 * constructor references.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the tenth of twelve answer rows. It shares the result holder with the other
 * row handlers, so the value of the last row clicked is what the confirm handler reads.
 */
internal class NaYinAnswersYouClick(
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
     * The clicked view is not read, so the result is the same whichever view this listener is
     * attached to.
     */
    override fun onClick(it: View) {
        // The write and the background changes both replace earlier state. Only ll_10 ends up
        // highlighted, so the screen and the stored value match.
        result.element = "酉"
        ll_1?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_4?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_5?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_6?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_7?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_9?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // This row's own index is the only one set to selected; the other eleven are reset.
        ll_10?.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_11?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_12?.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }

}
