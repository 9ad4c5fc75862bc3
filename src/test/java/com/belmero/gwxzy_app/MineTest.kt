/*
 * Walks the Mine tab's screens from logged-in Main, asserting on both the screens and the server's
 * state. openMine logs in and waits for the profile. openRecharge and openGetScore build on it and
 * also wait for the prices and scores the server sends, so later taps act on loaded data. Payments
 * go in a fixed order: the app creates an order, then the test marks it paid with
 * server.completeOrder and feeds the payment SDK's answer through the driver. The success toast
 * and granted score or VIP follow only that. Pictures are copies of a repository PNG placed in a
 * TemporaryFolder, and uploads are checked byte for byte against server.state.uploads by file
 * name.
 */
package com.belmero.gwxzy_app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.belmero.gwxzy_app.Activity.Activity.Account.AgreeActivity
import com.belmero.gwxzy_app.Activity.Activity.Account.AgreeMentActivity
import com.belmero.gwxzy_app.Activity.Activity.Account.LoginActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.AboutUsActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.FeedBack.MyFeedBackActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.FeedBack.UserFeedBackActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.GetScoreActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.LogoutUserActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.RechargeActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.RechargeRecordActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.SettingActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.UpdatePasswordActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.UserInfoActivity
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.wxapi.WXEntryActivity
import com.itheima.wheelpicker.WheelPicker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** M1-M13: the Mine tab, from the start (logged in, Main, tab 4). */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    @get:Rule
    val driver = AppDriver()
    /**
     * The folder and the pictures copied into it are removed after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private val server = AppDriver.server
    /**
     * single throws if the seeded user with id 1 is gone or appears twice.
     */
    private val user get() = server.state.users.single { it.id == 1L }
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms in one day.
     */
    private val day = 24 * 3600 * 1000L

    private fun awaitText(id: Int, expected: String) =
        assertTrue("$expected, was ${driver.text(id)}", driver.waitUntil { driver.text(id) == expected })

    /** Confirms the two-button dialog that asks [question]. */
    private fun confirm(question: String) {
        // Fails before tapping if the dialog asks anything else.
        assertEquals(question, driver.inPopup<TextView>(R.id.hint_content).text.toString())
        driver.tap(driver.inPopup(R.id.confirm))
    }

    /**
     * copyTo fails if the target exists, so each name can be used once per test.
     */
    private fun picture(name: String): File = File("stubs/server/data/pages/logo.png").copyTo(File(folder.root, name))

    /**
     * A row's visible texts joined with spaces, for example "500积分 60.0积分 ¥45.0".
     */
    private fun rowText(list: RecyclerView, position: Int) = driver.visibleTexts(driver.row(list, position)).joinToString(" ")

    private fun prefs() = driver.app.getSharedPreferences("SHARE_MAIN_KEY", Context.MODE_PRIVATE)

    /** Logs in as the seeded user and opens the Mine tab once it shows the profile. */
    private fun openMine(): Activity {
        val main = driver.logInToMain()
        driver.tab(4)
        // The nickname showing means the profile answer has arrived.
        awaitText(R.id.tv_nickname, "学易者")
        return main
    }

    private fun openSettings(): SettingActivity {
        driver.click(R.id.tv_setting)
        return driver.awaitScreen(SettingActivity::class.java)
    }

    private fun openRecharge(): RechargeActivity {
        openMine()
        driver.click(R.id.ll_recharge)
        val recharge = driver.awaitScreen(RechargeActivity::class.java)
        // Waits for the price and the remaining score, so the screen has its server data before
        // any tap.
        awaitText(R.id.tv_now_price, "¥198.0")
        awaitText(R.id.tv_score, "(剩余:100)")
        return recharge
    }

    private fun openGetScore(): GetScoreActivity {
        openMine()
        driver.click(R.id.tv_get_score)
        val getScore = driver.awaitScreen(GetScoreActivity::class.java)
        awaitText(R.id.tv_my_score, "(积分剩余:100)")
        return getScore
    }

    private fun webUrl(activity: Activity): String? {
        fun find(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // !! fails if the container holds no WebView.
        return find(activity.findViewById(R.id.container))!!.url
    }

    @Test
    fun m1_theProfileAndVipShowAndRefreshOnPull() {
        openMine()
        assertEquals("每天进步一点点", driver.text(R.id.tv_sign))
        // The seeded user has 100 points.
        assertEquals("(我的积分:100)", driver.text(R.id.tv_my_score))
        awaitText(R.id.tv_vip, "普通用户")

        // Changed on the server only, so the screen can show them only after the pull refreshes.
        user.nickname = "学易者二号"
        user.score = 150
        // One day of VIP left is enough for the 年度会员 label.
        user.vipExpiry = server.state.now() + day
        driver.view<View>(R.id.fragment_mime).findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        awaitText(R.id.tv_nickname, "学易者二号")
        assertEquals("(我的积分:150)", driver.text(R.id.tv_my_score))
        awaitText(R.id.tv_vip, "年度会员")
    }

    @Test
    fun m2_anAvatarFromTheAlbumGenderNicknamePhoneAndSignAreSaved() {
        openMine()
        driver.click(R.id.tv_user_info)
        driver.awaitScreen(UserInfoActivity::class.java)
        assertEquals(listOf("学易者", "男", "13800138000", "每天进步一点点"),
            listOf(driver.text(R.id.edt_nickname), driver.text(R.id.tv_gender), driver.text(R.id.edt_phone), driver.text(R.id.edt_sign)))
        awaitText(R.id.tv_vip, "普通用户")

        driver.click(R.id.avatar)
        driver.tap(driver.inPopup(R.id.album))
        val avatar = picture("头像.png")
        // pickPictures answers the album request with the given file.
        driver.pickPictures(avatar)
        driver.click(R.id.tv_gender)
        // Index 1 of the gender wheel is 女, as the next check shows.
        driver.inPopup<WheelPicker>(R.id.data_1).selectedItemPosition = 1
        driver.tap(driver.inPopup(R.id.sure))
        assertEquals("女", driver.text(R.id.tv_gender))
        driver.type(R.id.edt_nickname, "易学新人")
        driver.type(R.id.edt_phone, "13900139000")
        driver.type(R.id.edt_sign, "日日精进")
        driver.click(R.id.tv_save)
        driver.awaitToast("个人信息更新成功")
        // A successful save closes the info screen.
        assertTrue(driver.current.isFinishing)

        assertEquals(listOf("易学新人", "女", "13900139000", "日日精进"), listOf(user.nickname, user.gender, user.phone, user.sign))
        // The upload is found by the last path segment of the avatar URL and must match the picked
        // file byte for byte.
        assertArrayEquals(avatar.readBytes(), server.state.uploads[user.avatar.substringAfterLast('/')])
        driver.returnToPrevious()
        awaitText(R.id.tv_nickname, "易学新人")
        assertEquals("日日精进", driver.text(R.id.tv_sign))
    }

    @Test
    fun m2_anAvatarFromTheCameraGoesUpAndAnUnchangedOneStays() {
        openMine()
        driver.click(R.id.tv_user_info)
        driver.awaitScreen(UserInfoActivity::class.java)
        // Saved without a new avatar: "" is sent and the server keeps the old one.
        user.avatar = server.baseUrl + "gwxzy_api/upload/chart.png"
        driver.click(R.id.tv_save)
        driver.awaitToast("个人信息更新成功")
        assertEquals(server.baseUrl + "gwxzy_api/upload/chart.png", user.avatar)

        driver.returnToPrevious()
        // The first tap opens the info screen from Mine, and the second, on the info screen, opens
        // the picture popup.
        driver.click(R.id.avatar)
        driver.awaitScreen(UserInfoActivity::class.java)
        driver.click(R.id.avatar)
        driver.tap(driver.inPopup(R.id.photograph))
        // The camera writes its photo to the file the app's FileProvider named (external storage), and answers OK.
        val request = shadowOf(driver.current).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.belmero.gwxzy_app.provider", output.authority)
        val photo = File("stubs/server/data/pages/wan_wu_lei_xiang/3.png").readBytes()
        // The provider's "/external/" path is mapped to the same file under external storage,
        // where the app will read it.
        File(Environment.getExternalStorageDirectory(), output.path!!.removePrefix("/external/")).writeBytes(photo)
        // The camera's OK goes to the screen as its activity result, with no data, since the photo
        // is in the file.
        shadowOf(driver.current).receiveResult(request.intent, Activity.RESULT_OK, null)
        driver.idle()
        driver.click(R.id.tv_save)
        assertTrue(driver.waitUntil { driver.current.isFinishing })
        assertArrayEquals(photo, server.state.uploads[user.avatar.substringAfterLast('/')])
    }

    @Test
    fun m3_rateTheAppOpensTheMarket() {
        openMine()
        driver.click(R.id.tv_lucky)
        val market = driver.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.belmero.gwxzy_app", market.dataString)
    }

    @Test
    fun m4_signingInAddsTheScoreTheServerRules() {
        openGetScore()
        // The three amounts are texts the server supplies.
        awaitText(R.id.tv_sign_in_score, "签到获赠10积分")
        awaitText(R.id.tv_share_score, "分享获赠5积分")
        awaitText(R.id.tv_post_score, "精华帖获赠20积分")
        driver.click(R.id.ll_sign_in)
        driver.awaitToast("签到成功,获赠积分")
        // 100 + 10 = 110.
        awaitText(R.id.tv_my_score, "(积分剩余:110)")
        assertEquals(110, user.score)
    }

    @Test
    fun signingInIsOncePerDay() {
        openGetScore()
        driver.click(R.id.ll_sign_in)
        driver.awaitToast("签到成功,获赠积分")
        driver.click(R.id.ll_sign_in)
        driver.awaitToast("今天已经签到过了,明天再来吧")
        // The refused second sign-in leaves the score at 110.
        assertEquals(110, user.score)

        val now = server.state.now()
        // Moves the server clock a day ahead, which allows another sign-in.
        server.state.clock = { now + day }
        driver.click(R.id.ll_sign_in)
        driver.awaitToast("签到成功,获赠积分")
        awaitText(R.id.tv_my_score, "(积分剩余:120)")
        // Each sign-in that went through added one record of type 3; the refused one added none.
        assertEquals(listOf(3, 3), server.state.records.map { it.type })
    }

    @Test
    fun m5_sharingThroughTheSharePopupEarnsTheShareScore() {
        val getScore = openGetScore()
        // The share link comes from the server, so the test waits for it before sharing.
        assertTrue(driver.waitUntil { getScore.appShareUrl == server.baseUrl + "gwxzy_api/page/app.html" })
        driver.click(R.id.ll_share)
        driver.tap(driver.inPopup(R.id.web))
        assertEquals(getScore.appShareUrl, driver.nextStarted()!!.dataString)
        // 100 + 5 = 105, credited once the share opened the browser.
        assertTrue(driver.waitUntil { user.score == 105 })
        driver.settle()
        // Back from the browser.
        driver.returnTo(getScore)
        driver.awaitToast("分享成功,获赠积分")
        awaitText(R.id.tv_my_score, "(积分剩余:105)")
        // Sharing adds one record of type 2.
        assertEquals(listOf(2), server.state.records.map { it.type })
    }

    @Test
    fun m6_theVipYearIsGrantedOnceItsOrderIsPaid() {
        val recharge = openRecharge()
        assertEquals("¥298.0", driver.text(R.id.tv_original_price))
        driver.click(R.id.tv_open_now)
        confirm("确定开通年度VIP?")
        driver.tap(driver.inPopup(R.id.ll_wechat_pay))
        assertTrue(driver.waitUntil { server.orders.size == 1 })
        val order = server.orders.single()
        // Channel 0 is the WeChat pay choice tapped above, and the amount equals the ¥198.0 price
        // shown.
        assertEquals(0, order.channel)
        assertEquals(198.0, order.amount, 0.0)
        // The order is unpaid, so no VIP yet.
        assertEquals(0L, user.vipExpiry)

        server.completeOrder(order.no)
        // The order is marked paid before the SDK answers 0, so the app's check after the answer
        // finds it paid.
        driver.weChatPayAnswers(0)
        driver.awaitToast("支付成功")
        // More than 364 days ahead of now: a year was granted.
        assertTrue(user.vipExpiry > server.state.now() + 364 * day)
        // The VIP purchase adds one record of type 0.
        assertEquals(listOf(0), server.state.records.map { it.type })
        driver.returnTo(recharge)
        driver.click(R.id.ll_back)
        driver.returnToPrevious()
        awaitText(R.id.tv_vip, "年度会员")
    }

    @Test
    fun m7_aScorePackageIsAddedOnceItsOrderIsPaid() {
        openRecharge()
        val list = driver.view<RecyclerView>(R.id.rv_score_list)
        driver.awaitRows(list, 3)
        // Row 1 is the package of 500 points for ¥45.0.
        assertEquals("500积分 60.0积分 ¥45.0", rowText(list, 1))
        driver.tap(driver.row(list, 1).findViewById(R.id.ll_main))
        driver.click(R.id.tv_recharge_now)
        confirm("确定充值积分?")
        // The result is queued before the tap, so the payment started by the tap returns status
        // 9000.
        PayTask.setNextResult(mapOf("resultStatus" to "9000"))
        driver.tap(driver.inPopup(R.id.ll_ali_pay))
        assertTrue(driver.waitUntil { server.orders.size == 1 })
        val order = server.orders.single()
        assertEquals(1, order.channel)
        assertEquals(45.0, order.amount, 0.0)
        // The score does not change until the order is completed.
        assertEquals(100, user.score)

        server.completeOrder(order.no)
        driver.awaitToast("支付成功")
        awaitText(R.id.tv_score, "(剩余:600)")
        val record = server.state.records.single()
        // One record of type 1 for 500 points: 100 + 500 = 600 remaining.
        assertEquals(listOf(1, 500), listOf(record.type, record.score))
    }

    @Test
    fun unpaidRechargesGrantNothing() {
        openRecharge()
        driver.click(R.id.tv_open_now)
        confirm("确定开通年度VIP?")
        // No PayTask result is queued here, and the app then shows 用户取消.
        driver.tap(driver.inPopup(R.id.ll_ali_pay))
        driver.awaitToast("用户取消")

        driver.awaitRows(driver.view(R.id.rv_score_list), 3)
        // No package row is tapped, and the order comes out at 10.0, as the amounts check below
        // shows.
        driver.click(R.id.tv_recharge_now)
        confirm("确定充值积分?")
        driver.tap(driver.inPopup(R.id.ll_wechat_pay))
        assertTrue(driver.waitUntil { server.orders.size == 2 })
        // −2 is the WeChat SDK's cancel code.
        driver.weChatPayAnswers(-2)
        driver.awaitToast("支付取消")

        // Neither order was completed, so nothing was granted.
        assertEquals(listOf(false, false), server.orders.map { it.paid })
        assertEquals(listOf(198.0, 10.0), server.orders.map { it.amount })
        assertEquals(100, user.score)
        assertEquals(0L, user.vipExpiry)
        assertTrue(server.state.records.isEmpty())
    }

    @Test
    fun m8_theRecordListsPageByPage() {
        // Types run i % 4, so 1, 2, 3, 0 repeating, with score i. Newest first, row 0 is i = 12
        // (type 0, +12) and row 1 is i = 11 (type 3). After loading more, rows 10 and 11 are i = 2
        // (type 2) and i = 1 (type 1).
        for (i in 1..12) server.state.record(user, i % 4, i)
        openRecharge()
        driver.click(R.id.tv_right)
        driver.awaitScreen(RechargeRecordActivity::class.java)
        val list = driver.view<RecyclerView>(R.id.rv_data_list)
        // The first page holds 10 rows; loading more brings the other 2.
        driver.awaitRows(list, 10)
        assertTrue(rowText(list, 0).matches(Regex("开通VIP \\S+ \\S+ \\+12")))
        assertTrue(rowText(list, 1).startsWith("签到获赠"))
        driver.view<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoLoadMore()
        driver.awaitRows(list, 12)
        assertTrue(rowText(list, 10).startsWith("分享获赠"))
        assertTrue(rowText(list, 11).startsWith("充值积分"))
    }

    @Test
    fun m9_settingsShowTheVersionAboutUsAndTheAgreements() {
        openMine()
        val settings = openSettings()
        assertEquals("1.0.0", driver.text(R.id.tv_main_version))
        driver.click(R.id.tv_about_us)
        // Each of these screens shows its page in a WebView under container, and the URL is read
        // from it.
        assertEquals(server.baseUrl + "gwxzy_api/page/about_us.html", webUrl(driver.awaitScreen(AboutUsActivity::class.java)))
        driver.returnTo(settings)
        driver.click(R.id.tv_agreement)
        assertEquals(server.baseUrl + "gwxzy_api/page/agree.html", webUrl(driver.awaitScreen(AgreeActivity::class.java)))
        driver.returnTo(settings)
        driver.click(R.id.tv_yszc)
        assertEquals(server.baseUrl + "gwxzy_api/page/privacy.html", webUrl(driver.awaitScreen(AgreeMentActivity::class.java)))
        // The update check from here: UpdateTest.
    }

    private fun changePassword(old: String, new: String, again: String) {
        driver.type(R.id.et_old_password, old)
        driver.type(R.id.et_new_password, new)
        driver.type(R.id.et_confirm_password, again)
        driver.click(R.id.btn_confirm)
    }

    @Test
    fun m10_theNewPasswordLogsIn() {
        openMine()
        openSettings()
        driver.click(R.id.tv_update_login_password)
        driver.awaitScreen(UpdatePasswordActivity::class.java)
        // Changes the password from 123456, the one the tests log in with.
        changePassword("123456", "654321", "654321")
        driver.awaitToast("密码修改成功")
        assertTrue(driver.current.isFinishing)
        // The stored password must now equal this value, compared in lower case.
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", user.password.lowercase())

        driver.returnToPrevious()
        driver.click(R.id.tv_logout)
        confirm("确定退出登录?")
        driver.awaitScreen(LoginActivity::class.java)
        assertTrue(driver.logIn("13800138000", "654321") is MainActivity)
    }

    @Test
    fun passwordChecks() {
        openMine()
        openSettings()
        driver.click(R.id.tv_update_login_password)
        driver.awaitScreen(UpdatePasswordActivity::class.java)
        // Mismatched new passwords are refused first.
        changePassword("123456", "654321", "654320")
        driver.awaitToast("两次密码不匹配")
        changePassword("111111", "654321", "654321")
        driver.awaitToast("原密码错误")
        assertFalse(driver.current.isFinishing)
        // After both refusals the stored password is still the seeded value.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", user.password)
    }

    @Test
    fun thePasswordEntryIsOnlyForAccountUsers() {
        driver.startToLogin()
        // The WeChat answer carries a success code and an auth code; logging in this way creates
        // the user with userType 1 looked up below.
        driver.weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-mine"; state = "wechat_sdk_zdn" })
        assertTrue(driver.awaitNext() is MainActivity)
        driver.tab(4)
        awaitText(R.id.tv_nickname, server.state.users.single { it.userType == 1 }.nickname)
        openSettings()
        assertEquals(View.GONE, driver.view<View>(R.id.tv_update_login_password).visibility)
        // The divider next to the password entry is hidden too.
        assertEquals(View.GONE, driver.view<View>(R.id.view).visibility)
    }

    @Test
    fun m11_loggingOutGoesBackToLogin() {
        val main = openMine()
        openSettings()
        driver.click(R.id.tv_logout)
        confirm("确定退出登录?")
        driver.awaitScreen(LoginActivity::class.java)
        // Logging out finishes Main as well.
        assertTrue(main.isFinishing)
        assertEquals("", prefs().getString("token", null))
        // The default true means only a stored false passes.
        assertFalse(prefs().getBoolean("isLogin", true))
    }

    @Test
    fun m12_aDeletedAccountCanNoLongerLogIn() {
        val main = openMine()
        val settings = openSettings()
        driver.click(R.id.tv_logout_app)
        val delete = driver.awaitScreen(LogoutUserActivity::class.java)
        driver.click(R.id.tv_logout_app)
        confirm("确定注销账户并退出系统?")
        assertTrue(driver.waitUntil { delete.isFinishing })
        // Deleting the account finishes Main and Settings as well.
        assertTrue(main.isFinishing && settings.isFinishing)
        assertEquals("", prefs().getString("token", null))
        // The server no longer has the account.
        assertTrue(server.state.users.none { it.account == "13800138000" })

        driver.startToLogin()
        driver.type(R.id.et_phone, "13800138000")
        driver.type(R.id.et_password, "123456")
        driver.click(R.id.btn_login)
        // The old phone and password are now refused.
        driver.awaitToast("账号或密码错误")
    }

    @Test
    fun m13_feedbackWithPicturesJoinsTheListOfRepliedFeedback() {
        openMine()
        openSettings()
        driver.click(R.id.tv_feed_back)
        val mine = driver.awaitScreen(MyFeedBackActivity::class.java)
        val list = driver.view<RecyclerView>(R.id.rv_question)
        driver.awaitRows(list, 2)
        // Each row shows the content and the 回复内容 label; an unanswered feedback has nothing after
        // the label.
        assertEquals("签到页面的积分没有刷新 回复内容: ", rowText(list, 0))
        assertEquals("希望增加六爻的练习题 回复内容: 感谢建议,下个版本会加入六爻练习。", rowText(list, 1))

        driver.click(R.id.tv_right)
        driver.awaitScreen(UserFeedBackActivity::class.java)
        driver.click(R.id.tv_confirm)
        // Empty content is refused with a toast.
        driver.awaitToast("说点什么吧")
        driver.type(R.id.edt_content, "希望能调大字号")
        driver.click(R.id.tv_choose_picture)
        driver.pickPictures(picture("截图1.png"), picture("截图2.png"))
        driver.click(R.id.tv_confirm)
        driver.awaitToast("反馈成功,我们会及时处理后,给您回复")
        assertTrue(driver.current.isFinishing)
        val sent = server.state.feedbacks.last()
        assertEquals(listOf(1L, "希望能调大字号"), listOf(sent.userId, sent.content))
        // The picture URLs come back as one comma-separated string.
        val urls = sent.imageUrls.split(",")
        assertEquals(2, urls.size)
        // Each URL's file name must be among the server's uploads.
        assertTrue(urls.all { server.state.uploads.containsKey(it.substringAfterLast('/')) })

        driver.returnTo(mine)
        driver.awaitRows(list, 3)
        // The new feedback comes first, with no reply yet.
        assertEquals("希望能调大字号 回复内容: ", rowText(list, 0))
        // Its row lists both pictures.
        assertEquals(2, driver.row(list, 0).findViewById<RecyclerView>(R.id.rv_img_list).adapter!!.itemCount)
    }
}
