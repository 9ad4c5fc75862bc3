/*
 * Exercises questions and answers against the server at AppDriver.server: listing and paging
 * questions, asking with pictures, a user's own questions, replies paged twenty at a time, paid
 * teacher replies, adopting and deleting. Each test logs in, by default as the seeded user, hosts
 * FragmentQuestion through host() and taps into a question with openQuestion. It then checks both
 * what is on screen and server.state, the server's lists of questions, replies, uploads and paid
 * replies. The row helpers always read lists from driver.current, so they follow whichever screen
 * is on top. The last tests check who may delete, adopt, reply with pictures or read a hidden
 * reply.
 */
package com.belmero.gwxzy_app

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.belmero.gwxzy_app.Activity.Activity.Question.AddQuestionActivity
import com.belmero.gwxzy_app.Activity.Activity.Question.MyQuestionActivity
import com.belmero.gwxzy_app.Activity.Activity.Question.QuestionDetailsActivity
import com.belmero.gwxzy_app.Activity.Fragment.FragmentQuestion
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.Utils.SPUtils
import com.belmero.gwxzy_app.server.QuestionReply
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Q1-Q8: questions and answers. No screen of the app hosts FragmentQuestion (Main's fourth tab is the
 * circles), so after logging in it is hosted as a host activity would host it, in a plain FragmentActivity;
 * the question screens open from the intents that its code builds.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionTest {
    @get:Rule
    val driver = AppDriver()
    /**
     * Gives each test a fresh directory for the picture files it copies, so names only have to be
     * unique within one test.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private val server = AppDriver.server
    /**
     * The id the server stores on questions and replies made after the default login, as q2 and q4
     * assert.
     */
    private val seededUser = 1L
    /**
     * The text a teacher's reply shows until the reader's own order for it is paid. Tests look for
     * it with contains because the row carries other fields too.
     */
    private val hiddenReply = "收到一条名师解读"

    /**
     * Looks the id up again on every call, so the same id, such as rv_question on both the host
     * and MyQuestionActivity, resolves on the current screen.
     */
    private fun list(id: Int): RecyclerView = driver.current.findViewById(id)

    private fun awaitRows(id: Int, count: Int) = driver.awaitRows(list(id), count)

    private fun row(id: Int, position: Int) = driver.row(list(id), position)

    /**
     * Joins the row's visible texts with single spaces, so an expected row such as in q1 is its
     * fields in the driver's order, space separated.
     */
    private fun rowText(id: Int, position: Int) = driver.visibleTexts(row(id, position)).joinToString(" ")

    /**
     * Copies one logo file under a new name, so each picked picture is a distinct file. copyTo
     * does not overwrite by default, so reusing a name in one test throws.
     */
    private fun picture(name: String): File =
        File("stubs/server/data/pages/logo.png").copyTo(File(folder.root, name))

    /** FragmentQuestion in a plain host activity, its first page listed. */
    private fun host(): FragmentActivity {
        // A bare FragmentActivity is enough because the fragment is added to android.R.id.content.
        // commitNow attaches it synchronously before the rows are awaited.
        val host = driver.open(Intent(driver.app, FragmentActivity::class.java)) as FragmentActivity
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentQuestion()).commitNow()
        // The first page holds 10 questions. q1 loads a second page to reach 12, which is all the
        // seeded questions.
        awaitRows(R.id.rv_question, 10)
        return host
    }

    private fun openQuestions(): FragmentActivity {
        driver.logInToMain()
        return host()
    }

    private fun logInAs(account: String) {
        driver.startToLogin()
        // Every account here shares the same password, and a successful login must land on
        // MainActivity.
        assertTrue(driver.logIn(account, "123456") is MainActivity)
    }

    /** Taps the question at [position] of the list on screen; its details and [replies] replies show. */
    private fun openQuestion(position: Int, replies: Int): QuestionDetailsActivity {
        driver.tap(row(R.id.rv_question, position))
        val details = driver.awaitScreen(QuestionDetailsActivity::class.java)
        // The details screen counts as loaded only once its content text is non-empty and the
        // reply adapter holds exactly the expected count, so later assertions never see a
        // half-filled screen.
        assertTrue(driver.waitUntil { driver.text(R.id.tv_content) != "" && list(R.id.rv_comment_list).adapter?.itemCount == replies })
        return details
    }

    /** The reader taps "查看内容" on the reply at [position], confirms the price and picks a channel. */
    private fun pay(position: Int, channel: Int) {
        driver.tap(row(R.id.rv_comment_list, position).findViewById(R.id.tv_look_content))
        // The price dialog is found by its text across windows rather than in the activity's
        // views, and the price text is checked before confirming.
        assertTrue(driver.waitUntil { driver.inWindows("查看需要付费") != null })
        assertEquals("查看名师解读需支付1.99元", driver.inPopup<TextView>(R.id.hint_content).text.toString())
        driver.tap(driver.inPopup(R.id.confirm))
        driver.tap(driver.inPopup(channel))
    }

    @Test
    fun q1_theQuestionsPageAndATapOpensOne() {
        driver.logInToMain()
        host()
        // The hint shows until tv_known is tapped, which hides it and stores isKnownAgree. That is
        // why the second host() below finds it gone.
        assertEquals(View.VISIBLE, driver.view<View>(R.id.ll_hint).visibility)
        driver.click(R.id.tv_known)
        assertEquals(View.GONE, driver.view<View>(R.id.ll_hint).visibility)
        assertTrue(SPUtils.getShareBoolean("isKnownAgree"))
        assertEquals("甲木日主生于寅月，算身旺吗？ 1 位名师已解读 2024-03-12 09:00", rowText(R.id.rv_question, 0))
        // Loading more appends the next page: 10 rows plus the remaining 2 gives 12.
        driver.view<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoLoadMore()
        awaitRows(R.id.rv_question, 12)
        assertEquals("阴阳是怎么划分的？", rowText(R.id.rv_question, 11))

        host()
        assertEquals(View.GONE, driver.view<View>(R.id.ll_hint).visibility)
        val details = openQuestion(0, 2)
        // The tapped row passes its question id as a string extra, and "12" here is the first
        // listed question.
        assertEquals("12", details.intent.getStringExtra("questionId"))
        assertEquals("甲木日主生于寅月，算身旺吗？", driver.text(R.id.tv_content))
        assertEquals("问道者", driver.text(R.id.tv_nickname))
    }

    @Test
    fun q2_aQuestionWithPicturesIsAskedAndListedFirst() {
        openQuestions()
        driver.click(R.id.tv_add)
        driver.awaitScreen(AddQuestionActivity::class.java)
        // Sending with empty content is refused with a toast, and the screen stays open.
        driver.click(R.id.tv_lunch)
        assertEquals("说点什么吧", driver.toast())
        driver.type(R.id.edt_content, "乙木生于申月怎么看？")
        driver.click(R.id.tv_choose_picture)
        driver.pickPictures(picture("命盘1.png"), picture("命盘2.png"))
        awaitRows(R.id.rv_img_list, 2)
        driver.click(R.id.tv_lunch)
        // A successful send finishes the add screen, which is how the test knows the post has gone
        // through.
        assertTrue(driver.waitUntil { driver.current.isFinishing })

        val question = server.state.questions.last()
        assertEquals(seededUser, question.userId)
        assertEquals("乙木生于申月怎么看？", question.content)
        // imageUrl holds comma-joined URLs whose last path segment is the key under which the
        // server stored the upload.
        val pictures = question.imageUrl.split(",")
        assertEquals(2, pictures.size)
        assertTrue(pictures.all { server.state.uploads.containsKey(it.substringAfterLast('/')) })

        driver.returnToPrevious()
        // The newly asked question becomes the first row once the list reloads.
        assertTrue(driver.waitUntil { rowText(R.id.rv_question, 0) == "乙木生于申月怎么看？" })
        // The new question has no replies, and its two pictures are listed on the details screen.
        openQuestion(0, 0)
        awaitRows(R.id.rv_img_list, 2)
    }

    @Test
    fun q3_myQuestionsListOnlyMine() {
        openQuestions()
        driver.click(R.id.tv_my_question)
        driver.awaitScreen(MyQuestionActivity::class.java)
        // Only the seeded user's two questions are listed, even though the server holds more.
        awaitRows(R.id.rv_question, 2)
        assertEquals("十神里的正印和偏印怎么区分？ 1 位名师已解读 2024-03-11 09:00", rowText(R.id.rv_question, 0))
        assertEquals("天干有哪十个？", rowText(R.id.rv_question, 1))
        openQuestion(0, 3)
        assertEquals("学易者", driver.text(R.id.tv_nickname))
    }

    @Test
    fun q4_aQuestionShowsItsRepliesTwentyAPageAndTakesAReply() {
        openQuestions()
        openQuestion(0, 2)
        assertEquals("评论(2)", driver.text(R.id.tv_count))
        assertEquals("易学老师 名师 2024-03-12 10:00 $hiddenReply 查看内容", rowText(R.id.rv_comment_list, 0))
        assertEquals("学易者 删除 2024-03-12 11:00 得令又得地，就是身旺。", rowText(R.id.rv_comment_list, 1))
        // Non-teachers get no picture button, either on the screen or in the reply popup opened
        // below.
        assertEquals(View.GONE, driver.view<View>(R.id.iv_choose_images).visibility)

        driver.click(R.id.tv_comment)
        assertEquals(View.GONE, driver.inPopup<View>(R.id.iv_choose_images).visibility)
        // The text is set on the popup field directly instead of being typed through the driver.
        driver.inPopup<TextView>(R.id.et_message).text = "请问通根怎么看？"
        driver.tap(driver.inPopup(R.id.iv_reply_send))
        // The new reply is appended as the third row, and the count in tv_count follows.
        awaitRows(R.id.rv_comment_list, 3)
        assertTrue(rowText(R.id.rv_comment_list, 2).endsWith("请问通根怎么看？"))
        assertEquals("评论(3)", driver.text(R.id.tv_count))
        val reply = server.state.replies.last()
        assertEquals(seededUser, reply.userId)
        assertEquals(12L, reply.questionId)

        // Adds 18 replies to question 12 with ids from 100 and contents numbered 4 to 21. With the
        // 3 already there, the total is 21.
        repeat(18) { server.state.replies.add(QuestionReply(100L + it, 12, 3, "第${it + 4}楼", "", "2024-03-13 10:00:00")) }
        val refresh = driver.view<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
        // A refresh reloads page one: the count shows all 21, but only 20 rows arrive, and loading
        // more brings the 21st.
        refresh.autoRefresh()
        assertTrue(driver.waitUntil { driver.text(R.id.tv_count) == "评论(21)" })
        awaitRows(R.id.rv_comment_list, 20)
        refresh.autoLoadMore()
        awaitRows(R.id.rv_comment_list, 21)
        assertTrue(rowText(R.id.rv_comment_list, 20).endsWith("第21楼"))
    }

    @Test
    fun q5_aTeachersReplyOpensOnceItsOrderIsPaid() {
        openQuestions()
        openQuestion(0, 2)
        // Alipay's stand-in answers unpaid: the reply stays hidden.
        pay(0, R.id.ll_ali_pay)
        driver.awaitToast("用户取消")
        assertEquals(1, server.orders.size)
        assertTrue(rowText(R.id.rv_comment_list, 0).contains(hiddenReply))

        // WeChat Pay: the provider's notify pays the order, and WeChat answers the app paid.
        pay(0, R.id.ll_wechat_pay)
        // The second order's channel 0 and amount 1.99 match the price in the dialog.
        assertTrue(driver.waitUntil { server.orders.size == 2 })
        val order = server.orders.last()
        assertEquals(0, order.channel)
        assertEquals(1.99, order.amount, 0.0)
        // The server marks the order paid, and WeChat's answer 0 is then handed to the app. Only
        // after returning to the details screen does the full reply text show.
        server.completeOrder(order.no)
        driver.weChatPayAnswers(0)
        driver.returnToPrevious()
        assertTrue(driver.waitUntil { rowText(R.id.rv_comment_list, 0).endsWith("寅月木旺，甲木得令，再看有无通根生扶，多为身旺。") })
    }

    @Test
    fun q6_theAskerAdoptsAReply() {
        openQuestions()
        // The second question belongs to the seeded user and has 3 replies. q7 removes it by id
        // 11.
        openQuestion(1, 3)
        val other = row(R.id.rv_comment_list, 0).findViewById<TextView>(R.id.tv_adopted)
        assertEquals(View.VISIBLE, other.visibility)
        assertEquals("采纳", other.text.toString())
        driver.tap(other)
        // Adoption is confirmed on the server, for reply 1, before the button text is expected to
        // change.
        assertTrue(driver.waitUntil { server.state.replies.single { it.id == 1L }.adopted == 1 })
        assertTrue(driver.waitUntil {
            row(R.id.rv_comment_list, 0).findViewById<TextView>(R.id.tv_adopted).text.toString() == "已采纳"
        })
    }

    @Test
    fun q7_theAskerDeletesTheQuestion() {
        openQuestions()
        openQuestion(1, 3)
        assertEquals(View.VISIBLE, driver.view<View>(R.id.tv_delete).visibility)
        driver.click(R.id.tv_delete)
        driver.tap(driver.inPopup(R.id.confirm))
        assertTrue(driver.waitUntil { driver.current.isFinishing })
        // Deleting a question also removes every reply that points to it.
        assertTrue(server.state.questions.none { it.id == 11L })
        assertTrue(server.state.replies.none { it.questionId == 11L })
        driver.returnToPrevious()
        // Once the deleted question is gone, the next question moves up into the second row.
        assertTrue(driver.waitUntil { rowText(R.id.rv_question, 1) == "日干旺衰怎么判断？" })
    }

    @Test
    fun q8_theAuthorDeletesTheirReply() {
        openQuestions()
        openQuestion(0, 2)
        // Row 1 is the seeded user's own reply, id 5, so only it shows a delete control.
        val mine = row(R.id.rv_comment_list, 1).findViewById<View>(R.id.tv_delete)
        assertEquals(View.VISIBLE, mine.visibility)
        driver.tap(mine)
        driver.tap(driver.inPopup(R.id.confirm))
        awaitRows(R.id.rv_comment_list, 1)
        assertTrue(server.state.replies.none { it.id == 5L })
        assertEquals("评论(1)", driver.text(R.id.tv_count))
    }

    // ---- the rules ----

    @Test
    fun onlyTheAskerDeletesOrAdoptsAndOnlyTheAuthorDeletesAReply() {
        openQuestions()
        openQuestion(0, 2)
        // Question 12 is not the seeded user's, so its delete is hidden. The teacher's reply
        // offers neither delete nor adopt.
        assertEquals(View.GONE, driver.view<View>(R.id.tv_delete).visibility)
        val teachers = row(R.id.rv_comment_list, 0)
        assertEquals(View.GONE, teachers.findViewById<View>(R.id.tv_delete).visibility)
        assertEquals(View.GONE, teachers.findViewById<View>(R.id.tv_adopted).visibility)
    }

    @Test
    fun theAskerAdoptsOnceAndNeverTheirOwnReply() {
        // Marked adopted before logging in, so the details screen loads with reply 1 already
        // adopted.
        server.state.replies.single { it.id == 1L }.adopted = 1
        openQuestions()
        openQuestion(1, 3)
        assertEquals("已采纳", row(R.id.rv_comment_list, 0).findViewById<TextView>(R.id.tv_adopted).text.toString())
        // Row 2 is the asker's own reply, which never offers adoption.
        assertEquals(View.GONE, row(R.id.rv_comment_list, 2).findViewById<View>(R.id.tv_adopted).visibility)
        val teachers = row(R.id.rv_comment_list, 1).findViewById<View>(R.id.tv_adopted)
        assertEquals(View.VISIBLE, teachers.visibility)
        // A second adoption is refused with a toast, and reply 2 stays unadopted on the server.
        driver.tap(teachers)
        driver.awaitToast("该问题已采纳过回复")
        assertEquals(0, server.state.replies.single { it.id == 2L }.adopted)
    }

    @Test
    fun onlyAFamousTeacherRepliesWithPicturesAndReadsTheirOwnReply() {
        // This account is the teacher who wrote the hidden reply, so they see its full text and
        // get the picture button.
        logInAs("13600136000")
        host()
        openQuestion(0, 2)
        assertTrue(rowText(R.id.rv_comment_list, 0).endsWith("寅月木旺，甲木得令，再看有无通根生扶，多为身旺。"))
        assertEquals(View.VISIBLE, driver.view<View>(R.id.iv_choose_images).visibility)
        // The screen's picture button opens the reply popup, and the popup's own button of the
        // same id picks the picture.
        driver.click(R.id.iv_choose_images)
        driver.inPopup<TextView>(R.id.et_message).text = "见命盘"
        driver.tap(driver.inPopup(R.id.iv_choose_images))
        driver.pickPictures(picture("命盘.png"))
        driver.tap(driver.inPopup(R.id.iv_reply_send))
        awaitRows(R.id.rv_comment_list, 3)
        val reply = server.state.replies.last()
        assertEquals("见命盘", reply.content)
        assertTrue(server.state.uploads.containsKey(reply.imageUrl.substringAfterLast('/')))
        // The reply's one uploaded picture shows as a single row in that reply's image list.
        assertTrue(driver.waitUntil { row(R.id.rv_comment_list, 2).findViewById<RecyclerView>(R.id.rv_img_list).adapter?.itemCount == 1 })
    }

    @Test
    fun aHiddenReplyOpensOnlyToTheReaderWhoseOrderWasPaid() {
        // The paid record pairs reply 4 with the seeded user, not with the reader who logs in
        // next, so it must not open the reply for that reader.
        server.state.paidReplies.add(seededUser to 4L)
        logInAs("13500135000")
        host()
        openQuestion(0, 2)
        assertTrue(rowText(R.id.rv_comment_list, 0).contains(hiddenReply))
        // Alipay and WeChat answer "paid", but no provider paid the server's orders.
        PayTask.setNextResult(mapOf("resultStatus" to "9000"))
        pay(0, R.id.ll_ali_pay)
        assertTrue(driver.waitUntil { server.orders.size == 1 })
        pay(0, R.id.ll_wechat_pay)
        assertTrue(driver.waitUntil { server.orders.size == 2 })
        driver.weChatPayAnswers(0)
        driver.returnToPrevious()
        // Lets pending work finish before checking that the reply is still hidden and no order was
        // paid.
        assertTrue(driver.settle())
        assertTrue(rowText(R.id.rv_comment_list, 0).contains(hiddenReply))
        assertFalse(server.orders.any { it.paid })
    }
}
