// Stand-in for the app's backend (the real server can't be had): the clock tab's data (geHomeData),
// the four stem-branch pillars, the next solar term and a verse, computed for Beijing time and for
// true solar time.
package com.belmero.gwxzy_app.server

import com.alibaba.fastjson.JSONObject
import java.time.Instant
import java.time.LocalDateTime
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.roundToLong
import kotlin.math.sin

internal object ClockCalendar {
    private const val STEMS = "甲乙丙丁戊己庚辛壬癸"
    private const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"
    /** Solar terms by the sun's ecliptic longitude / 15, starting at 0° (春分). */
    private val TERMS = arrayOf("春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
        "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰")

    /**
     * {nowTimeData, solarTimeData}: each a JSON text of {timeData (JSON text of the year, month and
     * day pillars), lunarHour, nextSolarTerms, timeArray, showVerse (JSON text)}. True solar time =
     * Beijing time + [areaTimeSeconds] (the place's longitude offset) + the equation of time.
     */
    fun homeData(nowMillis: Long, areaTimeSeconds: Int, verses: List<JSONObject>): JSONObject {
        val beijing = LocalDateTime.ofInstant(Instant.ofEpochMilli(nowMillis), BackendState.ZONE)
        val solar = beijing.plusSeconds(areaTimeSeconds + equationOfTimeSeconds(beijing.dayOfYear))
        val next = nextSolarTerm(nowMillis)
        return json("nowTimeData" to block(nowMillis, beijing, next, verses), "solarTimeData" to block(nowMillis, solar, next, verses))
    }

    private fun block(nowMillis: Long, local: LocalDateTime, nextTerm: String, verses: List<JSONObject>): String {
        // Month from the sun's position: 0 = 寅 month (from 立春, 315°) … 11 = 丑 month.
        val month = Math.floorMod(floor((sunLongitude(julianDay(nowMillis)) - 315) / 30).toInt(), 12)
        // The stem-branch year starts at 立春: January and the start of February still belong to the
        // year before while the 子/丑 months last.
        val year = if (local.monthValue <= 2 && month >= 10) local.year - 1 else local.year
        val yearStem = Math.floorMod(year - 4, 10)
        val dayIndex = { t: LocalDateTime -> Math.floorMod(t.toLocalDate().toEpochDay() + 2440637, 60L).toInt() } // 2000-01-01 = 戊午
        val hourBranch = (local.hour + 1) / 2 % 12
        // The 子 hour from 23:00 already takes the next day's stem.
        val hourStem = (dayIndex(local.plusHours(1)) % 10 * 2 + hourBranch) % 10
        val timeData = json(
            "cyclicalYear" to pillar(Math.floorMod(year - 4, 10), Math.floorMod(year - 4, 12)),
            "cyclicalMonth" to pillar((yearStem * 2 + 2 + month) % 10, (month + 2) % 12),
            "cyclicalDay" to pillar(dayIndex(local) % 10, dayIndex(local) % 12))
        val verse = verses.getOrNull(hourBranch) ?: JSONObject()
        return jsonText(json(
            "timeData" to jsonText(timeData),
            "lunarHour" to pillar(hourStem, hourBranch),
            "nextSolarTerms" to nextTerm,
            "timeArray" to listOf(local.year, local.monthValue, local.dayOfMonth, local.hour, local.minute),
            "showVerse" to jsonText(json("explain" to (verse.getString("explain") ?: ""), "Verse" to (verse.getString("Verse") ?: "")))))
    }

    private fun pillar(stem: Int, branch: Int) = "${STEMS[stem]}${BRANCHES[branch]}"

    /** "下个节气: 立夏 05月05日 08:10" (Beijing time), found by stepping to the next multiple of 15°. */
    private fun nextSolarTerm(nowMillis: Long): String {
        val start = julianDay(nowMillis)
        val index = (floor(sunLongitude(start) / 15).toInt() + 1) % 24
        var jd = start
        repeat(8) {
            var diff = (index * 15 - sunLongitude(jd)) % 360
            if (diff < 0) diff += 360
            jd += (if (diff > 180) diff - 360 else diff) / 0.985647 // degrees left / mean degrees per day
        }
        val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(((jd - 2440587.5) * 86400000).roundToLong()), BackendState.ZONE)
        return "下个节气: ${TERMS[index]} %02d月%02d日 %02d:%02d".format(time.monthValue, time.dayOfMonth, time.hour, time.minute)
    }

    private fun julianDay(millis: Long) = millis / 86400000.0 + 2440587.5

    /** The sun's apparent ecliptic longitude in degrees (low-precision solar formula, about 0.01°). */
    private fun sunLongitude(jd: Double): Double {
        val t = (jd - 2451545.0) / 36525
        val l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t
        val m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t)
        val c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * sin(m) + (0.019993 - 0.000101 * t) * sin(2 * m) + 0.000289 * sin(3 * m)
        val omega = Math.toRadians(125.04 - 1934.136 * t)
        val lambda = l0 + c - 0.00569 - 0.00478 * sin(omega)
        return (lambda % 360 + 360) % 360
    }

    /** Apparent minus mean solar time, in seconds, for a day of the year. */
    private fun equationOfTimeSeconds(dayOfYear: Int): Long {
        val b = 2 * Math.PI * (dayOfYear - 81) / 364
        return ((9.87 * sin(2 * b) - 7.53 * cos(b) - 1.5 * sin(b)) * 60).roundToLong()
    }
}
