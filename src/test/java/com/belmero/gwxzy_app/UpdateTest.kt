/*
 * Checks the update check in Robolectric by setting the server's latestVersion, updateFlag and
 * minVersion hooks and watching the app's update panel (R.id.ll_update). Flag 0 gives an optional
 * update with a cancel, 1 a forced one without it, and 2 a maintenance block with neither button.
 * A minVersion above the app's makes every route but appVersion answer 401, which opens
 * MustUpdateActivity. The download test compares the saved APK byte for byte with the file the
 * server serves.
 */
package com.belmero.gwxzy_app

import android.content.Intent
import android.os.Environment
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belmero.gwxzy_app.Activity.Activity.Mine.SettingActivity
import com.belmero.gwxzy_app.Activity.MustUpdateActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A8: the update check, automatic on Main, manual in Settings, forced by a 401. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule
    val driver = AppDriver()
    private val server = AppDriver.server


    private fun openSettings() {
        openMineTab()
        driver.click(R.id.tv_setting)
        assertTrue(driver.follow() is SettingActivity)
    }

    private fun openMineTab() {
        // The fifth child of the bottom indicator is the Mine tab.
        driver.view<ViewGroup>(R.id.indicator).getChildAt(4).performClick()
        driver.idle()
    }

    private fun shown(id: Int) = driver.view<View>(id).visibility == View.VISIBLE

    /**
     * On timeout the failure message is the driver's description of the screen.
     */
    private fun awaitPanel() = assertTrue(driver.describe(), driver.waitUntil { shown(R.id.ll_update) })

    /** A tap at the middle of [target] as the window delivers a finger's touch, on a phone-sized screen. */
    private fun touch(target: View) {
        // The decor view is measured and laid out at 1080×1920 by hand so views get real positions
        // and sizes for the touch to hit.
        val root = driver.current.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events go to the window's root at the target's centre, so any view drawn over
            // it receives them first, as a real finger's would.
            val event = MotionEvent.obtain(0, 0, action, at[0] + target.width / 2f, at[1] + target.height / 2f, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        driver.idle()
    }

    @Test
    fun sameVersionShowsNothing() {
        // The version this test treats as the app's own.
        server.latestVersion = "1.0.0"
        server.addNotice("notice")
        driver.logInToMain()
        // Main shows the notice only once the check has ended without an update.
        assertTrue(driver.waitUntil { shown(R.id.ll_notice) })
        assertEquals(View.GONE, driver.view<View>(R.id.ll_update).visibility)
        openSettings()
        driver.click(R.id.ll_main_update)
        // A manual check with nothing newer answers with a toast, not the panel.
        assertTrue(driver.waitUntil { ShadowToast.getTextOfLatestToast() == "已经是最新版本了哦" })
        assertEquals(View.GONE, driver.view<View>(R.id.ll_update).visibility)
    }

    @Test
    fun newerVersionDownloadsAndInstalls() {
        server.latestVersion = "1.0.1"
        server.updateFlag = 0
        driver.logInToMain()
        awaitPanel()
        assertTrue(driver.view<TextView>(R.id.tv_version).text.contains("V1.0.1"))
        assertTrue(shown(R.id.tv_cancel))
        val apk = File(Environment.getExternalStorageDirectory(), "gwxzy_app/gwxzy_app.apk")
        // Deleted first so the byte comparison proves a fresh download.
        apk.delete()
        // Refusing the install permission forces the app to ask for the unknown-sources settings
        // screen.
        shadowOf(driver.app.packageManager).setCanRequestPackageInstalls(false)
        driver.click(R.id.btn_update)
        assertTrue(driver.waitUntil { !shown(R.id.ll_update) })
        assertArrayEquals(File("stubs/server/data/download/app-latest.apk").readBytes(), apk.readBytes())
        // Without the unknown-sources grant the settings screen is asked for, then the installer.
        val started = listOfNotNull(driver.nextStarted(), driver.nextStarted())
        assertTrue(started.any { it.action == Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES })
        val install = started.first { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets the APK through the app's FileProvider authority rather than a file
        // path.
        assertEquals("com.belmero.gwxzy_app.file.provider", install.data!!.authority)
    }

    @Test
    fun forcedUpdateFromSettingsCannotBeDismissed() {
        driver.logInToMain()
        openSettings()
        // Changed after Main's automatic check has run, so only the manual check in Settings sees
        // the forced update.
        server.latestVersion = "1.0.1"
        server.updateFlag = 1
        driver.click(R.id.ll_main_update)
        awaitPanel()
        assertTrue(shown(R.id.btn_update))
        assertEquals(View.GONE, driver.view<View>(R.id.tv_cancel).visibility)
    }

    @Test
    fun maintenanceBlocks() {
        server.latestVersion = "1.0.1"
        server.updateFlag = 2
        driver.logInToMain()
        awaitPanel()
        assertEquals("系统维护中...", driver.view<TextView>(R.id.tv_hint).text.toString())
        assertEquals(View.GONE, driver.view<View>(R.id.btn_update).visibility)
        assertEquals(View.GONE, driver.view<View>(R.id.tv_cancel).visibility)
        // The app stays blocked: a finger on the Mine tab's "设置" reaches nothing.
        openMineTab()
        // A real touch, not performClick, so what is tested is whether the maintenance panel
        // swallows input.
        touch(driver.view(R.id.tv_setting))
        assertEquals(null, driver.nextStarted())
    }

    @Test
    fun tooOldVersionOpensMustUpdate() {
        server.latestVersion = "1.0.1"
        server.updateFlag = 1
        driver.logInToMain()
        val main = driver.current
        // Raised only after login, so login passes and the next request is the one refused.
        server.minVersion = "1.0.1"
        // Any route now answers 401: pull to refresh on the Mine tab asks for userInfo.
        openMineTab()
        driver.view<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        assertTrue(driver.awaitNext() is MustUpdateActivity)
        // Main is finished when MustUpdateActivity opens, and that screen shows the update button.
        assertTrue(main.isFinishing)
        awaitPanel()
        assertTrue(shown(R.id.btn_update))
    }
}
