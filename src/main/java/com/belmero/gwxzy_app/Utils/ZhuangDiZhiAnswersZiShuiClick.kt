/*
 * Listener bound to the first row of a twelve-row single-choice list. A tap stores "子水" in the
 * Ref.ObjectRef passed to the constructor, then paints ll1 selected and ll2 through ll12
 * unselected. Because the holder is shared by reference and written in place, the value is visible
 * to others without any return value or event.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

internal class ZhuangDiZhiAnswersZiShuiClick(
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
        val ll12: LinearLayout) : View.OnClickListener{
    /**
     * Exactly one of the twelve rows ends up marked; all others are reset each time, so the
     * previous pick never stays highlighted. The shared result holder carries the choice to the
     * confirm listener.
     */
    override fun onClick(view: View?) {
        // This string is what the callback receives when the choice is confirmed.
        result.element = "子水"
        // ll1 pairs with "子水"; the selected row and the stored string must change together, or the
        // screen would show one choice while another is stored.
        ll1.setBackgroundResource(R.mipmap.icon_bg_selected)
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
        ll12.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
