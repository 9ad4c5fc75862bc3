/*
 * Drives the game-book screens through AppDriver against the in-memory state of AppDriver.server.
 * Each test seeds server.state with studies, users, purchases, passes or test records, then walks
 * the UI from Main's Game tab or from a started activity. It asserts on both the shown views and
 * the server state the app changed. The helpers chain in a fixed order: openBook logs in, then
 * openList picks a pager page and follows its start button. Next, rows and books wait for
 * RecyclerView rows, and section waits for a section title and reports its web page as loaded.
 * Only then do answer and pullUp act on the questions shown.
 */
package com.belmero.gwxzy_app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.AdvancedFirstListActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.GameBookDetailsActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.GameRecordActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.High.HighFirstListActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Middle.MiddleFirstListActivity
import com.belmero.gwxzy_app.Adapter.FragmentAdapter
import com.belmero.gwxzy_app.Utils.Utils
import com.belmero.gwxzy_app.server.CheckpointPass
import com.belmero.gwxzy_app.server.Study
import com.belmero.gwxzy_app.server.TestRecord
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/**
 * G6 the book lists (Main's Game tab, pages 进阶篇, 中极篇, 高级篇), G7 studying a book in
 * GameBookDetailsActivity, G8 the learning record.
 */
@RunWith(RobolectricTestRunner::class)
class GameBookTest {
    @get:Rule
    val driver = AppDriver()
    /**
     * A getter, so every use reads AppDriver.server afresh and sees the state the app has changed
     * since.
     */
    private val server get() = AppDriver.server
    /**
     * Looks the seeded account up on each use; first throws NoSuchElementException if a test has
     * removed it.
     */
    private val user get() = server.state.users.first { it.account == "13800138000" }
    /**
     * getOrPut creates and stores an empty Study on first use, so fixtures can fill it in before
     * the app asks the server for anything.
     */
    private val study get() = server.state.studies.getOrPut(user.id) { Study() }
    /**
     * Found on whichever screen shows at the moment of use, so after a screen change it is the new
     * screen's refresh layout.
     */
    private val refresh get() = driver.view<SmartRefreshLayout>(R.id.mSmartRefreshLayout)

    /** Server fixture: the user has learned book 1's first section and is at its second; [alsoRight] answered right too. */
    private fun learnedFirstSection(vararg alsoRight: Long) {
        study.learned.add(101)
        study.right.addAll(listOf(1001L, 1002L) + alsoRight.toList())
        // Puts book 1 at section 102, which is why openBook then lands on 日主 (102) rather than
        // 年月日时 (101).
        study.position[1] = 102
    }

    private fun makeVip() {
        // 86_400_000 ms is one day, so the expiry lies 365 days after the server clock's now.
        user.vipExpiry = server.state.now() + 365 * 86_400_000L
    }

    /** From Main's Game tab, page [page] of its pager and that page's start button: the list that opens. */
    private fun openList(page: Int) = driver.run {
        // Child 1 of the bottom indicator is the second tab, 游戏, in the order LoginRulesTest
        // checks.
        view<ViewGroup>(R.id.indicator).getChildAt(1).performClick()
        idle()
        // getTabAt returns null past the last tab, and !! makes that fail at once; the tests use
        // pages 1 to 3.
        view<TabLayout>(R.id.tabLayout).getTabAt(page)!!.select()
        idle()
        val pager = view<ViewPager>(R.id.viewPager)
        (pager.adapter as FragmentAdapter).getItem(page).view!!.findViewById<View>(R.id.tv_start).performClick()
        // The value of follow() is what openList returns; !! fails the test when the click started
        // nothing.
        follow()!!
    }

    private fun rows(rv: RecyclerView): List<View> {
        // The list fills after a server answer, hence the wait. findViewHolderForAdapterPosition
        // returns null for rows not laid out, so every row must be on screen or !! fails.
        driver.waitUntil { rv.adapter!!.itemCount > 0 }
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The book list's rows as shown: title, price, intro. */
    private fun books(): List<List<String>> {
        // Each row's visible texts in order; callers take index 0 as the title and take(2) for
        // title and price.
        return rows(driver.view(R.id.rv_data_list)).map { driver.visibleTexts(it) }
    }

    /** Logged in, the list of page [page], book [title] tapped: the book's screen. */
    private fun openBook(page: Int, title: String): GameBookDetailsActivity {
        driver.logInToMain()
        openList(page)
        // indexOfFirst gives -1 when no row has that title, and the next line then fails with an
        // index error.
        val index = books().indexOfFirst { it[0] == title }
        rows(driver.view(R.id.rv_data_list))[index].performClick()
        return driver.follow() as GameBookDetailsActivity
    }

    private fun sectionTitle() = driver.view<TextView>(R.id.tv_left_title).text.toString()

    /**
     * Waits for section [title]; its page (Utils.sectionUrl + id) is served and loads, as the web view
     * reports, and a second later the questions show under it.
     */
    private fun section(title: String, id: Long) {
        // waitUntil returns whether the condition came true, so assertTrue turns a timeout into a
        // failure here.
        assertTrue(driver.waitUntil { sectionTitle() == title })
        driver.settle()
        val container = driver.view<ViewGroup>(R.id.container)
        // The last child of container holds the newest section's page, and the WebView is that
        // child's first child.
        val web = (container.getChildAt(container.childCount - 1) as ViewGroup).getChildAt(0) as WebView
        assertEquals(Utils.sectionUrl + id, web.url)
        // Fetches the page from the test itself to check that the server serves this section with
        // its title in an h2.
        assertTrue(URL(web.url).readText().contains("<h2>$title</h2>"))
        // Robolectric's WebView loads nothing, so the finished load is reported by hand through
        // the chrome client with progress 100.
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        // Advances the main looper one second, which runs the delayed step that shows the
        // questions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun questions() = rows(driver.view(R.id.rv_title_list))

    /**
     * Confirming a question hides its confirm button, so GONE is read as answered.
     */
    private fun isAnswered(i: Int) = questions()[i].findViewById<View>(R.id.tv_confirm).visibility == View.GONE

    /** Checks [letters] of question [i] and confirms: the server's answer arrives. */
    private fun answer(i: Int, letters: String) {
        // Clears earlier toasts so that the wait below ends on this answer's toast and not on an
        // older one.
        ShadowToast.reset()
        // letter - 'A' maps A to option row 0 and C to row 2; options are tapped in the order
        // given, so "BA" taps B and then A.
        for (letter in letters) rows(questions()[i].findViewById(R.id.rv_data_list))[letter - 'A'].performClick()
        questions()[i].findViewById<View>(R.id.tv_confirm).performClick()
        // Ends on whichever comes first: any toast, or the question counting as answered.
        driver.waitUntil { ShadowToast.getTextOfLatestToast() != null || isAnswered(i) }
    }

    /** The popup showing now. */
    private fun popup(): View = shadowOf(driver.app).latestPopupWindow.also { assertTrue(it.isShowing) }.contentView

    private fun popupText(id: Int) = popup().findViewById<TextView>(id).text.toString()

    /** Waits for the popup that says [text]. */
    private fun awaitPopup(text: String) = assertTrue(driver.waitUntil {
        // The ?. chain keeps the wait polling while there is no popup or only a hidden one; it
        // matches on the hint_content text alone.
        shadowOf(driver.app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.findViewById<TextView>(R.id.hint_content)?.text == text
    })

    /** Pulls up for the next section, which opens once the server's checks have passed. */
    private fun pullUp() = assertTrue(refresh.autoLoadMore())

    @Test
    fun eachLevelListsItsBooksAndATapOpensTheBook() {
        driver.logInToMain()
        // Pages 1 to 3 each open their own list activity, and each shows exactly one book, checked
        // by title and price.
        for ((page, screen, book) in listOf(Triple(1, AdvancedFirstListActivity::class.java, listOf("八字入门", "30积分")),
                Triple(2, MiddleFirstListActivity::class.java, listOf("六爻断卦", "40积分")),
                Triple(3, HighFirstListActivity::class.java, listOf("奇门遁甲", "50积分")))) {
            assertEquals(screen, openList(page).javaClass)
            assertEquals(listOf(book), books().map { it.take(2) })
            // Back out of the list so the next round starts again from Main.
            driver.click(R.id.ll_back)
            driver.returnToPrevious()
        }
        openList(3)
        rows(driver.view(R.id.rv_data_list))[0].performClick()
        // The tap is checked through the intent it started rather than followed, so its extras can
        // be read.
        val intent = driver.nextStarted()!!
        assertEquals(GameBookDetailsActivity::class.java.name, intent.component!!.className)
        // The level prefix in "高级篇-奇门遁甲" has the same form as the purchase key "进阶篇-八字入门" used
        // later.
        assertEquals(listOf("高级篇-奇门遁甲", "奇门遁甲", "3"), listOf("level", "title", "id").map { intent.getStringExtra(it) })
    }

    @Test
    fun studyingABookAnswersTheQuestionsOpensTheNextSectionAndPullsBack() {
        openBook(1, "八字入门")
        section("年月日时", 101)
        assertEquals(listOf("四柱指的是哪四柱？", "(多选)下列哪些属于天干？"), questions().map { it.findViewById<TextView>(R.id.tv_title).text.toString() })
        answer(0, "A")
        assertEquals("回答正确", driver.toast())
        // The multiple-choice question is answered with options 0 and 2, which the checks below
        // find still checked.
        answer(1, "AC")
        assertTrue(isAnswered(1))
        pullUp()
        section("日主", 102)
        // Moving on to 102 has marked 101 as learned on the server, and 101 only.
        assertEquals(setOf(101L), study.learned)
        // Pulling down goes back to the previous section.
        assertTrue(refresh.autoRefresh())
        section("年月日时", 101)
        // Answered right before: the options stay checked and need no confirming.
        assertTrue(isAnswered(0) && isAnswered(1))
        val checked = rows(questions()[1].findViewById(R.id.rv_data_list)).map {
            // The checked state is read from the resource the option's ImageView drawable was
            // created from.
            shadowOf((it.findViewById<ImageView>(R.id.iv_choose_btn)).drawable).createdFromResId == R.mipmap.icon_option_chooseed
        }
        // Rows A and C are checked, matching the "AC" answered before.
        assertEquals(listOf(true, false, true, false), checked)
    }

    @Test
    fun theNextSectionOpensOnlyWhenEveryAnswerIsRight() {
        openBook(1, "八字入门")
        section("年月日时", 101)
        // Confirming with nothing chosen is refused with a toast.
        questions()[0].findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("请选择答案", driver.toast())
        answer(0, "B")
        assertEquals("回答错误,再想一想", driver.toast())
        assertFalse(isAnswered(0))
        answer(1, "A") // one of the two letters
        assertEquals("回答错误,再想一想", driver.toast())
        answer(0, "BA") // single choice: the last tap wins
        assertEquals("回答正确", driver.toast())
        // Question 1 is still wrong, so load-more does not start, the section stays and nothing is
        // marked learned.
        assertFalse(refresh.autoLoadMore())
        assertEquals("年月日时", sectionTitle())
        assertTrue(study.learned.isEmpty())
    }

    @Test
    fun aPaidSectionOpensAfterTheScorePaymentAndNotWhenTheScoreIsShort() {
        // Adding 1003 to the right answers lets the pull from 日主 pass the answer check and meet
        // the payment prompt.
        learnedFirstSection(1003)
        // 20 is below the 30 the prompt asks for, so the first purchase is refused.
        user.score = 20
        openBook(1, "八字入门") // opens where the user was
        section("日主", 102)
        pullUp()
        awaitPopup("黄金有价知识无价，支付30积分购买本课程后可继续学习")
        popup().findViewById<View>(R.id.confirm).performClick()
        awaitPopup("积分不足,无法开通")
        // The refused purchase leaves both the section and the score as they were.
        assertEquals(listOf("日主", 20), listOf(sectionTitle(), user.score))

        user.score = 100
        pullUp()
        awaitPopup("黄金有价知识无价，支付30积分购买本课程后可继续学习")
        popup().findViewById<View>(R.id.confirm).performClick()
        section("十神概述", 103)
        // 100 − 30 = 70: the price is taken from the score once.
        assertEquals(70, user.score)
        // The purchase is kept under the level-title key, the same form as the details screen's
        // extra.
        assertTrue(server.state.owns(user, "进阶篇-八字入门"))
    }

    @Test
    fun aPaidSectionOpensWithoutPaymentForItsOwnerAndForAVipOnAHighBook() {
        // 3001 lets the later pull from section 301 of the high book pass the answer check.
        learnedFirstSection(1003, 3001)
        // Owning the book's key means the pull from 日主 opens 十神概述 with no payment prompt.
        server.state.purchases.getOrPut(user.id) { HashSet() }.add("进阶篇-八字入门")
        openBook(1, "八字入门")
        section("日主", 102)
        pullUp()
        section("十神概述", 103)
        // Two backs leave the details screen and then the list, back to Main.
        driver.click(R.id.ll_back)
        driver.returnToPrevious()
        driver.click(R.id.ll_back)
        driver.returnToPrevious()

        // VIP is set only now, after the owned-book half of the test has run.
        makeVip()
        openList(3)
        rows(driver.view(R.id.rv_data_list))[0].performClick()
        driver.follow()
        section("三奇六仪", 301)
        pullUp()
        section("八门", 302)
        // The score keeps its seeded 100, since neither opening charged anything.
        assertEquals(100, user.score)
    }

    @Test
    fun theMenuOpensLearnedSectionsOnly() {
        // Only 101 is learned, and the user sits at 102.
        learnedFirstSection()
        openBook(1, "八字入门")
        section("日主", 102)
        driver.click(R.id.tv_right)
        // The menu's title is the book title followed by "-目录".
        assertEquals("八字入门-目录", popupText(R.id.tv_title))
        val chapters = rows(popup().findViewById(R.id.rv_book_menu))
        fun tap(chapter: Int, section: Int) {
            // Sections are a nested list inside each chapter row, so the tap goes through both
            // lists.
            rows(chapters[chapter].findViewById(R.id.rv_section_list))[section].findViewById<View>(R.id.tv_section).performClick()
            driver.idle()
        }
        // A section of chapter 1, which has not been learned, is refused with a toast.
        tap(1, 0)
        assertEquals("请按顺序一步步学习后点亮目录。", driver.toast())
        // Reset so the next assertion cannot pass on the toast left over from the first tap.
        ShadowToast.reset()
        // Section 102 is the current one but has not been learned, so it is refused too.
        tap(0, 1)
        assertEquals("请按顺序一步步学习后点亮目录。", driver.toast())
        // Only the learned 101 opens from the menu.
        tap(0, 0)
        section("年月日时", 101)
    }

    @Test
    fun theLearningRecordShowsHonoursScoresAndStarsAndSharesThroughThePopup() {
        // Thirty checkpoint passes, keyed "基础篇-1" to "基础篇-30".
        for (i in 1..30) server.state.passes.add(CheckpointPass(i.toLong(), user.id, "基础篇-$i", "", ""))
        server.state.testRecords.add(TestRecord(1, user.id, 1, 100))
        server.state.testRecords.add(TestRecord(2, user.id, 0, 60))
        driver.logInToMain()
        driver.open(Intent(driver.app, GameRecordActivity::class.java))
        // The honour line shows once the record data has arrived, so later reads see loaded
        // values.
        assertTrue(driver.waitUntil { driver.visibleTexts().contains("我的荣誉：2枚") })
        val texts = listOf(R.id.tv_game_1, R.id.tv_game_21, R.id.tv_test_1, R.id.tv_test_3, R.id.tv_test_4, R.id.tv_my_score)
        assertEquals(listOf("100%", "0%", "60", "100", "0", "我的积分：100"), texts.map { driver.view<TextView>(it).text.toString() })
        val stars = listOf(R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4).map { driver.view<View>(it).visibility }
        // Three stars show and the fourth is hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), stars)

        driver.click(R.id.tv_right)
        popup().findViewById<View>(R.id.web).performClick()
        val share = driver.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, share.action)
        // The share link is Utils.shareUrl with the user id, then gameCount=1 and testCount=1.
        assertEquals(Utils.shareUrl + user.id + "&gameCount=1&testCount=1", share.dataString)
    }
}
