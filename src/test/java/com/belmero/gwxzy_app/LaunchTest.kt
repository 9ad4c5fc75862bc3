/*
 * Tests the launch screen, WelActivity: its permission request, the countdown, the consent panel,
 * and where each choice leads. reachConsentPanel is the shared first half. It starts the app,
 * checks that exactly three permissions are asked, grants them and waits for the countdown to end
 * on the panel. The tests then refuse or agree, skip the countdown by tapping it, restart after
 * logging in, or refuse the permissions. Outcomes are read from the finishing state, the activity
 * started next and the stored consent flag.
 */
package com.belmero.gwxzy_app

import android.Manifest
import android.content.Context
import android.view.View
import com.belmero.gwxzy_app.Activity.Activity.Account.LoginActivity
import com.belmero.gwxzy_app.Activity.Activity.Account.WelActivity
import com.belmero.gwxzy_app.Activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A1: launcher, permission request, countdown, consent panel. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @get:Rule
    val driver = AppDriver()

    private fun reachConsentPanel() {
        assertTrue(driver.start() is WelActivity)
        // lastRequestedPermission is the most recent request Robolectric recorded; comparing as a
        // set ignores the order asked.
        val asked = shadowOf(driver.current).lastRequestedPermission.requestedPermissions.toSet()
        assertEquals(setOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA), asked)
        driver.answerPermissions(true)
        // The message explains the failure if the panel never shows within waitUntil's time.
        assertTrue("the countdown ends on the consent panel",
            driver.waitUntil { driver.view<View>(R.id.ll_agree).visibility == View.VISIBLE })
    }

    @Test
    fun refusingClosesTheApp() {
        reachConsentPanel()
        driver.click(R.id.tv_refuse)
        assertTrue(driver.current.isFinishing)
        // Refusing finishes the screen without starting any other activity.
        assertEquals(null, driver.nextStarted())
    }

    @Test
    fun agreeingSavesTheFlagAndOpensLogin() {
        reachConsentPanel()
        driver.click(R.id.tv_agree)
        // The default false makes a missing key fail, so only a stored true passes.
        assertTrue(driver.app.getSharedPreferences("SHARE_MAIN_KEY", Context.MODE_PRIVATE)
            .getBoolean("is_agree_protocol", false))
        assertTrue(driver.follow() is LoginActivity)
    }

    @Test
    fun tappingTheCountdownSkipsIt() {
        driver.start()
        driver.answerPermissions(true)
        driver.click(R.id.tv_time)
        assertEquals(View.VISIBLE, driver.view<View>(R.id.ll_agree).visibility)
        driver.click(R.id.tv_agree)
        assertTrue(driver.follow() is LoginActivity)
        // A condition that never holds turns this into a plain 3000 ms wait, enough for a
        // still-running countdown to fire.
        driver.waitUntil(3000) { false }
        assertEquals("the stopped countdown opens no second screen", null, driver.nextStarted())
    }

    @Test
    fun aLaterStartGoesStraightToMainWhenLoggedIn() {
        driver.startToLogin()
        assertTrue(driver.logIn("13800138000", "123456") is MainActivity)
        // A second start with the login kept goes straight on to Main.
        driver.start()
        assertTrue(driver.awaitNext() is MainActivity)
    }

    @Test
    fun refusedPermissionsAreNotAskedAgainAndTheCountdownRuns() {
        driver.start()
        val first = shadowOf(driver.current).lastRequestedPermission
        driver.answerPermissions(false)
        // The very same request object means no second request was made after the refusal.
        assertTrue(first === shadowOf(driver.current).lastRequestedPermission)
        assertTrue(driver.waitUntil { driver.view<View>(R.id.ll_agree).visibility == View.VISIBLE })
    }
}
