package com.belmero.gwxzy_app

import com.belmero.gwxzy_app.Activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A3: log in with phone and password. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {
    private val driver = AppDriver()

    @Test
    fun logInOpensMain() {
        driver.startToLogin()
        val main = driver.logIn("13800138000", "123456")
        println(driver.describe())
        driver.screenshot(File("/tmp/lead-scratch/main.png"))
        assertTrue(main is MainActivity)
    }
}
