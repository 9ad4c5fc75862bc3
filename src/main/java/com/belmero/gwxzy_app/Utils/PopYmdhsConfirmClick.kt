/*
 * Builds a "year-month-day hour:minute" string from five picker wheels on confirm. It dismisses
 * the popup, then reads each wheel's position from the shared PopUtils fields and takes the
 * matching label from the paired Arraydata list. It strips the unit character, zero-pads the
 * number and passes the result to callBack.confrim. data_1 to data_5 must be non-null, or the !!
 * throws.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

internal class PopYmdhsConfirmClick(private val mPopupWindow: PopupWindow, private val callBack: PopUtils.TimeCallBack) : View.OnClickListener {
    override fun onClick(v: View) {
        mPopupWindow.dismiss()
        val item_1 = PopUtils.data_1!!.currentItemPosition
        val f_d: String = PopUtils.Arraydata_1.get(item_1) as String
        val item_2 = PopUtils.data_2!!.currentItemPosition
        val f_d_1: String = PopUtils.Arraydata_2.get(item_2) as String
        val item_3 = PopUtils.data_3!!.currentItemPosition
        val f_d_2: String = PopUtils.Arraydata_3.get(item_3) as String
        val item_4 = PopUtils.data_4!!.currentItemPosition
        val f_d_3: String = PopUtils.Arraydata_4.get(item_4) as String
        val item_5 = PopUtils.data_5!!.currentItemPosition
        val f_d_4: String = PopUtils.Arraydata_5.get(item_5) as String
        // Each part before its unit character must parse as an integer, or toInt below throws;
        // "7时" yields "07".
        val f_s = f_d.split("年")
        val f_d1 = f_d_1.split("月")
        val f_d2 = f_d_2.split("日")
        val f_d3 = f_d_3.split("时")
        val f_d4 = f_d_4.split("分")

        // Pad single-digit month, day, hour and minute with a leading zero
        var ff1 = f_d1[0]
        var ff2 = f_d2[0]
        var ff3 = f_d3[0]
        var ff4 = f_d4[0]
        if (f_d1[0].toInt() <= 9) ff1 = "0" + f_d1[0]
        if (f_d2[0].toInt() <= 9) ff2 = "0" + f_d2[0]
        if (f_d3[0].toInt() <= 9) ff3 = "0" + f_d3[0]
        if (f_d4[0].toInt() <= 9) ff4 = "0" + f_d4[0]
        callBack.confrim(f_s[0] + "-" + ff1 + "-" + ff2 + " " + ff3 + ":" + ff4)
    }

}
