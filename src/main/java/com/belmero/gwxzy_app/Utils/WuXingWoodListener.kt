/*
 * Click handler for one of five option rows: it stores this row's value in the shared Ref box and
 * repaints every row so that only ll_wood carries the selected background.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout

import com.belmero.gwxzy_app.R

import kotlin.jvm.internal.Ref

class WuXingWoodListener(private val result: Ref.ObjectRef<String>,
                         private val ll_gold: LinearLayout,
                         private val ll_wood: LinearLayout,
                         private val ll_fire: LinearLayout,
                         private val ll_water: LinearLayout,
                         private val ll_soil: LinearLayout) : View.OnClickListener {
	override fun onClick(v: View) {
		// A confirm listener holding the same Ref hands this string ("木") to its callback, which
		// overwrites any earlier pick.
		result.element = "木"
		// Every row is repainted on each click, so exactly one row appears selected afterwards.
		ll_gold.setBackgroundResource(R.mipmap.icon_wx_un_selected)
		ll_wood.setBackgroundResource(R.mipmap.icon_wx_selected)
		ll_fire.setBackgroundResource(R.mipmap.icon_wx_un_selected)
		ll_water.setBackgroundResource(R.mipmap.icon_wx_un_selected)
		ll_soil.setBackgroundResource(R.mipmap.icon_wx_un_selected)
	}
}
