/*
 * Runs a six-question drill: each question shows one three-line figure, the player picks 阴 or 阳
 * and confirms, and a row of six dots records right or wrong. resetGame builds a round by filling
 * titles and rightAnswers, then setGame shows titles[index]. Clicks store the pick in
 * chooseAnswer, and confirm scores it, appends it to chooseAnswers and moves index forward. After
 * the sixth confirm, complete compares the two answer strings, reports the pass through GameUtils,
 * or restarts the round through resetGame.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

class BaGuaYinYangShuXingActivity : BaseActivity() {

    /**
     * Goes from 0 to 6; 6 means the round is over, and setChecked and confirm check for it so they
     * never read titles[6].
     */
    private var index = 0 // 记录题号
    private val titles: ArrayList<String> = ArrayList<String>() // 本轮八卦牌
    /**
     * Holds one character per question, built by initGameTitles, so a full round is six characters
     * long.
     */
    private var rightAnswers = "" // 记录正确答案
    private var chooseAnswers = "" // 记录本轮所选答案
    /**
     * An empty string means nothing is picked yet; setGame clears it for each new question, and
     * confirm refuses to go on while it is empty.
     */
    private var chooseAnswer = "" // 记录本题所选答案

    // 完成本轮游戏
    private fun complete() {
        // Each answer is one character appended in question order, so the strings match only when
        // every pick was right. For example, "阳阴阳阳阴阳" against "阳阴阳阳阴阴" fails on the last question.
        val isPass = (chooseAnswers == rightAnswers)
        PopUtils.popBaseGameResult(this,isPass,object:PopUtils.BaseGameCallBack{
            override fun onCallBack() {
                if (isPass) {
                    // The activity closes only in onSuccess, whether or not hadChanged is set;
                    // onError shows the message and leaves the finished round on screen.
                    GameUtils.GamePassed("基础篇-八卦-先天八卦方位",object:GameUtils.PassCallBack{
                        override fun onError(msg: String) {
                            showToast(msg)
                        }
                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            finish()
                        }
                    })
                } else {
                    // 不通过，重新开局
                    resetGame()
                }
            }
        })
    }

    // 确认单个选择结果
    private fun confirm() {
        // 如果题号超过6，正常来说是不会走到这一步的，预防性判断
        if (index >= 6) {
            // When index is already 6, this goes straight to the result popup instead of indexing
            // past the end of titles.
            complete()
            return
        }
        // 没选择的话不继续后续步骤
        if (chooseAnswer == "") {
            // A toast is shown and nothing changes, so index and the dots stay on the current
            // question.
            showToast("请选择对应答案")
            return
        }
        // 对比答案
        setAnswer(chooseAnswer == getRightAnswer(titles[index]))
        // 记录答案
        chooseAnswers += chooseAnswer
        // 判断是否完成本轮游戏
        if (++index < 6) {
            // 未完成，设置下一个卦象
            setGame()
        } else {
            // 完成本轮游戏
            complete()
        }
    }

    // 根据传入的卦象返回对应的阴阳属性
    private fun getRightAnswer(title: String): String {
        // In the table, 阳 comes back exactly when the number of '1' characters is odd. For
        // example, "122" has one and gives 阳, and "112" has two and gives 阴; any string outside
        // the table also gives 阳.
        return when(title) {

            "111" -> {"阳"}

            "112" -> {"阴"}

            "121" -> {"阴"}

            "122" -> {"阳"}

            "211" -> {"阴"}

            "212" -> {"阳"}

            "221" -> {"阳"}

            "222" -> {"阴"}

            // 其余情况默认为阳
            else -> { "阳"}
        }
    }

    // 生成当前一轮的卦象
    private fun initGameTitles() {
        // 从八个卦象中随机取六个
        for (random in Utils.getNoRepetitionRandom(8, 6)) {
            // The indices from Utils.getNoRepetitionRandom(8, 6) are looked up in
            // Utils.BGMCAnswers, and the answer is appended in the same order, so titles[i] and
            // the i-th character of rightAnswers belong together.
            val gua = Utils.BGMCAnswers[random]
            titles.add(gua)
            // 生成正确答案
            rightAnswers += getRightAnswer(gua)
        }
    }

    // 设置点击监听
    private fun initOnClick() {

        // 阴爻
        findViewById<LinearLayout>(R.id.ll_yin).setOnClickListener {
            // Picking only records the choice and moves the highlight; nothing is scored until
            // confirm.
            chooseAnswer = "阴"
            setChecked(0)
        }

        // 阳爻
        findViewById<LinearLayout>(R.id.ll_yang).setOnClickListener {
            chooseAnswer = "阳"
            setChecked(1)
        }

        // 确认
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            // Scoring and moving to the next question happen only here, so the player can change
            // the pick freely before pressing it.
            confirm()
        }
    }

    /**
     * Called from initView and again after a failed round; all state is cleared before
     * initGameTitles, because it appends to titles and rightAnswers and would otherwise grow the
     * old round.
     */
    internal fun resetGame() {
        // 清空八卦牌
        if (titles.isNotEmpty()) {
            // initGameTitles must run before setGame, since setGame reads titles[0] right after
            // index is set back to 0.
            titles.clear()
        }
        // 清空正确答案
        rightAnswers = ""
        // 清空游戏题号
        index = 0
        // 清空本轮所选答案
        chooseAnswers = ""
        // 清空本题所选答案
        chooseAnswer = ""
        // 生成当前的一轮游戏
        initGameTitles()
        // 设置八卦牌
        setGame()
        // 清空题号小圆点
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        // These put all six result dots back to the blank image, undoing the marks setAnswer left
        // from the last round.
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_5).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_6).setImageResource(R.drawable.image_cricle_un_black)
    }

    // 设置题号小圆点
    private fun setAnswer(isPass: Boolean) {
        // Picks the dot by the current index, so confirm must call this before it increments
        // index; calling it after would mark the next dot.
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

    // 设置选中
    private fun setChecked(flag: Int) {
        // After the sixth confirm, index is 6; clicks still set chooseAnswer but no longer change
        // the highlight.
        if (index >= 6) {
            return
        }
        // 重置选择
        findViewById<LinearLayout>(R.id.ll_yin).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_yang).setBackgroundResource(R.mipmap.icon_bg_un_selected)

        // A flag of -1, as passed by setGame, matches no branch, so both options stay unselected.
        when(flag) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_yin).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_yang).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // 获取当前题目对应的卦象
        val title = titles[index]
        // 设置卦象图片
        setImage(title)
        // 清空答案
        chooseAnswer = ""
        // This clears the previous question's highlight, matching the emptied chooseAnswer.
        setChecked(-1)
    }

    // 根据传入的卦象设置对应的图片
    private fun setImage(title: String) {
        // Characters are read top, center, bottom: '1' shows icon_full and '2' shows icon_un_full.
        // A string outside these eight leaves the previous images showing.
        when (title) {
            "111" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }

            "112" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }

            "121" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }

            "122" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }

            "211" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }

            "212" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }

            "221" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }

            "222" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ba_gua_yin_yang_shu_xing
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The title comes from the "game_name" extra, and the right-hand button opens
        // GameAnswersWebsActivity with that same name in its bundle.
        Back.tabBack(this,intent.getStringExtra("game_name"),
            "查看解析",
            object : Back.BtnCallBack{
                override fun click() {
                    val bundle = Bundle()
                    bundle.putString("game_name",intent.getStringExtra("game_name"))
                    showActivity(GameAnswersWebsActivity::class.java,bundle)
                }
            })

        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        initOnClick()
        // Listeners are set first, then resetGame builds the first round and draws the first
        // figure.
        resetGame()
    }
}
