/*
 * Calls PopUtils.updateDay whenever an attached wheel selects an item and leaves both scroll
 * callbacks empty.
 */
package com.belmero.gwxzy_app.Utils

import com.itheima.wheelpicker.WheelPicker

class YmdWheelChangeListener : WheelPicker.OnWheelChangeListener {
    override fun onWheelScrolled(offset: Int) {
    }

    override fun onWheelSelected(position: Int) {
        PopUtils.updateDay()
    }

    override fun onWheelScrollStateChanged(state: Int) {
    }
}
