/*
 * Runs a ten-round quiz: each round shows a character from Utils.TGAnswers with its pinyin, and
 * the player picks one of two options, stored as the codes "0" and "1". resetGame builds titles
 * and the expected codes up front, and setGame shows the round at index. confirm records each pick
 * and moves on. After ten rounds, complete compares the joined codes; a pass goes through
 * GameUtils.GamePassed and closes the screen, and a fail starts over.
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

class DryBranchYinYangActivity: BaseActivity(){
    private var index = 0
    private val titles = ArrayList<String>()
    /**
     * Expected codes in round order, one per round; for example, titles 甲, 乙 and 丙 give "101".
     */
    private var rightAnswers = ""
    private var chooseAnswers = ""
    /**
     * Holds "0" for the ll_heavenly_stems option, "1" for ll_earthly_branches, and "" while
     * nothing is picked.
     */
    private var chooseAnswer = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_dry_branch_yin_yang
    }

    override fun initView(savedInstanceState: Bundle?) {
        val game_name = intent.getStringExtra("game_name")
        Back.tabBack(this, game_name, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }

        })
        setBackImageWhite(findViewById(R.id.ll_main))
        initOnClick()
        resetGame()
    }

    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_heavenly_stems).setOnClickListener {
            setChecked(0)
            chooseAnswer = "0"
        }
        findViewById<LinearLayout>(R.id.ll_earthly_branches).setOnClickListener {
            setChecked(1)
            chooseAnswer = "1"
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    /**
     * Fields are cleared before initGameTitles appends to them, and setGame runs last because it
     * reads titles[index].
     */
    internal fun resetGame() {
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        chooseAnswer = ""
        initGameTitles()
        setGame()
    }

    private fun setChecked(flag:Int) {
        // Once all ten rounds are answered, the highlight is left as it is.
        if (index>=10){
            return
        }
        findViewById<LinearLayout>(R.id.ll_heavenly_stems).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_earthly_branches).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when (flag) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_heavenly_stems).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_earthly_branches).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame(){
        val title = titles[index]
        // The pinyin line shows the text Utils.getPinYin returns for the same character as the
        // title.
        findViewById<TextView>(R.id.tv_title_pinyin).text = Utils.getPinYin(title)
        findViewById<TextView>(R.id.tv_title).text = title
        chooseAnswer = ""
        setChecked(-1)
        findViewById<AppCompatButton>(R.id.tv_confirm).text = "确定(${index+1}/10)"
    }

    private fun initGameTitles() {
        // Each index returned by Utils.getNoRepetitionRandom(10, 10) picks a title from
        // Utils.TGAnswers, and that title's expected code is added to rightAnswers in the same
        // order.
        Utils.getNoRepetitionRandom(10, 10).forEachIndexed { _, i ->
            val answerTitle = Utils.TGAnswers[i]
            titles.add(answerTitle)
            rightAnswers+=getRightAnswer(answerTitle)
        }
    }

    private fun complete() {
        // One wrong code anywhere makes the strings differ, so a pass needs all ten rounds right.
        val result = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(this, result, object : PopUtils.BaseGameCallBack{
            override fun onCallBack() {
                if (result) {
                    // On a pass the screen closes only from onSuccess; onError shows the message
                    // and keeps the screen open.
                    GameUtils.GamePassed("基础篇-干支-地支五行", object : GameUtils.PassCallBack {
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
                    // On a fail the game restarts with a new draw of titles.
                    resetGame()
                }
            }
        })
    }

    private fun confirm() {
        // After the last round, another tap reopens the result instead of reading past the end of
        // titles.
        if (index >= 10) {
            complete()
            return
        }
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // The hint gets the picked and expected codes before index moves on, so both refer to the
        // same title.
        GameUtils.showHint(
            this,
            chooseAnswer,
            getRightAnswer(titles[index])
        )
        chooseAnswers += chooseAnswer
        // When index reaches 10 here, setGame is skipped and the game ends.
        index++
        if (index < 10) {
            setGame()
            return
        }
        complete()
    }

    private fun getRightAnswer(title: String): String {
        // 甲, 丙, 戊, 庚 and 壬 expect "1"; any other title expects "0", so 乙 gives "0".
        return when (title) {
            "甲","丙","戊","庚","壬" -> {
                "1"
            }
            else -> {
                "0"
            }
        }
    }
}
