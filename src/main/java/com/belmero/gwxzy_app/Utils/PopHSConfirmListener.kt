/*
 * After dismissing the popup, reads the hour and minute wheels stored in PopUtils, pads each
 * number to two digits and reports the result as "hour:minute" text.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

class PopHSConfirmListener(private val mPopupWindow: PopupWindow, private val callBack: PopUtils.TimeCallBack): View.OnClickListener {
    override fun onClick(view: View?) {
        mPopupWindow.dismiss()
        // Both wheels in PopUtils must be set before a click, or the non-null assertion throws.
        var itemPosition1 = PopUtils.data_1!!.currentItemPosition
        val data_1 = PopUtils.Arraydata_1[itemPosition1] as String
        var itemPosition2 = PopUtils.data_2!!.currentItemPosition
        val data_2 = PopUtils.Arraydata_2[itemPosition2] as String
        // Each item is split on its unit marker and the leading number kept; toInt throws if that
        // part isn't numeric.
        val str1 = data_1.split("时")
        val str2 = data_2.split("分")
        var hour = str1[0]
        var minute = str2[0]
        // Pads single digits, so the items 7时 and 5分 yield "07:05".
        if(str1[0].toInt() <= 9){
            hour = "0"+str1[0]
        }else{
            hour = str1[0]
        }

        if(str2[0].toInt() <= 9){
            minute = "0"+str2[0]
        }else{
            minute = str2[0]
        }
        callBack.confrim("$hour:$minute")
    }

}
