/*
 * Selects the fourth option of a nine-cell picker: a click stores "4" as a String in the caller's
 * Ref holder and gives ll_4 the selected image, while the other eight get the unselected one. The
 * listener holds no state beyond its constructor arguments, so repeated clicks on it leave the
 * same holder value and the same highlight.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the fourth answer option. It writes "4" into the shared result and highlights
 * only ll_4.
 */
class PopHeLuoTuShuAnswer4Listener(
    val result: Ref.ObjectRef<String>,
    val ll_1: LinearLayout,
    val ll_2: LinearLayout,
    val ll_3: LinearLayout,
    val ll_4: LinearLayout,
    val ll_5: LinearLayout,
    val ll_6: LinearLayout,
    val ll_7: LinearLayout,
    val ll_8: LinearLayout,
    val ll_9: LinearLayout

) : View.OnClickListener {
    override fun onClick(view: View) {
        // The last write wins across all sibling listeners that share this holder.
        result.element = "4"
        // The same nine layouts must be passed in the same order as to the siblings, or a
        // different cell gets highlighted.
        ll_1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_4.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll_5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
