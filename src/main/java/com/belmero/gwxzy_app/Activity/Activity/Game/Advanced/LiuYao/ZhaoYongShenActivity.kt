/*
 * Runs a four-question quiz screen in which each round shows a six-line figure built from a digit
 * string, along with its date, question and two columns of labels, and the user picks one of six
 * choice icons before confirming. initView wires the click handlers and then calls resetGame,
 * which draws four titles, clears the result icons and shows the first question through setGame.
 * Each confirm grades the chosen digit against getRightAnswer, marks one of four result icons,
 * advances index and either shows the next title or calls complete. The shared state is index,
 * rightAnswerCount, titles and chooseAnswer. complete passes the level only when all four answers
 * were right; otherwise the popup callback restarts the quiz through resetGame.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao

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
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

class ZhaoYongShenActivity : BaseActivity() {
    /**
     * Position of the current question in titles; it runs 0 to 3 while playing and reaches 4 once
     * the last answer is graded, which confirm treats as finished.
     */
    private var index: Int = 0
    /**
     * Counts answers graded right since the last resetGame; complete needs it to reach 4.
     */
    private var rightAnswerCount: Int = 0
    /**
     * The four digit strings for the current round, filled by initGameTitles and read at position
     * index.
     */
    private var titles: ArrayList<String> = ArrayList()
    /**
     * Choice digit "1" to "6" set by the choice icons; the empty string means nothing is picked,
     * and confirm clears it after each graded answer.
     */
    private var chooseAnswer: String = "";

    private fun complete() {
        // With four questions, only a perfect round passes: 3 of 4 right gives false here, and the
        // popup callback then calls resetGame.
        val right = rightAnswerCount >= 4
        PopUtils.popBaseGameResult(
            this, right,
            object : PopUtils.BaseGameCallBack {
                override fun onCallBack() {
                    if (right) {
                        // Reports the pass under this fixed key; on success the activity finishes
                        // whether or not hadChanged is true, and the unlock toast shows only when
                        // it is.
                        GameUtils.GamePassed("进阶篇-六爻-六兽类像", object : GameUtils.PassCallBack {
                            override fun onError(msg: String) {
                                // On error the screen stays open with index at 4, so another
                                // confirm tap reopens this result popup.
                                showToast(msg)
                            }

                            override fun onSuccess(hadChanged: Boolean) {
                                if (hadChanged) showToast("恭喜解锁下一卦,加油哦")
                                finish()
                            }
                        })
                    } else {
                        resetGame()
                    }
                }
            })
    }

    private fun confirm() {
        // Guards against reading titles[4] after the last question: once index reaches 4, a
        // further tap only reopens the result.
        if (index >= 4) {
            complete()
            return
        }
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // Compares strings, so the picked digit must match getRightAnswer's digit exactly.
        val answer = chooseAnswer == getRightAnswer(titles[index])
        // Runs before index is incremented, so setAnswer marks the result icon of the question
        // just answered; e.g. a right first answer with index 0 sets iv_result_1 to the right
        // icon.
        setAnswer(answer)
        if (answer) rightAnswerCount++

        index++
        chooseAnswer = ""
        // chooseAnswer was just cleared, which forces a new pick for the next question; index 4
        // here means the fourth answer was just graded.
        if (index < 4) {
            setGame()
        } else {
            complete()
        }
    }

    // Index (1-6) of the line holding the correct answer for the given hexagram
    private fun getRightAnswer(title: String): String {
        // Any title not listed below falls to "3".
        return when (title) {
            "111111" -> "4"
            "112221" -> "3"
            "112222" -> "2"
            "122111" -> "2"
            "122112" -> "4"
            "211121" -> "2"
            "221121" -> "5"
            else -> "3"
        }
    }

    private fun initGameTitles() {
        // Each index returned by Utils.getNoRepetitionRandom(8, 4) picks one entry of
        // Utils.ZLSAnswers; titles is appended to, so callers clear it first.
        val list = Utils.getNoRepetitionRandom(8, 4)
        for (i in list) {
            titles.add(Utils.ZLSAnswers[i])
        }
    }

    /**
     * Each choice icon stores its digit as a string and highlights itself through setChecked with
     * its zero-based position, one less than the digit.
     */
    private fun initOnClick() {
        findViewById<ImageView>(R.id.iv_result_choose_1).setOnClickListener {
            chooseAnswer = "1"
            setChecked(0)
        }
        findViewById<ImageView>(R.id.iv_result_choose_2).setOnClickListener {
            chooseAnswer = "2"
            setChecked(1)
        }
        findViewById<ImageView>(R.id.iv_result_choose_3).setOnClickListener {
            chooseAnswer = "3"
            setChecked(2)
        }
        findViewById<ImageView>(R.id.iv_result_choose_4).setOnClickListener {
            chooseAnswer = "4"
            setChecked(3)
        }
        findViewById<ImageView>(R.id.iv_result_choose_5).setOnClickListener {
            chooseAnswer = "5"
            setChecked(4)
        }
        findViewById<ImageView>(R.id.iv_result_choose_6).setOnClickListener {
            chooseAnswer = "6"
            setChecked(5)
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun resetGame() {
        // titles must be emptied before initGameTitles appends the new round, or the old titles
        // would stay at positions 0 to 3 and be shown again.
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        rightAnswerCount = 0
        index = 0
        chooseAnswer = ""
        initGameTitles()
        // setGame runs after the counters are reset because it reads titles[index] with index back
        // at 0; the four result icons are then set back to the unanswered image.
        setGame()
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(
            R.drawable.image_cricle_un_black
        )
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(
            R.drawable.image_cricle_un_black
        )
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(
            R.drawable.image_cricle_un_black
        )
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(
            R.drawable.image_cricle_un_black
        )
    }

    private fun setAnswer(isPass: Boolean) {
        // Only positions 0 to 3 have a result icon; any other index changes nothing.
        when (index) {
            0 -> findViewById<ImageView>(R.id.iv_result_1).setImageResource(
                if (isPass) R.mipmap.icon_right else R.mipmap.icon_error
            )
            1 -> findViewById<ImageView>(R.id.iv_result_2).setImageResource(
                if (isPass) R.mipmap.icon_right else R.mipmap.icon_error
            )
            2 -> findViewById<ImageView>(R.id.iv_result_3).setImageResource(
                if (isPass) R.mipmap.icon_right else R.mipmap.icon_error
            )
            3 -> findViewById<ImageView>(R.id.iv_result_4).setImageResource(
                if (isPass) R.mipmap.icon_right else R.mipmap.icon_error
            )
        }
    }

    /**
     * Resets all six choice backgrounds first, then highlights the one at flag; a flag outside 0
     * to 5, such as the -1 from setGame, leaves every choice unselected.
     */
    private fun setChecked(flag: Int) {
        findViewById<ImageView>(R.id.iv_result_choose_1).setBackgroundResource(
            R.drawable.image_cricle_zys_un
        )
        findViewById<ImageView>(R.id.iv_result_choose_2).setBackgroundResource(
            R.drawable.image_cricle_zys_un
        )
        findViewById<ImageView>(R.id.iv_result_choose_3).setBackgroundResource(
            R.drawable.image_cricle_zys_un
        )
        findViewById<ImageView>(R.id.iv_result_choose_4).setBackgroundResource(
            R.drawable.image_cricle_zys_un
        )
        findViewById<ImageView>(R.id.iv_result_choose_5).setBackgroundResource(
            R.drawable.image_cricle_zys_un
        )
        findViewById<ImageView>(R.id.iv_result_choose_6).setBackgroundResource(
            R.drawable.image_cricle_zys_un
        )
        when (flag) {
            0 -> findViewById<ImageView>(R.id.iv_result_choose_1).setBackgroundResource(
                R.mipmap.icon_right
            )
            1 -> findViewById<ImageView>(R.id.iv_result_choose_2).setBackgroundResource(
                R.mipmap.icon_right
            )
            2 -> findViewById<ImageView>(R.id.iv_result_choose_3).setBackgroundResource(
                R.mipmap.icon_right
            )
            3 -> findViewById<ImageView>(R.id.iv_result_choose_4).setBackgroundResource(
                R.mipmap.icon_right
            )
            4 -> findViewById<ImageView>(R.id.iv_result_choose_5).setBackgroundResource(
                R.mipmap.icon_right
            )
            5 -> findViewById<ImageView>(R.id.iv_result_choose_6).setBackgroundResource(
                R.mipmap.icon_right
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // Depends on confirm and resetGame keeping index within titles, since an index past the
        // end throws here.
        val title = titles[index]
        setImageTitles(title)
        // Clears any choice highlighted for the previous question.
        setChecked(-1)
    }

    /**
     * The index parameter is a line digit, not the question field of the same name: only 1 gives
     * the full image, and any other value gives the other image.
     */
    private fun setImage(view: ImageView, index: Int) {
        view.setImageResource(
            if (index == 1) R.mipmap.icon_full else R.mipmap.icon_un_full
        )
    }

    // Each digit of the title marks one line: 1 is a full line, anything else a broken one
    private fun setImageTitles(title: String) {

        // Each digit is parsed separately, so title needs at least six characters, and each of the
        // first six must be a digit or parseInt throws; e.g. "112222" gives 1,1,2,2,2,2, so the
        // first two line images are full and the other four are not.
        val s11 = Integer.parseInt(title.substring(0, 1))
        val s12 = Integer.parseInt(title.substring(1, 2))
        val s13 = Integer.parseInt(title.substring(2, 3))
        val s21 = Integer.parseInt(title.substring(3, 4))
        val s22 = Integer.parseInt(title.substring(4, 5))
        val s23 = Integer.parseInt(title.substring(5, 6))

        setImage(findViewById(R.id.iv_title_1), s11)
        setImage(findViewById(R.id.iv_title_2), s12)
        setImage(findViewById(R.id.iv_title_3), s13)
        setImage(findViewById(R.id.iv_title_4), s21)
        setImage(findViewById(R.id.iv_title_5), s22)
        setImage(findViewById(R.id.iv_title_6), s23)

        // A title with no matching branch leaves the text views as they were for the previous
        // question.
        when (title) {
            "111111" -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "干支:丙申年 辛卯月 丙午日 乙未时"
                findViewById<TextView>(R.id.tv_title_question).text =
                    "问考试成绩"
                setLeftTitles("父母戌土 世,兄弟申金,官鬼午火,父母辰土 应,妻财寅木,子孙子水")
                setRightTitles("青龙玄武白虎螣蛇勾陈朱雀")
            }
            "112221" -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "干支:乙未年 丁亥月 庚子日 乙酉时"
                findViewById<TextView>(R.id.tv_title_question).text =
                    "男问婚姻"
                setLeftTitles("兄弟卯木 应,子孙巳火,妻财未土,妻财陈土 世,兄弟寅木,父母子水")
                setRightTitles("螣蛇勾陈朱雀青龙玄武白虎")
            }
            "112222" -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "干支:壬辰年 庚戌月 庚申日 乙酉时"
                findViewById<TextView>(R.id.tv_title_question).text =
                    "问工作"
                setLeftTitles("妻财卯木,官鬼巳火,父母未土 世,妻财卯木,官鬼巳火,父母未土 应")
                setRightTitles("螣蛇勾陈朱雀青龙玄武白虎")
            }
            "122111" -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "干支:乙未年 辛巳月 壬寅日 己酉时"
                findViewById<TextView>(R.id.tv_title_question).text =
                    "问求财"
                setLeftTitles("官鬼寅木,妻财子水 应,兄弟戌土,兄弟辰土,官鬼寅木 世,妻财子水")
                setRightTitles("白虎螣蛇勾陈朱雀青龙玄武")
            }
            "122112" -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "干支:乙未年 乙酉月 乙巳日 乙酉时"
                findViewById<TextView>(R.id.tv_title_question).text =
                    "女问婚姻"
                setLeftTitles("兄弟寅木 应,父母子水,妻财戌土,官鬼酉金 世,父母亥水,妻财丑土")
                setRightTitles("玄武白虎螣蛇勾陈朱雀青龙")
            }
            "211121" -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "干支:丙申年 辛卯月 丙午日 乙未时"
                findViewById<TextView>(R.id.tv_title_question).text =
                    "问明天是否下雨"
                setLeftTitles("官鬼未土,父母酉金,兄弟亥水 世,兄弟亥水,官鬼丑土,子孙卯木 应")
                setRightTitles("青龙玄武白虎螣蛇勾陈朱雀")
            }
            "221121" -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "干支:癸巳年 丁巳月 壬辰日 己酉时"
                findViewById<TextView>(R.id.tv_title_question).text =
                    "问健康"
                setLeftTitles("官鬼戌土,父母申金 世,妻财午火,兄弟亥水,官鬼丑土 应,子孙卯木")
                setRightTitles("白虎螣蛇勾陈朱雀青龙玄武")
            }
            "112221 " -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "干支:丙申年 辛卯月 己酉日 庚午时"
                findViewById<TextView>(R.id.tv_title_question).text =
                    "问妻是否怀孕"
                setLeftTitles("兄弟寅木 应,子孙巳火,妻财未土,妻财辰土 世,兄弟寅木,父母子水")
                setRightTitles("勾陈朱雀青龙玄武白虎螣蛇")
            }
        }
    }

    private fun setLeftTitles(title: String) {
        // Needs at least six comma-separated parts or the index reads throw; the parts go to
        // tv_title_1 through tv_title_6 in order.
        val s = title.split(",")
        findViewById<TextView>(R.id.tv_title_1).text = s[0]
        findViewById<TextView>(R.id.tv_title_2).text = s[1]
        findViewById<TextView>(R.id.tv_title_3).text = s[2]
        findViewById<TextView>(R.id.tv_title_4).text = s[3]
        findViewById<TextView>(R.id.tv_title_5).text = s[4]
        findViewById<TextView>(R.id.tv_title_6).text = s[5]
    }

    private fun setRightTitles(title: String) {
        // Cuts the string into six two-character names, so it must have at least 12 characters;
        // e.g. "青龙玄武白虎螣蛇勾陈朱雀" puts "青龙" in tv_result_1 and "朱雀" in tv_result_6.
        findViewById<TextView>(R.id.tv_result_1).text = title.substring(0, 2)
        findViewById<TextView>(R.id.tv_result_2).text = title.substring(2, 4)
        findViewById<TextView>(R.id.tv_result_3).text = title.substring(4, 6)
        findViewById<TextView>(R.id.tv_result_4).text = title.substring(6, 8)
        findViewById<TextView>(R.id.tv_result_5).text = title.substring(8, 10)
        findViewById<TextView>(R.id.tv_result_6).text = title.substring(10, 12)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zhao_yong_shen
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! throws if the launching intent has no game_name extra; the header button forwards
        // the same extra to GameAnswersWebsActivity.
        val game_name = intent.getStringExtra("game_name")!!
        Back.tabBack(this, game_name,
            "查看解析",
            object : Back.BtnCallBack {
                override fun click() {
                    val bundle = Bundle()
                    bundle.putString("game_name", intent.getStringExtra("game_name"))
                    showActivity(GameAnswersWebsActivity::class.java, bundle)
                }
            })

        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        // Click handlers are wired before resetGame builds the first question.
        initOnClick()
        resetGame()
    }
}
