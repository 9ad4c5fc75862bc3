/*
 * Runs a 64-question quiz where the player builds a six-line figure by tapping six images, each
 * switching between two states, and submits it against an answer fetched from the server.
 * resetGame clears progress and requests the question list through NetRequest. The success
 * callback fills titles and rightAnswerList in the order given by a random index list, and setGame
 * shows the current title with all six choices blank. Each confirm joins the six choice strings,
 * compares them with the expected answer and advances index. After the 64th question, complete
 * shows a result popup that either reports the pass and closes the screen or starts a new round.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

/**
 * One round's state lives in fields: confirm advances index and rightAnswerCount, the network
 * callback fills the two lists, and six flag and answer pairs mirror the six images.
 */
class LiuSiSiGuaActivity : BaseActivity() {

    /**
     * Zero-based position of the current question; confirm moves it from 0 up to 64, and resetGame
     * sets it back to 0.
     */
    private var index = 0
    private var rightAnswerCount = 0
    /**
     * Filled in step with rightAnswerList, so the same index gives a title and its expected
     * six-character answer.
     */
    private var titles = arrayListOf<String>()
    private var rightAnswerList = arrayListOf<String>()
    /**
     * Each isFull flag records whether its image shows icon_full; isFull1..3 drive
     * chooseTopAnswer1..3 and isFull4..6 drive chooseBottomAnswer1..3, so each flag and its answer
     * slot must change together.
     */
    private var isFull1 = false
    private var isFull2 = false
    private var isFull3 = false
    private var isFull4 = false
    private var isFull5 = false
    private var isFull6 = false
    // "1" = solid line chosen, "2" = broken line
    private var chooseTopAnswer1 = "2"
    private var chooseTopAnswer2 = "2"
    private var chooseTopAnswer3 = "2"
    private var chooseBottomAnswer1 = "2"
    private var chooseBottomAnswer2 = "2"
    private var chooseBottomAnswer3 = "2"

    override fun getLayoutId(): Int {
        return R.layout.activity_liu_si_si_gua
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! throws if the screen is started without a game_name extra.
        val gameName = intent.getStringExtra("game_name")!!
        Back.tabBack(this, gameName, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                // The analysis screen receives the same game_name this screen was started with.
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(this@LiuSiSiGuaActivity.findViewById(R.id.ll_main) as LinearLayout)
        initOnClick()
        // Starts the first round, but the first question appears only after the network response
        // arrives.
        resetGame()
    }

    private fun initOnClick() {
        // A tap flips the flag, swaps the image to match and writes "1" or "2" into the answer
        // slot; each of the other five listeners does the same for its own image and slot.
        findViewById<ImageView>(R.id.iv_top_1).setOnClickListener {
            isFull1 = !isFull1
            findViewById<ImageView>(R.id.iv_top_1).setImageResource(
                if (isFull1) R.mipmap.icon_full
                else R.mipmap.icon_un_full
            )
            chooseTopAnswer1 = if (isFull1) "1"
            else "2"
        }

        findViewById<ImageView>(R.id.iv_top_2).setOnClickListener {
            isFull2 = !isFull2
            findViewById<ImageView>(R.id.iv_top_2).setImageResource(
                if (isFull2) R.mipmap.icon_full
                else R.mipmap.icon_un_full
            )
            chooseTopAnswer2 = if (isFull2) "1"
            else "2"
        }

        findViewById<ImageView>(R.id.iv_top_3).setOnClickListener {
            isFull3 = !isFull3
            findViewById<ImageView>(R.id.iv_top_3).setImageResource(
                if (isFull3) R.mipmap.icon_full
                else R.mipmap.icon_un_full
            )
            chooseTopAnswer3 = if (isFull3) "1"
            else "2"
        }

        findViewById<ImageView>(R.id.iv_bottom_1).setOnClickListener {
            isFull4 = !isFull4
            findViewById<ImageView>(R.id.iv_bottom_1).setImageResource(
                if (isFull4) R.mipmap.icon_full
                else R.mipmap.icon_un_full
            )
            chooseBottomAnswer1 = if (isFull4) "1"
            else "2"
        }

        findViewById<ImageView>(R.id.iv_bottom_2).setOnClickListener {
            isFull5 = !isFull5
            findViewById<ImageView>(R.id.iv_bottom_2).setImageResource(
                if (isFull5) R.mipmap.icon_full
                else R.mipmap.icon_un_full
            )
            chooseBottomAnswer2 = if (isFull5) "1"
            else "2"
        }

        findViewById<ImageView>(R.id.iv_bottom_3).setOnClickListener {
            isFull6 = !isFull6
            findViewById<ImageView>(R.id.iv_bottom_3).setImageResource(
                if (isFull6) R.mipmap.icon_full
                else R.mipmap.icon_un_full
            )
            chooseBottomAnswer3 = if (isFull6) "1"
            else "2"
        }

        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener { confirm() }

    }

    private fun confirm() {
        // Once all 64 questions are answered, further taps only reopen the result popup.
        if (index >= 64) {
            complete()
            return
        }
        // Ignores taps before the list has loaded, while rightAnswerList is still empty after a
        // reset.
        if (index >= rightAnswerList.size) return
        // Top three, then bottom three: tapping only the first top image and the last bottom image
        // gives "122221", and no taps gives "222222".
        val chooseAnswer =
            chooseTopAnswer1 + chooseTopAnswer2 + chooseTopAnswer3 + chooseBottomAnswer1 + chooseBottomAnswer2 + chooseBottomAnswer3
        // Compared as exact text with the record's head field.
        if (chooseAnswer == rightAnswerList[index]) {
            rightAnswerCount++
        }
        GameUtils.showHint(this@LiuSiSiGuaActivity, chooseAnswer, rightAnswerList[index])
        // index advances whether the answer was right or wrong, so each question is asked once per
        // round.
        index++
        if (index < 64) {
            setGame()
        } else {
            complete()
        }
    }

    private fun complete() {
        // passing needs at least 58 correct answers
        val passed = rightAnswerCount >= 58
        // With 64 questions, a pass allows at most six wrong answers. On the popup callback, a
        // pass is reported through GameUtils.GamePassed, and a fail starts a fresh round with
        // newly fetched questions.
        PopUtils.popBaseGameResult(this@LiuSiSiGuaActivity, passed, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (passed) {
                    GameUtils.GamePassed("进阶篇-六爻-六爻纳甲", object : GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            // The screen closes whether or not hadChanged is true; only onError
                            // leaves it open.
                            finish()
                        }
                    })
                } else {
                    resetGame()
                }
            }

        })
    }

    private fun initGameTitles() {
        NetRequest.request(
            ApiService.ApiName.getNajiaList,
            null,
            object : NetRequest.NetCallBack {
                // A failed request, like an empty response, only shows a toast and leaves the
                // lists empty, so confirm ignores taps.
                override fun error(errorMsg: String) {
                    showToast("初始化错误,请联系管理员")
                }

                override fun success(data: String) {
                    if (data == "") {
                        showToast("初始化错误,请联系管理员")
                    } else {
                        val array = JSON.parseArray(data)
                        // Each returned index selects one record from the response array, and
                        // array[i] requires every index to be below the array's size.
                        val randomIndex = Utils.getNoRepetitionRandom(64, 64)
                        for (i in randomIndex) {
                            val obj = JSON.parseObject(array[i].toString())
                            // A string template turns a missing key into the text "null".
                            val rightAnswer = "${obj["head"]}"
                            val title = "${obj["name8"]}"
                            titles.add(title)
                            rightAnswerList.add(rightAnswer)
                            // This runs on every loop pass while index is still 0, so it keeps
                            // showing the first title and clearing the choices after each add.
                            setGame()
                        }
                    }
                }
            })
    }

    /**
     * Clears progress and fetches again; until the new response arrives, the lists stay empty and
     * confirm's size check ignores taps.
     */
    fun resetGame() {
        if (titles.isNotEmpty()) titles.clear()
        if (rightAnswerList.isNotEmpty()) rightAnswerList.clear()
        rightAnswerCount = 0
        index = 0
        initGameTitles()
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // Requires index below titles.size; it is called only after a title is added or when index
        // is still below 64.
        val title = titles[index]
        findViewById<TextView>(R.id.tv_title).text = title
        // Shows 1-based progress, so index 9 displays (10/64).
        findViewById<Button>(R.id.tv_confirm).text = "确定(${index + 1}/64)"
        // Every question starts with all six slots set to "2" and all images showing icon_un_full,
        // in step with the cleared flags, so the first tap on any image fills it.
        chooseTopAnswer1 = "2"
        chooseTopAnswer2 = "2"
        chooseTopAnswer3 = "2"
        chooseBottomAnswer1 = "2"
        chooseBottomAnswer2 = "2"
        chooseBottomAnswer3 = "2"
        isFull1 = false
        isFull2 = false
        isFull3 = false
        isFull4 = false
        isFull5 = false
        isFull6 = false
        findViewById<ImageView>(R.id.iv_top_1).setImageResource(R.mipmap.icon_un_full)
        findViewById<ImageView>(R.id.iv_top_2).setImageResource(R.mipmap.icon_un_full)
        findViewById<ImageView>(R.id.iv_top_3).setImageResource(R.mipmap.icon_un_full)
        findViewById<ImageView>(R.id.iv_bottom_1).setImageResource(R.mipmap.icon_un_full)
        findViewById<ImageView>(R.id.iv_bottom_2).setImageResource(R.mipmap.icon_un_full)
        findViewById<ImageView>(R.id.iv_bottom_3).setImageResource(R.mipmap.icon_un_full)
    }
}
