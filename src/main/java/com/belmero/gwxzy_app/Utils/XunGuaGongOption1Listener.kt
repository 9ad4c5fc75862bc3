/*
 * Click handler for the first of eight option rows, ll_1 to ll_8. It writes this row's value into
 * the shared Ref box, which a confirm listener holding the same Ref later reads. It then repaints
 * all eight rows so that ll_1 alone carries the selected background.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.LinearLayout

import com.belmero.gwxzy_app.R

import kotlin.jvm.internal.Ref

class XunGuaGongOption1Listener(private val result: Ref.ObjectRef<String>,
                                private val ll_1: LinearLayout,
                                private val ll_2: LinearLayout,
                                private val ll_3: LinearLayout,
                                private val ll_4: LinearLayout,
                                private val ll_5: LinearLayout,
                                private val ll_6: LinearLayout,
                                private val ll_7: LinearLayout,
                                private val ll_8: LinearLayout) : View.OnClickListener {
	override fun onClick(v: View) {
		// The stored value is "乾". It replaces whatever another option listener wrote, so the last
		// row clicked is the answer.
		result.element = "乾"
		// Each of the eight rows is set explicitly on every click. A prior highlight, e.g. on
		// ll_2, is therefore cleared without tracking which row was chosen before.
		ll_1.setBackgroundResource(R.mipmap.icon_bg_selected)
		ll_2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
		ll_3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
		ll_4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
		ll_5.setBackgroundResource(R.mipmap.icon_bg_un_selected)
		ll_6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
		ll_7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
		ll_8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
	}
}
