/*
 * Runs a ten-question quiz over twelve tappable tiles. resetGame draws ten titles from
 * Utils.DZAnswers, and setGame shows the current title. Tapping a tile highlights it and stores
 * its answer string, and confirm scores that answer, advances the index and calls complete after
 * the tenth question. complete shows a result popup: if all ten answers were right, it reports the
 * level as passed and finishes; otherwise it starts a fresh round. All progress lives in the
 * mutable fields below, which resetGame restores.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

import kotlinx.android.synthetic.main.activity_dry_branch_sheng_ke.*

class DryBranchShengKeActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_dry_branch_sheng_ke
    // Zero-based position of the current question; it runs from 0 to 10, and 10 means the round is
    // over.
    private var index = 0
    // Counts correct answers; a win requires exactly 10.
    private var rightCount = 0
    private var titles = ArrayList<String>()
    private var rightAnswers = ""
    private var chooseAnswers = ""
    // Answer of the currently highlighted tile; it is empty until a tile is tapped, and setGame
    // clears it for each new question.
    private var chooseAnswer = ""
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this,intent.getStringExtra("game_name")!!,"查看解析",object :Back.BtnCallBack{
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name",intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java,bundle)
            }
        })
        setBackImageWhite(ll_main)
        initOnClick()
        // initOnClick runs first so the tiles and the confirm button are wired before resetGame
        // fills titles and shows the first question.
        resetGame()

    }

    @SuppressLint("SetTextI18n")
    private fun setGame(){
        val s =  titles[index]
        tv_title.text = s
        chooseAnswer = ""
        // Passing -1 matches no branch in setChecked, so every tile is drawn unselected.
        setChecked(-1)
        // The label shows a one-based counter; for example, index 2 produces "确定(3/10)".
        tv_confirm.text = "确定("+(index+1)+"/10)"
    }

    private fun initOnClick() {
        // Each tile listener sets both the highlight position used by setChecked and the answer
        // string that confirm matches against the current title, so changing one without the other
        // desynchronizes the UI from scoring.
        ll_zi.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(0)
                chooseAnswer = "午"
            }

        })

        ll_chou.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(1)
                chooseAnswer = "亥"
            }

        })

        ll_yin.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(2)
                chooseAnswer = "辰戌"
            }

        })

        ll_mao.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(3)
                chooseAnswer = "未丑"
            }

        })

        ll_chen.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(4)
                chooseAnswer = "子"
            }

        })

        ll_si.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(5)
                chooseAnswer = "酉"
            }

        })

        ll_wu.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(6)
                chooseAnswer = "申"
            }

        })

        ll_wei.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(7)
                chooseAnswer = "亥"
            }

        })

        ll_shen.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(8)
                chooseAnswer = "寅"
            }

        })

        ll_you.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(9)
                chooseAnswer = "卯"
            }

        })

        ll_xu.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(10)
                chooseAnswer = "子"
            }

        })

        ll_hai.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                setChecked(11)
                chooseAnswer = "巳"
            }

        })

        tv_confirm.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                confirm()
            }

        })
    }

    private fun confirm() {
        // After the tenth answer, index stays at 10, so pressing confirm again only reopens the
        // result popup instead of reading past the end of titles.
        if (index>=10){
            complete()
            return
        }
        if (chooseAnswer==""){
            showToast("请选择对应答案")
            return
        }
        // Scoring is a substring test, so a multi-character tile answer matches either character.
        // For example, if the title is "戌", the tile whose answer is "辰戌" counts as correct.
        // showHint receives "" for a correct answer and "1" otherwise.
        if(chooseAnswer.contains(titles[index])){
            rightCount+=1
            GameUtils.showHint(this,"","")
        }else{
            GameUtils.showHint(this,"1","")
        }
        // The pick is appended to chooseAnswers in question order, and index then advances; at 10,
        // the round ends instead of showing another title.
        chooseAnswers += chooseAnswer
        index+=1
        if (index<10){
            setGame()
        }else{
            complete()
        }
    }

    private fun complete() {
        // A single wrong answer out of ten means no win, and the callback then restarts the round.
        val isWin = rightCount == 10
        PopUtils.popBaseGameResult(this,isWin,object :PopUtils.BaseGameCallBack{
            override fun onCallBack() {
                if (isWin){
                    // Only a full win reports the level; on success this screen finishes, with a
                    // toast when hadChanged is true, and on error only the message is shown.
                    GameUtils.GamePassed("基础篇-干支-地支对应属相",object :GameUtils.PassCallBack{
                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged)
                                showToast("恭喜解锁下一卦,加油哦")
                            finish()
                        }

                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                    })
                }else{
                    // A loss starts a new round with newly drawn titles and zeroed counters.
                    resetGame()
                }
            }

        })
    }

    fun resetGame(){
        // Old titles must be cleared before initGameTitles appends, or a restarted round would
        // keep the previous round's first ten titles.
        if (titles.isNotEmpty())
            titles.clear()
        rightAnswers = ""
        // index is reset before setGame, so the guard in setChecked lets the previous highlight be
        // cleared.
        index = 0
        rightCount = 0
        chooseAnswers = ""
        chooseAnswer=""
        initGameTitles()
        setGame()
    }


    private fun initGameTitles() {
        // Picks ten indices below 12 and maps each through Utils.DZAnswers, so titles holds ten
        // entries in draw order, and rightAnswers concatenates the same titles.
        val noRepetitionRandom = Utils.getNoRepetitionRandom(12, 10)
        for (integer in noRepetitionRandom) {
            val s = Utils.DZAnswers[integer]
            titles.add(s)
            rightAnswers += s
        }
    }

    private fun setChecked(i :Int){
        // Once the round has ended, taps no longer change the highlight, so the last selection
        // stays visible under the result popup.
        if (index>=10) return
        // Every tile is reset first so that at most one tile shows the selected background after
        // the when below.
        ll_zi.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_chou.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_yin.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_mao.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_chen.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_si.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_wu.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_wei.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_shen.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_you.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_xu.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_hai.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when(i){
            0->
                ll_zi.setBackgroundResource(R.mipmap.icon_wx_selected)
            1->
                ll_chou.setBackgroundResource(R.mipmap.icon_wx_selected)
            2->
                ll_yin.setBackgroundResource(R.mipmap.icon_wx_selected)
            3->
                ll_mao.setBackgroundResource(R.mipmap.icon_wx_selected)
            4->
                ll_chen.setBackgroundResource(R.mipmap.icon_wx_selected)
            5->
                ll_si.setBackgroundResource(R.mipmap.icon_wx_selected)
            6->
                ll_wu.setBackgroundResource(R.mipmap.icon_wx_selected)
            7->
                ll_wei.setBackgroundResource(R.mipmap.icon_wx_selected)
            8->
                ll_shen.setBackgroundResource(R.mipmap.icon_wx_selected)
            9->
                ll_you.setBackgroundResource(R.mipmap.icon_wx_selected)
            10->
                ll_xu.setBackgroundResource(R.mipmap.icon_wx_selected)
            11->
                ll_hai.setBackgroundResource(R.mipmap.icon_wx_selected)
        }
    }
}
