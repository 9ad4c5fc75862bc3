/*
 * Marks the third of six option layouts as chosen: a click stores a fixed label in the shared
 * holder, gives ll3 the selected background and gives ll1, ll2, ll4, ll5 and ll6 the unselected
 * one.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

class BlackTortoiseClickListener internal constructor(
    private val result: Ref.ObjectRef<String>,
    private val ll1: LinearLayout,
    private val ll2: LinearLayout,
    private val ll3: LinearLayout,
    private val ll4: LinearLayout,
    private val ll5: LinearLayout,
    private val ll6: LinearLayout
) : View.OnClickListener {
    override fun onClick(view: View) {
        // This replaces any label a sibling listener stored earlier.
        result.element = ("玄武")
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
