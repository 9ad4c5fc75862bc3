/*
 * Runs a six-question quiz in which a three-line figure is drawn and the player picks one of eight
 * named answers for it. resetGame builds a fresh question list and its expected answer string, and
 * setGame draws the current question and clears the selection. Each tap on an option stores a name
 * and highlights its tile, and confirm checks it, marks the matching result icon and moves to the
 * next question. After the sixth answer, complete compares the collected answers with the expected
 * ones and either records the pass or starts over. All steps share the index and answer fields, so
 * resetGame must run before any tap is handled.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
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

class BuGuaNameActivity : BaseActivity() {

    /**
     * Codes of the questions in this round, in the order they are asked; confirm and setGame read
     * titles[index] for index 0 to 5, so the list must hold at least six entries.
     */
    private var titles: ArrayList<String> = ArrayList()
    /**
     * Position of the current question; 0 to 5 while playing and 6 once every answer has been
     * given, which setChecked and confirm use as the finished state.
     */
    private var index = 0
    /**
     * The expected names for all titles joined in order, one character per question, such as
     * "乾离艮兑坎震".
     */
    private var rightAnswers = ""
    /**
     * The player's confirmed names joined in the same order, so comparing the two strings in
     * complete checks every question at once.
     */
    private var chooseAnswers = ""
    /**
     * Name picked for the current question and not yet confirmed; an empty string means nothing is
     * picked, and confirm rejects that case.
     */
    private var chooseAnswer = ""

    /**
     * Shows the result popup and, once it calls back, either records the pass or resets the round.
     */
    private fun complete() {
        // Both strings hold one character per answered question, so a single wrong pick makes them
        // differ. For example, "乾离艮兑坎震" against "乾离艮兑坎坤" fails.
        val isPass = chooseAnswers == rightAnswers
        PopUtils.popBaseGameResult(this, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isPass) {
                    GameUtils.GamePassed(
                        "基础篇-八卦-先天八卦数",
                        object : GameUtils.PassCallBack {
                            // Finishes the activity whether or not the stored progress changed;
                            // the extra toast appears only when hadChanged is true.
                            override fun onSuccess(hadChanged: Boolean) {
                                if (hadChanged) {
                                    showToast("恭喜解锁下一卦,加油哦")
                                }
                                finish()
                            }

                            // On error the message is shown and the activity stays open with its
                            // finished state, so pressing confirm again re-runs complete.
                            override fun onError(msg: String) {
                                showToast(msg)
                            }
                        })
                } else {
                    resetGame()
                }
            }
        })
    }

    /**
     * Handles the confirm button. It grades the pending pick, records it, and then advances to the
     * next question or ends the round.
     */
    private fun confirm() {
        // When the round is already finished, for example after an error while saving the pass,
        // pressing confirm again goes straight to the result instead of reading past the end of
        // titles.
        if (index >= 6) {
            complete()
            return
        }
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // setAnswer must run before index++ so the icon set is the one for the question just
        // answered.
        setAnswer(chooseAnswer == getRightAnswer(titles[index]))
        chooseAnswers += chooseAnswer
        index++
        if (index < 6) {
            setGame()
        } else {
            complete()
        }
    }

    /**
     * Maps a question code to the name expected for it. Any code without its own case, such as
     * "112", gets the else branch, "巽".
     */
    private fun getRightAnswer(title: String): String {
        return when (title) {
            "111" -> "乾"
            "121" -> "离"
            "122" -> "艮"
            "211" -> "兑"
            "212" -> "坎"
            "221" -> "震"
            "222" -> "坤"
            else -> "巽"
        }
    }

    /**
     * Appends one title and its expected name per index returned by Utils.getNoRepetitionRandom(8,
     * 6), looking each code up in Utils.BGMCAnswers. It only appends, so the caller has to clear
     * titles and rightAnswers first.
     */
    private fun initGameTitles() {
        val randoms = Utils.getNoRepetitionRandom(8, 6)
        for (itemi in randoms) {
            val item = Utils.BGMCAnswers[itemi]
            titles.add(item)
            rightAnswers += getRightAnswer(item)
        }
    }

    /**
     * Connects each of the eight option tiles to a fixed name and to the flag that setChecked uses
     * to highlight it. Flags 0 to 7 here must match the order of the when branches in setChecked.
     */
    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_dui).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseAnswer = "兑"
                setChecked(0)
            }
        })
        findViewById<LinearLayout>(R.id.ll_qian).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseAnswer = "乾"
                setChecked(1)
            }
        })
        findViewById<LinearLayout>(R.id.ll_xun).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseAnswer = "巽"
                setChecked(2)
            }
        })
        findViewById<LinearLayout>(R.id.ll_li).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseAnswer = "离"
                setChecked(3)
            }
        })
        findViewById<LinearLayout>(R.id.ll_kan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseAnswer = "坎"
                setChecked(4)
            }
        })
        findViewById<LinearLayout>(R.id.ll_zhen).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseAnswer = "震"
                setChecked(5)
            }
        })
        findViewById<LinearLayout>(R.id.ll_kun).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseAnswer = "坤"
                setChecked(6)
            }
        })
        findViewById<LinearLayout>(R.id.ll_gen).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseAnswer = "艮"
                setChecked(7)
            }
        })
        findViewById<AppCompatButton>(R.id.tv_confirm)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    confirm()
                }
            })
    }

    /**
     * Starts a new round. It is called once from initView and again by complete after a failed
     * round.
     */
    internal fun resetGame() {
        if (titles.isNotEmpty()) {
            // Cleared so that initGameTitles, which appends, does not add a new round on top of
            // the old one; otherwise index 0 would still point at the previous first question.
            titles.clear()
        }
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        chooseAnswer = ""
        // Must come before setGame, which reads titles[0].
        initGameTitles()
        setGame()
        // Returns all six result markers to their unanswered image after a failed round.
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_5).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_6).setImageResource(R.drawable.image_cricle_un_black)
    }

    /**
     * Sets the result marker for the current index to the right or error icon. An index outside 0
     * to 5 matches no branch and changes nothing.
     */
    private fun setAnswer(isPass: Boolean) {
        when (index) {
            0 -> {
                findViewById<ImageView>(R.id.iv_result_1).setImageResource(
                    if (isPass) R.mipmap.icon_right else R.mipmap.icon_error
                )
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_result_2).setImageResource(
                    if (isPass) R.mipmap.icon_right else R.mipmap.icon_error
                )
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_result_3).setImageResource(
                    if (isPass) R.mipmap.icon_right else R.mipmap.icon_error
                )
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_result_4).setImageResource(
                    if (isPass) R.mipmap.icon_right else R.mipmap.icon_error
                )
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_result_5).setImageResource(
                    if (isPass) R.mipmap.icon_right else R.mipmap.icon_error
                )
            }
            5 -> {
                findViewById<ImageView>(R.id.iv_result_6).setImageResource(
                    if (isPass) R.mipmap.icon_right else R.mipmap.icon_error
                )
            }
        }
    }

    /**
     * First clears the background of all eight tiles and then highlights the one for flag, so only
     * one tile is ever selected. A flag of -1 matches no branch and leaves all of them cleared.
     */
    private fun setChecked(flag: Int) {
        // After the sixth answer, taps no longer change the highlight; chooseAnswer is still set
        // by the click listener but is not graded.
        if (index >= 6) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_dui)
            .setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_qian)
            .setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_xun)
            .setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_li)
            .setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_kan)
            .setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_zhen)
            .setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_kun)
            .setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gen)
            .setBackgroundResource(R.mipmap.icon_bg_un_selected)
        when (flag) {
            0 -> findViewById<LinearLayout>(R.id.ll_dui)
                .setBackgroundResource(R.mipmap.icon_bg_selected)
            1 -> findViewById<LinearLayout>(R.id.ll_qian)
                .setBackgroundResource(R.mipmap.icon_bg_selected)
            2 -> findViewById<LinearLayout>(R.id.ll_xun)
                .setBackgroundResource(R.mipmap.icon_bg_selected)
            3 -> findViewById<LinearLayout>(R.id.ll_li)
                .setBackgroundResource(R.mipmap.icon_bg_selected)
            4 -> findViewById<LinearLayout>(R.id.ll_kan)
                .setBackgroundResource(R.mipmap.icon_bg_selected)
            5 -> findViewById<LinearLayout>(R.id.ll_zhen)
                .setBackgroundResource(R.mipmap.icon_bg_selected)
            6 -> findViewById<LinearLayout>(R.id.ll_kun)
                .setBackgroundResource(R.mipmap.icon_bg_selected)
            7 -> findViewById<LinearLayout>(R.id.ll_gen)
                .setBackgroundResource(R.mipmap.icon_bg_selected)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        setImage(titles[index])
        chooseAnswer = ""
        setChecked(-1)
    }

    /**
     * Draws the figure from its three-character code, top to bottom: '1' shows icon_full and '2'
     * shows icon_un_full. For example, "121" draws full, un_full, full. A code with no case here
     * leaves the previous images in place.
     */
    private fun setImage(title: String) {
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
        return R.layout.activity_bu_gua_name
    }

    override fun initView(savedInstanceState: Bundle?) {

        // The extra button opens GameAnswersWebsActivity and passes on the same game_name extra
        // this activity was started with.
        Back.tabBack(
            this,
            intent.getStringExtra("game_name"),
            "查看解析",
            object : Back.BtnCallBack {
                override fun click() {
                    val bundle = Bundle()
                    bundle.putString("game_name", intent.getStringExtra("game_name"))
                    showActivity(GameAnswersWebsActivity::class.java, bundle)
                }

            })

        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        // Listeners are attached before resetGame, and resetGame then draws the first question and
        // clears every marker and highlight.
        initOnClick()
        resetGame()
    }
}
