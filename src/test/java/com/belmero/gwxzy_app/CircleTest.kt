/*
 * Exercises the Circle tab end to end: the circle list, joining free and paid circles, the feed
 * with its filters and paging, posting with pictures and files, likes, comments and replies,
 * deletion, attachments and sharing. Each test logs in as the seeded user (id 1) or as a new
 * account added to the server's state. It then moves on by tapping rows that AppDriver lays out at
 * phone size; row positions and ids refer to the server's seed data. Assertions read both the
 * screens and server.state and server.orders, so a change in the seed data shifts expected counts
 * such as the ten feed rows.
 */
package com.belmero.gwxzy_app

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.Adapter.CircleFileImageAdapter
import com.belmero.gwxzy_app.Activity.Activity.Circle.CircleDetailsActivity
import com.belmero.gwxzy_app.Activity.Activity.Circle.CircleFilesActivity
import com.belmero.gwxzy_app.Activity.Activity.Circle.CircleJoinActivity
import com.belmero.gwxzy_app.Activity.Activity.Circle.CircleUnJoinActivity
import com.belmero.gwxzy_app.Activity.Activity.Circle.SendPostActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** K1-K10: the Circle tab, from the start (logged in, Main, tab 3). */
@RunWith(RobolectricTestRunner::class)
class CircleTest {
    @get:Rule
    val driver = AppDriver()
    /**
     * Holds the pictures and files the user picks; it is removed after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private val server = AppDriver.server
    /**
     * The id of the account logInToMain uses, as it appears in likes, members and post authors.
     */
    private val seededUser = 1L

    /**
     * root defaults to the current screen. Passing a row reaches lists nested inside it, such as
     * rv_reply_list in a comment row; an unknown id fails only where the list is used.
     */
    private fun list(id: Int, root: View = driver.current.window.decorView): RecyclerView = root.findViewById(id)

    private fun awaitRows(id: Int, count: Int, root: View = driver.current.window.decorView) = driver.awaitRows(list(id, root), count)

    private fun row(id: Int, position: Int, root: View = driver.current.window.decorView) = driver.row(list(id, root), position)

    /**
     * The row's visible texts joined by spaces, such as "易学入门交流圈 成员1 …" in k1.
     */
    private fun rowText(id: Int, position: Int, root: View = driver.current.window.decorView) =
        driver.visibleTexts(row(id, position, root)).joinToString(" ")

    /**
     * Every row in turn, each scrolled into view and laid out by row().
     */
    private fun texts(id: Int, root: View = driver.current.window.decorView): List<String> =
        (0 until list(id, root).adapter!!.itemCount).map { rowText(id, it, root) }

    /** Taps the link [text] in a text view (a ClickableSpan, as "(附件)"). */
    private fun tapLink(v: TextView, text: String) {
        // The text must be Spanned. The span chosen is the one whose covered text equals text
        // exactly: reply rows carry " (附件)" with a leading space, comments "(附件)". Its onClick is
        // called directly, without a touch.
        val spanned = v.text as Spanned
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
            .first { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() == text }.onClick(v)
        driver.idle()
    }

    /**
     * Back is sent as a down and an up event to the popup's root, as the hardware key would be, so
     * the next inPopup sees the window beneath.
     */
    private fun pressBackOnPopup() {
        val top = driver.popup()
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        driver.idle()
    }

    private fun openCircles(): View {
        driver.tab(3)
        // The seed data has two circles.
        awaitRows(R.id.rv_circle, 2)
        return driver.current.window.decorView
    }

    /** The seeded user (a member of the paid circle 2) opens its feed. */
    private fun openFeed(): CircleJoinActivity {
        driver.logInToMain()
        // Row 1 is the paid circle 2, which the seeded user has already joined.
        driver.tap(row(R.id.rv_circle, 1, openCircles()))
        val feed = driver.awaitScreen(CircleJoinActivity::class.java)
        // The feed's first page has ten rows.
        awaitRows(R.id.rv_post_list, 10)
        // The file permission (getUserHadFilePer) is saved once the feed's requests are answered.
        driver.settle()
        return feed
    }

    /** The feed's post 11 ("八字入门", with the comments) in its details. */
    private fun openPostWithComments(): CircleDetailsActivity {
        openFeed()
        // Row 2 of the feed is post 11.
        driver.tap(row(R.id.rv_post_list, 2))
        val details = driver.awaitScreen(CircleDetailsActivity::class.java)
        awaitRows(R.id.rv_comment_list, 2)
        return details
    }

    private fun logInAsNewUser() {
        // The new account belongs to no circle, so the paid circle opens its details instead of
        // its feed.
        server.state.addUser("13700137000", "e14fcd72fc01736928c70c08a0328de5", "新同学", 0)
        driver.startToLogin()
        assertTrue(driver.logIn("13700137000", "123456") is MainActivity)
    }

    /**
     * Copies an image from the server's data under a new name; the name becomes part of the
     * content URI the picker hands back.
     */
    private fun picture(name: String): File =
        File("stubs/server/data/pages/logo.png").copyTo(File(folder.root, name))

    /**
     * single fails if the id is missing or repeated.
     */
    private fun circle(id: Long) = server.state.circles.single { it.id == id }

    @Test
    fun k1_theListOpensAJoinedCirclesFeedAndAnotherCirclesDetails() {
        driver.logInToMain()
        val main = openCircles()
        // Each row reads name, member count and description.
        assertEquals(listOf("易学入门交流圈 成员1 从阴阳五行到干支八卦，新手一起学习交流。",
            "八字进阶研习社 成员2 名师带读，案例分析，深入学习八字命理。"), texts(R.id.rv_circle, main))
        driver.tap(row(R.id.rv_circle, 0, main))
        driver.awaitScreen(CircleUnJoinActivity::class.java)
        // ll_back finishes the screen; returnToPrevious closes it and brings Main back.
        driver.click(R.id.ll_back)
        driver.returnToPrevious()
        driver.tap(row(R.id.rv_circle, 1, main))
        driver.awaitScreen(CircleJoinActivity::class.java)
    }

    @Test
    fun k2_aFreeCircleIsJoinedAtOnce() {
        driver.logInToMain()
        driver.tap(row(R.id.rv_circle, 0, openCircles()))
        driver.awaitScreen(CircleUnJoinActivity::class.java)
        // The price and the post preview arrive with requests, hence the waits.
        assertTrue(driver.waitUntil { driver.view<TextView>(R.id.tv_price).text == "¥0.00" })
        assertTrue(driver.waitUntil { list(R.id.rv_post_list).adapter?.itemCount == 2 })
        val shown = listOf("易学入门交流圈", "运营:", "成员:1人", "有效期: 永久", "1.本圈免费加入，加入后永久有效。 2.请文明发言，互相尊重。",
            "五行相生：木生火，火生土，土生金，金生水，水生木。")
        assertTrue("$shown in ${driver.visibleTexts()}",
            driver.waitUntil { shown.all { t -> driver.visibleTexts().any { it.startsWith(t) } } })
        driver.click(R.id.tv_join_in)
        driver.awaitScreen(CircleJoinActivity::class.java)
        assertEquals("欢迎加入", driver.toast())
        // Joining a free circle adds the user to its members on the server.
        assertTrue(circle(1).members.contains(seededUser))
        awaitRows(R.id.rv_post_list, 2)
    }

    @Test
    fun k2_aPaidCircleIsJoinedOnlyOnceItsOrderIsPaid() {
        logInAsNewUser()
        driver.tap(row(R.id.rv_circle, 1, openCircles()))
        driver.awaitScreen(CircleUnJoinActivity::class.java)
        assertTrue(driver.waitUntil { driver.view<TextView>(R.id.tv_price).text == "¥99.00" })
        assertEquals("有效期: 12个月", driver.view<TextView>(R.id.tv_effective_duration).text.toString())
        val newUser = server.state.users.single { it.account == "13700137000" }.id

        // Alipay's stand-in answers unpaid: the user stays outside.
        driver.click(R.id.tv_join_in)
        driver.tap(driver.inPopup<View>(R.id.ll_ali_pay))
        assertTrue(driver.waitUntil { driver.toast() == "用户取消" })
        // Even the unpaid attempt creates one order on the server.
        assertEquals(1, server.orders.size)
        assertFalse(circle(2).members.contains(newUser))
        assertTrue(driver.current is CircleUnJoinActivity)

        // WeChat Pay: the provider's notify pays the order, and WeChat answers the app paid.
        driver.click(R.id.tv_join_in)
        driver.tap(driver.inPopup<View>(R.id.ll_wechat_pay))
        assertTrue(driver.waitUntil { server.orders.size == 2 })
        val order = server.orders.last()
        // Channel 0 is the WeChat order. The user stays outside until completeOrder pays it; only
        // then does the answer of 0 open WXPayEntryActivity, which leads on to the feed.
        assertEquals(0, order.channel)
        assertEquals(99.0, order.amount, 0.0)
        assertFalse(circle(2).members.contains(newUser))
        server.completeOrder(order.no)
        driver.weChatPayAnswers(0)
        driver.awaitScreen(CircleJoinActivity::class.java)
        assertEquals("支付成功,欢迎加入", driver.toast())
        assertTrue(circle(2).members.contains(newUser))
        awaitRows(R.id.rv_post_list, 10)
    }

    @Test
    fun k3_theFeedFiltersPagesAndRefreshes() {
        openFeed()
        val top = rowText(R.id.rv_post_list, 0)
        // Row 0 is the pinned post and row 1 the user's own newest post.
        assertTrue(top, top.contains("置顶") && top.contains("【置顶】研习社学习计划"))
        assertTrue(rowText(R.id.rv_post_list, 1).contains("我的学习笔记"))
        val refresh = driver.view<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
        // Loading more adds the two remaining posts (12 rows); a refresh returns to the first page
        // of ten.
        refresh.autoLoadMore()
        awaitRows(R.id.rv_post_list, 12)
        assertTrue(rowText(R.id.rv_post_list, 11).contains("案例分析第1期"))
        refresh.autoRefresh()
        awaitRows(R.id.rv_post_list, 10)

        // The essence filter shows two posts. The admin filter shows ten, with the user's own post
        // 12 left out, so post 11 moves up to row 1.
        driver.click(R.id.tv_essencea_post)
        awaitRows(R.id.rv_post_list, 2)
        assertTrue(rowText(R.id.rv_post_list, 1).contains("八字入门"))
        driver.click(R.id.tv_admin_post)
        awaitRows(R.id.rv_post_list, 10)
        assertTrue("the user's own post is no admin post", rowText(R.id.rv_post_list, 1).contains("八字入门"))
        driver.click(R.id.tv_all_post)
        // A wait, because the rows change only after the reload answers.
        assertTrue(driver.waitUntil { rowText(R.id.rv_post_list, 1).contains("我的学习笔记") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun k4_aPostWithPicturesAndFilesShowsInTheFeed() {
        // Must be granted before openFeed, which settles the file-permission request. Without it
        // the file picker row is hidden, as the last test shows.
        server.state.filePermission.add(seededUser)
        openFeed()
        driver.click(R.id.iv_add)
        driver.awaitScreen(SendPostActivity::class.java)
        // Publishing with no text is refused with a toast.
        driver.click(R.id.tv_right)
        assertEquals("说点什么吧", driver.toast())

        driver.type(R.id.edt_content, "今天学了五行相生")
        driver.click(R.id.ll_choose_picture)
        driver.pickPictures(picture("木.png"), picture("火.png"))
        awaitRows(R.id.rv_img_list, 2)
        // The hint names the file types only when files may be attached.
        assertEquals("图片最多9张,文件支持:DOC,PPT,XLS,TXT,PDF", driver.view<TextView>(R.id.tv_file).text.toString())
        driver.click(R.id.ll_choose_files)
        val notes = File(folder.root, "笔记.txt").apply { writeText("木生火") }
        driver.pickFiles(notes)
        awaitRows(R.id.rv_file_list, 1)
        driver.click(R.id.tv_right)
        // The send screen finishes itself once the post is accepted.
        assertTrue(driver.waitUntil { driver.current.isFinishing })

        // The newest post is the one with the highest id.
        val post = server.state.posts.maxByOrNull { it.id }!!
        assertEquals("今天学了五行相生", post.content)
        assertEquals(seededUser, post.userId)
        // The pictures went up as the app's compression wrote them (JPEG), the document as it is.
        val pictures = post.files.imageNames.split(",")
        assertEquals(2, pictures.size)
        // Each name is fourteen digits, a dash, one digit and ".jpg".
        assertTrue(pictures.toString(), pictures.all { it.matches(Regex("\\d{14}-\\d\\.jpg")) })
        assertEquals("笔记.txt", post.files.fileNames)
        // Uploads are keyed by the last path segment of the stored URL.
        val stored = post.files.fileUrls.substringAfterLast('/')
        assertEquals("木生火", String(server.state.uploads[stored]!!))

        driver.returnToPrevious()
        // Posts with attachments show "(附件)" after their text, and the row starts with the
        // author's nickname.
        assertTrue(driver.waitUntil { rowText(R.id.rv_post_list, 1).contains("今天学了五行相生(附件)") })
        assertTrue(rowText(R.id.rv_post_list, 1).startsWith("学易者"))
    }

    @Test
    fun k5_aLikeTogglesInTheFeedAndInTheDetails() {
        openFeed()
        val post = server.state.posts.single { it.id == 1L }
        driver.tap(row(R.id.rv_post_list, 0).findViewById(R.id.ll_click))
        // Post 1 starts liked by user 2 only. The tap puts the seeded user first, and the order
        // matters to the list comparison.
        assertTrue(driver.waitUntil { post.likes == listOf(seededUser, 2L) })
        // Likers are shown after two spaces, joined by "、".
        assertEquals("  学易者、易学老师", row(R.id.rv_post_list, 0).findViewById<TextView>(R.id.tv_click).text.toString())

        driver.tap(row(R.id.rv_post_list, 0))
        driver.awaitScreen(CircleDetailsActivity::class.java)
        assertTrue(driver.waitUntil { driver.view<TextView>(R.id.tv_click).text.toString() == "  学易者、易学老师" })
        driver.click(R.id.ll_click)
        // The same toggle in the details removes the seeded user again.
        assertTrue(driver.waitUntil { post.likes == listOf(2L) })
        assertEquals("  易学老师", driver.view<TextView>(R.id.tv_click).text.toString())
        driver.click(R.id.ll_back)
        driver.returnToPrevious()
        // The feed shows the change once its screen is back in front.
        assertTrue(driver.waitUntil {
            row(R.id.rv_post_list, 0).findViewById<TextView>(R.id.tv_click).text.toString() == "  易学老师"
        })
    }

    @Test
    fun k6_aCommentAndAReplyWithAPicture() {
        openPostWithComments()
        assertEquals("八字入门：先认清日主，再看月令旺衰。", driver.view<TextView>(R.id.tv_content).text.toString())
        driver.click(R.id.ll_comment_bottom)
        // The comment popup's field is set directly, since driver.type only searches the screen.
        driver.inPopup<TextView>(R.id.edt_content).text = "说得清楚"
        driver.tap(driver.inPopup<View>(R.id.tv_publish))
        awaitRows(R.id.rv_comment_list, 3)
        assertTrue(rowText(R.id.rv_comment_list, 2).contains("说得清楚"))

        // Reply to the teacher's comment, with a picture.
        driver.tap(row(R.id.rv_comment_list, 0).findViewById(R.id.tv_content))
        // The action popup's tv_reply opens the reply popup, whose own tv_reply then names the
        // target.
        driver.tap(driver.inPopup<View>(R.id.tv_reply))
        assertEquals("回复:易学老师", driver.inPopup<TextView>(R.id.tv_reply).text.toString())
        driver.inPopup<TextView>(R.id.edt_content).text = "请问通根怎么看？"
        driver.tap(driver.inPopup<View>(R.id.ll_album))
        driver.pickPictures(picture("命盘.png"))
        driver.tap(driver.inPopup<View>(R.id.tv_publish))
        assertTrue(driver.waitUntil { server.state.comments.any { it.content == "请问通根怎么看？" } })
        val reply = server.state.comments.single { it.content == "请问通根怎么看？" }
        // The reply is addressed to user 2 and hangs under comment 1.
        assertEquals(2L, reply.objectUserId)
        assertEquals(1L, reply.parentId)
        assertTrue(reply.files.imageNames.endsWith(".jpg"))
        // The reply list nested in comment row 0 grows to two.
        assertTrue(driver.waitUntil { list(R.id.rv_reply_list, row(R.id.rv_comment_list, 0)).adapter?.itemCount == 2 })
        val replyRow = row(R.id.rv_reply_list, 1, row(R.id.rv_comment_list, 0))
        // A reply row shows a single text view combining author, target, text and link.
        assertEquals("学易者回复易学老师:请问通根怎么看？ (附件)", driver.visibleTexts(replyRow).single())
        // The reply's attachment is its own picture.
        tapLink(replyRow.findViewById(R.id.tv_reply), " (附件)")
        driver.awaitScreen(CircleFilesActivity::class.java)
        awaitRows(R.id.rv_img_list, 1)
        // The image list holds exactly the reply's image URL. No file adapter is set when there
        // are no files.
        assertEquals(listOf(reply.files.imageUrls), (list(R.id.rv_img_list).adapter as CircleFileImageAdapter).mDatas)
        assertEquals(null, list(R.id.rv_file_list).adapter)
    }

    @Test
    fun k7_deletingOnesOwnPost() {
        openFeed()
        // Row 1 is the user's own post 12; it shows delete and, once deleted, post 11 takes its
        // place.
        val mine = row(R.id.rv_post_list, 1)
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.tv_del).visibility)
        driver.tap(mine.findViewById(R.id.tv_del))
        driver.tap(driver.inPopup<View>(R.id.confirm))
        assertTrue(driver.waitUntil { rowText(R.id.rv_post_list, 1).contains("八字入门") })
        assertTrue(server.state.posts.none { it.id == 12L })
    }

    @Test
    fun k8_deletingOnesOwnCommentAndReply() {
        openPostWithComments()
        // Own reply "明白了" under the teacher's comment.
        val replies = row(R.id.rv_comment_list, 0)
        // Reply 4 is removed from the server.
        driver.tap(row(R.id.rv_reply_list, 0, replies).findViewById(R.id.tv_reply))
        driver.tap(driver.inPopup<View>(R.id.tv_del))
        driver.tap(driver.inPopup<View>(R.id.confirm))
        assertTrue(driver.waitUntil { server.state.comments.none { it.id == 4L } })
        // Own comment, with the teacher's reply under it.
        assertTrue(driver.waitUntil { rowText(R.id.rv_comment_list, 1).contains("受教了") })
        // Deleting own comment 2 also removes the teacher's reply 3 under it, leaving one comment.
        driver.tap(row(R.id.rv_comment_list, 1).findViewById(R.id.tv_content))
        driver.tap(driver.inPopup<View>(R.id.tv_del))
        driver.tap(driver.inPopup<View>(R.id.confirm))
        awaitRows(R.id.rv_comment_list, 1)
        assertTrue(server.state.comments.none { it.id == 2L || it.id == 3L })
    }

    @Test
    fun k9_attachmentsOpenZoomedAndDownload() {
        openPostWithComments()
        // Comment 0's attachment link opens its files.
        tapLink(row(R.id.rv_comment_list, 0).findViewById(R.id.tv_content), "(附件)")
        driver.awaitScreen(CircleFilesActivity::class.java)
        awaitRows(R.id.rv_img_list, 1)
        awaitRows(R.id.rv_file_list, 1)
        driver.tap(row(R.id.rv_img_list, 0).findViewById<ImageView>(R.id.iv_image))
        // Tapping a picture shows a dialog whose content is a ViewPager.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is ViewPager)
        ShadowDialog.getLatestDialog().dismiss()

        // The first word of a file row is the file name.
        assertEquals("学习计划.txt", texts(R.id.rv_file_list)[0].substringBefore(' '))
        driver.tap(row(R.id.rv_file_list, 0).findViewById(R.id.tv_del_download))
        assertEquals("确定下载该附件？", driver.inPopup<TextView>(R.id.hint_content).text.toString())
        driver.tap(driver.inPopup<View>(R.id.confirm))
        // The file is written under external storage in gwxzy_app, with the same content as the
        // server's uploaded plan.
        driver.awaitToast("下载成功,gwxzy_app文件夹下")
        val file = File(Environment.getExternalStorageDirectory(), "gwxzy_app/学习计划.txt")
        assertEquals(File("stubs/server/data/uploads/plan.txt").readText(), file.readText())
    }

    @Test
    fun k10_aCircleAndAPostAreSharedWithTheServersLink() {
        openFeed()
        // The shared link is the server's base URL plus this path, so baseUrl must end with "/".
        val link = server.baseUrl + "gwxzy_api/page/app.html"
        driver.click(R.id.ll_share)
        // The web share starts an intent with no component, so nextStarted returns it without
        // opening anything.
        driver.tap(driver.inPopup<View>(R.id.web))
        assertEquals(link, driver.nextStarted()!!.dataString)
        driver.tap(row(R.id.rv_post_list, 0).findViewById(R.id.ll_share))
        driver.tap(driver.inPopup<View>(R.id.qq))
        // The QQ share goes through a chooser; the wrapped intent's text ends with the link.
        val chooser = driver.nextStarted()!!
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link))
    }

    // ---- the rules ----

    @Test
    fun aWeChatAnswerWithoutAPaidOrderLeavesTheUserOutside() {
        logInAsNewUser()
        val list = openCircles()
        driver.tap(row(R.id.rv_circle, 1, list))
        driver.awaitScreen(CircleUnJoinActivity::class.java)
        assertTrue(driver.waitUntil { driver.view<TextView>(R.id.tv_price).text == "¥99.00" })
        // WeChat answers "paid", but the provider never paid the server's order: the feed stays closed.
        driver.click(R.id.tv_join_in)
        driver.tap(driver.inPopup<View>(R.id.ll_wechat_pay))
        // One order is created and never paid.
        assertTrue(driver.waitUntil { server.orders.size == 1 })
        driver.weChatPayAnswers(0)
        driver.awaitScreen(CircleJoinActivity::class.java)
        driver.awaitToast("请先加入该圈子")
        // The feed refuses the request and stays empty.
        assertEquals(0, list(R.id.rv_post_list).adapter!!.itemCount)
        assertFalse(circle(2).members.contains(server.state.users.single { it.account == "13700137000" }.id))
        driver.click(R.id.ll_back)
        driver.returnToPrevious()
        // Back in the list the circle still opens its details.
        driver.tap(row(R.id.rv_circle, 1, list))
        driver.awaitScreen(CircleUnJoinActivity::class.java)
    }

    @Test
    fun onlyOnesOwnPostsAndCommentsOfferDeleteAndNoneOffersAReplyToOneself() {
        openFeed()
        // Another user's post (row 0) hides delete.
        assertEquals(View.GONE, row(R.id.rv_post_list, 0).findViewById<View>(R.id.tv_del).visibility)
        driver.tap(row(R.id.rv_post_list, 2))
        driver.awaitScreen(CircleDetailsActivity::class.java)
        awaitRows(R.id.rv_comment_list, 2)
        // The teacher's comment and reply: reply only.
        driver.tap(row(R.id.rv_comment_list, 0).findViewById(R.id.tv_content))
        assertEquals(View.VISIBLE, driver.inPopup<View>(R.id.tv_reply).visibility)
        assertEquals(View.GONE, driver.inPopup<View>(R.id.tv_del).visibility)
        pressBackOnPopup()
        // The teacher's reply under one's own comment offers no delete either.
        driver.tap(row(R.id.rv_reply_list, 0, row(R.id.rv_comment_list, 1)).findViewById(R.id.tv_reply))
        assertEquals(View.GONE, driver.inPopup<View>(R.id.tv_del).visibility)
        pressBackOnPopup()
        // One's own comment and reply: delete only.
        driver.tap(row(R.id.rv_comment_list, 1).findViewById(R.id.tv_content))
        assertEquals(View.VISIBLE, driver.inPopup<View>(R.id.tv_del).visibility)
        assertEquals(View.GONE, driver.inPopup<View>(R.id.tv_reply).visibility)
        pressBackOnPopup()
        driver.tap(row(R.id.rv_reply_list, 0, row(R.id.rv_comment_list, 0)).findViewById(R.id.tv_reply))
        assertEquals(View.GONE, driver.inPopup<View>(R.id.tv_reply).visibility)
    }

    @Test
    fun withoutTheFilePermissionNoFilesCanBeAttached() {
        openFeed()
        driver.click(R.id.iv_add)
        driver.awaitScreen(SendPostActivity::class.java)
        // Without the file permission the file row is hidden and the hint names only pictures.
        assertEquals(View.GONE, driver.view<View>(R.id.ll_choose_files).visibility)
        assertEquals("图片最多9张", driver.view<TextView>(R.id.tv_file).text.toString())
        driver.click(R.id.ll_back)
        driver.returnToPrevious()
        driver.tap(row(R.id.rv_post_list, 2))
        driver.awaitScreen(CircleDetailsActivity::class.java)
        driver.click(R.id.ll_comment_bottom)
        // The comment popup hides file attachments as well.
        assertEquals(View.GONE, driver.inPopup<View>(R.id.ll_choose_files).visibility)
    }
}
