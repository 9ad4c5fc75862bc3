package com.belmero.gwxzy_app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.AdvancedSecondListActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.GameListActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.GameBaseIntroWebsActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.GetScoreActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.RechargeActivity
import com.belmero.gwxzy_app.Adapter.GameItemModel
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.server.CheckpointPass
import com.belmero.gwxzy_app.server.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Plays the Game tab's base level as a user does: Main's Game tab, "基础篇"'s "开始闯关", the level
 * list, a level's intro and its practice screen with the popups. For the base level's tests (the
 * 干支 games here, the 八卦 games beside them).
 */
class BaseLevelPlayer(private val driver: AppDriver) {
    private val server get() = AppDriver.server
    /** The level list shown: the base level's (GameListActivity) or a 进阶篇 branch's (AdvancedSecondListActivity). */
    lateinit var list: Activity

    fun levels(): List<GameItemModel> =
        (list as? GameListActivity)?.gameModelDatas ?: (list as AdvancedSecondListActivity).GameItemModelDatas

    /** The seeded user on the server. */
    val user: User get() = server.state.users.first { it.account == "13800138000" }

    /** Server fixture: the seeded user has passed these checkpoints. */
    fun passed(vararg checkpoints: String) = checkpoints.forEach {
        server.state.passes.add(CheckpointPass(server.state.passes.size + 1L, user.id, it, "", ""))
    }

    /** Server fixture: the seeded user is a VIP for a year. */
    fun makeVip() {
        user.vipExpiry = server.state.now() + 365 * 86_400_000L
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Logged in as the seeded user, from Main's Game tab ("基础篇", "开始闯关") to the level list. */
    fun openList(): GameListActivity {
        driver.logInToMain()
        driver.view<ViewGroup>(R.id.indicator).getChildAt(1).performClick()
        driver.idle()
        val starts = ArrayList<View>()
        driver.current.window.decorView.findViewsWithText(starts, "开始闯关", View.FIND_VIEWS_WITH_TEXT)
        starts.single { it.isShown }.performClick()
        list = driver.follow() as GameListActivity
        // The lock shows once the list's requests (passed checkpoints, purchases) are answered.
        driver.settle()
        return list as GameListActivity
    }

    /** The list's cell of level [name], scrolled into view. */
    fun cell(name: String): View {
        val position = levels().indexOfFirst { it.name == name }
        val rv = list.findViewById<RecyclerView>(R.id.rv_data_list)
        rv.scrollToPosition(position)
        driver.idle()
        return rv.findViewHolderForAdapterPosition(position)?.itemView ?: throw AssertionError("$name is not shown")
    }

    fun isLocked(name: String) = cell(name).findViewById<View>(R.id.iv_lock).visibility == View.VISIBLE ||
        levels().first { it.name == name }.isPass != true

    /** Back on the list from the screens above it, once its reload shows the levels [open] open. */
    fun backToList(vararg open: String) {
        driver.returnTo(list)
        for (name in open) assertTrue(name, driver.waitUntil { !isLocked(name) })
    }

    /** Taps level [name] in the list and returns the intro screen that opens. */
    fun openLevel(name: String): GameBaseIntroWebsActivity {
        cell(name).performClick()
        val intro = driver.awaitNext() ?: throw AssertionError("$name did not open: ${driver.describe()}")
        assertEquals(introUrl(name), webViewOf(intro).url)
        return intro as GameBaseIntroWebsActivity
    }

    fun introUrl(name: String) = server.baseUrl + "gwxzy_api/page/game_intro.html?game=" + name

    fun webViewOf(activity: Activity): WebView {
        fun find(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.findViewById(R.id.container)) ?: throw AssertionError("no web view in ${driver.describe()}")
    }

    /**
     * Level [name]'s intro, then its "进入练习": the practice screen, whose "查看解析" opens the
     * explanation page (seen, then closed).
     */
    fun practice(name: String): Activity {
        val intro = openLevel(name)
        assertEquals("进入练习", intro.findViewById<TextView>(R.id.tv_start_game).text.toString())
        driver.click(R.id.tv_start_game)
        assertTrue(intro.isFinishing)
        val game = driver.follow()!!
        assertEquals(name, game.findViewById<TextView>(R.id.tv_action_bar).text.toString())
        assertEquals("查看解析", game.findViewById<TextView>(R.id.tv_right).text.toString())
        driver.click(R.id.tv_right)
        val explanation = driver.follow()
        assertTrue(explanation is GameAnswersWebsActivity)
        assertEquals(introUrl(name), webViewOf(explanation!!).url)
        driver.click(R.id.ll_back)
        return driver.returnTo(game)
    }

    /** The popup window showing now, if any. */
    fun popup(): View? = shadowOf(driver.app).latestPopupWindow?.takeIf { it.isShowing }?.contentView

    fun popupText(id: Int) = popup()!!.findViewById<TextView>(id).text.toString()

    /** Taps what shows [label] in the popup, else on the screen: the nearest view that takes the tap. */
    fun tap(label: String) {
        val root = popup() ?: driver.current.window.decorView
        val found = ArrayList<View>()
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
        val target = found.filter { it.isShown && (it as TextView).text.toString() == label }.firstNotNullOfOrNull {
            var v: View? = it
            while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
            v
        } ?: throw AssertionError("nothing to tap shows $label: ${driver.describe()}")
        target.performClick()
        driver.idle()
    }

    /** The title of the round: its text, or for 地支对应属相 the branch of the animal pictured. */
    fun title(): String {
        val text = driver.current.findViewById<TextView>(R.id.tv_title)
        if (text != null) return text.text.toString()
        val picture = shadowOf(driver.view<ImageView>(R.id.iv_title).drawable).createdFromResId
        return BRANCHES[ANIMALS.indexOf(driver.app.resources.getResourceEntryName(picture).removePrefix("img_"))].toString()
    }

    /**
     * Plays the ten rounds of a 干支 game on its screen. Each round taps the labels [wrong] gives
     * for its title, or when that is null the right ones, then "确定"; the hint tells which it was.
     * Returns the titles asked.
     */
    fun playRounds(game: String, wrong: (round: Int, title: String) -> List<String>? = { _, _ -> null }): List<String> {
        val titles = ArrayList<String>()
        for (round in 0 until 10) {
            assertEquals("确定(${round + 1}/10)", driver.view<TextView>(R.id.tv_confirm).text.toString())
            val title = title()
            titles.add(title)
            val choice = wrong(round, title)
            (choice ?: ANSWERS.getValue(game)(title)).forEach { tap(it) }
            driver.click(R.id.tv_confirm)
            assertEquals("$game $title $choice", if (choice == null) "恭喜回答正确" else "回答错误，继续加油哦", toast())
        }
        return titles
    }

    /** The result popup's title and button: "恭喜解锁新章节"/"进入下一章" or "回答错误"/"继续努力". */
    fun result(): String = popupText(R.id.tv_title) + "/" + popupText(R.id.tv_continue)

    /**
     * A passed game: its result's "进入下一章" records checkpoint [next] on the server, the game's
     * screen closes, and back on the list (reloaded) the next level is open.
     */
    fun passOn(game: Activity, next: String) {
        assertEquals("恭喜解锁新章节/进入下一章", result())
        popup()!!.findViewById<View>(R.id.tv_continue).performClick()
        assertTrue(driver.waitUntil { game.isFinishing })
        assertEquals("恭喜解锁下一卦,加油哦", toast())
        assertTrue(next, server.state.passes.any { it.userId == user.id && it.level == next })
        backToList(next.substringAfterLast('-'))
    }

    /**
     * A 干支 game from the list to its pass: the empty-choice message, ten right rounds, PASS([next]).
     * Returns the titles asked.
     */
    fun play(game: String, next: String): List<String> {
        val screen = practice(game)
        driver.click(R.id.tv_confirm)
        assertEquals("请选择对应答案", toast())
        val titles = playRounds(game)
        passOn(screen, next)
        return titles
    }

    companion object {
        const val STEMS = "甲乙丙丁戊己庚辛壬癸"
        const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"
        private val ANIMALS = listOf("shu", "niu", "hu", "tu", "long", "she", "ma", "yang", "hou", "ji", "gou", "zhu")
        const val ELEMENTS = "木火土金水"

        fun element(c: String) =
            if (c in STEMS) "木木火火土土金金水水"[STEMS.indexOf(c)] else "水土木木土火火土金金土水"[BRANCHES.indexOf(c)]

        fun yang(c: String) = (if (c in STEMS) STEMS.indexOf(c) else BRANCHES.indexOf(c)) % 2 == 0

        fun controls(a: Char, b: Char) = ELEMENTS[(ELEMENTS.indexOf(a) + 2) % 5] == b

        private fun pairOf(table: String, c: String) = table.indexOf(c).let { listOf(table[it xor 1].toString()) }

        private fun chars(s: String) = s.map { it.toString() }

        /** What a player who knows the lessons taps for a round's title, by game: the labels of the options. */
        val ANSWERS: Map<String, (String) -> List<String>> = mapOf(
            "干支总论" to { t -> listOf(if (t in STEMS) "天干" else "地支") },
            "天干五行" to { t -> listOf(element(t).toString()) },
            "天干阴阳" to { t -> listOf(if (yang(t)) "阳" else "阴") },
            "地支五行" to { t -> listOf(element(t).toString()) },
            "地支阴阳" to { t -> listOf(if (yang(t)) "阳" else "阴") },
            "干支方位" to { t -> listOf("北 东北 东北 东 东南 东南 南 西南 西南 西 西北 西北".split(' ')[BRANCHES.indexOf(t)]) },
            // The branch of the same polarity whose element controls the title's.
            "地支生克" to { t -> listOf(BRANCHES.first { yang(it.toString()) == yang(t) && controls(element(it.toString()), element(t)) }.toString()) },
            "地支对应属相" to { t -> listOf(t) },
            "天干五合" to { e -> chars(mapOf("土" to "甲己", "金" to "乙庚", "水" to "丙辛", "木" to "丁壬", "火" to "戊癸").getValue(e)) },
            "天干相冲" to { t -> pairOf("甲庚乙辛丙壬丁癸", t) },
            "地支三合" to { e -> chars(mapOf("水" to "申子辰", "木" to "亥卯未", "火" to "寅午戌", "金" to "巳酉丑").getValue(e)) },
            "地支六合" to { e -> chars(mapOf("土" to "午未", "木" to "寅亥", "火" to "卯戌", "金" to "辰酉", "水" to "巳申").getValue(e)) },
            "地支六冲" to { t -> listOf(BRANCHES[(BRANCHES.indexOf(t) + 6) % 12].toString()) },
            "地支六害" to { t -> pairOf("子未丑午寅巳卯辰申亥酉戌", t) }
        )
    }
}

/** G1–G4 and GB1–GB16: the base level's list, its locks and paid levels, intros, and the 干支 games. */
@RunWith(RobolectricTestRunner::class)
class GameBaseTest {
    @get:Rule
    val driver = AppDriver()
    private val player = BaseLevelPlayer(driver)
    private val server get() = AppDriver.server

    @Test
    fun levelsOpenAsTheServerRecordsTheirPasses() {
        player.openList()
        assertFalse(player.isLocked("总论"))
        for (name in listOf("阴阳", "五行", "天干阴阳", "八卦类像")) assertTrue(name, player.isLocked(name))
        player.cell("阴阳").performClick()
        driver.idle()
        assertNull("a locked level does not open", driver.nextStarted())

        val intro = player.openLevel("总论")
        assertEquals("进入下一节", intro.findViewById<TextView>(R.id.tv_start_game).text.toString())
        driver.click(R.id.tv_start_game)
        assertTrue(driver.waitUntil { intro.isFinishing })
        assertEquals("恭喜解锁下一卦,加油哦", player.toast())
        assertEquals(listOf("基础篇-阴阳"), server.state.passes.map { it.level })

        player.backToList("阴阳")
        assertTrue(player.isLocked("五行"))
        assertEquals(listOf("基础篇-阴阳"), DbflowDataSourceUtils.selectGamePassedPointModel()!!.map { it.level })
    }

    @Test
    fun aRecordOpensOnlyTheLevelOfItsOwnName() {
        player.passed("基础篇-干支-天干五行")
        player.openList()
        assertFalse(player.isLocked("天干五行"))
        assertTrue("天干五行's record holds 五行 but is not its own", player.isLocked("五行"))
    }

    @Test
    fun aPaidLevelIsBoughtWithScoreOnceThenOwned() {
        player.passed("基础篇-干支-天干阴阳", "基础篇-干支-地支五行")
        player.openList()
        player.cell("天干阴阳").performClick()
        assertTrue(driver.waitUntil { player.popup() != null })
        assertEquals("请选择相应开通选项", player.popupText(R.id.hint_content))
        player.tap("开通本关")
        assertTrue(driver.waitUntil { player.popup()?.findViewById<TextView>(R.id.confirm)?.text == "确定开通" })
        assertEquals("开通本关需支付20积分", player.popupText(R.id.hint_content))
        assertEquals("(当前积分:100)", player.popupText(R.id.tv_score))
        player.tap("确定开通")
        assertTrue(driver.awaitNext() is GameBaseIntroWebsActivity)
        assertEquals(80, player.user.score)
        assertTrue(server.state.owns(player.user, "基础篇-天干阴阳"))

        player.backToList("天干阴阳", "地支五行")
        player.openLevel("天干阴阳")
        assertEquals("an owned level opens at no cost", 80, player.user.score)
        player.backToList("地支五行")
        player.cell("地支五行").performClick()
        assertTrue("one level bought opens no other",
            driver.waitUntil { player.popup()?.findViewById<TextView>(R.id.hint_content)?.text == "请选择相应开通选项" })
    }

    @Test
    fun tooLittleScoreIsRefusedWithWaysToGetMore() {
        player.passed("基础篇-干支-天干阴阳")
        player.openList()
        for ((button, screen) in listOf("获取积分" to GetScoreActivity::class.java, "立即充值" to RechargeActivity::class.java)) {
            player.cell("天干阴阳").performClick()
            assertTrue(driver.waitUntil { player.popup() != null })
            player.tap("开通全部")
            assertTrue(driver.waitUntil { player.popup()?.findViewById<TextView>(R.id.confirm)?.text == "确定开通" })
            assertEquals("开通基础篇全部关卡需支付200积分", player.popupText(R.id.hint_content))
            player.tap("确定开通")
            assertTrue(driver.waitUntil { player.popup()?.findViewById<TextView>(R.id.hint_content)?.text == "积分不足,无法开通" })
            player.tap(button)
            assertEquals(screen, driver.follow()!!.javaClass)
            player.backToList("天干阴阳")
        }
        assertEquals(100, player.user.score)
        assertFalse(server.state.owns(player.user, "基础篇-all"))
    }

    @Test
    fun yinYangPassesWithTheEightYangWordsAndKeepsAWrongChoice() {
        player.passed("基础篇-阴阳")
        player.openList()
        val game = player.practice("阴阳")
        driver.click(R.id.tv_complete)
        assertEquals("请选择答案哦", player.toast())
        val yang = listOf("太阳", "运动", "左边", "男人", "动物", "头", "硬", "走")
        yang.drop(1).forEach { player.tap(it) }
        driver.click(R.id.tv_complete)
        assertEquals("回答错误/继续努力", player.result())
        player.tap("继续努力")
        assertNull(player.popup())
        assertEquals(yang.drop(1), checkedWords())

        player.tap(yang[0])
        driver.click(R.id.tv_complete)
        player.passOn(game, "基础篇-五行")
    }

    private fun checkedWords(): List<String> {
        val rv = driver.view<RecyclerView>(R.id.rv_data_list)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter {
            shadowOf(it.findViewById<ImageView>(R.id.iv_choose_btn).drawable).createdFromResId == R.mipmap.icon_checked
        }.map { it.findViewById<TextView>(R.id.tv_option).text.toString() }
            .sortedBy { listOf("太阳", "运动", "左边", "男人", "动物", "头", "硬", "走").indexOf(it) }
    }

    @Test
    fun wuXingPassesWithTheFiveDirectionsElements() {
        player.passed("基础篇-五行")
        player.openList()
        val game = player.practice("五行")
        driver.click(R.id.tv_confirm)
        assertEquals("请选择南方属性", player.toast())
        player.tap("南")
        player.tap("确定")
        assertEquals("请选择一个答案", player.toast())
        val picks = mapOf("南" to "火", "西" to "金", "中" to "土", "东" to "木", "北" to "火")
        for ((direction, element) in picks) {
            if (player.popup() == null) player.tap(direction)
            player.tap(element)
            player.tap("确定")
            assertNull(player.popup())
        }
        driver.click(R.id.tv_confirm)
        assertEquals("回答错误/继续努力", player.result())
        player.tap("继续努力")
        assertEquals("火", driver.view<TextView>(R.id.tv_north).text.toString())

        player.tap("北")
        player.tap("水")
        player.tap("确定")
        driver.click(R.id.tv_confirm)
        player.passOn(game, "基础篇-干支-干支总论")
    }

    @Test
    fun theAllRightGamesPassInTurnForAVip() {
        player.makeVip()
        player.passed("基础篇-干支-干支总论", "基础篇-干支-地支对应属相", "基础篇-干支-地支六冲")
        player.openList()
        // In list order, with the size of the set each game draws its ten titles from (0: played elsewhere).
        val games = listOf("干支总论" to 22, "天干五行" to 10, "天干阴阳" to 10, "地支五行" to 12, "地支阴阳" to 12,
            "干支方位" to 12, "干支五行旺季" to 0, "地支生克" to 0, "地支对应属相" to 12, "天干五合" to 5, "天干相冲" to 8,
            "地支三合" to 4, "地支六合" to 0, "地支六冲" to 12, "地支六害" to 12, "甲子纳音" to 0)
        for (i in 0 until games.size - 1) {
            val (game, pool) = games[i]
            if (pool == 0) continue
            val counts = player.play(game, "基础篇-干支-" + games[i + 1].first).groupingBy { it }.eachCount().values
            // Ten titles from a set of 4 to 8 repeat some, as evenly as they can; from a larger set none.
            assertEquals(game, minOf(pool, 10), counts.size)
            assertTrue(game, counts.max() - counts.min() <= 1)
        }
        assertEquals("a VIP pays nothing", 100, player.user.score)
    }

    @Test
    fun theTenRightGamesPassOnlyOnTenRightAnswers() {
        player.makeVip()
        player.passed("基础篇-干支-干支五行旺季", "基础篇-干支-地支六合")
        player.openList()
        val overview = player.openLevel("干支五行旺季")
        assertEquals("进入下一节", overview.findViewById<TextView>(R.id.tv_start_game).text.toString())
        driver.click(R.id.tv_start_game)
        assertTrue(driver.waitUntil { overview.isFinishing })
        player.backToList("地支生克")

        val game = player.practice("地支生克")
        player.playRounds("地支生克") { round, title -> if (round == 9) listOf(title) else null }
        assertEquals("回答错误/继续努力", player.result())
        player.tap("继续努力")
        player.playRounds("地支生克")
        player.passOn(game, "基础篇-干支-地支对应属相")

        player.play("地支六合", "基础篇-干支-地支六冲")
    }

    @Test
    fun aFailGivesANewSetToPlayAgain() {
        player.passed("基础篇-干支-干支总论")
        player.openList()
        val game = player.practice("干支总论")
        val first = player.playRounds("干支总论") { round, title ->
            if (round == 4) listOf(if (title in BaseLevelPlayer.STEMS) "地支" else "天干") else null
        }
        assertEquals("回答错误/继续努力", player.result())
        player.tap("继续努力")
        assertFalse(game.isFinishing)
        assertTrue(server.state.passes.none { it.level == "基础篇-干支-天干五行" })
        val second = player.playRounds("干支总论")
        assertNotEquals("a new set", first, second)
        player.passOn(game, "基础篇-干支-天干五行")
    }
}
