/*
 * Robolectric tests play the base level's 八卦 games from start to finish. Each test first changes
 * the shared server state so the seeded user is a VIP and has passed into one level, then opens
 * the level list and that level's practice screen through BaseLevelPlayer. It plays by reading
 * what the screen draws (trigram line pictures, a hexagram title, image resource names) and
 * tapping the label the companion tables give for it. After each step it checks the round marks,
 * the result popup and the passes the server recorded. The fixture calls must run before openList,
 * because the list reads the passes and VIP state when it loads.
 */
package com.belmero.gwxzy_app

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.BaGuaWanWuLeiXiangWebsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** GB17–GB27: the base level's 八卦 games, each from the level list (opened by the server's checkpoints) and its intro. */
@RunWith(RobolectricTestRunner::class)
class GameBaGuaTest {
    /**
     * The rule supplies the driver; server is read from AppDriver's companion on every access, not
     * stored.
     */
    @get:Rule
    val driver = AppDriver()
    private val player = BaseLevelPlayer(driver)
    private val server get() = AppDriver.server

    /** The seeded user has passed into [level] and is a VIP (the 八卦 levels are paid ones), on the level list. */
    private fun openListAt(level: String) {
        player.makeVip()
        player.passed("基础篇-八卦-$level")
        player.openList()
    }

    /**
     * Includes the checkpoint openListAt seeded, so a list holding only that one means the game
     * recorded nothing on failure.
     */
    private fun recorded() = server.state.passes.filter { it.userId == player.user.id }.map { it.level }

    /**
     * Resolves ids whose names are built at run time, such as iv_result_3 or ll_9; getIdentifier
     * returns 0 for an unknown name.
     */
    private fun id(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)

    /**
     * Robolectric remembers which resource a drawable was loaded from, so pictures compare against
     * R.mipmap constants without reading pixels.
     */
    private fun picture(id: Int) = shadowOf(driver.view<ImageView>(id).drawable).createdFromResId

    /** The rounds' marks: "+" right, "-" wrong, "." not answered yet. */
    private fun marks() = (1..6).joinToString("") {
        // After three rounds with the third wrong, this yields "++-...".
        when (picture(id("iv_result_$it"))) {
            R.mipmap.icon_right -> "+"
            R.mipmap.icon_error -> "-"
            else -> "."
        }
    }

    /** The trigram shown, its lines top to bottom: 1 full, 2 broken. */
    private fun trigram() = listOf("iv_top", "iv_center", "iv_bottom").joinToString("") {
        // Any picture other than icon_full counts as a broken line, so an unset line reads "2".
        if (picture(id(it)) == R.mipmap.icon_full) "1" else "2"
    }

    /**
     * Six rounds: each taps the label [answer] gives for the round, or another label of [labels] in
     * round [wrongRound], then "确定"; the round's mark tells which it was.
     */
    private fun playSix(labels: List<String>, wrongRound: Int = -1, answer: () -> String) {
        // answer() is read before tapping in every round, because confirming draws the next
        // trigram and the expected label changes.
        for (round in 0 until 6) {
            val right = answer()
            // The wrong pick is the first label that differs from the right one: with right "乾" it
            // taps "兑", and with anything else it taps "乾".
            player.tap(if (round == wrongRound) labels.first { it != right } else right)
            driver.click(R.id.tv_confirm)
            // The expected marks are built from the round count: wrongRound 2 at round 3 gives
            // "++-+..". The right label is the message, so a failure shows which answer was
            // expected.
            assertEquals(right, (0..round).joinToString("") { if (it == wrongRound) "-" else "+" }.padEnd(6, '.'), marks())
        }
    }

    /** 河图洛书: fills the cells, named by their numbers in grid order (4 9 2 / 3 · 7 / 8 1 6), with [digits] through the popup. */
    private fun fillSquare(digits: String) = "49237816".forEachIndexed { i, cell ->
        driver.click(id("ll_$cell"))
        // Digit i goes to the cell named by "49237816"[i], so "29473618" puts 2 in cell 4, 9 in
        // cell 9 and 4 in cell 2.
        player.tap(digits[i].toString())
        player.tap("确定")
        assertEquals(digits[i].toString(), driver.view<TextView>(id("tv_$cell")).text.toString())
    }

    @Test
    fun heLuoTuShuPassesOnlyWithTheSquareInTheOrderTheCodeReads() {
        openListAt("河图洛书")
        val game = player.practice("河图洛书")
        // Confirming with every cell empty brings up the failure popup rather than a toast.
        driver.click(R.id.tv_confirm)
        assertEquals("empty cells are not refused, they fail", "回答错误/继续努力", player.result())
        player.tap("继续努力")

        // Confirming the popup with no digit chosen only toasts and leaves the popup open, so 9
        // can still be picked and confirmed.
        driver.click(R.id.ll_4)
        player.tap("确定")
        assertEquals("请选择一个答案", player.toast())
        player.tap("9")
        player.tap("确定")
        // The square mirrored is magic too, but not the order the code reads: it fails, and the cells stay.
        fillSquare("29473618")
        driver.click(R.id.tv_confirm)
        assertEquals("回答错误/继续努力", player.result())
        player.tap("继续努力")
        // After the failure, cell 4 still shows the 2 it was given.
        assertEquals("2", driver.view<TextView>(R.id.tv_4).text.toString())
        assertEquals(listOf("基础篇-八卦-河图洛书"), recorded())

        // Every cell is overwritten with the square in reading order, and only this fill passes.
        fillSquare("49237816")
        driver.click(R.id.tv_confirm)
        player.passOn(game, "基础篇-八卦-八卦名称")
    }

    @Test
    fun theTrigramGamesPassInTurnAndAWrongRoundDrawsANewSet() {
        openListAt("八卦名称")
        // ANSWERS is a linked map, so its keys keep the list order in which each game opens the
        // next.
        val games = ANSWERS.keys.toList()
        for ((i, name) in games.withIndex()) {
            val labels = ANSWERS.getValue(name)
            // Maps the trigram shown to its position in TRIGRAMS and then to this game's label.
            // For example, "212" is position 5, which gives 坎 in 八卦名称 and 1 in 后天八卦数.
            val answer = { labels[TRIGRAMS.indexOf(trigram())] }
            val game = player.practice(name)
            // Confirming before any choice gives a toast, not a result.
            driver.click(R.id.tv_confirm)
            assertEquals("请选择对应答案", player.toast())
            // Only the first game plays a failure, wrong in its third round.
            if (i == 0) {
                playSix(labels, wrongRound = 2, answer = answer)
                assertEquals("回答错误/继续努力", player.result())
                player.tap("继续努力")
                // After "继续努力" all six marks are reset to unanswered.
                assertEquals("a new set", "......", marks())
                assertEquals(listOf("基础篇-八卦-八卦名称"), recorded())
            }
            playSix(labels, answer = answer)
            // getOrNull is null past the last trigram game, so that game's pass opens 六十四卦熟记.
            player.passOn(game, "基础篇-八卦-" + (games.getOrNull(i + 1) ?: "六十四卦熟记"))
        }
    }

    @Test
    fun liuSiSiGuaShuJiOpensBothLevelsAfterIt() {
        openListAt("六十四卦熟记")
        val game = player.practice("六十四卦熟记")
        // The top three lines come first, then the bottom three, so position i of a HEXAGRAMS
        // string matches lines[i].
        val lines = listOf("iv_top_1", "iv_top_2", "iv_top_3", "iv_bottom_1", "iv_bottom_2", "iv_bottom_3")
        for (round in 0 until 6) {
            // The title names a hexagram; getValue throws for a title outside HEXAGRAMS.
            val drawn = HEXAGRAMS.getValue(driver.view<TextView>(R.id.tv_title).text.toString())
            // Only the full lines are clicked; the next assertion checks that this alone leaves
            // every line as drawn.
            lines.forEachIndexed { i, line -> if (drawn[i] == '1') driver.click(id(line)) }
            assertEquals(drawn, lines.joinToString("") { if (picture(id(it)) == R.mipmap.icon_full) "1" else "2" })
            driver.click(R.id.tv_confirm)
            assertEquals("+".repeat(round + 1).padEnd(6, '.'), marks())
        }
        player.passOn(game, "基础篇-八卦-八卦类象表")
        // One pass opens two levels: passOn checks 八卦类象表, and 八卦类像 is recorded and unlocked as
        // well.
        assertTrue(recorded().contains("基础篇-八卦-八卦类像"))
        assertFalse(player.isLocked("八卦类像"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun leiXiangTableShowsTheChosenTrigramsImage() {
        openListAt("八卦类象表")
        player.practice("八卦类象表")
        player.tap("坎")
        driver.click(R.id.tv_confirm)
        val page = driver.follow()
        assertTrue(page is BaGuaWanWuLeiXiangWebsActivity)
        assertEquals("坎", driver.view<TextView>(R.id.tv_action_bar).text.toString())
        val image = driver.view<ImageView>(R.id.iv_details)
        // The image arrives asynchronously, so the test polls until the view holds a
        // BitmapDrawable.
        assertTrue(driver.waitUntil { image.drawable is BitmapDrawable })
        // The copy fixes the pixel config to ARGB_8888 before the centre pixel is read.
        val bitmap = (image.drawable as BitmapDrawable).bitmap.copy(Bitmap.Config.ARGB_8888, false)
        assertEquals("坎's image, served by the stand-in", 0xFF1E5AC8.toInt(), bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
    }

    @Test
    fun baGuaLeiXiangPassesOnlyWithAllSixRight() {
        openListAt("八卦类像")
        val game = player.practice("八卦类像")
        driver.click(R.id.tv_confirm)
        assertEquals("请选择对应答案", player.toast())
        val names = PICTURES.keys.toList()
        // Takes the picture's resource entry name without "img_" and finds the trigram whose
        // PICTURES list holds it, so img_zhu gives 坎.
        val answer = {
            val shown = driver.app.resources.getResourceEntryName(picture(R.id.iv_title)).removePrefix("img_")
            PICTURES.entries.first { shown in it.value.split(' ') }.key
        }
        // Wrong only in the last round: five right answers still fail.
        playSix(names, wrongRound = 5, answer = answer)
        assertEquals("five of six fail", "回答错误/继续努力", player.result())
        player.tap("继续努力")
        assertEquals("a new set", "......", marks())

        playSix(names, answer = answer)
        assertEquals("恭喜解锁新章节/进入下一章", player.result())
        player.tap("进入下一章")
        assertEquals("恭喜本章节全部通关,继续加油哦", player.toast())
        assertTrue(game.isFinishing)
        // Passing the final level records no further checkpoint.
        assertEquals("the last level records nothing", listOf("基础篇-八卦-八卦类像"), recorded())
    }

    /**
     * The tables are positional. Each ANSWERS list is indexed like TRIGRAMS, each HEXAGRAMS string
     * follows the six line views from top to bottom, and each PICTURES value splits on spaces into
     * image names without the img_ prefix.
     */
    companion object {
        /** The trigrams as the games draw them (lines top to bottom, 1 full, 2 broken): 乾 兑 离 震 巽 坎 艮 坤. */
        val TRIGRAMS = listOf("111", "211", "121", "221", "112", "212", "122", "222")

        /** The labels a player who knows the lessons taps for each trigram of TRIGRAMS, by game in list order. */
        val ANSWERS = linkedMapOf(
            "八卦名称" to "乾 兑 离 震 巽 坎 艮 坤",
            "先天八卦数" to "1 2 3 4 5 6 7 8",
            "后天八卦数" to "6 7 9 3 4 1 8 2",
            "八卦五行属性" to "金 金 火 木 木 水 土 土",
            "八卦阴阳属性" to "阳 阴 阴 阳 阴 阳 阳 阴",
            "先天八卦方位" to "南 东南 东 东北 西南 西 西北 北",
            "后天八卦方位" to "西北 西 南 东 东南 北 东北 西南"
        ).mapValues { it.value.split(' ') }

        /** The 乾 palace's hexagrams, lines top to bottom. */
        val HEXAGRAMS = mapOf("乾" to "111111", "姤" to "111112", "遁" to "111122", "否" to "111222",
            "观" to "112222", "剥" to "122222", "晋" to "121222", "大有" to "121111")

        /** The pictures of 八卦类像 (说卦传: animal, nature, body) by trigram, named as their images. */
        val PICTURES = linkedMapOf(
            "乾" to "ma lei_xiang_tian lei_xiang_tou", "坤" to "niu lei_xiang_di",
            "震" to "long lei_xiang_lei lei_xiang_zu", "巽" to "ji lei_xiang_feng lei_xiang_gu",
            "坎" to "zhu lei_xiang_shui lei_xiang_er", "离" to "lei_xiang_zhi lei_xiang_huo lei_xiang_mu",
            "艮" to "gou lei_xiang_shan lei_xiang_shou", "兑" to "yang lei_xiang_ze lei_xiang_kou"
        )
    }
}
