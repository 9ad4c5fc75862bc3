/*
 * Option listener for a twelve-row single-choice list. Each tap stores the fixed string "亥水" in a
 * shared Ref.ObjectRef holder and sets a background on every one of the twelve LinearLayout rows,
 * so the screen depends only on the most recent tap. The holder is changed in place rather than
 * replaced, so every object sharing that reference sees the new value at once.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

internal class ZhuangDiZhiAnswersHaiShuiClick(
        val result: Ref.ObjectRef<String>,
        val ll1: LinearLayout,
        val ll2: LinearLayout,
        val ll3: LinearLayout,
        val ll4: LinearLayout,
        val ll5: LinearLayout,
        val ll6: LinearLayout,
        val ll7: LinearLayout,
        val ll8: LinearLayout,
        val ll9: LinearLayout,
        val ll10: LinearLayout,
        val ll11: LinearLayout,
        val ll12: LinearLayout): View.OnClickListener {
    /**
     * Marks ll12 as selected and clears the other rows, so exactly one row stays highlighted. The
     * value goes into the holder the confirm listener reads.
     */
    override fun onClick(view: View?) {
        // Replaces any earlier choice held in the shared reference.
        result.element = "亥水"
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll11.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll12, the last of the twelve rows, is the row tied to "亥水"; the row and the string
        // change together.
        ll12.setBackgroundResource(R.mipmap.icon_bg_selected)
    }
}
