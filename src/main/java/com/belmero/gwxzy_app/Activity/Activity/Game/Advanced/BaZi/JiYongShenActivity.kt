/*
 * Runs a four-round quiz: each round shows eight characters from one of ten fixed puzzles, and the
 * player fills two answer fields through a popup before confirming. resetGame fills titles and
 * zeroes index and rightAnswerCount. setGame then shows the puzzle at titles[index] and clears
 * both fields. confirm compares the two picks with that puzzle's expected string, marks one of
 * four result images and advances index. After the fourth confirm, complete shows a result popup
 * that either closes the screen or starts a new set through resetGame.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

class JiYongShenActivity : BaseActivity() {

    /**
     * Current round, from 0 to 4. Each confirm made with both fields filled advances it, and at 4
     * the picks and confirm lead only to the result popup.
     */
    private var index = 0
    /**
     * Rounds answered correctly in the current set. complete needs at least 4, so a single wrong
     * round fails the set.
     */
    private var rightAnswerCount = 0
    /**
     * Puzzle numbers for this set, one per round. setGame and confirm map each value from 0 to 9
     * to its characters and its expected answer.
     */
    private val titles = ArrayList<Int>()

    override fun initView(savedInstanceState: Bundle?) {
        val tabName = intent.getStringExtra("game_name")
        // The extra title-bar button opens the answers page, forwarding the same game_name extra
        // this screen received.
        Back.tabBack(this, tabName, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        val llardmain = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(llardmain)
        initOnClick()

        // Runs last so the first puzzle and blank result images are on screen before any play.
        resetGame()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ji_yong_shen
    }

    private fun initOnClick() {
        // Both rows open the same answer popup. The flag picks which field receives the chosen
        // text: 0 for tv_yongshen, 1 for tv_jishen.
        findViewById<LinearLayout>(R.id.ll_yongshen).setOnClickListener {
            chooseResult(0)
        }
        findViewById<LinearLayout>(R.id.ll_jishen).setOnClickListener {
            chooseResult(1)
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    private fun confirm() {
        // Once four rounds are scored, pressing confirm again reopens the result popup instead of
        // scoring.
        if (index >= 4) {
            complete()
            return
        }
        // An empty field means nothing has been picked for it this round, since setGame blanks
        // both fields for each puzzle.
        if (findViewById<TextView>(R.id.tv_yongshen).text.toString() == "" || findViewById<TextView>(R.id.tv_jishen).text.toString() == "") {
            showToast("请选择对应答案")
            return
        }
        // The key is the two picks joined by a comma, yongshen first. For example, picks 木火 and
        // 金水土 give 木火,金水土, which matches puzzles 0 and 1.
        val answer = findViewById<TextView>(R.id.tv_yongshen).text.toString() + "," +
                findViewById<TextView>(R.id.tv_jishen).text.toString()
        var isPass = false
        // Only values 0 to 9 have a case; any other value leaves isPass false and the round counts
        // as wrong.
        when (titles[index]) {
            0 -> {
                isPass = answer == "木火,金水土"
            }
            1 -> {
                isPass = answer == "木火,金水土"

            }
            2 -> {
                isPass = answer == "木水,金火土"

            }
            3 -> {
                isPass = answer == "木水火,金土"

            }
            4 -> {
                isPass = answer == "木水,金火土"

            }
            5 -> {
                isPass = answer == "金土,木水火"

            }
            6 -> {
                isPass = answer == "金水土,木火"

            }
            7 -> {
                isPass = answer == "金木水,火土"

            }
            8 -> {
                isPass = answer == "火土,金木水"

            }
            9 -> {
                isPass = answer == "金水,木火土"

            }
        }
        // setAnswer runs before index++ so it marks the round just answered. For example, the
        // first confirm, at index 0, updates iv_result_1.
        if (isPass) rightAnswerCount++
        setAnswer(isPass)
        // Below 4 the next puzzle is shown; after the fourth round, with index now 4, the result
        // popup opens.
        index++
        if (index < 4) {
            setGame()
        } else {//跳转完成
            complete()
        }
    }

    private fun chooseResult(flag: Int) {
        // No popup is offered after the last round, so the fields cannot change once the set is
        // scored.
        if (index >= 4) return
        PopUtils.popJiYongAnswers(this, object : PopUtils.JiYongCallBack {
            override fun onJiYong(result: String) {
                if (flag == 0) {
                    findViewById<TextView>(R.id.tv_yongshen).text = result
                } else if (flag == 1) {
                    findViewById<TextView>(R.id.tv_jishen).text = result
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // Each puzzle string has exactly eight characters and is passed whole to setTitles. A
        // value outside 0 to 9 leaves the previous characters shown but still clears the answers.
        when (titles[index]) {
            0 -> {
                setTitles("癸乙丁丙卯卯丑午")
            }
            1 -> {
                setTitles("戊乙丁癸申卯丑卯")
            }
            2 -> {
                setTitles("壬癸乙乙戌丑巳酉")
            }
            3 -> {
                setTitles("丙戊庚壬戌戌子午")
            }
            4 -> {
                setTitles("丙丙乙乙午申卯酉")
            }
            5 -> {
                setTitles("甲戊庚庚申辰辰寅")
            }
            6 -> {
                setTitles("戊癸丙丙申亥申申")
            }
            7 -> {
                setTitles("丙壬戊甲辰辰申寅")
            }
            8 -> {
                setTitles("癸乙戊乙丑未辰未")
            }
            9 -> {
                setTitles("丙戊癸庚子戌卯申")
            }
        }
        // Clearing both fields makes the player pick again for every puzzle, which confirm checks
        // before scoring.
        findViewById<TextView>(R.id.tv_yongshen).text = ""
        findViewById<TextView>(R.id.tv_jishen).text = ""
    }

    /**
     * Splits the string by position: characters 0–3 go to the tv_day_branch views and 4–7 to the
     * tv_ground_branch views, each in year, month, day, hour order. A string shorter than eight
     * characters makes substring throw.
     */
    private fun setTitles(title: String) {
        findViewById<TextView>(R.id.tv_day_branch_year).text = title.substring(0, 1)
        findViewById<TextView>(R.id.tv_day_branch_month).text = title.substring(1, 2)
        findViewById<TextView>(R.id.tv_day_branch_day).text = title.substring(2, 3)
        findViewById<TextView>(R.id.tv_day_branch_hour).text = title.substring(3, 4)

        findViewById<TextView>(R.id.tv_ground_branch_year).text = title.substring(4, 5)
        findViewById<TextView>(R.id.tv_ground_branch_month).text = title.substring(5, 6)
        findViewById<TextView>(R.id.tv_ground_branch_day).text = title.substring(6, 7)
        findViewById<TextView>(R.id.tv_ground_branch_hour).text = title.substring(7, 8)
    }

    /**
     * 初始化题目
     */
    private fun initGameTitles() {
        // Every value returned is appended in order, so the list relies on resetGame having
        // cleared it first.
        val array = Utils.getNoRepetitionRandom(10, 4)
        for (i in array) {
            titles.add(i)
        }
    }

    private fun resetGame() {
        // Clearing matters because initGameTitles only appends; otherwise the old puzzle numbers
        // would stay at the front and be replayed.
        if (titles.isNotEmpty()) titles.clear()
        index = 0
        rightAnswerCount = 0
        initGameTitles()
        // setGame reads titles[0], so initGameTitles has to run before it.
        setGame()
        // All four result marks go back to the unanswered image for the new set.
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
    }

    private fun setAnswer(isPass: Boolean) {
        // index still points at the round just scored; any index outside 0 to 3 changes no image.
        when (index) {
            0 -> {
                findViewById<ImageView>(R.id.iv_result_1).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_result_2).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_result_3).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_result_4).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
        }
    }

    private fun complete() {
        // At most four rounds are scored per set, so passing requires every round to be right.
        val isPass = rightAnswerCount >= 4
        PopUtils.popBaseGameResult(this, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                // On a pass the screen closes; otherwise the same screen restarts with a fresh set
                // of puzzles.
                if (isPass) {
                    showToast("恭喜本章节全部通关,继续加油哦")
                    finish()
                } else {//重置
                    resetGame()
                }
            }
        })
    }
}
