/*
 * Runs a four-round quiz screen where the player marks rows on a left column and a right column of
 * six toggles, then confirms each round against a fixed answer key. initGameTitles fills titles
 * with four entries, and setGame draws the current entry as six images and clears all twelve
 * toggles. confirm encodes the toggles into a 12-character string, compares it with
 * getRightAnswer, marks the round's result slot, and moves to the next round. After the fourth
 * round, complete shows a result popup that either reports the pass and closes the screen, or
 * restarts with resetGame.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

import kotlinx.android.synthetic.main.activity_ding_shi_ying.*

/**
 * Description:定世应
 */
class DingShiYingActivity : BaseActivity() {

    // Current round, from 0 to 4; it selects the entry in titles and the result slot in setAnswer,
    // and reaching 4 means the quiz is over.
    private var index: Int = 0
    // Holds this quiz's four title strings, each read one character per row by setTitles.
    private var titles = arrayListOf<String>()
    // Left-column flags, one per row from 1 to 6, each flipped by its iv_result_left view and
    // cleared by setGame.
    private var isChecked1 = false
    private var isChecked2 = false
    private var isChecked3 = false
    private var isChecked4 = false
    private var isChecked5 = false
    private var isChecked6 = false
    // Right-column flags, with the number doubled to match rows 1 to 6 of the iv_result_right
    // views.
    private var isChecked11 = false
    private var isChecked22 = false
    private var isChecked33 = false
    private var isChecked44 = false
    private var isChecked55 = false
    private var isChecked66 = false
    // Number of rounds answered correctly so far; complete passes only when it reaches 4.
    private var rightAnswerCount: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_ding_shi_ying
    }

    // The toolbar callback opens the answers page and passes on the same game_name extra this
    // screen received.
    override fun initView(savedInstanceState: Bundle?) {
        val gameName = intent.getStringExtra("game_name")
        Back.tabBack(this, gameName, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle().apply {
                    putString("game_name", intent.getStringExtra("game_name"))
                }
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        val ll_main = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(ll_main)
        initOnClick()
        // resetGame comes after initOnClick so the first round starts with its listeners already
        // attached.
        resetGame()
    }

    // Appends to titles rather than replacing it, so callers must clear the list first, as
    // resetGame does.
    private fun initGameTitles() {
        // The arguments 6 and 4 give four indices used to pick entries from Utils.ZLQAnswers.
        val ranList = Utils.getNoRepetitionRandom(6, 4)
        for (i in ranList) {
            titles.add(Utils.ZLQAnswers[i])
        }
    }

    // Each toggle flips its own flag and swaps its image in the same step, so the picture always
    // shows the flag's value.
    private fun initOnClick() {
        iv_result_left_1.setOnClickListener {
            isChecked1 = !isChecked1
            iv_result_left_1.setImageResource(if (isChecked1) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }
        iv_result_left_2.setOnClickListener {
            isChecked2 = !isChecked2
            iv_result_left_2.setImageResource(if (isChecked2) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }
        iv_result_left_3.setOnClickListener {
            isChecked3 = !isChecked3
            iv_result_left_3.setImageResource(if (isChecked3) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }
        iv_result_left_4.setOnClickListener {
            isChecked4 = !isChecked4
            iv_result_left_4.setImageResource(if (isChecked4) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }
        iv_result_left_5.setOnClickListener {
            isChecked5 = !isChecked5
            iv_result_left_5.setImageResource(if (isChecked5) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }
        iv_result_left_6.setOnClickListener {
            isChecked6 = !isChecked6
            iv_result_left_6.setImageResource(if (isChecked6) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }

        iv_result_right_1.setOnClickListener {
            isChecked11 = !isChecked11
            iv_result_right_1.setImageResource(if (isChecked11) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }
        iv_result_right_2.setOnClickListener {
            isChecked22 = !isChecked22
            iv_result_right_2.setImageResource(if (isChecked22) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }
        iv_result_right_3.setOnClickListener {
            isChecked33 = !isChecked33
            iv_result_right_3.setImageResource(if (isChecked33) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }
        iv_result_right_4.setOnClickListener {
            isChecked44 = !isChecked44
            iv_result_right_4.setImageResource(if (isChecked44) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }
        iv_result_right_5.setOnClickListener {
            isChecked55 = !isChecked55
            iv_result_right_5.setImageResource(if (isChecked55) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }
        iv_result_right_6.setOnClickListener {
            isChecked66 = !isChecked66
            iv_result_right_6.setImageResource(if (isChecked66) R.mipmap.icon_bg_checked else R.mipmap.icon_bg_un_selected)
        }
        // Confirm is the only place a round is scored.
        tv_confirm.setOnClickListener {
            confirm()
        }
    }

    // Starts a fresh quiz, both on first launch and after a failed result popup.
    fun resetGame() {
        // Without clearing, initGameTitles would add four more entries and titles[index] would
        // keep showing the old ones.
        if (!titles.isEmpty()) {
            titles.clear()
        }
        rightAnswerCount = 0
        // index must be back at 0 before setGame, which reads titles[index].
        index = 0
        initGameTitles()
        setGame()
        // Returns all four round slots to their unanswered image, undoing the marks from
        // setAnswer.
        iv_result_1.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_2.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_3.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_4.setImageResource(R.drawable.image_cricle_un_black)
    }

    // Shows the current round's title and unchecks all twelve toggles, keeping every flag in step
    // with its image.
    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val title = titles[index]
        setTitles(title)
        isChecked1 = false
        isChecked2 = false
        isChecked3 = false
        isChecked4 = false
        isChecked5 = false
        isChecked6 = false
        isChecked11 = false
        isChecked22 = false
        isChecked33 = false
        isChecked44 = false
        isChecked55 = false
        isChecked66 = false
        iv_result_left_1.setImageResource(R.mipmap.icon_bg_un_selected)
        iv_result_left_2.setImageResource(R.mipmap.icon_bg_un_selected)
        iv_result_left_3.setImageResource(R.mipmap.icon_bg_un_selected)
        iv_result_left_4.setImageResource(R.mipmap.icon_bg_un_selected)
        iv_result_left_5.setImageResource(R.mipmap.icon_bg_un_selected)
        iv_result_left_6.setImageResource(R.mipmap.icon_bg_un_selected)
        iv_result_right_1.setImageResource(R.mipmap.icon_bg_un_selected)
        iv_result_right_2.setImageResource(R.mipmap.icon_bg_un_selected)
        iv_result_right_3.setImageResource(R.mipmap.icon_bg_un_selected)
        iv_result_right_4.setImageResource(R.mipmap.icon_bg_un_selected)
        iv_result_right_5.setImageResource(R.mipmap.icon_bg_un_selected)
        iv_result_right_6.setImageResource(R.mipmap.icon_bg_un_selected)
    }

    // Scores one round and then advances it; once index has reached 4, any further press only
    // reopens the result popup.
    private fun confirm() {
        if (index >= 4) {
            complete()
            return
        }
        // Interleaves the rows, with left at even positions and right at odd ones. For example,
        // only row 2 right and row 5 left checked gives "---应----世---", with 应 at position 3 and 世
        // at position 8.
        var result = ""
        result += if (isChecked1) "世" else "-"
        result += if (isChecked11) "应" else "-"
        result += if (isChecked2) "世" else "-"
        result += if (isChecked22) "应" else "-"
        result += if (isChecked3) "世" else "-"
        result += if (isChecked33) "应" else "-"
        result += if (isChecked4) "世" else "-"
        result += if (isChecked44) "应" else "-"
        result += if (isChecked5) "世" else "-"
        result += if (isChecked55) "应" else "-"
        result += if (isChecked6) "世" else "-"
        result += if (isChecked66) "应" else "-"
        val title = titles[index]
        // An exact string match is required, so an extra or missing mark in any row fails the
        // round.
        var isPass = result == getRightAnswer(title)
        // Called before index++ so the result goes into the slot for the round just answered.
        setAnswer(isPass)
        if (isPass) rightAnswerCount++
        index++
        if (index < 4) setGame() else complete()
    }

    // Maps rounds 0 to 3 to the four result views; any other index changes nothing.
    private fun setAnswer(isPass: Boolean) {
        when (index) {
            0 -> iv_result_1.setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            1 -> iv_result_2.setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            2 -> iv_result_3.setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            3 -> iv_result_4.setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
        }
    }

    // Answer key in confirm's encoding; a title not listed here falls to the else branch and
    // shares the "-应----世-----" answer.
    private fun getRightAnswer(title: String): String {
        // Each answer has 12 characters, matching the 12 toggles, so one mark per side gives
        // exactly one 世 and one 应.
        return when (title) {
            "212221" -> {
                "---应----世---"
            }
            "112121" -> {
                "---应----世---"
            }
            "212121" -> {
                "-应----世-----"
            }
            "122221" -> {
                "----世------应"
            }
            "222121" -> {
                "----世------应"
            }
            else -> {
                "-应----世-----"
            }
        }
    }

    // Pass or fail is decided before the popup opens; the popup's callback then acts on that fixed
    // result.
    private fun complete() {
        // With four rounds, ">= 4" means every round must be correct.
        var isPass = rightAnswerCount >= 4
        PopUtils.popBaseGameResult(this, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                // On a pass, the progress report must succeed before the screen closes. On
                // onError, only a toast is shown and the screen stays open.
                if (isPass) {
                    //成功
                    GameUtils.GamePassed("进阶篇-六爻-寻卦宫", object : GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        // hadChanged only decides whether the unlock toast appears; the screen
                        // closes either way.
                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            finish()
                        }
                    })
                } else {
                    // A failed quiz picks four new titles and clears all marks and result slots.
                    resetGame()
                }
            }
        })
    }

    // Reads the first six characters as digits, one per row. Text shorter than six characters, or
    // one with a non-digit, makes substring or toInt throw.
    private fun setTitles(title: String) {
        val title1: Int = title.substring(0, 1).toInt()
        val title2: Int = title.substring(1, 2).toInt()
        val title3: Int = title.substring(2, 3).toInt()
        val title4: Int = title.substring(3, 4).toInt()
        val title5: Int = title.substring(4, 5).toInt()
        val title6: Int = title.substring(5, 6).toInt()
        setImage(iv_title_1, title1)
        setImage(iv_title_2, title2)
        setImage(iv_title_3, title3)
        setImage(iv_title_4, title4)
        setImage(iv_title_5, title5)
        setImage(iv_title_6, title6)
    }

    // Only the digit 1 selects icon_full, and any other digit shows icon_un_full; "212221"
    // therefore fills only the second and sixth images.
    private fun setImage(view: ImageView, index: Int) {
        view.setImageResource(
            if (index == 1) R.mipmap.icon_full else R.mipmap.icon_un_full
        )
    }

}
