/*
 * Drives the clock tab through AppDriver against its fake server, pinning the server's clock so
 * that the pillars, the next solar term, the time line and the pointer are fixed strings. Every
 * test logs in through clockShown, which waits for the first pillar text. openCityList clicks the
 * location label to reach AreaTimeActivity, and coming back from it makes the tab ask the server
 * again. SPUtils carries the saved time mode and the chosen city between screens. The city list
 * tests cover the first fetch from the server, the local copy kept by DbflowDataSourceUtils, and
 * the search filter.
 */
package com.belmero.gwxzy_app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmero.gwxzy_app.Activity.Activity.Clock.AreaTimeActivity
import com.belmero.gwxzy_app.Adapter.AreaTimeAdapter
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.Utils.SPUtils
import com.belmero.gwxzy_app.server.Area
import com.belmero.gwxzy_app.server.BackendState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C1 the stem-branch clock, C2 Beijing or true solar time, C3 the city choice (Main, tab 0). */
@RunWith(RobolectricTestRunner::class)
class ClockTest {
    @get:Rule
    val driver = AppDriver()
    private val server get() = AppDriver.server

    /**
     * Runs before every test, so each one starts at noon on 1 May; a later call to at inside a
     * test replaces this time for every server answer that follows.
     */
    @Before
    fun fixTheServersClock() = at("2024-05-01 12:00:00")

    private fun at(time: String) {
        // The lambda parses the same string on every call, so the server's time stays frozen
        // instead of running on during the test.
        server.state.clock = { BackendState.parseTime(time) }
    }

    /** Logs in and waits for the clock tab's first answer. */
    private fun clockShown() {
        driver.logInToMain()
        // An empty pillar text means the server has not answered yet; the wait's result is
        // asserted so the test fails here rather than reading blank fields.
        assertTrue(driver.waitUntil { driver.text(R.id.tv_dry_branch) != "" })
    }

    private fun openCityList(): AreaTimeActivity {
        driver.click(R.id.tv_now_location)
        // follow hands back the activity the click started; the cast fails if the location opened
        // any other screen.
        return driver.follow() as AreaTimeActivity
    }

    /**
     * Reads the adapter's mDatas directly, so the checks see the filtered data rather than only
     * the rows that happen to be laid out.
     */
    private fun cities() = (driver.view<RecyclerView>(R.id.rv_data_list).adapter as AreaTimeAdapter).mDatas.map { it.city }

    private fun noCityShown() = driver.view<View>(R.id.no_city).visibility == View.VISIBLE

    @Test
    fun clockShowsThePillarsTermTimeAndVerseAndReloadsOnReturn() {
        clockShown()
        assertEquals("甲辰年 戊辰月 乙丑日 壬午时", driver.text(R.id.tv_dry_branch))
        assertEquals("下个节气: 立夏 05月05日 08:09", driver.text(R.id.tv_next_solar_terms))
        assertEquals("北京时间: 2024年05月01日 12:00", driver.text(R.id.tv_now_time))
        assertEquals("北京", driver.text(R.id.tv_now_location))
        assertEquals(server.state.verses[6].getString("Verse"), driver.text(R.id.tv_second_intro))
        assertEquals(0f, driver.view<View>(R.id.iv_pointer).rotation) // noon points up

        // Moving the server's clock changes nothing on screen by itself; only leaving for the city
        // list and coming back makes the tab reload.
        at("2024-05-06 07:30:00") // past 立夏: a new month
        openCityList()
        driver.click(R.id.ll_back)
        driver.returnToPrevious()
        assertTrue(driver.waitUntil { driver.text(R.id.tv_dry_branch) == "甲辰年 己巳月 庚午日 庚辰时" })
        assertEquals("下个节气: 小满 05月20日 20:59", driver.text(R.id.tv_next_solar_terms))
        assertEquals("北京时间: 2024年05月06日 07:30", driver.text(R.id.tv_now_time))
        assertEquals(server.state.verses[4].getString("Verse"), driver.text(R.id.tv_second_intro))
        // 07:30 is 270 minutes before noon, and 27 steps of 2.5° give 67.5°, negative because it
        // is before noon.
        assertEquals(-67.5f, driver.view<View>(R.id.iv_pointer).rotation) // 2.5° for each 10 minutes from noon
    }

    @Test
    fun changeSwitchesBetweenBeijingAndTrueSolarTimeFromTheSavedMode() {
        // Set before login, so the tab must read the saved mode when it first loads.
        SPUtils.setShareBoolean("isTrueSolarTime", true) // left so by an earlier run
        clockShown()
        // Beijing's -850 s plus the equation of time (+183 s on 1 May).
        assertEquals("真太阳时: 2024年05月01日 11:48", driver.text(R.id.tv_now_time))
        driver.click(R.id.tv_change)
        assertEquals("北京时间: 2024年05月01日 12:00", driver.text(R.id.tv_now_time))
        // The toggle writes the chosen mode back to the saved flag as well as changing the text.
        assertFalse(SPUtils.getShareBoolean("isTrueSolarTime"))
        driver.click(R.id.tv_change)
        assertEquals("真太阳时: 2024年05月01日 11:48", driver.text(R.id.tv_now_time))
    }

    @Test
    fun aChosenCityIsSavedAndTheClockReloadsForIt() {
        clockShown()
        // Switches to true solar time. 11:48 still lies in the same hour as 12:00, so the pillars
        // stay the same.
        driver.click(R.id.tv_change)
        assertEquals("甲辰年 戊辰月 乙丑日 壬午时", driver.text(R.id.tv_dry_branch))
        openCityList()
        assertTrue(driver.waitUntil { cities().isNotEmpty() })
        driver.type(R.id.edt_search, "乌鲁木齐")
        driver.view<RecyclerView>(R.id.rv_data_list).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.tv_city).performClick()
        assertTrue(driver.current.isFinishing)
        // The chosen city's offset and name are saved before the list closes, and the tab reads
        // them back when it resumes.
        assertEquals(-7771, SPUtils.getShareInt("area_time"))
        assertEquals("乌鲁木齐", SPUtils.getShareString("area_name"))

        driver.returnToPrevious()
        // 87.62°E: two hours and six minutes behind Beijing, in the 巳 hour.
        assertTrue(driver.waitUntil { driver.text(R.id.tv_now_time) == "真太阳时: 2024年05月01日 09:53" })
        // Only the hour pillar changes, because 09:53 falls in an earlier hour on the same day.
        assertEquals("甲辰年 戊辰月 乙丑日 辛巳时", driver.text(R.id.tv_dry_branch))
        assertEquals("乌鲁木齐", driver.text(R.id.tv_now_location))
    }

    @Test
    fun theCityListComesFromTheServerOnceThenFromTheCache() {
        clockShown()
        openCityList()
        assertTrue(driver.waitUntil { cities().size == server.state.areas.size })
        // The list and the local table both fill from this first fetch; the second wait makes sure
        // the cache is written before the test leaves the screen.
        assertTrue(driver.waitUntil { DbflowDataSourceUtils.selectAreaTimeModel()!!.size == server.state.areas.size })
        driver.click(R.id.ll_back)
        driver.returnToPrevious()

        // This city is added on the server only after the cache is full, so the next list comes
        // from the cache and lacks it.
        server.state.areas.add(Area("新城", 100.0, 30.0))
        openCityList()
        assertEquals(server.state.areas.size - 1, cities().size)
        assertTrue(!cities().contains("新城"))
    }

    @Test
    fun searchNarrowsTheListAndShowsNoCityWhenNothingMatches() {
        clockShown()
        openCityList()
        assertTrue(driver.waitUntil { cities().isNotEmpty() })
        driver.type(R.id.edt_search, "州")
        // Only names that contain the typed character are kept, and they keep their order from the
        // full list.
        assertTrue(driver.waitUntil { cities() == listOf("郑州", "兰州", "广州", "福州", "杭州") })
        assertTrue(!noCityShown())
        driver.type(R.id.edt_search, "纽约")
        assertTrue(driver.waitUntil { noCityShown() })
        assertEquals(emptyList<String>(), cities())
        // Clearing the search brings back the whole list and hides the empty notice.
        driver.type(R.id.edt_search, "")
        assertTrue(driver.waitUntil { cities().size == server.state.areas.size })
        assertTrue(!noCityShown())
    }
}
