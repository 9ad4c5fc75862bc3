/*
 * Runs a ten-round quiz screen. Each round shows a prompt from titles, and the player picks one
 * character from a top row of six and one from a bottom row of six, then confirms. initView binds
 * the click handlers and calls resetGame, which draws the prompts and shows round one through
 * setGame. Each confirm joins the two picks and checks them against getRightAnswer, counts hits
 * and advances index; after the tenth round, complete shows a result popup. Only a perfect score
 * is reported through GameUtils and closes the screen, while any lower score restarts with newly
 * drawn prompts.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch

import android.annotation.SuppressLint
import android.os.Bundle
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

class GroundBranchLiuHeActivity : BaseActivity() {

    /**
     * Zero-based round number. It runs 0 to 9 while playing and reaches 10 once the last answer is
     * checked, which confirm treats as finished.
     */
    private var index = 0//当前索引
    private var rightAnswerCount = 0//正确答案数量
    /**
     * Filled by initGameTitles and read by index in setGame and confirm, so it must hold at least
     * ten entries.
     */
    private val titles = ArrayList<String>()//题目list

    /**
     * Character picked in the top row. An empty string means nothing is chosen yet, which confirm
     * rejects, and setGame empties it at the start of every round.
     */
    private var chooseTopAnswer = ""
    /**
     * Bottom-row pick, kept under the same rules as chooseTopAnswer.
     */
    private var chooseBottomAnswer = ""


    /**
     * 做题完成
     */
    private fun complete() {
        //判断是否全部答对
        val isPass = rightAnswerCount == 10
        //弹出提醒
        PopUtils.popBaseGameResult(this, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                // Only a perfect run of ten is reported. GameUtils answers through either onError
                // with a message or onSuccess with hadChanged.
                if (isPass) {
                    GameUtils.GamePassed(
                        "基础篇-干支-地支六冲",
                        object : GameUtils.PassCallBack {
                            override fun onError(msg: String) {
                                showToast(msg)
                            }

                            // The screen closes after any successful report, but the toast appears
                            // only when hadChanged is true.
                            override fun onSuccess(hadChanged: Boolean) {
                                if (hadChanged) {
                                    showToast("恭喜解锁下一卦,加油哦")
                                }
                                finish()
                            }
                        })
                } else {
                    // A failed run starts over at round one with a newly drawn set of prompts.
                    resetGame()
                }
            }
        })


    }


    /**
     * 确定按钮响应
     */
    private fun confirm() {
        //如果索引大于等于10调用complete()
        if (index >= 10) {
            // A tap after the tenth round, such as while the result popup is still pending, shows
            // the result again instead of indexing past the end of titles.
            complete()
            return
        }
        //选择答案为空进行提醒
        if ("" == chooseTopAnswer) {
            // Both rows need a pick, so the round stays as it is and index does not advance.
            showToast("请选择对应答案")
            return
        }
        //选择答案为空进行提醒
        if ("" == chooseBottomAnswer) {
            showToast("请选择对应答案")
            return
        }
        //把两个答案合在一起
        val answer = chooseTopAnswer + chooseBottomAnswer
        //获取当前题目
        val currentTitle = titles[index]
        //读取对应题的答案
        val rightAnswer = getRightAnswer(currentTitle)
        //判断是否包含当前答案 此处不应该相等,有可能的答案应该是多个,包含即可
        if (rightAnswer.contains(answer)) {
            //记录答对题目数量
            rightAnswerCount++
            GameUtils.showHint(this, answer, answer)
        } else {
            // A wrong pick passes the hint the same text with an underscore appended as its second
            // argument.
            GameUtils.showHint(this, answer, answer + "_")
        }
        //索引自增
        index++
        //如果没有做完进行下一题
        if (index < 10) {
            //加载下一题
            setGame()
        } else {
            //做完了,显示结果
            complete()
        }
    }

    /**
     * 获取对应答案
     */
    private fun getRightAnswer(currentTitle: String): String {
        // Returns the accepted pairs as one string that confirm searches with contains, so a
        // prompt with two valid pairs lists both. For example, title 金 with picks 辰 and 酉 gives
        // 辰酉, which is found. Any title other than the four listed falls to else, where either 子丑
        // or 午未 matches.
        return when (currentTitle) {
            "金" -> "辰酉"
            "火" -> "卯戌"
            "水" -> "巳申"
            "木" -> "寅亥"
            else -> "子丑,午未"
        }
    }


    /**
     * 随机获取题目
     */
    private fun initGameTitles() {
        // Appends without clearing, so callers must clear titles first, as resetGame does. Each
        // returned number is used as an index into Utils.WXAnswers.
        Utils.getNoRepetitionRandom(5, 10).forEach {
            titles.add(Utils.WXAnswers[it])
        }
    }


    /**
     * 初始化点击事件
     */
    private fun initOnClick() {
        // Each top-row view highlights itself by position 0 to 5 and stores its character. Tapping
        // another view in the same row replaces the earlier choice.
        findViewById<LinearLayout>(R.id.ll_zi).setOnClickListener {
            setTopChecked(0)
            chooseTopAnswer = "子"
        }
        findViewById<LinearLayout>(R.id.ll_yin).setOnClickListener {
            setTopChecked(1)
            chooseTopAnswer = "寅"
        }
        findViewById<LinearLayout>(R.id.ll_mao).setOnClickListener {
            setTopChecked(2)
            chooseTopAnswer = "卯"
        }
        findViewById<LinearLayout>(R.id.ll_chen).setOnClickListener {
            setTopChecked(3)
            chooseTopAnswer = "辰"
        }
        findViewById<LinearLayout>(R.id.ll_si).setOnClickListener {
            setTopChecked(4)
            chooseTopAnswer = "巳"
        }
        findViewById<LinearLayout>(R.id.ll_wu).setOnClickListener {
            setTopChecked(5)
            chooseTopAnswer = "午"
        }
        // Bottom-row views work the same way through setBottomChecked, so each row holds one pick
        // at a time.
        findViewById<LinearLayout>(R.id.ll_chou).setOnClickListener {
            setBottomChecked(0)
            chooseBottomAnswer = "丑"
        }
        findViewById<LinearLayout>(R.id.ll_hai).setOnClickListener {
            setBottomChecked(1)
            chooseBottomAnswer = "亥"
        }
        findViewById<LinearLayout>(R.id.ll_xu).setOnClickListener {
            setBottomChecked(2)
            chooseBottomAnswer = "戌"
        }
        findViewById<LinearLayout>(R.id.ll_you).setOnClickListener {
            setBottomChecked(3)
            chooseBottomAnswer = "酉"
        }
        findViewById<LinearLayout>(R.id.ll_shen).setOnClickListener {
            setBottomChecked(4)
            chooseBottomAnswer = "申"
        }
        findViewById<LinearLayout>(R.id.ll_wei).setOnClickListener {
            setBottomChecked(5)
            chooseBottomAnswer = "未"
        }
        //选择完毕后点击确定
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener { confirm() }

    }

    /**
     * 重置数据
     */
    fun resetGame() {
        // Clearing first keeps a retry from appending a second batch behind the old prompts, which
        // would make the new run replay the previous set.
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        rightAnswerCount = 0
        index = 0
        chooseTopAnswer = ""
        chooseBottomAnswer = ""
        //初始化题目
        initGameTitles()
        //加载游戏
        setGame()
    }

    /**
     * Sets all six bottom views to unselected, then highlights the one at flag. A value of -1, or
     * any value outside 0 to 5, leaves the whole row unselected, which setGame relies on.
     */
    private fun setBottomChecked(flag: Int) {
        findViewById<LinearLayout>(R.id.ll_chou).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_hai).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_xu).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_you).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_shen).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_wei).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when (flag) {
            0 -> findViewById<LinearLayout>(R.id.ll_chou).setBackgroundResource(R.mipmap.icon_wx_selected)
            1 -> findViewById<LinearLayout>(R.id.ll_hai).setBackgroundResource(R.mipmap.icon_wx_selected)
            2 -> findViewById<LinearLayout>(R.id.ll_xu).setBackgroundResource(R.mipmap.icon_wx_selected)
            3 -> findViewById<LinearLayout>(R.id.ll_you).setBackgroundResource(R.mipmap.icon_wx_selected)
            4 -> findViewById<LinearLayout>(R.id.ll_shen).setBackgroundResource(R.mipmap.icon_wx_selected)
            5 -> findViewById<LinearLayout>(R.id.ll_wei).setBackgroundResource(R.mipmap.icon_wx_selected)
            else -> {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val currentTitle = titles[index]
        findViewById<TextView>(R.id.tv_title).text = currentTitle
        // Clearing both picks here means a choice from the previous round cannot be submitted for
        // the new one.
        chooseTopAnswer = ""
        chooseBottomAnswer = ""
        setTopChecked(-1)
        setBottomChecked(-1)
        // Shows the one-based round number, so index 0 gives 确定(1/10).
        findViewById<AppCompatButton>(R.id.tv_confirm).text = "确定(${index + 1}/10)"
    }

    /**
     * Top-row counterpart of setBottomChecked, with the same flag rules.
     */
    private fun setTopChecked(flag: Int) {
        findViewById<LinearLayout>(R.id.ll_zi).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_yin).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_mao).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_chen).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_si).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when (flag) {
            0 -> findViewById<LinearLayout>(R.id.ll_zi).setBackgroundResource(R.mipmap.icon_wx_selected)
            1 -> findViewById<LinearLayout>(R.id.ll_yin).setBackgroundResource(R.mipmap.icon_wx_selected)
            2 -> findViewById<LinearLayout>(R.id.ll_mao).setBackgroundResource(R.mipmap.icon_wx_selected)
            3 -> findViewById<LinearLayout>(R.id.ll_chen).setBackgroundResource(R.mipmap.icon_wx_selected)
            4 -> findViewById<LinearLayout>(R.id.ll_si).setBackgroundResource(R.mipmap.icon_wx_selected)
            5 -> findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(R.mipmap.icon_wx_selected)
            else -> {
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val gameName = intent.getStringExtra("game_name")
        // The header's extra button opens GameAnswersWebsActivity and forwards the same game_name
        // extra this screen received.
        Back.tabBack(this, gameName, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }

        })
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        initOnClick()
        // Runs after the listeners are bound and draws the first round: title, cleared picks and
        // button label.
        resetGame()
    }

    /**
     * Layout that must contain every view id looked up in this class.
     */
    override fun getLayoutId(): Int = R.layout.activity_ground_branch_liu_he


}
