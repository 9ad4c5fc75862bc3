/*
 * Starts the app, grants its permission requests, waits for the consent panel and agrees to it. It
 * prints the driver's description of the panel screen and of the screen reached next, then saves
 * that screen as an image.
 */
package com.belmero.gwxzy_app

import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start command (README): `mvn -B -ntp test -Dtest=StartApp`. Starts the app from its
 * launcher activity, grants the permissions it asks for, waits out the countdown, agrees to the
 * privacy panel, then prints each screen reached and writes target/start.png of the last one.
 * Left out of the plain test run (pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val driver = AppDriver()
        driver.start()
        driver.answerPermissions(true)
        // The wait is not asserted, so the run continues and prints whatever screen is up.
        driver.waitUntil { driver.view<View>(R.id.ll_agree).visibility == View.VISIBLE }
        println(driver.describe())
        driver.click(R.id.tv_agree)
        driver.follow()
        println(driver.describe())
        // The class runs in native graphics mode so Robolectric renders real pixels for the
        // screenshot.
        driver.screenshot(File("target/start.png"))
        println("screenshot: target/start.png; backend stand-in at ${AppDriver.server.baseUrl}")
    }
}
