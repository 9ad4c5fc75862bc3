/*
 * Drives the registration and forgotten-password screens through AppDriver against the shared
 * BackendServer. The tests check both what the screens show (toasts, button states, which activity
 * opens) and what the server's state ends up holding. Each test starts from the launcher with
 * startToLogin and opens the account screen from the login screen. It then asks for an SMS code,
 * which the server records and lastCode reads back, and fills the form. The login activity stays
 * under the opened screen, so tests that log in afterwards keep its reference and act on it
 * directly.
 */
package com.belmero.gwxzy_app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.belmero.gwxzy_app.Activity.Activity.Account.FindPasswordActivity
import com.belmero.gwxzy_app.Activity.Activity.Account.RegisterActivity
import com.belmero.gwxzy_app.Activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A6: register with an SMS code; A7: reset a forgotten password. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule
    val driver = AppDriver()
    /**
     * The server is shared by every driver in the sandbox, and the tests read and change its state
     * directly.
     */
    private val server = AppDriver.server
    /**
     * newPhone has no account on the server, while seeded has one: registering seeded is refused
     * with "该手机号已注册".
     */
    private val newPhone = "13900139000"
    private val seeded = "13800138000"

    /**
     * Acts on the current screen, which must have et_phone and btn_get_code. It waits for the
     * success toast and returns the code the server recorded for the phone; the !! fails the test
     * if none was sent.
     */
    private fun getCode(phone: String): String {
        driver.type(R.id.et_phone, phone)
        driver.click(R.id.btn_get_code)
        driver.awaitToast("验证码获取成功，注意查收")
        return server.lastCode(phone)!!
    }

    /**
     * Returns the login activity, not the register screen, because tests that check it finishes or
     * log in again need the screen underneath.
     */
    private fun openRegister(): Activity {
        val login = driver.startToLogin()
        driver.click(R.id.tv_register)
        assertTrue(driver.follow() is RegisterActivity)
        return login
    }

    private fun fillRegister(code: String) {
        driver.type(R.id.et_code, code)
        driver.type(R.id.et_nickname, "新学员")
        driver.type(R.id.et_password, "abc123")
    }

    @Test
    fun registerWithTheCodeOpensMain() {
        val login = openRegister()
        // getCode runs first as the argument, so the phone is already typed when the code,
        // nickname and password are filled in.
        fillRegister(getCode(newPhone))
        driver.click(R.id.btn_register)
        assertTrue(driver.awaitNext() is MainActivity)
        // Registration closes the login screen as well as opening Main.
        assertTrue(login.isFinishing)
        val user = server.state.users.single { it.account == newPhone }
        assertEquals("新学员", user.nickname)
        // A newly registered account gets user type 0.
        assertEquals(0, user.userType)
    }

    @Test
    fun theCodeButtonCountsDownSixtySeconds() {
        openRegister()
        getCode(newPhone)
        val button = driver.view<Button>(R.id.btn_get_code)
        // The countdown shows 59s right after the success toast. Idling 58 s keeps it running and
        // the button disabled; 3 s more pass the full sixty, so it reads 重新获取 and is enabled
        // again.
        assertEquals("59s", button.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58))
        assertTrue(button.text.endsWith("s"))
        assertFalse(button.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("重新获取", button.text.toString())
        assertTrue(button.isEnabled)
    }

    @Test
    fun registerRefusals() {
        openRegister()
        driver.type(R.id.et_phone, seeded)
        driver.click(R.id.btn_get_code)
        driver.awaitToast("该手机号已注册")

        val code = getCode(newPhone)
        // Adds one modulo 1 000 000 and pads to six digits, so the code always differs but keeps
        // its form: "012345" becomes "012346" and "999999" becomes "000000".
        fillRegister("%06d".format((code.toInt() + 1) % 1000000))
        driver.click(R.id.btn_register)
        driver.awaitToast("验证码错误")
        // After the refusal no activity was started.
        assertNull(driver.nextStarted())

        val register = driver.view<Button>(R.id.btn_register)
        assertTrue(register.isEnabled)
        // iv_normal toggles the agreement; the register button is enabled only with it checked and
        // all four fields filled.
        driver.click(R.id.iv_normal)
        assertFalse("the agreement must be checked", register.isEnabled)
        driver.click(R.id.iv_normal)
        assertTrue(register.isEnabled)
        driver.type(R.id.et_nickname, "")
        assertFalse("all four fields are needed", register.isEnabled)
        // None of the refusals created the account.
        assertTrue(server.state.users.none { it.account == newPhone })
    }

    /** Logs in on the login screen, which is under the screens opened from it. */
    private fun logInOn(login: Activity, password: String) {
        // driver.view only searches the topmost controller, which is still the finished account
        // screen, so the fields are set on the login activity itself.
        login.findViewById<TextView>(R.id.et_phone).text = seeded
        login.findViewById<TextView>(R.id.et_password).text = password
        login.findViewById<View>(R.id.btn_login).performClick()
    }

    private fun openFindPassword(): Activity {
        val login = driver.startToLogin()
        driver.click(R.id.tv_find_password)
        assertTrue(driver.follow() is FindPasswordActivity)
        return login
    }

    @Test
    fun findPasswordThenOnlyTheNewPasswordLogsIn() {
        val login = openFindPassword()
        driver.type(R.id.et_code, getCode(seeded))
        driver.type(R.id.et_password, "654321")
        driver.type(R.id.et_confirm_password, "654320")
        driver.click(R.id.btn_confirm)
        // The toast is read at once without waiting, so the mismatch shows right after the click.
        assertEquals("两次密码不匹配", driver.toast())
        driver.type(R.id.et_confirm_password, "654321")
        driver.click(R.id.btn_confirm)
        driver.awaitToast("密码找回成功,请重新登录")
        // current is the find-password screen; it finishes itself after a successful reset.
        assertTrue(driver.current.isFinishing)

        // The old password is refused and only the new one opens Main.
        logInOn(login, "123456")
        driver.awaitToast("账号或密码错误")
        logInOn(login, "654321")
        assertTrue(driver.awaitNext() is MainActivity)
    }

    @Test
    fun findPasswordRefusals() {
        openFindPassword()
        driver.type(R.id.et_phone, newPhone)
        driver.click(R.id.btn_get_code)
        driver.awaitToast("该账号不存在")

        val code = getCode(seeded)
        driver.type(R.id.et_code, "%06d".format((code.toInt() + 1) % 1000000))
        driver.type(R.id.et_password, "654321")
        // The confirm button stays disabled until the confirm field is filled too.
        assertFalse("all four fields are needed", driver.view<Button>(R.id.btn_confirm).isEnabled)
        driver.type(R.id.et_confirm_password, "654321")
        driver.click(R.id.btn_confirm)
        driver.awaitToast("验证码错误")
        assertFalse(driver.current.isFinishing)
        // The screen stays open, and the seeded user's stored password value is unchanged by the
        // refused attempt.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", server.state.users.single { it.account == seeded }.password)
    }
}
