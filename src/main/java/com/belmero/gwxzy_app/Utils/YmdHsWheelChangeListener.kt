/*
 * Calls PopUtils.updateDay each time an attached wheel selects an item and ignores scroll offset
 * and state changes.
 */
package com.belmero.gwxzy_app.Utils

import com.itheima.wheelpicker.WheelPicker

class YmdHsWheelChangeListener : WheelPicker.OnWheelChangeListener {
    override fun onWheelScrolled(offset: Int) {

    }

    override fun onWheelSelected(position: Int) {
        PopUtils.updateDay()
    }

    override fun onWheelScrollStateChanged(state: Int) {

    }

}
