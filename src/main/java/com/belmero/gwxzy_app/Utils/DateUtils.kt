/*
 * Picks a greeting period from the device's current hour. For example, hour 10 gives 上午, while 23
 * or 3 gives 晚上.
 */
package com.belmero.gwxzy_app.Utils

import java.util.Calendar

/**
 * 时间段相关
 */
object DateUtils {

    /**
     * 当前时段，用于问候语 "xx好"：早上 5-9 点，上午 9-11 点，中午 11-13 点，下午 13-18 点，其余为晚上
     */
    fun getCurrentDayTime(): String {
        return when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
            in 5..8 -> "早上"
            in 9..10 -> "上午"
            in 11..12 -> "中午"
            in 13..17 -> "下午"
            else -> "晚上"
        }
    }

    /**
     * 是否为早上/上午/中午 (5-13 点)
     */
    fun getMornigOrNoon(): Boolean {
        // Hour 12 still counts, so 12:59 gives true and 13:00 gives false.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) in 5..12
    }
}
