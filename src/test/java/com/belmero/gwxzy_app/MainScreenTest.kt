/*
 * Tests three behaviours of Main: the notice bar, the install report sent after login, and leaving
 * with back pressed twice. The notice tests reopen Main and wait for the server's notice text
 * before judging visibility; a closed notice's id is kept in preferences and hides that notice
 * until a newer one arrives. The back tests press back through dispatched key events. exitAskedFor
 * installs a SecurityManager so that System.exit is caught and its status recorded, and it always
 * removes the manager again. Together these show that the first press only shows a hint and a
 * second press within two seconds exits with status 0 and kills the process.
 */
package com.belmero.gwxzy_app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.Utils.DeviceIdUtils.DeviceIdUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.security.Permission

/** A9 notice bar, A10 install report, A11 leaving with back twice. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val driver = AppDriver()
    /**
     * A getter, so every use reads AppDriver.server afresh.
     */
    private val server get() = AppDriver.server

    private fun noticeShown() = driver.view<View>(R.id.ll_notice).visibility == View.VISIBLE

    /** Opens Main again and waits until it has the server's notice (shown or not). */
    private fun startMainAgain(content: String) {
        driver.open(Intent(driver.app, MainActivity::class.java))
        // The matching text means the notice answer has arrived, whether the bar then shows or
        // not.
        assertTrue(driver.waitUntil { driver.view<TextView>(R.id.tv_notice).text.toString() == content })
    }

    @Test
    fun noticeShowsUntilClosedOnce() {
        // addNotice returns the new notice's id, which closing later stores.
        val first = server.addNotice("第一条公告")
        driver.logInToMain()
        assertTrue(driver.waitUntil { noticeShown() })
        assertEquals("第一条公告", driver.view<TextView>(R.id.tv_notice).text.toString())
        driver.click(R.id.tv_close)
        assertFalse(noticeShown())
        // Closing stores the notice id as a string under noticeId.
        assertEquals(first.toString(), driver.app.getSharedPreferences("SHARE_MAIN_KEY", Context.MODE_PRIVATE)
            .getString("noticeId", ""))

        startMainAgain("第一条公告")
        // The server's notice has the stored id, so it stays hidden.
        assertFalse("a closed notice stays hidden", noticeShown())

        server.addNotice("第二条公告")
        startMainAgain("第二条公告")
        // A newer notice has a different id from the stored one, so it shows.
        assertTrue("a newer notice shows", noticeShown())
    }

    @Test
    fun anUpdatePromptHoldsTheNoticeBack() {
        // A version far above the app's triggers the update prompt.
        server.latestVersion = "99.0.0"
        driver.logInToMain()
        assertTrue(driver.waitUntil { driver.view<View>(R.id.ll_update).visibility == View.VISIBLE })
        driver.click(R.id.tv_cancel)
        // waitUntil(1000) returns false here: the notice must not show within a second of
        // cancelling.
        assertFalse(driver.waitUntil(1000) { noticeShown() })
    }

    @Test
    fun loginReportsTheInstall() {
        driver.logInToMain()
        assertTrue(driver.waitUntil { server.installReports.isNotEmpty() })
        val report = server.installReports.single()
        assertEquals("0", report.platform)
        // The reported device id must equal what DeviceIdUtils gives for this app.
        assertEquals(DeviceIdUtils.getUUID(driver.app).toString(), report.deviceId)
        assertEquals(driver.app.packageManager.getPackageInfo(driver.app.packageName, 0).versionName, report.version)
    }

    private fun pressBack(activity: Activity) {
        // A full press, down then up, since back handling can act on the up of a tracked down.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // Runs the work the key press posted to the main looper.
        driver.idle()
    }

    /** Runs [block] with System.exit turned into an exception; returns the status asked for, or null. */
    private fun exitAskedFor(block: () -> Unit): Int? {
        var status: Int? = null
        // Any permission is allowed, so installing the manager blocks nothing else; only exit is
        // refused.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(s: Int) {
                status = s
                // Throwing keeps System.exit from ending the test's JVM, and the status is
                // recorded first.
                throw SecurityException("System.exit($s)")
            }
        })
        try {
            block()
        } catch (e: SecurityException) {
            // A SecurityException that did not come from an exit is passed on.
            if (status == null) throw e
        } finally {
            // Removed in finally, so a failing block cannot leave exit blocked for later tests.
            System.setSecurityManager(null)
        }
        return status
    }

    private fun assertBackTwiceLeaves(activity: Activity) {
        // The first press asks for no exit and shows the hint.
        assertNull(exitAskedFor { pressBack(activity) })
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // A second press within the window exits with status 0.
        assertEquals(0, exitAskedFor { pressBack(activity) })
        // ShadowProcess records the killProcess on the app's own pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun backTwiceLeavesMain() = assertBackTwiceLeaves(driver.logInToMain())

    @Test
    fun backTwiceLeavesLogin() = assertBackTwiceLeaves(driver.startToLogin())

    @Test
    fun aBackAfterTwoSecondsOnlyHintsAgain() {
        val main = driver.logInToMain()
        assertNull(exitAskedFor { pressBack(main) })
        // Real time, 2100 ms, goes past the two-second window between presses.
        Thread.sleep(2100)
        // Reset so the hint asserted comes from the second press.
        ShadowToast.reset()
        assertNull(exitAskedFor { pressBack(main) })
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
    }
}
