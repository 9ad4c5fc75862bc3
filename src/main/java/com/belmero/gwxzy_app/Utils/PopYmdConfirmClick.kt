/*
 * Turns the selections of three picker wheels into a year-month-day string on confirm. It
 * dismisses the popup first. Each wheel's position in PopUtils then indexes its Arraydata list, so
 * PopUtils must have set both beforehand.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

internal class PopYmdConfirmClick(private val mPopupWindow: PopupWindow, private val callBack: PopUtils.TimeCallBack) : View.OnClickListener {
    override fun onClick(v: View) {
        mPopupWindow.dismiss()
        val item_1 = PopUtils.data_1!!.currentItemPosition
        val f_d: String = PopUtils.Arraydata_1.get(item_1) as String
        val item_2 = PopUtils.data_2!!.currentItemPosition
        val f_d_1: String = PopUtils.Arraydata_2.get(item_2) as String
        val item_3 = PopUtils.data_3!!.currentItemPosition
        val f_d_2: String = PopUtils.Arraydata_3.get(item_3) as String
        // Splitting on the unit character keeps only the number before it, so the label "5月" gives
        // "5", which is later padded to "05".
        val f_s = f_d.split("年")
        val f_d1 = f_d_1.split("月")
        val f_d2 = f_d_2.split("日")
        // Pad single-digit month and day with a leading zero
        var ff1 = f_d1[0]
        var ff2 = f_d2[0]
        if (f_d1[0].toInt() <= 9) ff1 = "0" + f_d1[0]
        if (f_d2[0].toInt() <= 9) ff2 = "0" + f_d2[0]
        callBack.confrim(f_s[0] + "-" + ff1 + "-" + ff2)
    }

}
