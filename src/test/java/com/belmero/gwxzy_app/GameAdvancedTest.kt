/*
 * Plays the Game tab's advanced section through AppDriver and BaseLevelPlayer against the fake
 * server and checks what the server records. openAdvanced walks from login to
 * AdvancedFirstListActivity and keeps that screen in first. openBranch then gives the branch's
 * lesson list to the player, and later lesson lookups go through that list. answer works out each
 * round's right picks from the text and images on screen, using the companion tables and helpers.
 * playRounds and play confirm those rounds, pass a lesson and name the level it unlocks. Prices,
 * passes and purchases are checked directly in server.state.
 */
package com.belmero.gwxzy_app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.AdvancedFirstListActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.AdvancedSecondListActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi.KongWangActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.DryBranchJiaZiNaYinActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.DryBranchWuXingWangJiActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.GetScoreActivity
import com.belmero.gwxzy_app.Adapter.FragmentAdapter
import com.belmero.gwxzy_app.BaseLevelPlayer.Companion.BRANCHES
import com.belmero.gwxzy_app.BaseLevelPlayer.Companion.ELEMENTS
import com.belmero.gwxzy_app.BaseLevelPlayer.Companion.STEMS
import com.belmero.gwxzy_app.BaseLevelPlayer.Companion.controls
import com.belmero.gwxzy_app.BaseLevelPlayer.Companion.element
import com.belmero.gwxzy_app.BaseLevelPlayer.Companion.yang
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * G5, GZ1–GZ8 and GL1–GL8: the Game tab's 进阶篇 (its prices, the 八字 and 六爻 lesson lists with
 * their locks and paid lessons, each lesson's game played to its result), and the game screens
 * that nothing in the app starts, started by their intents.
 */
@RunWith(RobolectricTestRunner::class)
class GameAdvancedTest {
    @get:Rule
    val driver = AppDriver()
    /**
     * Shares this test's driver; openBranch must set its list before levels, cell or openLevel are
     * used.
     */
    private val player = BaseLevelPlayer(driver)
    private val server get() = AppDriver.server
    /**
     * Set only by openAdvanced; tests call driver.returnTo(first) after it to go from one branch's
     * list back to the branch choice.
     */
    private lateinit var first: AdvancedFirstListActivity

    /** Logged in, Main's Game tab, the "进阶篇" page's "开始学习": the screen of the 八字 and 六爻 branches. */
    private fun openAdvanced(): AdvancedFirstListActivity {
        driver.logInToMain()
        // Picks the second child of the bottom indicator, then the pager's second tab. idle lets
        // the pager settle before its current page is checked.
        driver.view<ViewGroup>(R.id.indicator).getChildAt(1).performClick()
        driver.view<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        driver.idle()
        val pager = driver.view<ViewPager>(R.id.viewPager)
        assertEquals(1, pager.currentItem)
        // The start button belongs to the pager's fragment view, not the activity's own layout, so
        // it is reached through the adapter's item.
        val start = (pager.adapter as FragmentAdapter).getItem(1).view!!.findViewById<TextView>(R.id.tv_start)
        assertEquals("开始学习", start.text.toString())
        start.performClick()
        first = driver.follow() as AdvancedFirstListActivity
        return first
    }

    /** The [branch] ("八字" or "六爻") on the 进阶篇 screen: its lesson list, once loaded. */
    private fun openBranch(branch: String) {
        driver.click(if (branch == "八字") R.id.ll_bazi else R.id.ll_liuyao)
        player.list = driver.follow() as AdvancedSecondListActivity
        // The list counts as loaded once its first lesson reports isPass; opening a branch is also
        // what records its overview lesson as passed.
        assertTrue(driver.waitUntil { player.levels().firstOrNull()?.isPass == true })
    }

    /** The lines of the hexagram drawn on screen, top to bottom: 1 solid, 2 broken. */
    private fun lines() = listOf(R.id.iv_title_1, R.id.iv_title_2, R.id.iv_title_3, R.id.iv_title_4, R.id.iv_title_5, R.id.iv_title_6)
        .joinToString("") { if (shadowOf(driver.view<ImageView>(it).drawable).createdFromResId == R.mipmap.icon_full) "1" else "2" }

    /** The eight characters on screen: the year, month, day and hour stems, then their branches. */
    private fun chart() = listOf(R.id.tv_day_branch_year, R.id.tv_day_branch_month, R.id.tv_day_branch_day, R.id.tv_day_branch_hour,
        R.id.tv_ground_branch_year, R.id.tv_ground_branch_month, R.id.tv_ground_branch_day, R.id.tv_ground_branch_hour)
        .joinToString("") { driver.text(it) }

    /** Opens the answer popup of [slot], picks [labels] in it and confirms. */
    private fun choose(slot: Int, vararg labels: String) {
        driver.click(slot)
        labels.forEach { player.tap(it) }
        player.tap("确定")
        // Confirming must close the popup, so the next choose starts from a clean screen.
        assertNull(player.popup())
    }

    /** The 纳甲 of the hexagram with [lines] in the server's table: each line's branch and element, top to bottom. */
    private fun najia(lines: String) =
        server.state.najia.single { it.getString("head") == lines }.getString("najia").split(" ").map { it.substring(1) }

    /** Answers the round on screen as one who knows the lesson; [right] false changes one pick. */
    private fun answer(game: String, right: Boolean = true) {
        when (game) {
            "十神六亲" -> {
                // chart holds the four stems at 0–3 and the four branches at 4–7, so c[2] is the
                // day stem, which every 十神 is taken against.
                val c = chart()
                val slots = listOf(R.id.ll_day_branch_result_year to 0, R.id.ll_day_branch_result_month to 1,
                    R.id.ll_day_branch_result_hour to 3, R.id.ll_ground_branch_result_year to 4, R.id.ll_ground_branch_result_month to 5,
                    R.id.ll_ground_branch_result_day to 6, R.id.ll_ground_branch_result_hour to 7)
                // The slot list skips index 2, because the day stem is the reference point and has
                // no answer slot of its own.
                for ((slot, i) in slots) choose(slot, tenGod(c[2].toString(), c[i].toString()))
            }
            "地支藏干" -> HIDDEN_STEMS.getValue(driver.text(R.id.tv_title)).forEach { player.tap(it.toString()) }
            "十二长生" -> player.tap(stage(driver.text(R.id.tv_day_title), driver.text(R.id.tv_ground_title)))
            "纳音 " -> player.tap(naYin(driver.text(R.id.tv_title_left), driver.text(R.id.tv_title_right)))
            "命宫" -> MING_GONG.getValue(driver.text(R.id.tv_title).substringAfter(":").take(2)).let {
                choose(R.id.ll_result_left, it.take(1))
                choose(R.id.ll_result_right, it.drop(1))
            }
            "神煞" -> player.tap(SHEN_SHA.entries.single { it.key in driver.text(R.id.tv_title_1) }.value)
            "日干旺衰" -> STRENGTH.getValue(chart())[0].let { player.tap(if (right) it else if (it == "身弱") "身旺" else "身弱") }
            "忌、用神" -> STRENGTH.getValue(chart()).let { (_, use, avoid) ->
                choose(R.id.ll_yongshen, *use.map { it.toString() }.toTypedArray())
                choose(R.id.ll_jishen, *avoid.map { it.toString() }.toTypedArray())
            }
            "空亡" -> chart().let { c ->
                val k = (BRANCHES.indexOf(c[6]) - STEMS.indexOf(c[2]) + 10) % 12
                choose(R.id.ll_result_left, BRANCHES[k].toString())
                choose(R.id.ll_result_right, BRANCHES[(k + 1) % 12].toString())
            }
            "六十四卦 " -> {
                // The title is the hexagram's name8. A wrong answer flips only its top line.
                val head = server.state.najia.single { it.getString("name8") == driver.text(R.id.tv_title) }.getString("head")
                val drawn = if (right) head else (if (head[0] == '1') "2" else "1") + head.drop(1)
                val ids = listOf(R.id.iv_top_1, R.id.iv_top_2, R.id.iv_top_3, R.id.iv_bottom_1, R.id.iv_bottom_2, R.id.iv_bottom_3)
                // Only the solid lines are clicked, so the other images stay as the screen first
                // draws them.
                drawn.forEachIndexed { i, line -> if (line == '1') driver.click(ids[i]) }
            }
            "六爻纳甲" -> najia(lines()).forEachIndexed { row, branch -> choose(ROWS[row], branch) }
            "定世应" -> palace(lines()).second.let { shi ->
                driver.click(SHI[6 - shi])
                driver.click(YING[6 - ((shi + 2) % 6 + 1)])
            }
            "寻卦宫" -> choose(R.id.ll_result, palace(lines()).first)
            "装六亲" -> {
                // The palace is the character right after "(" in the title; its element is what
                // each line's kin is reckoned from.
                val own = PALACE_ELEMENTS.getValue(driver.text(R.id.tv_title).substringAfter("(").take(1))
                // Each row's left title ends in that line's element. relation turns the pair into
                // an index into KIN, for example 1 for an element the palace generates, which
                // gives 子孙.
                LEFT_TITLES.forEachIndexed { row, id -> choose(ROWS[row], KIN[relation(own, driver.text(id).last())]) }
            }
            "装六兽" -> {
                // The day stem is the second-to-last character before "日", so a title containing
                // "甲子日" gives 甲.
                val day = driver.text(R.id.tv_title).substringBefore("日").let { it[it.length - 2] }
                val start = "0011234455"[STEMS.indexOf(day)] - '0'
                // The digit for the day stem's index gives start. With start 0, row 0 takes pair
                // (0 + 5 − 0) % 6 = 5, which is 玄武, and row 5 takes pair 0, which is 青龙.
                for (row in 0 until 6) choose(ROWS[row], BEASTS.substring(2 * ((start + 5 - row) % 6)).take(2))
            }
            "找用神" -> driver.click(CHOICES[USE_GOD.getValue(driver.text(R.id.tv_title_question)) - 1])
            "六兽类像" -> player.tap(BEAST_SIGNS.entries.single { driver.text(R.id.tv_title) in it.value }.key)
            else -> throw AssertionError("no answers for $game")
        }
    }

    /** Plays [rounds] rounds of [game] on its screen, confirming each; [wrong] tells the rounds answered wrongly. */
    private fun playRounds(game: String, rounds: Int, wrong: (Int) -> Boolean = { false }) {
        // wrong receives the round index, starting at 0, and a true result makes that round's
        // answer wrong.
        repeat(rounds) {
            answer(game, !wrong(it))
            driver.click(R.id.tv_confirm)
        }
    }

    /**
     * A lesson from the list to its pass: its intro's "进入练习", the empty-choice message [empty]
     * (null: the game has no empty choice), [rounds] right rounds, then PASS([next]).
     */
    private fun play(game: String, rounds: Int, empty: String?, next: String) {
        val screen = player.practice(game)
        // Confirming before any pick must raise the lesson's own prompt; the game name is the
        // assertion message, so a failure names the lesson.
        if (empty != null) {
            driver.click(R.id.tv_confirm)
            assertEquals(game, empty, player.toast())
        }
        playRounds(game, rounds)
        // The screen and the level it should unlock go to the player, which finishes the pass.
        player.passOn(screen, next)
    }

    /** An overview lesson's intro: "进入下一节" records [next] and closes it. */
    private fun overview(name: String, next: String) {
        val intro = player.openLevel(name)
        assertEquals("进入下一节", intro.findViewById<TextView>(R.id.tv_start_game).text.toString())
        driver.click(R.id.tv_start_game)
        // The intro closes itself once the next lesson is unlocked; the list is then awaited by
        // that lesson's short name, the part after the last '-'.
        assertTrue(driver.waitUntil { intro.isFinishing })
        assertEquals("恭喜解锁下一卦,加油哦", player.toast())
        player.backToList(next.substringAfterLast('-'))
    }

    /**
     * Reads the pass straight from the server's records for this player's user, not from anything
     * shown on screen.
     */
    private fun passed(level: String) = server.state.passes.any { it.userId == player.user.id && it.level == level }

    @Test
    fun advancedPricesAndLessonsOpenAsTheServerRecordsTheirPasses() {
        // Set before the page opens, so the page must show the server's price rather than a fixed
        // one.
        server.state.prices["liuyaoAll"] = 180
        openAdvanced()
        assertTrue(driver.waitUntil { driver.text(R.id.tv_price_bazi) == "150积分" })
        assertEquals("180积分", driver.text(R.id.tv_price_liuyao))

        openBranch("八字")
        // Opening the branch records only its overview as passed; nothing else has been recorded
        // at this point.
        assertEquals(listOf("进阶篇-八字-八字概述"), server.state.passes.map { it.level })
        assertEquals(listOf("八字概述", "十神六亲", "地支藏干", "十二长生", "纳音 ", "命宫", "胎元", "神煞", "日干旺衰", "忌、用神"),
            player.levels().map { it.name })
        assertTrue(player.isLocked("十神六亲"))
        player.cell("十神六亲").performClick()
        driver.idle()
        // A locked lesson starts no screen at all, not even an intro.
        assertNull("a locked lesson does not open", driver.nextStarted())
        overview("八字概述", "进阶篇-八字-十神六亲")
        assertTrue(player.isLocked("地支藏干"))

        driver.returnTo(first)
        openBranch("六爻")
        assertTrue(passed("进阶篇-六爻-六爻概述"))
        assertEquals(listOf("六爻概述", "六十四卦 ", "六爻纳甲", "定世应", "寻卦宫", "装六亲", "装六兽", "找用神", "六兽类像", "如何断卦"),
            player.levels().map { it.name })
        assertTrue(player.isLocked("六十四卦 "))
        overview("六爻概述", "进阶篇-六爻-六十四卦 ")
        assertTrue(player.isLocked("六爻纳甲"))
    }

    @Test
    fun aPaidLessonOpensForAnOwnerOrAfterAScorePayment() {
        // With these lessons already passed, only the branch price stands in the way, and the user
        // starts with 100 points against a price of 150.
        player.passed("进阶篇-八字-十神六亲", "进阶篇-六爻-六十四卦 ")
        openAdvanced()
        openBranch("八字")
        player.cell("十神六亲").performClick()
        assertTrue(driver.waitUntil { player.popup()?.findViewById<TextView>(R.id.confirm)?.text == "确定开通" })
        assertEquals("开通进阶篇八字全部课程需支付150积分", player.popupText(R.id.hint_content))
        assertEquals("(当前积分:100)", player.popupText(R.id.tv_score))
        player.tap("确定开通")
        assertTrue(driver.waitUntil { player.popup()?.findViewById<TextView>(R.id.hint_content)?.text == "积分不足,无法开通" })
        player.tap("获取积分")
        assertTrue(driver.follow() is GetScoreActivity)
        player.backToList("十神六亲")
        assertEquals(100, player.user.score)
        assertFalse(server.state.owns(player.user, "进阶篇-八字-all"))

        // With 200 points, paying the 150 price leaves the 50 checked below.
        player.user.score = 200
        player.cell("十神六亲").performClick()
        assertTrue(driver.waitUntil { player.popup()?.findViewById<TextView>(R.id.confirm)?.text == "确定开通" })
        player.tap("确定开通")
        assertEquals(player.introUrl("十神六亲"), player.webViewOf(driver.awaitNext()!!).url)
        assertEquals(50, player.user.score)
        assertTrue(server.state.owns(player.user, "进阶篇-八字-all"))
        player.backToList("十神六亲")
        player.openLevel("十神六亲")
        assertEquals("an owned branch opens at no cost", 50, player.user.score)

        driver.returnTo(first)
        openBranch("六爻")
        player.cell("六十四卦 ").performClick()
        assertTrue("八字 bought opens no 六爻 lesson",
            driver.waitUntil { player.popup()?.findViewById<TextView>(R.id.hint_content)?.text == "开通进阶篇六爻全部课程需支付150积分" })
        player.popup()!!.findViewById<View>(R.id.iv_close).performClick()
        // Grants the 六爻 branch straight in the server's records, so opening its lesson afterwards
        // costs nothing.
        server.state.purchases.getOrPut(player.user.id) { HashSet() }.add("进阶篇-六爻-all")
        player.openLevel("六十四卦 ")
        assertEquals(50, player.user.score)
    }

    @Test
    fun theBaZiGamesPassInTurnForAVip() {
        player.makeVip()
        player.passed("进阶篇-八字-十神六亲")
        openAdvanced()
        openBranch("八字")
        play("十神六亲", 4, "请选择相应答案", "进阶篇-八字-地支藏干")
        play("地支藏干", 6, "请选择答案", "进阶篇-八字-十二长生")
        play("十二长生", 6, "请选择对应答案", "进阶篇-八字-纳音 ")
        play("纳音 ", 6, "请选择对应答案", "进阶篇-八字-命宫")
        play("命宫", 3, "请选择相应答案", "进阶篇-八字-胎元")
        overview("胎元", "进阶篇-八字-神煞")
        play("神煞", 4, "请选择相应答案", "进阶篇-八字-日干旺衰")
        play("日干旺衰", 4, "请选择对应答案", "进阶篇-八字-忌、用神")

        val last = player.practice("忌、用神")
        driver.click(R.id.tv_confirm)
        assertEquals("请选择对应答案", player.toast())
        playRounds("忌、用神", 4)
        assertEquals("恭喜解锁新章节/进入下一章", player.result())
        // Counted before the tap, so the assertion below can show that finishing the last lesson
        // adds no pass.
        val passes = server.state.passes.size
        player.tap("进入下一章")
        assertTrue(last.isFinishing)
        assertEquals("恭喜本章节全部通关,继续加油哦", player.toast())
        assertEquals("the last lesson unlocks nothing", passes, server.state.passes.size)
        assertEquals("a VIP pays nothing", 100, player.user.score)
    }

    @Test
    fun aLessonPassesOnlyWhenEveryRoundIsRight() {
        player.makeVip()
        player.passed("进阶篇-八字-日干旺衰")
        openAdvanced()
        openBranch("八字")
        val game = player.practice("日干旺衰")
        // Only round index 3, the fourth and last, is answered wrongly, and that one miss is
        // enough to fail the lesson.
        playRounds("日干旺衰", 4) { it == 3 }
        assertEquals("回答错误/继续努力", player.result())
        player.tap("继续努力")
        // A failed lesson stays open for another try, and the next lesson is not unlocked.
        assertFalse(game.isFinishing)
        assertFalse(passed("进阶篇-八字-忌、用神"))
        playRounds("日干旺衰", 4)
        player.passOn(game, "进阶篇-八字-忌、用神")
    }

    @Test
    fun theNextRoundAsksForAChoiceOfItsOwn() {
        player.makeVip()
        player.passed("进阶篇-八字-十二长生")
        openAdvanced()
        openBranch("八字")
        player.practice("十二长生")
        playRounds("十二长生", 1)
        driver.click(R.id.tv_confirm)
        assertEquals("请选择对应答案", player.toast())
    }

    @Test
    fun theSixtyFourHexagramsPassWithFiftyEightRight() {
        player.makeVip()
        player.passed("进阶篇-六爻-六十四卦 ")
        openAdvanced()
        openBranch("六爻")
        val game = player.practice("六十四卦 ")
        // The first pass answers rounds 0–6 wrongly, leaving 57 right, and fails. The second pass
        // misses only rounds 0–5, leaving 58 right, and passes.
        for ((wrong, result) in listOf(7 to "回答错误/继续努力", 6 to "恭喜解锁新章节/进入下一章")) {
            val titles = HashSet<String>()
            for (round in 0 until 64) {
                // Each round is awaited by its counter, and its title must not be empty before it
                // is read and answered.
                assertTrue(driver.waitUntil { driver.text(R.id.tv_confirm) == "确定(${round + 1}/64)" && driver.text(R.id.tv_title) != "" })
                titles.add(driver.text(R.id.tv_title))
                answer("六十四卦 ", round >= wrong)
                driver.click(R.id.tv_confirm)
                assertEquals(if (round >= wrong) "恭喜回答正确" else "回答错误，继续加油哦", player.toast())
            }
            // A pass shows every name8 in the table exactly once, in some order.
            assertEquals("each of the 64 once", server.state.najia.map { it.getString("name8") }.toSet(), titles)
            assertEquals(result, player.result())
            if (wrong == 7) player.tap("继续努力")
        }
        player.passOn(game, "进阶篇-六爻-六爻纳甲")
    }

    @Test
    fun theLiuYaoGamesPassInTurnUpToTheSixBeasts() {
        player.makeVip()
        player.passed("进阶篇-六爻-六爻纳甲")
        openAdvanced()
        openBranch("六爻")
        play("六爻纳甲", 4, "请选择对应答案", "进阶篇-六爻-定世应")
        play("定世应", 4, null, "进阶篇-六爻-寻卦宫")
        play("寻卦宫", 4, "请选择对应答案", "进阶篇-六爻-装六亲")
        play("装六亲", 4, "请选择对应答案", "进阶篇-六爻-装六兽")
        play("装六兽", 4, "请选择对应答案", "进阶篇-六爻-找用神")
        play("找用神", 4, "请选择对应答案", "进阶篇-六爻-六兽类像")
        play("六兽类像", 6, "请选择对应答案", "进阶篇-六爻-如何断卦")
        val intro = player.openLevel("如何断卦")
        // The last lesson's intro hides its start button, so there is no game to play.
        assertEquals(View.GONE, intro.findViewById<View>(R.id.tv_start_game).visibility)
    }

    @Test
    fun theScreensNothingOpensWorkWhenStartedByTheirIntents() {
        driver.logInToMain()
        // Starts a screen directly with its game_name extra; the action bar must echo that name.
        fun start(screen: Class<out Activity>, name: String): Activity {
            val activity = driver.open(Intent(driver.app, screen).putExtra("game_name", name))
            assertEquals(name, driver.text(R.id.tv_action_bar))
            return activity
        }
        val kongWang = start(KongWangActivity::class.java, "空亡")
        driver.click(R.id.tv_confirm)
        assertEquals("请选择相应答案", player.toast())
        playRounds("空亡", 4)
        assertEquals("恭喜解锁新章节/进入下一章", player.result())
        player.tap("进入下一章")
        assertTrue(driver.waitUntil { kongWang.isFinishing })
        // Passing this screen records the level named here.
        assertTrue(passed("进阶篇-八字-纳音 "))

        // These two screens are finished by a single tap on tv_complete, and each records the
        // level paired with it.
        for ((screen, name, next) in listOf(Triple(DryBranchJiaZiNaYinActivity::class.java, "甲子纳音", "基础篇-八卦-河图洛书"),
                Triple(DryBranchWuXingWangJiActivity::class.java, "干支五行旺季", "基础篇-干支-地支生克"))) {
            val activity = start(screen, name)
            driver.click(R.id.tv_complete)
            assertTrue(name, driver.waitUntil { activity.isFinishing })
            assertEquals("恭喜解锁下一卦,加油哦", player.toast())
            assertTrue(passed(next))
        }
    }

    companion object {
        /** The slots of the six lines, top to bottom, that open an answer popup. */
        private val ROWS = listOf(R.id.ll_result_1, R.id.ll_result_2, R.id.ll_result_3, R.id.ll_result_4, R.id.ll_result_5, R.id.ll_result_6)
        private val SHI = listOf(R.id.iv_result_left_1, R.id.iv_result_left_2, R.id.iv_result_left_3,
            R.id.iv_result_left_4, R.id.iv_result_left_5, R.id.iv_result_left_6)
        private val YING = listOf(R.id.iv_result_right_1, R.id.iv_result_right_2, R.id.iv_result_right_3,
            R.id.iv_result_right_4, R.id.iv_result_right_5, R.id.iv_result_right_6)
        private val CHOICES = listOf(R.id.iv_result_choose_1, R.id.iv_result_choose_2, R.id.iv_result_choose_3,
            R.id.iv_result_choose_4, R.id.iv_result_choose_5, R.id.iv_result_choose_6)
        private val LEFT_TITLES = listOf(R.id.tv_title_left_1, R.id.tv_title_left_2, R.id.tv_title_left_3,
            R.id.tv_title_left_4, R.id.tv_title_left_5, R.id.tv_title_left_6)

        /**
         * Each entry's first character is a branch and the rest are its hidden stems, so "寅甲丙戊"
         * maps 寅 to "甲丙戊".
         */
        private val HIDDEN_STEMS = "子癸 丑己辛癸 寅甲丙戊 卯乙 辰乙戊癸 巳丙戊庚 午丁己 未乙丁己 申戊庚壬 酉辛 戌丁戊辛 亥甲壬"
            .split(" ").associate { it.take(1) to it.drop(1) }
        private val STAGES = "长生 沐浴 冠带 临官 帝旺 衰 病 死 墓 绝 胎 养".split(" ")
        /**
         * There are thirty names, one for each pair of neighbouring positions in the cycle of
         * sixty.
         */
        private val NA_YIN = ("海中金 炉中火 大林木 路旁土 剑锋金 山头火 洞下水 城墙土 白腊金 杨柳木 泉中水 屋上土 霹雳火 松柏木 常流水 " +
            "沙中金 山下火 平地木 壁上土 金箔金 佛灯火 天河水 大驿土 钗钏金 桑松木 大溪水 沙中土 天上火 石榴木 大海水").split(" ")
        /** 命宫 of the three births, by the year of birth. */
        private val MING_GONG = mapOf("戊戌" to "甲寅", "丁酉" to "癸丑", "壬辰" to "庚戌")
        /** The pillar each star of 神煞 falls on in its chart. */
        private val SHEN_SHA = mapOf("天乙贵人" to "日柱", "华盖" to "时柱", "天德" to "日柱", "月德" to "时柱",
            "驿马" to "年柱", "文昌" to "年柱", "空亡" to "年柱", "国印" to "月柱")
        /** Each chart of 日干旺衰 and 忌、用神: the day stem's strength, the 用神 and the 忌神. */
        private val STRENGTH = mapOf(
            "癸乙丁丙卯卯丑午" to "从旺 木火 金水土", "戊乙丁癸申卯丑卯" to "从旺 木火 金水土", "壬癸乙乙戌丑巳酉" to "身弱 木水 金火土",
            "丙戊庚壬戌戌子午" to "身弱 木水火 金土", "丙丙乙乙午申卯酉" to "身弱 木水 金火土", "甲戊庚庚申辰辰寅" to "从旺 金土 木水火",
            "戊癸丙丙申亥申申" to "从弱 金水土 木火", "丙壬戊甲辰辰申寅" to "从弱 金木水 火土", "癸乙戊乙丑未辰未" to "从旺 火土 金木水",
            "丙戊癸庚子戌卯申" to "身弱 金水 木火土"
        ).mapValues { it.value.split(" ") }
        private val TRIGRAMS = mapOf("乾" to "111", "兑" to "211", "离" to "121", "震" to "221", "巽" to "112", "坎" to "212", "艮" to "122", "坤" to "222")
        private val PALACE_ELEMENTS = mapOf("乾" to '金', "兑" to '金', "离" to '火', "震" to '木', "巽" to '木', "坎" to '水', "艮" to '土', "坤" to '土')
        private val KIN = listOf("兄弟", "子孙", "父母", "妻财", "官鬼")
        private const val BEASTS = "青龙朱雀勾陈螣蛇白虎玄武"
        /** The line 找用神 asks for (1 = top), by the question. */
        private val USE_GOD = mapOf("问考试成绩" to 4, "男问婚姻" to 3, "问工作" to 2, "问求财" to 2, "女问婚姻" to 4,
            "问明天是否下雨" to 2, "问健康" to 5, "问妻是否怀孕" to 3)
        private val BEAST_SIGNS = mapOf("青龙" to "东方仁慈喜庆公务员", "朱雀" to "南方吵架律师急躁", "白虎" to "西方勇敢杀伐病伤血光警察",
            "玄武" to "北方圆滑盗贼", "螣蛇" to "怪梦虚伪虚惊鬼神缠绕物", "勾陈" to "中央田土迟滞稳重")

        /**
         * b is generated by a when it comes right after a in ELEMENTS, wrapping round after the
         * fifth.
         */
        private fun generates(a: Char, b: Char) = ELEMENTS[(ELEMENTS.indexOf(a) + 1) % 5] == b

        /** How element [b] stands to [a]: 0 the same, 1 [a] generates it, 2 it generates [a], 3 [a] controls it, 4 it controls [a]. */
        private fun relation(a: Char, b: Char) =
            if (a == b) 0 else if (generates(a, b)) 1 else if (generates(b, a)) 2 else if (controls(a, b)) 3 else 4

        /** The 十神 of stem or branch [x] to the day stem [day]. */
        private fun tenGod(day: String, x: String) =
            listOf("比肩劫财", "食神伤官", "偏印正印", "偏财正财", "七杀正官")[relation(element(day), element(x))]
                .substring(if (yang(day) == yang(x)) 0 else 2).take(2)

        /** The stage of the twelve of [stem] in [branch]: yang stems go forward from their 长生, yin stems back. */
        private fun stage(stem: String, branch: String): String {
            // For stem index s the string gives the branch of its 长生. A yang (even) stem in that
            // branch is at 长生, and one branch later is at 沐浴; a yin stem reaches 沐浴 one branch
            // earlier.
            val s = STEMS.indexOf(stem)
            val born = BRANCHES.indexOf("亥午寅酉寅酉巳子申卯"[s])
            val b = BRANCHES.indexOf(branch)
            return STAGES[(if (s % 2 == 0) b - born + 12 else born - b + 12) % 12]
        }

        /**
         * Finds the one place in the cycle of sixty whose position mod 10 is the stem and mod 12
         * is the branch. Stem 0 with branch 10 gives 10, and 10 / 2 = 5 gives 山头火. single fails if
         * the stem and branch differ in parity.
         */
        private fun naYin(stem: String, branch: String) =
            NA_YIN[(0 until 60).single { it % 10 == STEMS.indexOf(stem) && it % 12 == BRANCHES.indexOf(branch) } / 2]

        /**
         * The palace of the hexagram with [lines] (top to bottom) and its 世 line (1 = bottom): each
         * palace's pure hexagram, its five changes from the bottom line up, then 游魂 and 归魂.
         */
        private fun palace(lines: String): Pair<String, Int> {
            for ((name, trigram) in TRIGRAMS) {
                val h = (trigram + trigram).toCharArray()
                fun flip(line: Int) { h[6 - line] = if (h[6 - line] == '1') '2' else '1' }
                val family = mutableListOf(String(h) to 6)
                for (line in 1..5) { flip(line); family.add(String(h) to line) }
                flip(4)
                family.add(String(h) to 4)
                for (line in 1..3) h[6 - line] = trigram[3 - line]
                family.add(String(h) to 3)
                // Returns the first palace whose eight hexagrams include the lines; if no palace
                // holds them, the loop ends in the AssertionError.
                family.firstOrNull { it.first == lines }?.let { return name to it.second }
            }
            throw AssertionError("no palace holds $lines")
        }
    }
}
