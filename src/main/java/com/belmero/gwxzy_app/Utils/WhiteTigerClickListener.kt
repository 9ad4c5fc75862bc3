/*
 * Marks the fourth of six option layouts as chosen: a click stores a fixed label in the shared
 * holder, gives ll4 the selected background and gives ll1 to ll3, ll5 and ll6 the unselected one.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout
import com.belmero.gwxzy_app.R
import kotlin.jvm.internal.Ref

class WhiteTigerClickListener internal constructor(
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
        result.element = ("白虎")
        ll1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll4.setBackgroundResource(R.mipmap.icon_bg_selected)
        ll5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }
}
