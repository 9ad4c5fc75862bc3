/*
 * Drives the app's test tab in Robolectric against the backend server held in the same JVM. It
 * covers taking a paper of a level, buying and sharing its report, paging the history, and the
 * report gate for VIPs and for users short of score. Each test either walks the UI from Main
 * (testTab, startPaper, answerAndSubmit) or first writes finished papers straight into the
 * server's state with seedPaper and then opens them from the history screen. Assertions check both
 * what the screens show and what the server's state holds afterwards, so expected scores follow
 * from the seeded test types' answer keys.
 */
package com.belmero.gwxzy_app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belmero.gwxzy_app.Activity.Activity.Test.HistoryTestActivity
import com.belmero.gwxzy_app.Activity.Activity.Test.TestReportActivity
import com.belmero.gwxzy_app.Activity.Activity.Test.TestResultActivity
import com.belmero.gwxzy_app.Activity.Activity.Test.TestTitlesActivity
import com.belmero.gwxzy_app.Activity.Activity.Test.TestTypeActivity
import com.belmero.gwxzy_app.Adapter.FragmentAdapter
import com.belmero.gwxzy_app.server.PaperTitle
import com.belmero.gwxzy_app.server.TestRecord
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

/** T1 take a test paper, T2 its report (bought with score, shared), T3 the history; the scoring and the report gate. */
@RunWith(RobolectricTestRunner::class)
class TestTabTest {
    /**
     * JUnit makes a new instance of this class per test, so each test gets its own driver; every
     * helper below goes through it.
     */
    @get:Rule
    val driver = AppDriver()
    /**
     * Read from AppDriver's companion, so the test reads and seeds the very state the app's
     * requests reach.
     */
    private val server = AppDriver.server
    /**
     * A getter, not a stored value: it searches the current state on every use, and single fails
     * the test if the account is missing or appears twice.
     */
    private val user get() = server.state.users.single { it.account == "13800138000" }

    /**
     * The failure message shows what the view held instead of the expected text.
     */
    private fun awaitText(id: Int, text: String) =
        assertTrue("$text, was ${driver.text(id)}", driver.waitUntil { driver.text(id) == text })

    /** Taps the row at [position] of [list], once the list shows it. */
    private fun tapRow(position: Int, list: RecyclerView = driver.view(R.id.rv_data_list)) {
        // RecyclerView only binds holders for rows near the visible window, so the row is scrolled
        // to first and then awaited; findViewHolderForAdapterPosition gives null for an unbound
        // row.
        list.scrollToPosition(position)
        assertTrue(driver.waitUntil { list.findViewHolderForAdapterPosition(position) != null })
        // The click goes to the row's R.id.ll child, not to the item view itself.
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ll).performClick()
        // Idles so the click's work runs before the caller asserts anything.
        driver.idle()
    }

    /** Main's tab 2, the page of [level]; returns its start button. */
    private fun testTab(level: Int): View {
        driver.logInToMain()
        driver.tab(2)
        // Tabs are picked by index, so level is both the tab index and, as the next assertion
        // demands, the pager's page index.
        driver.view<TabLayout>(R.id.tabLayoutTest).getTabAt(level)!!.view.performClick()
        driver.idle()
        val pager = driver.view<ViewPager>(R.id.viewPagerTest)
        assertEquals(level, pager.currentItem)
        // The start button lives in the page fragment's own view, reached through the adapter's
        // getItem for that index; view!! fails if that fragment has no view yet.
        return (pager.adapter as FragmentAdapter).getItem(level).view!!.findViewById(R.id.tv_start)
    }

    /** From Main to the first question of the level's type at [row], which has no score yet. */
    private fun startPaper(level: Int, row: Int, typeName: String) {
        testTab(level).performClick()
        assertTrue(driver.follow() is TestTypeActivity)
        val list = driver.view<RecyclerView>(R.id.rv_data_list)
        assertTrue(driver.waitUntil { list.findViewHolderForAdapterPosition(row) != null })
        // Reads the visible texts of the type's row before tapping it.
        val texts = driver.visibleTexts(list.findViewHolderForAdapterPosition(row)!!.itemView)
        // The first two texts must be the type's name and the no-record label, which is why
        // callers pick a type nobody has answered yet.
        assertEquals(listOf(typeName, "暂无记录"), texts.take(2))
        tapRow(row)
        assertTrue(driver.follow() is TestTitlesActivity)
        // The counter must start at 1 over the number of questions the server holds for the type,
        // e.g. a two-question type shows 1/2.
        awaitText(R.id.tv_count, "1/" + server.state.testTypes.single { it.name == typeName }.questions.size)
    }

    /** Answers the paper on screen with one letter per question, submits it and opens the result. */
    private fun answerAndSubmit(letters: String) {
        // The letters string must have exactly one letter per question, since its length is the
        // total the counter is checked against before every answer.
        letters.forEachIndexed { i, letter ->
            awaitText(R.id.tv_count, "${i + 1}/${letters.length}")
            // Turns the letter into an option row: 'A' is row 0, 'B' row 1, and so on.
            tapRow(letter - 'A')
            driver.click(R.id.tv_next)
        }
        // Confirms the submit dialog that follows the last question.
        driver.tapText("确定")
        assertTrue(driver.follow() is TestResultActivity)
    }

    /**
     * The report page the app is expected to load, built on the server's base URL with the record
     * id and level as query parameters.
     */
    private fun reportUrl(recordId: Long, level: Int) =
        server.baseUrl + "gwxzy_api/page/report.html?recordId=$recordId&level=$level"

    private fun webUrl(activity: Activity): String? {
        // Depth-first over the view tree: a WebView is returned as is, a ViewGroup yields the
        // first WebView found among its children, anything else null.
        fun find(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Only the subtree under R.id.container is searched; the result is null when no WebView is
        // found.
        return find(activity.findViewById(R.id.container))?.url
    }

    /** A paper of the seeded user submitted [minutesAgo] minutes ago, answered with [letters]. */
    private fun seedPaper(typeId: Long, letters: String, minutesAgo: Long, paid: Boolean = false): TestRecord {
        val type = server.state.testTypes.single { it.id == typeId }
        // Title ids are spaced 1000 apart per record (record count + 1, times 1000, plus the
        // question index), so papers seeded one after another get distinct ids; letters needs at
        // least as many letters as the type has questions.
        val titles = type.questions.mapIndexed { i, q -> PaperTitle(1000L * (server.state.testRecords.size + 1) + i, q, letters[i].toString()) }
        // The commit time is backdated from the server's own clock, not the JVM's.
        val now = server.state.now() - minutesAgo * 60000
        // Counts answers equal to the question's key; the server's scoring is not consulted.
        val right = titles.count { it.answer == it.question.answer }
        // Score is the rounded share right, e.g. 1 of 3 gives round(33.3) = 33. Ids run 1, 2, 3 as
        // records are added. The start time is 95 s before commit, shown in the history as 1m35s.
        return TestRecord(server.state.testRecords.size + 1L, user.id, type.level, Math.round(right * 100.0 / titles.size).toInt(), typeId, titles, now - 95000)
            .apply { commitTime = now; this.paid = paid }
            .also { server.state.testRecords.add(it) }
    }

    @Test
    fun takeATestPaperThenRetakeIt() {
        startPaper(1, 0, "六爻应用")
        assertEquals("中级测试", driver.text(R.id.tv_action_bar))
        assertEquals("1.六爻占求财，用神取哪一爻？", driver.text(R.id.tv_title))
        // Next with no option chosen must not advance; it only toasts.
        driver.click(R.id.tv_next)
        assertEquals("请选择答案", driver.toast())
        tapRow(1)
        driver.click(R.id.tv_next)
        awaitText(R.id.tv_count, "2/2")
        assertEquals("完成", driver.text(R.id.tv_next))
        tapRow(0)
        // Steps back to question 1 after choosing A on question 2.
        driver.click(R.id.tv_up)
        assertEquals("1.六爻占求财，用神取哪一爻？", driver.text(R.id.tv_title))
        driver.click(R.id.tv_next) // not tapped again: posts the B still checked
        awaitText(R.id.tv_count, "2/2")
        tapRow(1)
        driver.click(R.id.tv_next)
        driver.tapText("确定")
        assertTrue(driver.follow() is TestResultActivity)
        // Question 1 kept its B, and the last choice on question 2 was row 1, so the record holds
        // B twice even though A was chosen there first.
        assertEquals(listOf("B", "B"), server.state.testRecords.single().titles.map { it.answer })
        // One of the two B answers matches the key, so 1 of 2 gives 50.
        awaitText(R.id.tv_score, "50分")
        assertEquals("历史最高分：50分", driver.text(R.id.tv_most_score))
        assertEquals("题目数量：2题  答对：1题  答错：1题", driver.text(R.id.tv_titles))
        assertEquals(2, driver.view<RecyclerView>(R.id.rv_data_list).adapter!!.itemCount)

        val firstResult = driver.current
        // Retaking finishes the first result screen and reopens the same paper's questions.
        driver.click(R.id.tv_again)
        assertTrue(firstResult.isFinishing)
        assertTrue(driver.follow() is TestTitlesActivity)
        // BA scores 100, so the key is B then A, which agrees with BB scoring 50.
        answerAndSubmit("BA")
        awaitText(R.id.tv_score, "100分")
        assertEquals("历史最高分：100分", driver.text(R.id.tv_most_score))
        // The static type-list reference is read before going home, because home must finish both
        // it and the result screen.
        val types = TestTypeActivity.mTestTypeActivity!!
        val result = driver.current
        driver.click(R.id.tv_back_home)
        assertTrue(result.isFinishing && types.isFinishing)
    }

    @Test
    fun aReportIsBoughtWithScoreAndShared() {
        startPaper(0, 0, "阴阳五行")
        answerAndSubmit("ABA")
        // ABA gets 2 of 3 right: round(200 / 3) = 67.
        awaitText(R.id.tv_score, "67分")
        driver.click(R.id.tv_generate_report)
        // Without VIP, generating the report first asks to confirm spending score.
        driver.tapText("确定")
        val report = driver.awaitNext()
        assertTrue(report is TestReportActivity)
        val record = server.state.testRecords.single()
        assertEquals(reportUrl(record.id, 0), webUrl(report!!))
        // The charge is made on the server; 90 is what the user has left after the purchase.
        assertEquals(90, user.score)
        // Fetches the page the WebView points at straight from the server to check its filled-in
        // score and right-answer count.
        val page = URL(webUrl(report)).readText()
        assertTrue(page, page.contains("得分：67分") && page.contains("答对：2题"))

        driver.click(R.id.tv_right)
        driver.tapText("QQ")
        // Sharing to QQ must start a chooser whose wrapped intent's text carries the report URL.
        val share = driver.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(reportUrl(record.id, 0)))
    }

    @Test
    fun historyPagesAndOpensResultsAndReports() {
        // The one paid paper, type 1, 60 minutes old, is the oldest of all.
        val paid = seedPaper(1, "ACC", 60, paid = true)
        // Ten papers of type 2, from 50 down to 41 minutes old.
        repeat(10) { seedPaper(2, "ABA", 50L - it) }
        // The newest paper: type 2 answered ABC, which scores 100.
        seedPaper(2, "ABC", 1)
        testTab(0)
        driver.click(R.id.tv_history_record)
        val history = driver.follow()
        assertTrue(history is HistoryTestActivity)
        val list = driver.view<RecyclerView>(R.id.rv_data_list)
        // The first page holds 10 of the 12 records; loading more must bring in the other 2.
        assertTrue(driver.waitUntil { list.adapter!!.itemCount == 10 })
        // The history lists newest first, so row 0 is the 1-minute-old ABC paper; 1m35s is the 95
        // s seedPaper puts between start and commit.
        assertEquals(listOf("天干地支", "100分", "1m35s"), driver.visibleTexts(list.findViewHolderForAdapterPosition(0)!!.itemView))
        driver.view<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoLoadMore()
        assertTrue(driver.waitUntil { list.adapter!!.itemCount == 12 })

        // Row 11, the oldest, is the paid paper, and a paid record opens its report instead of the
        // result.
        tapRow(11, list)
        val report = driver.awaitNext()
        assertTrue(report is TestReportActivity)
        assertEquals(reportUrl(paid.id, 0), webUrl(report!!))

        tapRow(0, list)
        val result = driver.awaitNext()
        assertTrue(result is TestResultActivity)
        // A result opened from the history carries form "1" in its intent.
        assertEquals("1", result!!.intent.getStringExtra("form"))
        awaitText(R.id.tv_score, "100分")
        assertEquals("题目数量：3题  答对：3题  答错：0题", driver.text(R.id.tv_titles))
    }

    @Test
    fun aVipGetsTheReportWithoutPaying() {
        // VIP until one day past the server's now.
        user.vipExpiry = server.state.now() + 86400000
        startPaper(0, 1, "天干地支")
        answerAndSubmit("ABC")
        awaitText(R.id.tv_score, "100分")
        driver.click(R.id.tv_generate_report)
        val report = driver.awaitNext()
        assertTrue(report is TestReportActivity)
        // No confirmation is tapped and the score is unchanged: a VIP's report opens directly.
        assertEquals(100, user.score)
        assertTrue(URL(webUrl(report!!)).readText().contains("答对：3题"))
    }

    @Test
    fun tooLittleScoreLeavesTheReportLocked() {
        // Set below what the report costs.
        user.score = 5
        // AAA on type 1 gets 1 of 3 right, the 33 checked below.
        val record = seedPaper(1, "AAA", 5)
        testTab(0)
        driver.click(R.id.tv_history_record)
        driver.follow()
        tapRow(0)
        assertTrue(driver.awaitNext() is TestResultActivity)
        awaitText(R.id.tv_score, "33分")
        driver.click(R.id.tv_generate_report)
        driver.tapText("确定")
        // After the refusal, nothing is started, no score is taken, the record stays unpaid and
        // the server's page stays locked.
        assertTrue(driver.waitUntil { driver.inWindows("积分不足,无法开通") != null })
        assertNull(driver.nextStarted())
        assertEquals(5, user.score)
        assertFalse(record.paid)
        assertTrue(URL(reportUrl(record.id, 0)).readText().contains("尚未开通"))
    }
}
