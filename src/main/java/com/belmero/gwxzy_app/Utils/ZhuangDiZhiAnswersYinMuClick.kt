/*
 * One listener of a twelve-row single-choice list, bound to the third row. A tap replaces element
 * of the shared Ref.ObjectRef with "寅木" and gives every row a background. The result is the same
 * whether the previous pick was ll1, ll12 or nothing at all. The view argument is ignored.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

internal class ZhuangDiZhiAnswersYinMuClick(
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
     * Marks only ll3 as selected and resets the rest, keeping exactly one highlighted row. The
     * choice is stored in the shared holder that the confirm listener reads.
     */
    override fun onClick(view: View?) {
        // Replaces the previous value, so the last tap wins.
        result.element = "寅木"
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll3 pairs with "寅木"; if rows are reordered, change the row and the string together, or
        // the highlight and the stored answer drift apart.
        ll3.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll10.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll11.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll12.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
