/*
 * Option listener for a five-row single-choice list that stores "妻财" in the shared holder and sets
 * the background of each row. For instance, a tap after the "子孙" option moves the highlight from
 * ll2 to ll3 and changes element from "子孙" to "妻财".
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout

import com.belmero.gwxzy_app.R

import kotlin.jvm.internal.Ref

/**
 * desc   :请选择的六亲
 */

internal class ZhuangLiuQinQiCaiListener(
    private val result: Ref.ObjectRef<String>,
    private val ll1: LinearLayout,
    private val ll2: LinearLayout,
    private val ll3: LinearLayout,
    private val ll4: LinearLayout,
    private val ll5: LinearLayout
) : View.OnClickListener {

    /**
     * Writes "妻财" into the shared result and highlights only ll3. Setting all five rows on each
     * tap keeps the selection exclusive.
     */
    override fun onClick(v: View?) {
        result.element = "妻财"
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // ll3, the third row, goes with "妻财"; keep the two in step if the layout changes.
        ll3.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
