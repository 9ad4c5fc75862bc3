/*
 * Ties a fixed answer to the eighth row of a twelve-row list. A tap assigns "未土" to element of the
 * shared holder and paints ll_1 through ll_12 in that order, with ll_8 as the only selected
 * background. The view argument is never read, so the listener acts the same on whichever view it
 * is attached to.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Handles one choice in a group of twelve options. It writes its value to the shared holder and
 * marks only the eighth layout selected, resetting the other eleven so just one option looks
 * chosen at a time.
 */
internal class ZhuangDiZhiAnswersWeiTuClick(private val result: Ref.ObjectRef<String>, private val ll_1: LinearLayout, private val ll_2: LinearLayout, private val ll_3: LinearLayout, private val ll_4: LinearLayout, private val ll_5: LinearLayout, private val ll_6: LinearLayout, private val ll_7: LinearLayout, private val ll_8: LinearLayout, private val ll_9: LinearLayout, private val ll_10: LinearLayout, private val ll_11: LinearLayout, private val ll_12: LinearLayout) : View.OnClickListener {
    override fun onClick(view: View) {
        // The caller reads the chosen answer from this holder later, so the value is written into
        // element.
        result.element = "未土"
        ll_1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll_8 pairs with "未土"; moving the highlight to another row without changing the string
        // would show one answer and store another.
        ll_8.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_11.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_12.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }

}
