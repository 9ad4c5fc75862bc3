/*
 * Runs a six-round quiz: each round draws a three-line trigram and the player picks one of five
 * elements, with each round marked as it is confirmed and the whole run graded at the end.
 * resetGame fills titles and the expected answer string, and setGame shows the trigram at index.
 * Each confirm checks chooseAnswer against getRightAnswer, marks that round's result icon, appends
 * the pick to chooseAnswers and advances index. After the sixth round, complete compares the two
 * strings, reports a pass through GameUtils and closes, or starts a new set on failure.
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

class BaGuaWuXingShuXingActivity : BaseActivity() {

    /**
     * Current round from 0 to 6; 6 means all rounds are answered and further taps go to complete.
     */
    private var index = 0
    private val titles = ArrayList<String>()
    /**
     * Expected element characters for all six titles, concatenated in round order.
     */
    private var rightAnswers = ""
    /**
     * Player's confirmed picks, one character per round, compared whole against rightAnswers at
     * the end.
     */
    private var chooseAnswers = ""
    /**
     * Pick for the current round; the empty string means nothing is selected yet.
     */
    private var chooseAnswer = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ba_gua_wu_xing_shu_xing
    }

    override fun initView(savedInstanceState: Bundle?) {
        val gameName = intent.getStringExtra("game_name")
        // The !! throws if the launching intent has no game_name extra; the button opens
        // GameAnswersWebsActivity with that same name.
        Back.tabBack(this, gameName!!, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java,bundle)
            }
        })
        val mainBg = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(mainBg)

        initOnClick()
        resetGame()
    }


    private fun confirm() {

        // Once six rounds are recorded, pressing confirm again reopens the result popup.
        if (index >= 6) {
            complete()
            return
        }

        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }


        // Runs before index++ so the mark lands in the slot of the round just answered.
        setAnswer(chooseAnswer == getRightAnswer(titles[index]))

        chooseAnswers += chooseAnswer
        index++

        if (index < 6) {
            setGame()
        } else {
            complete()
        }
    }

    // Title digits are the trigram lines from top to bottom (1 = full, 2 = broken)
    private fun getRightAnswer(title: String): String {
        // A five-way lookup over eight trigrams: "122", "222" and any unlisted title all fall to
        // 土. For example, "212" gives 水.
        return when (title) {
            "112", "221" -> "木"
            "111", "211" -> "金"
            "121" -> "火"
            "212" -> "水"
            else -> "土"
        }
    }

    private fun complete() {

        // Each answer is one character, so the strings match only if every round matched. With
        // titles "112" and "121", rightAnswers is "木火", and a player who picked 火 and then 木 gets
        // "火木", which fails.
        val isPass = (chooseAnswers == rightAnswers)
        PopUtils.popBaseGameResult(this, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isPass) {
                    // On success, hadChanged decides whether to show the unlock toast, and the
                    // screen then closes either way. On error, only the message is shown and the
                    // activity stays open.
                    GameUtils.GamePassed("基础篇-八卦-八卦阴阳属性", object : GameUtils.PassCallBack {
                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            finish()
                        }

                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                    })
                } else {
                    // A failed run gets a fresh draw of titles, not a retry of the same set.
                    resetGame()
                }
            }

        })
    }


    /**
     * Appends to titles and rightAnswers, so it relies on resetGame clearing both first. Otherwise
     * the lists would grow past six and the strings would never match.
     */
    private fun initGameTitles() {
        // The six positions returned here index into Utils.BGMCAnswers, and each title's expected
        // element is added in the same order.
        val randomPositions = Utils.getNoRepetitionRandom(8, 6)
        for (position in randomPositions) {
            val title = Utils.BGMCAnswers
            titles.add(title[position])
            rightAnswers += getRightAnswer(title[position])
        }
    }


    private fun initOnClick() {
        // Each option stores its element character and highlights its own slot. The flags 0 to 4
        // must match the order in setChecked.
        findViewById<LinearLayout>(R.id.ll_huo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                chooseAnswer = "火"
                setChecked(0)
            }

        })
        findViewById<LinearLayout>(R.id.ll_tu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                chooseAnswer = "土"
                setChecked(1)
            }

        })
        findViewById<LinearLayout>(R.id.ll_mu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                chooseAnswer = "木"
                setChecked(2)
            }

        })
        findViewById<LinearLayout>(R.id.ll_jin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                chooseAnswer = "金"
                setChecked(3)
            }

        })
        findViewById<LinearLayout>(R.id.ll_shui).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                chooseAnswer = "水"
                setChecked(4)
            }

        })

        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                confirm()
            }

        })
    }

    private fun setChecked(flag: Int) {
        // After the last round, the highlight is frozen even though taps still change
        // chooseAnswer.
        if (index >= 6) {
            return
        }
        // All five options are reset before one is highlighted. A flag outside 0 to 4, such as the
        // -1 from setGame, leaves all of them unselected.
        findViewById<LinearLayout>(R.id.ll_huo).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_tu).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_mu).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_jin).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_shui).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        when (flag) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_huo).setBackgroundResource(R.mipmap.icon_bg_selected)
            }

            1 -> {
                findViewById<LinearLayout>(R.id.ll_tu).setBackgroundResource(R.mipmap.icon_bg_selected)
            }

            2 -> {
                findViewById<LinearLayout>(R.id.ll_mu).setBackgroundResource(R.mipmap.icon_bg_selected)
            }

            3 -> {
                findViewById<LinearLayout>(R.id.ll_jin).setBackgroundResource(R.mipmap.icon_bg_selected)
            }

            4 -> {
                findViewById<LinearLayout>(R.id.ll_shui).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
        }
    }


    private fun setAnswer(isPass: Boolean) {
        val res = if (isPass) {
            R.mipmap.icon_right
        } else {
            R.mipmap.icon_error
        }

        // Maps rounds 0 to 5 onto the six result icons. Any other index changes nothing.
        when (index) {
            0 -> {
                findViewById<ImageView>(R.id.iv_result_1).setImageResource(res)
            }

            1 -> {
                findViewById<ImageView>(R.id.iv_result_2).setImageResource(res)
            }

            2 -> {
                findViewById<ImageView>(R.id.iv_result_3).setImageResource(res)
            }

            3 -> {
                findViewById<ImageView>(R.id.iv_result_4).setImageResource(res)
            }

            4 -> {
                findViewById<ImageView>(R.id.iv_result_5).setImageResource(res)
            }

            5 -> {
                findViewById<ImageView>(R.id.iv_result_6).setImageResource(res)
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // Needs index < titles.size; confirm calls this only while index < 6.
        val title = titles[index]
        setImage(title)
        // Clearing the pick forces a fresh choice each round, so confirm's empty check blocks
        // carrying over the last answer.
        chooseAnswer = ""
        setChecked(-1)

    }

    private fun setImage(title: String) {
        // Reads the digits top to bottom, with 1 shown as icon_full and 2 as icon_un_full. A title
        // not listed here leaves the previous round's images in place.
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

    fun resetGame() {
        // Every run-level field is reset before initGameTitles, because that method appends to
        // them.
        if (!titles.isEmpty()) {
            titles.clear()
        }
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        chooseAnswer = ""
        initGameTitles()
        setGame()

        // Sets all six round markers back to the unanswered circle so no marks remain from the
        // previous run.
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_5).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_6).setImageResource(R.drawable.image_cricle_un_black)
    }

}
