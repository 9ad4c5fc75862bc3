/*
 * Runs a four-question quiz: each round draws four six-character titles, draws each as six images,
 * and has the player pick an answer from a popup that writes it into tv_result. confirm() compares
 * that text with getRightAnswer() for titles[index], marks one of four result icons, then either
 * shows the next title or calls complete(). The fields index, rightAnswerCount and titles are
 * shared by these steps and are reset together in resetGame(). A pass reports to GameUtils and
 * closes the screen; a fail starts a fresh round.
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

class XunGuaGongActivity : BaseActivity() {

    //当前下标
    private var index = 0

    //游戏正确题数
    private var rightAnswerCount = 0

    //本局游戏题名
    private val titles = ArrayList<String>()

    private fun chooseResult() {
        // The popup's result goes into tv_result, which confirm() later reads as the player's
        // answer.
        PopUtils.popXunGuaGongAnswers(this, object : PopUtils.XunGuaGongCallBack {
            override fun onXunGuaGong(result: String) {
                val textView = findViewById<TextView>(R.id.tv_result)
                textView.text = result
            }
        })
    }

    private fun complete() {
        // With four questions per round, reaching 4 means every answer was right.
        val isPass = rightAnswerCount >= 4
        PopUtils.popBaseGameResult(
            this@XunGuaGongActivity,
            isPass,
            object : PopUtils.BaseGameCallBack {
                override fun onCallBack() {
                    if (isPass) {
                        // Only a pass reports progress; the screen closes on success, while
                        // onError only shows a toast and leaves the round as it is.
                        GameUtils.GamePassed(
                            "进阶篇-六爻-装六亲",
                            object : GameUtils.PassCallBack {
                                override fun onError(msg: String) {
                                    showToast(msg)
                                }

                                override fun onSuccess(hadChanged: Boolean) {
                                    if (hadChanged)
                                        showToast("恭喜解锁下一卦,加油哦")
                                    finish()
                                }
                            })
                        return
                    }
                    resetGame()
                }
            })


    }

    private fun confirm() {
        // A tap after the fourth answer finds index at 4 and reopens the result popup instead of
        // reading titles[4], which does not exist.
        if (index >= 4) {
            complete()
            return
        }
        val textView = findViewById<TextView>(R.id.tv_result)
        val myAnswer = textView.text.toString()
        // setGame() clears tv_result for each question, so the player must choose again before
        // each check.
        if (myAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        val title = titles[index]
        val rightAnswer = getRightAnswer(title)
        var isPass = false
        if (myAnswer == rightAnswer) {
            isPass = true
            rightAnswerCount++
        }
        // This must run before index++ because setAnswer() picks the icon by the current index;
        // for example, index 3 marks iv_result_4 and then index becomes 4, which triggers
        // complete().
        setAnswer(isPass)

        index++
        if (index < 4) {
            setGame()
            return
        }
        complete()
    }

    //根据卦象返回所属的宫
    private fun getRightAnswer(title: String): String {
        // Any title not listed falls through to 坤; for example, "122221" returns 巽.
        when (title) {
            "112121", "122221" -> {
                return "巽"
            }
            "212121", "212221", "222121" -> {
                return "坎"
            }
            else -> {
                return "坤"
            }
        }
    }

    private fun initGameTitles() {
        // The returned indices select entries of Utils.ZLQAnswers; titles are appended in that
        // order.
        val randoms = Utils.getNoRepetitionRandom(6,4)
        for (i in randoms) {
            titles.add(Utils.ZLQAnswers[i])
        }
    }

    private fun initOnClick() {
        val resultLayout = findViewById<LinearLayout>(R.id.ll_result)
        resultLayout.setOnClickListener {
            chooseResult()
        }
        val nextButton = findViewById<AppCompatButton>(R.id.tv_confirm)
        nextButton.setOnClickListener {
            confirm()
        }
    }

    fun resetGame() {
        if (titles.isNotEmpty()) {
            // initGameTitles() appends, so without clearing, index 0 would still point at the
            // previous round's titles.
            titles.clear()
        }
        rightAnswerCount = 0
        index = 0
        // Titles must be filled before setGame(), which reads titles[index].
        initGameTitles()
        setGame()
        // All four result icons go back to the unanswered image.
        findViewById<ImageView>(R.id.iv_result_1)
            .setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2)
            .setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3)
            .setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4)
            .setImageResource(R.drawable.image_cricle_un_black)
    }

    private fun setAnswer(isPass: Boolean) {
        when (index) {
            0 -> findViewById<ImageView>(R.id.iv_result_1).setImageResource(
                if (isPass) R.mipmap.icon_right
                else R.mipmap.icon_error
            )
            1 -> findViewById<ImageView>(R.id.iv_result_2).setImageResource(
                if (isPass) R.mipmap.icon_right
                else R.mipmap.icon_error
            )
            2 -> findViewById<ImageView>(R.id.iv_result_3).setImageResource(
                if (isPass) R.mipmap.icon_right
                else R.mipmap.icon_error
            )
            3 -> findViewById<ImageView>(R.id.iv_result_4).setImageResource(
                if (isPass) R.mipmap.icon_right
                else R.mipmap.icon_error
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val title = titles[index]
        setTitles(title)
        val textView = findViewById<TextView>(R.id.tv_result)
        textView.text = ""
    }

    /**
     * Only the value 1 shows icon_full; any other digit shows icon_un_full.
     */
    private fun setImage(imageView: ImageView, index: Int) {
        imageView.setImageResource(
            if (index == 1)
                R.mipmap.icon_full
            else
                R.mipmap.icon_un_full
        )
    }

    private fun setTitles(title: String) {
        // Each title must be at least six digit characters; a shorter string or a non-digit makes
        // substring or toInt throw. The character at position 0 goes to iv_title_1, and so on in
        // order.
        val yao1 = title.substring(0, 1).toInt()
        val yao2 = title.substring(1, 2).toInt()
        val yao3 = title.substring(2, 3).toInt()
        val yao4 = title.substring(3, 4).toInt()
        val yao5 = title.substring(4, 5).toInt()
        val yao6 = title.substring(5, 6).toInt()
        val imageView1 = findViewById<ImageView>(R.id.iv_title_1)
        setImage(imageView1, yao1)
        val imageView2 = findViewById<ImageView>(R.id.iv_title_2)
        setImage(imageView2, yao2)
        val imageView3 = findViewById<ImageView>(R.id.iv_title_3)
        setImage(imageView3, yao3)
        val imageView4 = findViewById<ImageView>(R.id.iv_title_4)
        setImage(imageView4, yao4)
        val imageView5 = findViewById<ImageView>(R.id.iv_title_5)
        setImage(imageView5, yao5)
        val imageView6 = findViewById<ImageView>(R.id.iv_title_6)
        setImage(imageView6, yao6)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The same extra is used as the page title and passed on to GameAnswersWebsActivity.
        val gameName = intent.getStringExtra("game_name")
        Back.tabBack(this, gameName, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        val llMain = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(llMain)
        initOnClick()
        // This starts the first round after the click handlers are attached.
        resetGame()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xun_gua_gong
    }
}
