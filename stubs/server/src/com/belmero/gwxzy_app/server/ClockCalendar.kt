// Stand-in for the app's backend (the real server can't be had): the clock tab's data (geHomeData),
// the four stem-branch pillars, the next solar term and a verse, for Beijing time and for true
// solar time. The Chinese calendar itself is the served package cn.6tail:lunar.
package com.belmero.gwxzy_app.server

import com.alibaba.fastjson.JSONObject
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import java.time.Instant
import java.time.LocalDateTime
import kotlin.math.cos
import kotlin.math.roundToLong
import kotlin.math.sin

internal object ClockCalendar {
    /**
     * {nowTimeData, solarTimeData}: each a JSON text of {timeData (JSON text of the year, month and
     * day pillars), lunarHour, nextSolarTerms, timeArray, showVerse (JSON text)}. True solar time =
     * Beijing time + [areaTimeSeconds] (the place's longitude offset) + the equation of time.
     */
    fun homeData(nowMillis: Long, areaTimeSeconds: Int, verses: List<JSONObject>): JSONObject {
        val beijing = LocalDateTime.ofInstant(Instant.ofEpochMilli(nowMillis), BackendState.ZONE)
        val solar = beijing.plusSeconds(areaTimeSeconds + equationOfTimeSeconds(beijing.dayOfYear))
        val next = nextSolarTerm(lunar(beijing))
        return json("nowTimeData" to block(beijing, next, verses), "solarTimeData" to block(solar, next, verses))
    }

    private fun lunar(t: LocalDateTime): Lunar = Solar.fromYmdHms(t.year, t.monthValue, t.dayOfMonth, t.hour, t.minute, t.second).lunar

    private fun block(local: LocalDateTime, nextTerm: String, verses: List<JSONObject>): String {
        val lunar = lunar(local)
        // Year from the exact moment of 立春, month from the exact moment of each 节; the day
        // pillar changes at midnight, while the 子 hour from 23:00 takes the next day's stem.
        val timeData = json(
            "cyclicalYear" to lunar.yearInGanZhiExact,
            "cyclicalMonth" to lunar.monthInGanZhiExact,
            "cyclicalDay" to lunar.dayInGanZhi)
        val verse = verses.getOrNull(lunar.timeZhiIndex) ?: JSONObject()
        return jsonText(json(
            "timeData" to jsonText(timeData),
            "lunarHour" to lunar.timeInGanZhi,
            "nextSolarTerms" to nextTerm,
            "timeArray" to listOf(local.year, local.monthValue, local.dayOfMonth, local.hour, local.minute),
            "showVerse" to jsonText(json("explain" to (verse.getString("explain") ?: ""), "Verse" to (verse.getString("Verse") ?: "")))))
    }

    /** "下个节气: 立夏 05月05日 08:10" (Beijing time). */
    private fun nextSolarTerm(beijing: Lunar): String {
        val term = beijing.getNextJieQi(false)
        val time = term.solar
        return "下个节气: ${term.name} %02d月%02d日 %02d:%02d".format(time.month, time.day, time.hour, time.minute)
    }

    /** Apparent minus mean solar time, in seconds, for a day of the year. */
    private fun equationOfTimeSeconds(dayOfYear: Int): Long {
        val b = 2 * Math.PI * (dayOfYear - 81) / 364
        return ((9.87 * sin(2 * b) - 7.53 * cos(b) - 1.5 * sin(b)) * 60).roundToLong()
    }
}
