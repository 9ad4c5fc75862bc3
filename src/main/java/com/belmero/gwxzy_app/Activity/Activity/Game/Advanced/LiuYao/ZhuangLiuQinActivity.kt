/*
 * Runs a four-round quiz in which each round shows a six-line pattern, and the player fills six
 * answer slots from a popup, then confirms. `resetGame` loads four patterns into `titles` and
 * draws the first. Each `confirm` builds the six slot texts into one string, compares it with
 * `getRightAnswer`, marks that round's icon, then advances `index`. After the fourth round,
 * `complete` shows a result popup. A pass reports the level through `GameUtils` and closes the
 * screen; a fail restarts with freshly drawn patterns.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

class ZhuangLiuQinActivity : BaseActivity() {
    /**
     * Counts rounds answered exactly right since the last reset; `complete` needs it to reach 4,
     * which with four rounds means no mistakes at all.
     */
    private var rightAnswerCount: Int = 0
    /**
     * Current round, from 0 to 4: it indexes `titles` and picks which result icon `setAnswer`
     * marks, and at 4 the quiz is over.
     */
    private var index = 0
    /**
     * The four pattern strings for this attempt, filled by `initGameTitles`; `resetGame` clears it
     * so a retry never keeps the old set.
     */
    private val titles = ArrayList<String>()
    override fun getLayoutId(): Int {
        return R.layout.activity_zhuang_liu_qin
    }

    override fun initView(savedInstanceState: Bundle?) {
        val gameName = intent.getStringExtra("game_name")
        // The back bar's extra button opens the explanation page and forwards the same `game_name`
        // extra it received.
        Back.tabBack(this@ZhuangLiuQinActivity, gameName, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        initOnClick()
        resetGame()
    }

    /**
     * Slots 1 to 6 map to `chooseResult` indices 0 to 5, which fill `tv_result_1` to `tv_result_6`
     * in the same order.
     */
    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_result_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(0)
            }
        })
        findViewById<LinearLayout>(R.id.ll_result_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(1)
            }
        })
        findViewById<LinearLayout>(R.id.ll_result_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(2)
            }
        })
        findViewById<LinearLayout>(R.id.ll_result_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(3)
            }
        })
        findViewById<LinearLayout>(R.id.ll_result_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(4)
            }
        })
        findViewById<LinearLayout>(R.id.ll_result_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(5)
            }
        })
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                confirm()
            }
        })
    }

    /**
     * Grades the current round, or reopens the final popup if all four rounds are already done.
     */
    private fun confirm() {
        // After the fourth round `index` stays at 4, so another tap reopens the result popup
        // instead of reading `titles[4]`.
        if (index >= 4) {
            complete()
            return
        }
        val s1 = findViewById<TextView>(R.id.tv_result_1).text.toString()
        val s2 = findViewById<TextView>(R.id.tv_result_2).text.toString()
        val s3 = findViewById<TextView>(R.id.tv_result_3).text.toString()
        val s4 = findViewById<TextView>(R.id.tv_result_4).text.toString()
        val s5 = findViewById<TextView>(R.id.tv_result_5).text.toString()
        val s6 = findViewById<TextView>(R.id.tv_result_6).text.toString()
        // Empty slots add nothing, so one unfilled slot gives 10 characters and the toast below;
        // the order s1 to s6 must match the order of `getRightAnswer`.
        val result = s1 + s2 + s3 + s4 + s5 + s6
        // each of the six answers is two characters long
        if (result.length < 12) {
            showToast("请选择对应答案")
        } else {
            // The check is exact string equality, so a single wrong or swapped slot fails the
            // whole round.
            val title = titles[index]
            val isPass = result == getRightAnswer(title)
            // Must run before `index++`, because `setAnswer` uses `index` to choose which of the
            // four icons to mark.
            setAnswer(isPass)
            if (isPass) {
                rightAnswerCount++
            }
            index++
            if (index < 4) {
                // Loads the next pattern and empties the slots; when `index` reaches 4, no new
                // pattern is drawn and the result popup is shown at once.
                setGame()
            } else {
                complete()
            }
        }
    }

    /**
     * Draws `titles[index]` and clears all six answer slots, so each round starts blank.
     */
    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val title = titles[index]
        setTitles(title)
        findViewById<TextView>(R.id.tv_result_1).text = ""
        findViewById<TextView>(R.id.tv_result_2).text = ""
        findViewById<TextView>(R.id.tv_result_3).text = ""
        findViewById<TextView>(R.id.tv_result_4).text = ""
        findViewById<TextView>(R.id.tv_result_5).text = ""
        findViewById<TextView>(R.id.tv_result_6).text = ""
    }

    /**
     * Shows pass or fail in a popup; the follow-up runs only from the popup's callback.
     */
    private fun complete() {
        val isPass = rightAnswerCount >= 4
        PopUtils.popBaseGameResult(this@ZhuangLiuQinActivity, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isPass) {
                    // Reports the level by this fixed name; on error only a toast is shown, and
                    // the screen stays open.
                    GameUtils.GamePassed("进阶篇-六爻-装六兽", object : GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        // `hadChanged` only decides whether the unlock toast appears; the screen
                        // closes on any success.
                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            finish()
                        }
                    })
                } else {
                    // A failed attempt starts over with new patterns, a zero score and cleared
                    // icons.
                    resetGame()
                }
            }
        })
    }

    /**
     * Marks the icon for round `index` as right or wrong; any index outside 0 to 3 changes
     * nothing.
     */
    private fun setAnswer(isPass: Boolean) {
        when (index) {
            0 -> findViewById<ImageView>(R.id.iv_result_1).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            1 -> findViewById<ImageView>(R.id.iv_result_2).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            2 -> findViewById<ImageView>(R.id.iv_result_3).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            3 -> findViewById<ImageView>(R.id.iv_result_4).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
        }
    }

    // expected six relatives, top to bottom, for each hexagram pattern
    private fun getRightAnswer(title: String): String {
        // The `else` branch covers "122112", the fourth pattern handled in `setTitles`, along with
        // any other string. Example: for "112222", the slots must read 妻财, 官鬼, 父母, 妻财, 官鬼, 父母 in
        // that order.
        return when (title) {
            "221121" -> "官鬼父母妻财兄弟官鬼子孙"
            "122111" -> "官鬼妻财兄弟兄弟官鬼妻财"
            "112222" -> "妻财官鬼父母妻财官鬼父母"
            else -> "兄弟父母妻财官鬼父母妻财"
        }
    }

    /**
     * Appends one entry from `Utils.ZLQinAnswers` for each index returned by
     * `Utils.getNoRepetitionRandom(4, 4)`; the list is not cleared here.
     */
    private fun initGameTitles() {
        val answers = Utils.getNoRepetitionRandom(4, 4)
        for (i in answers) {
            titles.add(Utils.ZLQinAnswers[i])
        }
    }

    /**
     * Returns all quiz state to round 0 and redraws the screen; it runs on first load and after a
     * failed attempt.
     */
    private fun resetGame() {
        // Without this clear, `titles` would grow on each retry and round 0 would replay the
        // previous set.
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        rightAnswerCount = 0
        index = 0
        // Must come before `setGame`, which reads `titles[0]`.
        initGameTitles()
        setGame()
        // Returns the four round icons to their unanswered image, replacing any right or wrong
        // marks.
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
    }

    /**
     * Only the digit 1 gets the full icon; every other value, 2 included, gets the other icon.
     */
    private fun setImage(iv: ImageView, i: Int) {
        when (i) {
            1 -> iv.setImageResource(R.mipmap.icon_full)
            else -> iv.setImageResource(R.mipmap.icon_un_full)
        }
    }

    // each digit of the title marks one line: 1 is solid, anything else broken
    private fun setTitles(title: String) {
        // Each character must be a digit, or `toInt` throws; the title must also have at least six
        // characters, or `substring` throws. Example: "221121" gives 2, 2, 1, 1, 2, 1.
        val s1 = title.substring(0, 1).toInt()
        val s2 = title.substring(1, 2).toInt()
        val s3 = title.substring(2, 3).toInt()
        val s4 = title.substring(3, 4).toInt()
        val s5 = title.substring(4, 5).toInt()
        val s6 = title.substring(5, 6).toInt()
        // Line image k follows digit k: for "221121", images 3, 4 and 6 are full and 1, 2 and 5
        // are not.
        setImage(findViewById(R.id.iv_title_1), s1)
        setImage(findViewById(R.id.iv_title_2), s2)
        setImage(findViewById(R.id.iv_title_3), s3)
        setImage(findViewById(R.id.iv_title_4), s4)
        setImage(findViewById(R.id.iv_title_5), s5)
        setImage(findViewById(R.id.iv_title_6), s6)

        // Each case sets the heading, the six left labels and the six right marks; only the 世 and
        // 应 marks are made visible, and the rest are hidden and set to 无. A title that matches no
        // case leaves these texts as the last pattern set them.
        when (title) {
            "221121" -> {
                findViewById<TextView>(R.id.tv_title).text = "雷火丰(坎宫)"
                findViewById<TextView>(R.id.tv_title_left_1).text = "白虎 戌土"
                findViewById<TextView>(R.id.tv_title_right_1).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_1).text = "无"
                findViewById<TextView>(R.id.tv_title_left_2).text = "腾蛇 申金"
                findViewById<TextView>(R.id.tv_title_right_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title_right_2).text = "世"
                findViewById<TextView>(R.id.tv_title_left_3).text = "勾陈 午火"
                findViewById<TextView>(R.id.tv_title_right_3).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_3).text = "无"
                findViewById<TextView>(R.id.tv_title_left_4).text = "朱雀 亥水"
                findViewById<TextView>(R.id.tv_title_right_4).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_4).text = "无"
                findViewById<TextView>(R.id.tv_title_left_5).text = "青龙 丑土"
                findViewById<TextView>(R.id.tv_title_right_5).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title_right_5).text = "应"
                findViewById<TextView>(R.id.tv_title_left_6).text = "玄武 卯木"
                findViewById<TextView>(R.id.tv_title_right_6).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_6).text = "无"
            }
            "122111" -> {
                findViewById<TextView>(R.id.tv_title).text = "山天大畜(艮宫)"
                findViewById<TextView>(R.id.tv_title_left_1).text = "白虎 寅木"
                findViewById<TextView>(R.id.tv_title_right_1).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_1).text = "无"
                findViewById<TextView>(R.id.tv_title_left_2).text = "腾蛇 子水"
                findViewById<TextView>(R.id.tv_title_right_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title_right_2).text = "应"
                findViewById<TextView>(R.id.tv_title_left_3).text = "勾陈 戌土"
                findViewById<TextView>(R.id.tv_title_right_3).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_3).text = "无"
                findViewById<TextView>(R.id.tv_title_left_4).text = "朱雀 辰土"
                findViewById<TextView>(R.id.tv_title_right_4).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_4).text = "无"
                findViewById<TextView>(R.id.tv_title_left_5).text = "青龙 寅木"
                findViewById<TextView>(R.id.tv_title_right_5).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title_right_5).text = "世"
                findViewById<TextView>(R.id.tv_title_left_6).text = "玄武 子水"
                findViewById<TextView>(R.id.tv_title_right_6).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_6).text = "无"
            }
            "112222" -> {
                findViewById<TextView>(R.id.tv_title).text = "风地观(乾宫)"
                findViewById<TextView>(R.id.tv_title_left_1).text = "螣蛇 卯木"
                findViewById<TextView>(R.id.tv_title_right_1).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_1).text = "无"
                findViewById<TextView>(R.id.tv_title_left_2).text = "勾陈 巳火"
                findViewById<TextView>(R.id.tv_title_right_2).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_2).text = "无"
                findViewById<TextView>(R.id.tv_title_left_3).text = "朱雀 未土"
                findViewById<TextView>(R.id.tv_title_right_3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title_right_3).text = "世"
                findViewById<TextView>(R.id.tv_title_left_4).text = "青龙 卯木"
                findViewById<TextView>(R.id.tv_title_right_4).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_4).text = "无"
                findViewById<TextView>(R.id.tv_title_left_5).text = "玄武 巳火"
                findViewById<TextView>(R.id.tv_title_right_5).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_5).text = "无"
                findViewById<TextView>(R.id.tv_title_left_6).text = "白虎 未土"
                findViewById<TextView>(R.id.tv_title_right_6).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title_right_6).text = "应"
            }
            "122112" -> {
                findViewById<TextView>(R.id.tv_title).text = "山风蛊(巽宫)"
                findViewById<TextView>(R.id.tv_title_left_1).text = "玄武 寅木"
                findViewById<TextView>(R.id.tv_title_right_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title_right_1).text = "应"
                findViewById<TextView>(R.id.tv_title_left_2).text = "白虎 子水"
                findViewById<TextView>(R.id.tv_title_right_2).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_2).text = "无"
                findViewById<TextView>(R.id.tv_title_left_3).text = "腾蛇 戌土"
                findViewById<TextView>(R.id.tv_title_right_3).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_3).text = "无"
                findViewById<TextView>(R.id.tv_title_left_4).text = "勾陈 酉金"
                findViewById<TextView>(R.id.tv_title_right_4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title_right_4).text = "世"
                findViewById<TextView>(R.id.tv_title_left_5).text = "朱雀 亥水"
                findViewById<TextView>(R.id.tv_title_right_5).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_5).text = "无"
                findViewById<TextView>(R.id.tv_title_left_6).text = "青龙 丑土"
                findViewById<TextView>(R.id.tv_title_right_6).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_title_right_6).text = "无"
            }
        }
    }

    /**
     * Opens the answer popup; the chosen text goes into the slot that was tapped, replacing any
     * earlier choice.
     */
    private fun chooseResult(result: Int) {
        PopUtils.popZhuangLiuQinAnswers(this@ZhuangLiuQinActivity, object : PopUtils.ZhuangLiuQinCallBack {
            override fun onZhuangLiuQin(answer: String) {
                // `result` is captured when the popup opens, so the answer always lands in the
                // slot that opened it.
                when (result) {
                    0 -> findViewById<TextView>(R.id.tv_result_1).text = answer
                    1 -> findViewById<TextView>(R.id.tv_result_2).text = answer
                    2 -> findViewById<TextView>(R.id.tv_result_3).text = answer
                    3 -> findViewById<TextView>(R.id.tv_result_4).text = answer
                    4 -> findViewById<TextView>(R.id.tv_result_5).text = answer
                    5 -> findViewById<TextView>(R.id.tv_result_6).text = answer
                }
            }

        })

    }
}
