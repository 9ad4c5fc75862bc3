/*
 * Handles a tap on one answer row of the ten-row picker. The listener writes a fixed label into
 * its Ref.ObjectRef, then sets the backgrounds of all ten rows, lighting ll2. The same holder
 * instance has to be given to every row listener and to the confirm listener; otherwise a tap here
 * would not reach the confirm step.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the second of ten option rows. It stores this option's label in the shared
 * result holder and marks only ll2 as selected, so that exactly one row ever shows the selected
 * background.
 */
class PopShiShenLiuQinAnswerQiShaListener(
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
     * The View argument is ignored, so the behaviour is fixed at construction.
     */
    override fun onClick(v: View?) {
        // The confirm listener reads this same holder, so this string is the value the callback
        // receives.
        result.element = "七杀"
        // Row one is cleared before row two is lit.
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Every row is reset on each click instead of only the last selected one. This keeps the
        // handler stateless, and a repeated click leaves the same single highlight.
        ll2.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
