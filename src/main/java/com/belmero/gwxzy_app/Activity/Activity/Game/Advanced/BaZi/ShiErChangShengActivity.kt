/*
 * Runs a six-round quiz. Each round shows a two-character title made from one entry of
 * Utils.TGAnswers and one of Utils.DZAnswers, and the player picks one of twelve stage labels.
 * initView wires the twelve option rows and the confirm button, then resetGame builds the titles
 * and their expected answers through getRightAnswer and shows the first round with setGame. Each
 * confirm checks the pick against the lookup, marks that round's result icon, appends the pick to
 * chooseAnswers and advances index. After the sixth round, complete shows the result popup and
 * then either reports the pass and closes or starts a fresh game.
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

class ShiErChangShengActivity : BaseActivity() {
    /**
     * Number of confirmed rounds, which is also the position of the current title in titles; it
     * runs from 0 to 6, and 6 means every round has been answered.
     */
    private var index = 0
    private var titles: ArrayList<String> = arrayListOf()//所有题目
    /**
     * Expected answers for the six titles joined in order; for example, titles 丁丑 then 丙寅 give
     * "墓长生".
     */
    private var rightAnswers: String = ""//所有答案
    /**
     * The player's picks, appended in round order on each confirm, so they line up with
     * rightAnswers for the final comparison.
     */
    private var chooseAnswers: String = ""//选择的答案

    /**
     * An empty string means nothing has been picked for the current round; the option rows set it,
     * and setGame and resetGame clear it.
     */
    private var chooseAnswer: String = ""//当前选择的答案

    /**
     * 完成
     */
    private fun complete() {
        // The joined picks must equal the joined expected answers, so a wrong pick in any round
        // makes the two strings differ and fails the whole game.
        val isPass: Boolean = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(
            this,
            isPass,
            object : PopUtils.BaseGameCallBack {
                // Called back by the result popup from PopUtils.popBaseGameResult with the pass
                // result fixed above.
                override fun onCallBack() {
                    if (isPass) {
                        // Reports the pass under a fixed game label; the activity stays open until
                        // GameUtils answers through the callback.
                        GameUtils.GamePassed(
                            "进阶篇-八字-纳音 ",
                            object : GameUtils.PassCallBack {
                                // On error only a toast is shown and the state is kept, so index
                                // stays at 6 and a later confirm reopens the result popup.
                                override fun onError(msg: String) {
                                    showToast(msg)
                                }

                                override fun onSuccess(hadChanged: Boolean) {
                                    // hadChanged decides only whether the unlock toast appears;
                                    // finish runs in both cases.
                                    if (hadChanged) {
                                        showToast("恭喜解锁下一卦,加油哦")
                                    }
                                    finish()
                                }
                            })
                    } else {
                        // A failed game does not close the screen; it restarts with newly
                        // generated titles.
                        resetGame()
                    }
                }
            })
    }

    /**
     * 确定
     */
    private fun confirm() {
        // After the sixth round index stays at 6 until a reset, so another press only reopens the
        // result instead of reading titles[6], which is past the end of the list.
        if (index >= 6) {
            complete()
            return
        }
        // Nothing is recorded and index does not move until an option row has been tapped.
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // setAnswer runs before index is incremented, so the round at index 0 marks iv_result_1
        // and the round at index 5 marks iv_result_6.
        if (chooseAnswer == getRightAnswer(titles[index])) {
            setAnswer(true)
        } else {
            setAnswer(false)
        }
        // Appending before the increment keeps each pick at the same position as its title's
        // answer in rightAnswers.
        chooseAnswers += chooseAnswer
        index++
        if (index < 6) {
            setGame()
        } else {
            complete()
        }
    }

    /**
     * 根据题目获取对应的正确答案
     */
    private fun getRightAnswer(title: String): String {
        // Looks up the full two-character title; any title not listed falls through to "养". For
        // example, "甲子" gives "沐浴", while "甲戌" is not listed and gives "养".
        return when (title) {
            "丁丑" -> "墓"
            "丁亥" -> "胎"
            "丙亥" -> "绝"
            "丁午" -> "临官"
            "丁卯" -> "病"
            "丙午" -> "帝旺"
            "丙卯" -> "沐浴"
            "乙丑" -> "衰"
            "乙亥" -> "死"
            "丁子" -> "绝"
            "丁寅" -> "死"
            "乙午" -> "长生"
            "丁巳" -> "帝旺"
            "乙卯" -> "临官"
            "丙子" -> "胎"
            "丙寅" -> "长生"
            "丙巳" -> "临官"
            "癸亥" -> "帝旺"
            "丙戌" -> "墓"
            "乙子" -> "病"
            "乙寅" -> "帝旺"
            "丁未" -> "冠带"
            "乙巳" -> "沐浴"
            "丙未" -> "衰"
            "乙戌" -> "墓"
            "丁申" -> "沐浴"
            "丙申" -> "病"
            "乙申" -> "胎"
            "丁辰" -> "衰"
            "丁酉" -> "长生"
            "丙辰" -> "冠带"
            "丙酉" -> "死"
            "乙辰" -> "冠带"
            "乙酉" -> "绝"
            "壬丑" -> "衰"
            "壬亥" -> "临官"
            "壬午" -> "胎"
            "壬卯" -> "死"
            "壬子" -> "帝旺"
            "壬寅" -> "病"
            "壬巳" -> "绝"
            "壬戌" -> "冠带"
            "壬申" -> "长生"
            "壬辰" -> "墓"
            "壬酉" -> "沐浴"
            "己丑" -> "墓"
            "己亥" -> "胎"
            "己午" -> "临官"
            "己卯" -> "病"
            "己子" -> "绝"
            "己寅" -> "死"
            "己巳" -> "帝旺"
            "庚丑" -> "墓"
            "庚亥" -> "病"
            "己未" -> "冠带"
            "庚午" -> "沐浴"
            "庚卯" -> "胎"
            "庚子" -> "死"
            "庚寅" -> "绝"
            "庚巳" -> "长生"
            "己申" -> "沐浴"
            "庚戌" -> "衰"
            "庚未" -> "冠带"
            "庚申" -> "临官"
            "己辰" -> "衰"
            "己酉" -> "长生"
            "庚酉" -> "帝旺"
            "戊亥" -> "绝"
            "戊午" -> "帝旺"
            "戊卯" -> "沐浴"
            "戊子" -> "胎"
            "戊寅" -> "长生"
            "戊巳" -> "临官"
            "戊戌" -> "墓"
            "戊未" -> "衰"
            "戊申" -> "病"
            "戊辰" -> "冠带"
            "戊酉" -> "死"
            "甲丑" -> "冠带"
            "甲亥" -> "长生"
            "甲午" -> "死"
            "甲卯" -> "帝旺"
            "甲子" -> "沐浴"
            "甲寅" -> "临官"
            "甲巳" -> "病"
            "甲未" -> "墓"
            "甲申" -> "绝"
            "癸丑" -> "冠带"
            "癸午" -> "绝"
            "癸卯" -> "长生"
            "癸子" -> "临官"
            "癸寅" -> "沐浴"
            "癸巳" -> "胎"
            "癸戌" -> "衰"
            "癸未" -> "墓"
            "甲辰" -> "衰"
            "甲酉" -> "胎"
            "癸申" -> "死"
            "癸酉" -> "病"
            "辛亥" -> "沐浴"
            "辛午" -> "病"
            "辛卯" -> "绝"
            "辛子" -> "长生"
            "辛寅" -> "胎"
            "辛巳" -> "死"
            "辛戌" -> "冠带"
            "辛未" -> "衰"
            "辛申" -> "帝旺"
            "辛辰" -> "墓"
            "辛酉" -> "临官"
            else -> "养"
        }
    }

    /**
     * 初始化题目
     */
    private fun initGameTitles() {
        // Six indices bounded by 10 for the TGAnswers entries and six bounded by 12 for the
        // DZAnswers entries, both from Utils.getNoRepetitionRandom.
        val tgList: List<Int> = Utils.getNoRepetitionRandom(10, 6)
        val dzList: List<Int> = Utils.getNoRepetitionRandom(12, 6)
        // The loop runs over dzList's positions and reads tgList at the same position, so tgList
        // must be at least as long as dzList.
        for (i in dzList.indices) {
            val titleIndex_1 = tgList[i]
            val titleIndex_2 = dzList[i]
            // The title is stem text followed by branch text; setGame later shows its first and
            // second characters separately.
            val title = Utils.TGAnswers[titleIndex_1] + Utils.DZAnswers[titleIndex_2]
            titles.add(title)
            // The expected answer is appended in the same order as titles, which keeps
            // rightAnswers aligned with chooseAnswers.
            rightAnswers += getRightAnswer(title)
        }
    }

    /**
     * 初始化点击事件
     */
    private fun initOnClick() {
        // Each row stores its label and highlights itself by position 0 to 11. A label must match
        // a getRightAnswer value character for character, or that pick can never count as right.
        findViewById<LinearLayout>(R.id.ll_changsheng).setOnClickListener {
            chooseAnswer = "长生"
            setChecked(0)
        }
        findViewById<LinearLayout>(R.id.ll_muyu).setOnClickListener {
            chooseAnswer = "沐浴"
            setChecked(1)
        }
        findViewById<LinearLayout>(R.id.ll_guandai).setOnClickListener {
            chooseAnswer = "冠带"
            setChecked(2)
        }
        findViewById<LinearLayout>(R.id.ll_linguan).setOnClickListener {
            chooseAnswer = "临官"
            setChecked(3)
        }
        findViewById<LinearLayout>(R.id.ll_diwang).setOnClickListener {
            chooseAnswer = "帝旺"
            setChecked(4)
        }
        findViewById<LinearLayout>(R.id.ll_shuai).setOnClickListener {
            chooseAnswer = "衰"
            setChecked(5)
        }
        findViewById<LinearLayout>(R.id.ll_bing).setOnClickListener {
            chooseAnswer = "病"
            setChecked(6)
        }
        findViewById<LinearLayout>(R.id.ll_si).setOnClickListener {
            chooseAnswer = "死"
            setChecked(7)
        }
        findViewById<LinearLayout>(R.id.ll_mu).setOnClickListener {
            chooseAnswer = "墓"
            setChecked(8)
        }
        findViewById<LinearLayout>(R.id.ll_jue).setOnClickListener {
            chooseAnswer = "绝"
            setChecked(9)
        }
        findViewById<LinearLayout>(R.id.ll_tai).setOnClickListener {
            chooseAnswer = "胎"
            setChecked(10)
        }
        findViewById<LinearLayout>(R.id.ll_yang).setOnClickListener {
            chooseAnswer = "养"
            setChecked(11)
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    /**
     * 重置游戏
     */
    fun resetGame() {
        // State is cleared before initGameTitles because that method appends to titles and
        // rightAnswers. setGame must come after it because it reads titles[0].
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        chooseAnswer = ""
        initGameTitles()
        setGame()
        // Puts all six result icons back to the unmarked image that setAnswer later replaces.
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_5).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_6).setImageResource(R.drawable.image_cricle_un_black)
    }

    /**
     * 设置每个答案
     */
    private fun setAnswer(isPass: Boolean) {
        // An index outside 0 to 5 matches no branch and changes nothing.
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
            4 -> {
                findViewById<ImageView>(R.id.iv_result_5).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
            5 -> {
                findViewById<ImageView>(R.id.iv_result_6).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
        }
    }

    /**
     * 设置选中状态
     */
    private fun setChecked(flag: Int) {
        // Every row is reset to unselected first, so at most one stays highlighted. A flag outside
        // 0 to 11, such as the -1 from setGame, leaves them all unselected.
        findViewById<LinearLayout>(R.id.ll_changsheng).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_muyu).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_guandai).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_linguan).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_diwang).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_shuai).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_bing).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_si).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_mu).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_jue).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_tai).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_yang).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        when (flag) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_changsheng).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_muyu).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_guandai).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_linguan).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            4 -> {
                findViewById<LinearLayout>(R.id.ll_diwang).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            5 -> {
                findViewById<LinearLayout>(R.id.ll_shuai).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            6 -> {
                findViewById<LinearLayout>(R.id.ll_bing).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            7 -> {
                findViewById<LinearLayout>(R.id.ll_si).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            8 -> {
                findViewById<LinearLayout>(R.id.ll_mu).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            9 -> {
                findViewById<LinearLayout>(R.id.ll_jue).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            10 -> {
                findViewById<LinearLayout>(R.id.ll_tai).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            11 -> {
                findViewById<LinearLayout>(R.id.ll_yang).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
        }
    }

    /**
     * 设置游戏内容
     */
    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val title = titles[index]
        // The first character goes to tv_day_title and the second to tv_ground_title; a title
        // shorter than two characters would throw here.
        findViewById<TextView>(R.id.tv_day_title).text = title.substring(0, 1)
        findViewById<TextView>(R.id.tv_ground_title).text = title.substring(1, 2)
        // Clears the pick so the previous round's selection cannot be confirmed again for the new
        // title.
        chooseAnswer = ""
        setChecked(-1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val gameName = intent.getStringExtra("game_name")
        // Sets up the title bar with a "查看解析" button that opens GameAnswersWebsActivity, passing
        // along the same game_name extra.
        Back.tabBack(this, gameName, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(findViewById(R.id.ll_main))
        // Listeners are attached before resetGame so the first round is interactive as soon as it
        // is shown.
        initOnClick()
        resetGame()
    }

    /**
     * Layout that holds the twelve option rows, the six result icons, the two title texts and the
     * confirm button looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_shi_er_chang_sheng
    }
}
