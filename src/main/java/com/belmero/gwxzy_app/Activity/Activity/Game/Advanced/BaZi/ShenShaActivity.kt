/*
 * Runs a four-round quiz in which the player picks which pillar (year, month, day or hour) of a
 * shown BaZi chart holds a named star. resetGame draws question numbers into titles, and setGame
 * renders the current one. Tapping an option stores its pillar text in chooseAnswer. confirm
 * compares that text with the expected pillar for the question, marks the round's result icon and
 * advances index. After the fourth round, complete shows the result popup, which either records
 * the pass and closes the screen or restarts the quiz through resetGame.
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
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

class ShenShaActivity : BaseActivity() {

    /**
     * Round position from 0 to 4. At confirm time it selects both the question in titles and the
     * result icon slot; 4 means every round has been answered.
     */
    private var index = 0

    /**
     * Correct rounds in the current attempt; only resetGame sets it back to zero.
     */
    private var rightAnswerCount = 0

    /**
     * Question numbers for this attempt, read by position index; setGame and confirm have branches
     * only for 0 through 7.
     */
    private val titles = ArrayList<Int>()

    /**
     * Pillar text of the selected option, compared literally with the expected answer; an empty
     * value means nothing has been chosen this round.
     */
    private var chooseAnswer: String = ""

    private fun complete() {
        // With four rounds, a threshold of 4 means every answer must be right; for example, 3
        // correct gives passed = false and takes the retry path.
        val passed = rightAnswerCount >= 4
        PopUtils.popBaseGameResult(this, passed, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (passed) {
                    // On success the activity finishes whether or not hadChanged is true, and only
                    // a change adds the toast; onError just shows the message, so the player stays
                    // on this screen.
                    GameUtils.GamePassed("进阶篇-八字-日干旺衰",
                        object : GameUtils.PassCallBack {
                            override fun onError(msg: String) {
                                showToast(msg)
                            }

                            override fun onSuccess(hadChanged: Boolean) {
                                if (hadChanged) {
                                    showToast("恭喜解锁下一卦,加油哦")
                                }
                                finish()
                            }
                        }
                    )
                } else {
                    // A failed attempt starts over with a fresh draw instead of closing the
                    // screen.
                    resetGame()
                }
            }
        })
    }

    private fun confirm() {
        // Handles taps after the last round: the attempt is already scored, so it reopens the
        // result popup instead of reading titles[4], which would be out of range.
        if (index >= 4) {
            complete()
            return
        }
        if (chooseAnswer == "") {
            showToast("请选择相应答案")
            return
        }
        var pass = false
        // Each question number has one expected pillar; for example, question 1 expects 时柱, so
        // choosing 日柱 leaves pass false. A number outside 0..7 matches no branch and counts as
        // wrong.
        when (titles[index]) {
            0 -> {
                pass = chooseAnswer == "日柱"
            }

            1 -> {
                pass = chooseAnswer == "时柱"
            }

            2 -> {
                pass = chooseAnswer == "日柱"
            }

            3 -> {
                pass = chooseAnswer == "时柱"
            }

            4 -> {
                pass = chooseAnswer == "年柱"
            }

            5 -> {
                pass = chooseAnswer == "年柱"
            }

            6 -> {
                pass = chooseAnswer == "年柱"
            }

            7 -> {
                pass = chooseAnswer == "月柱"
            }
        }
        if (pass) {
            rightAnswerCount++
        }
        // Must run before index++ so the icon lands in the slot of the round just answered.
        setAnswer(pass)
        index++
        if (index < 4) {
            // Loading the next question also clears the previous selection.
            setGame()
        } else {
            // The fourth answer triggers scoring at once, without another tap.
            complete()
        }
    }

    private fun initGameTitles() {
        // Draws four values with an upper bound of 8; each one becomes a question number, in round
        // order.
        val gameArray = Utils.getNoRepetitionRandom(8, 4)
        for (resultIndex in gameArray) {
            titles.add(resultIndex)
        }
    }

    private fun initOnClick() {
        // Each option writes a pillar text that must match the strings in confirm exactly, then
        // highlights its own box by position 0..3.
        findViewById<LinearLayout>(R.id.ll_result_1).setOnClickListener {
            chooseAnswer = "年柱"
            setChecked(0)
        }
        findViewById<LinearLayout>(R.id.ll_result_2).setOnClickListener {
            chooseAnswer = "月柱"
            setChecked(1)
        }
        findViewById<LinearLayout>(R.id.ll_result_3).setOnClickListener {
            chooseAnswer = "日柱"
            setChecked(2)
        }
        findViewById<LinearLayout>(R.id.ll_result_4).setOnClickListener {
            chooseAnswer = "时柱"
            setChecked(3)
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    internal fun resetGame() {
        if (!titles.isEmpty()) {
            titles.clear()
        }
        index = 0
        rightAnswerCount = 0
        // titles must be refilled before setGame reads titles[0], so this order matters.
        initGameTitles()
        setGame()
        // Result icons from an earlier attempt are cleared here, because setAnswer changes an icon
        // only when its round is answered.
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
    }

    private fun setAnswer(isPass: Boolean) {
        // The slot is chosen by round position, not by question number; an index above 3 changes
        // nothing.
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

    private fun setChecked(flag: Int) {
        // Once all rounds are done the highlight no longer changes, although option taps still
        // overwrite chooseAnswer.
        if (index >= 4) return
        findViewById<LinearLayout>(R.id.ll_result_1).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_result_2).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_result_3).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_result_4).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Any flag outside 0..3, such as the -1 passed from setGame, leaves all four boxes
        // unselected.
        when (flag) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_result_1).setBackgroundResource(R.mipmap.icon_bg_selected)
            }

            1 -> {
                findViewById<LinearLayout>(R.id.ll_result_2).setBackgroundResource(R.mipmap.icon_bg_selected)
            }

            2 -> {
                findViewById<LinearLayout>(R.id.ll_result_3).setBackgroundResource(R.mipmap.icon_bg_selected)
            }

            3 -> {
                findViewById<LinearLayout>(R.id.ll_result_4).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // Questions 2, 3 and 7 share one chart, and questions 1 and 5 share another; only the
        // prompt and the expected pillar differ.
        when (titles[index]) {
            0 -> {
                findViewById<TextView>(R.id.tv_title_1).text = "请选出该八字的“天乙贵人”在什么位置上?"
                findViewById<TextView>(R.id.tv_title_2).text = "出生公历:1893年12月26日8时0分(北京时间)。"
                findViewById<TextView>(R.id.tv_title_3).text = "出生农历:癸巳年十一月十九日辰时。"
                setTitles("癸甲丁甲巳子酉辰")
            }
            1 -> {
                findViewById<TextView>(R.id.tv_title_1).text = "请选择此人“华盖星”所处的位置。"
                findViewById<TextView>(R.id.tv_title_2).text = "出生公历:1911年3月31日8时0分(北京时间)。"
                findViewById<TextView>(R.id.tv_title_3).text = "出生农历:辛亥年三月初二日辰时。"
                setTitles("辛辛庚庚亥卯子辰")
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title_1).text = "请标出该八字的“天德”在什么位置上?"
                findViewById<TextView>(R.id.tv_title_2).text = "出生公历:1898年3月5日12时0分(北京时间)。"
                findViewById<TextView>(R.id.tv_title_3).text = "出生农历:戊戌年二月十三日午时。"
                setTitles("戊甲丁丙戌寅卯午")
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title_1).text = "请标出该八字的“月德”在什么位置上?"
                findViewById<TextView>(R.id.tv_title_2).text = "出生公历:1898年3月5日12时0分(北京时间)。"
                findViewById<TextView>(R.id.tv_title_3).text = "出生农历:戊戌年二月十三日午时。"
                setTitles("戊甲丁丙戌寅卯午")
            }
            4 -> {
                findViewById<TextView>(R.id.tv_title_1).text = "请选出此八字的“驿马星(以日支计算)”在什么位置上?"
                findViewById<TextView>(R.id.tv_title_2).text = "出生公历:1887年10月31日12时0分(北京时间)。"
                findViewById<TextView>(R.id.tv_title_3).text = "出生农历:丁亥年九月十五日午时。"
                setTitles("丁庚己庚亥戌巳午")
            }

            5 -> {
                findViewById<TextView>(R.id.tv_title_1).text = "请标出此八字的“文昌贵人星”所在的位置。"
                findViewById<TextView>(R.id.tv_title_2).text = "出生公历:1911年3月31日8时0分(北京时间)。"
                findViewById<TextView>(R.id.tv_title_3).text = "出生农历:辛亥年三月初二日辰时。"
                setTitles("辛辛庚庚亥卯子辰")
            }

            6 -> {
                findViewById<TextView>(R.id.tv_title_1).text = "请标出此八字“空亡”所在的位置。"
                findViewById<TextView>(R.id.tv_title_2).text = "出生公历:1935年4月25日8时0分(北京时间)。"
                findViewById<TextView>(R.id.tv_title_3).text = "出生农历:乙亥年三月廿三日辰时。"
                setTitles("乙庚辛壬亥辰未辰")
            }

            7 -> {
                findViewById<TextView>(R.id.tv_title_1).text = "请选择出此人“国印星”所在的位置。"
                findViewById<TextView>(R.id.tv_title_2).text = "出生公历:1898年3月5日12时0分(北京时间)。"
                findViewById<TextView>(R.id.tv_title_3).text = "出生农历:戊戌年二月十三日午时"
                setTitles("戊甲丁丙戌寅卯午")
            }
        }
        // Clears the highlight and the choice left from the previous round.
        chooseAnswer = ""
        setChecked(-1)
    }

    // The first four characters are the year/month/day/hour stems, the last four the matching branches
    private fun setTitles(title: String) {
        // The string must hold at least eight characters or substring throws; for example,
        // "辛辛庚庚亥卯子辰" puts 辛, 辛, 庚, 庚 on the top row and 亥, 卯, 子, 辰 on the bottom row.
        findViewById<TextView>(R.id.tv_day_branch_year).text = title.substring(0, 1)
        findViewById<TextView>(R.id.tv_day_branch_month).text = title.substring(1, 2)
        findViewById<TextView>(R.id.tv_day_branch_day).text = title.substring(2, 3)
        findViewById<TextView>(R.id.tv_day_branch_hour).text = title.substring(3, 4)

        findViewById<TextView>(R.id.tv_ground_branch_year).text = title.substring(4, 5)
        findViewById<TextView>(R.id.tv_ground_branch_month).text = title.substring(5, 6)
        findViewById<TextView>(R.id.tv_ground_branch_day).text = title.substring(6, 7)
        findViewById<TextView>(R.id.tv_ground_branch_hour).text = title.substring(7, 8)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! throws if the launching intent has no "game_name" extra, so every caller must
        // supply it.
        val gameName = intent.getStringExtra("game_name")!!
        Back.tabBack(this, gameName, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                // Reads the same game name from the intent again and passes it on to the analysis
                // page.
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(findViewById(R.id.ll_main))
        // Listeners are attached before resetGame renders the first question.
        initOnClick()
        resetGame()
    }

    override fun getLayoutId(): Int {
        // This layout must contain every view id that the methods above look up.
        return R.layout.activity_shen_sha
    }

}
