/*
 * On confirm, closes the popup and reports to the callback the string entry that matches the
 * wheel's current position.
 */
package com.belmero.gwxzy_app.Utils

import android.view.View
import android.widget.PopupWindow

import com.itheima.wheelpicker.WheelPicker

import java.util.ArrayList

class PopGenderChooseConfirmListener(private val mPopupWindow: PopupWindow,
    private val wlGender: WheelPicker,
    private val ArraywlGender: ArrayList<*>,
    private val callBack: PopUtils.SexCallBack): View.OnClickListener {
    override fun onClick(view: View?) {
        mPopupWindow.dismiss()
        val itemPosition = wlGender.currentItemPosition
        // The list must hold Strings in the same order as the wheel's items; an out-of-range
        // position throws.
        callBack.sex(ArraywlGender[itemPosition] as String)
    }

}
