/*
 * Drives the app under Robolectric to the consent panel, then follows its two links in turn and
 * checks that each opens its own screen, shows its heading and points a web view at the server's
 * page. The AppDriver rule owns the running app and tracks the screen on top, and webViewOf
 * searches an opened screen's views for the web view. The welcome screen is kept in wel so the
 * second link can be clicked on it directly after the agreement screen has been closed.
 */
package com.belmero.gwxzy_app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.belmero.gwxzy_app.Activity.Activity.Account.AgreeActivity
import com.belmero.gwxzy_app.Activity.Activity.Account.AgreeMentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A2: the user agreement and the privacy policy open from the consent panel's links. */
@RunWith(RobolectricTestRunner::class)
class PagesTest {
    @get:Rule
    val driver = AppDriver()

    /**
     * Searches depth first from R.id.container and returns the first WebView found in child order.
     * If there is none it throws an AssertionError that carries driver.describe(), so a failed run
     * shows which screen it reached.
     */
    private fun webViewOf(activity: Activity): WebView {
        // A WebView returns itself, and a ViewGroup tries its children by index and stops at the
        // first hit. Any other view yields null.
        fun find(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.findViewById(R.id.container)) ?: throw AssertionError("no web view in ${driver.describe()}")
    }

    @Test
    fun consentLinksOpenTheServersPages() {
        driver.start()
        driver.answerPermissions(true)
        // Both links sit inside ll_agree, so nothing is clicked until the driver reports that
        // panel visible.
        assertTrue(driver.waitUntil { driver.view<View>(R.id.ll_agree).visibility == View.VISIBLE })
        val wel = driver.current

        driver.click(R.id.tv_yhxy)
        val agree = driver.follow()
        assertTrue(agree is AgreeActivity)
        assertTrue(driver.visibleTexts().contains("用户服务协议"))
        // Under Robolectric the WebView does not fetch, so the page is checked by its URL.
        assertEquals(AppDriver.server.baseUrl + "gwxzy_api/page/agree.html", webViewOf(agree!!).url)
        driver.click(R.id.ll_back)
        // The back control is expected to finish the agreement screen, which isFinishing shows at
        // once.
        assertTrue(agree.isFinishing)

        wel.findViewById<View>(R.id.tv_yszc).performClick()
        val privacy = driver.follow()
        assertTrue(privacy is AgreeMentActivity)
        assertTrue(driver.visibleTexts().contains("隐私政策"))
        assertEquals(AppDriver.server.baseUrl + "gwxzy_api/page/privacy.html", webViewOf(privacy!!).url)
    }
}
