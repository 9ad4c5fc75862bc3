/*
 * Tests logging in with phone and password through the Login screen, checking both the UI and what
 * is kept afterwards. A successful login must leave a token in the SHARE_MAIN_KEY preferences that
 * the server maps to the user, set isLogin, save a userInfo row and show Main's five tabs. A wrong
 * password must show the server's message, close the loading dialog and leave the token empty. The
 * login button must be enabled only while both fields hold text.
 */
package com.belmero.gwxzy_app

import android.content.Context
import android.widget.Button
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A3: the rules of logging in with phone and password. */
@RunWith(RobolectricTestRunner::class)
class LoginRulesTest {
    @get:Rule
    val driver = AppDriver()
    private val prefs get() = driver.app.getSharedPreferences("SHARE_MAIN_KEY", Context.MODE_PRIVATE)

    @Test
    fun loginKeepsTheTokenStoresTheUserAndShowsFiveTabs() {
        driver.startToLogin()
        val main = driver.logIn("13800138000", "123456")
        assertTrue(main is MainActivity)
        val user = AppDriver.server.state.users.first { it.account == "13800138000" }
        // The stored token must be a key of the server's token map that leads to this user's id;
        // the "" default makes a missing token fail.
        assertEquals(user.id, AppDriver.server.state.tokens[prefs.getString("token", "")])
        assertTrue(prefs.getBoolean("isLogin", false))
        // The row is saved after the login finishes, so the test waits for it.
        assertTrue("the userInfo row is saved", driver.waitUntil { DbflowDataSourceUtils.selectUserInfoModel() != null })
        val row = DbflowDataSourceUtils.selectUserInfoModel()!!
        assertEquals(user.id, row.id)
        assertEquals(user.nickname, row.nickname)
        assertEquals(listOf("时钟", "游戏", "测试", "圈子", "我的"), driver.visibleTexts(driver.view(R.id.indicator)))
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        // commit writes at once, so the stale token is in place before Login opens.
        prefs.edit().putString("token", "stale").commit()
        driver.startToLogin()
        // A null default tells a cleared "" apart from a missing key.
        assertEquals("opening Login clears the token", "", prefs.getString("token", null))
        driver.type(R.id.et_phone, "13800138000")
        driver.type(R.id.et_password, "654321")
        driver.click(R.id.btn_login)
        assertTrue(driver.waitUntil { ShadowToast.getTextOfLatestToast() == "账号或密码错误" })
        // ?: false counts "no dialog at all" as closed.
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog()?.isShowing ?: false)
        assertNull(driver.nextStarted())
        assertEquals("", prefs.getString("token", null))
        assertFalse(prefs.getBoolean("isLogin", false))
    }

    @Test
    fun theLoginButtonNeedsBothFields() {
        driver.startToLogin()
        val button = driver.view<Button>(R.id.btn_login)
        assertFalse(button.isEnabled)
        driver.type(R.id.et_phone, "13800138000")
        assertFalse(button.isEnabled)
        driver.type(R.id.et_password, "123456")
        assertTrue(button.isEnabled)
        // Emptying the phone field disables the button again.
        driver.type(R.id.et_phone, "")
        assertFalse(button.isEnabled)
    }
}
