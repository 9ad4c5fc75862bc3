/*
 * Runs a ten-round quiz that pairs earthly branches with their zodiac animals: each round shows
 * the picture for one drawn branch, and the player taps one of twelve animal tiles, then confirms.
 * initView wires the tiles and calls resetGame, which draws the round list and the expected
 * answers and then shows the first round through setGame. Each confirm appends the pick and moves
 * index forward. After the tenth round, complete compares the whole answer string: a mismatch
 * starts a fresh game, and a match reports the pass through GameUtils and closes the screen.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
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

class GroundBranchDuiYinShuXingActivity : BaseActivity() {
    /**
     * The branch names for this game, in round order; index is the current round and runs from 0
     * up to 10, where 10 means finished.
     */
    private val titles=ArrayList<String>()
    private var index=0
    /**
     * Expected animals joined in round order, one character per round; drawing 子 then 寅 gives
     * "鼠虎".
     */
    private var rightAnswers=""
    /**
     * Confirmed picks joined in the same order as rightAnswers, so the whole game is graded by one
     * string comparison.
     */
    private var chooseAnswers=""
    /**
     * The tile currently tapped for this round; the empty string means nothing is selected yet.
     */
    private var chooseAnswer=""

    //结果判定
    private fun complete(){
        // Every animal is a single character, so equal strings mean that every one of the ten
        // rounds matched at its position.
        val result=rightAnswers==chooseAnswers
        PopUtils.popBaseGameResult(this,result,object :
            PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (result){
                    GameUtils.GamePassed("基础篇-干支-天干五合",object :
                        GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged){
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            // Finishes on success whether or not GamePassed reports a change; the
                            // toast is only an extra notice.
                            finish()
                        }
                    })
                }else{
                    // A failed game is redrawn from scratch rather than resumed.
                    resetGame()
                }
            }

        })
    }

    private fun confirm(){
        // Once ten rounds are confirmed, index stays at 10, so another tap reopens the result
        // instead of reading titles[10].
        if (index>=10){
            complete()
            return
        }
        if (chooseAnswer==""){
            showToast("请选择对应答案")
            return
        }


        // The hint receives this round's pick and the expected animal before the pick is recorded.
        GameUtils.showHint(this,chooseAnswer,getRightAnswer(titles[index]))


        chooseAnswers+=chooseAnswer

        // index moves on only after the pick is stored; reaching 10 skips setGame, which would
        // otherwise read past the ten titles.
        index++
        if (index>=10){
            complete()
        }else{
            setGame()
        }
    }

    /**
     * Any name not listed falls to the else branch, so it yields "猪".
     */
    private fun getRightAnswer(name:String):String{
        return when(name){
            "子" -> "鼠"
            "丑" -> "牛"
            "寅" -> "虎"
            "卯" -> "兔"
            "辰" -> "龙"
            "巳" -> "蛇"
            "午" -> "马"
            "未" -> "羊"
            "申" -> "猴"
            "酉" -> "鸡"
            "戌"->"狗"

            else -> "猪"
        }
    }
    private fun initGameTitles() {
        // Each index returned by Utils.getNoRepetitionRandom(12,10) is looked up in
        // Utils.DZAnswers to get a branch name.
        for (i in Utils.getNoRepetitionRandom(12,10)) {
            val name = Utils.DZAnswers[i]
            titles.add(name)
            // Built in step with titles, so position i of rightAnswers is the answer for round i.
            rightAnswers+=getRightAnswer(name)
        }
    }

    private fun initOnClick(){
        // Each tile's setChecked number matches its case in setChecked, 0 for ll_zi through 11 for
        // ll_hai.
        findViewById<LinearLayout>(R.id.ll_zi).setOnClickListener {
            setChecked(0)
            chooseAnswer="鼠"
        }
        findViewById<LinearLayout>(R.id.ll_chou).setOnClickListener {
            chooseAnswer="牛"
            setChecked(1)
        }
        findViewById<LinearLayout>(R.id.ll_yin).setOnClickListener {
            chooseAnswer="虎"
            setChecked(2)
        }
        findViewById<LinearLayout>(R.id.ll_mao).setOnClickListener {
            chooseAnswer="兔"
            setChecked(3)
        }
        findViewById<LinearLayout>(R.id.ll_chen).setOnClickListener {
            chooseAnswer="龙"
            setChecked(4)
        }
        findViewById<LinearLayout>(R.id.ll_si).setOnClickListener {
            chooseAnswer="蛇"
            setChecked(5)
        }
        findViewById<LinearLayout>(R.id.ll_wu).setOnClickListener {
            chooseAnswer="马"
            setChecked(6)
        }
        findViewById<LinearLayout>(R.id.ll_wei).setOnClickListener {
            chooseAnswer="羊"
            setChecked(7)
        }
        findViewById<LinearLayout>(R.id.ll_shen).setOnClickListener {
            chooseAnswer="猴"
            setChecked(8)
        }
        findViewById<LinearLayout>(R.id.ll_you).setOnClickListener {
            chooseAnswer="鸡"
            setChecked(9)
        }
        findViewById<LinearLayout>(R.id.ll_xu).setOnClickListener {
            chooseAnswer="狗"
            setChecked(10)
        }
        findViewById<LinearLayout>(R.id.ll_hai).setOnClickListener {
            chooseAnswer="猪"
            setChecked(11)
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    internal fun resetGame(){
        // Both titles and rightAnswers must be emptied before initGameTitles, because it appends;
        // without this, a replay would add ten more entries and the strings could never match.
        if (titles.isNotEmpty()){
            titles.clear()
        }
        rightAnswers=""
        index=0
        chooseAnswers=""
        chooseAnswer=""
        initGameTitles()
        setGame()
    }

    /**
     * The parameter shadows the round field, so this.index is the round. Highlighting is ignored
     * after the game ends, and any value outside 0..11, such as -1, leaves every tile unselected.
     */
    private fun setChecked(index:Int){
        if (this.index>=10) return
        findViewById<LinearLayout>(R.id.ll_zi).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_chou).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_yin).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_mao).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_chen).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_si).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_wei).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_shen).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_you).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_xu).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_hai).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when(index){
            0->findViewById<LinearLayout>(R.id.ll_zi).setBackgroundResource(R.mipmap.icon_wx_selected)
            1->findViewById<LinearLayout>(R.id.ll_chou).setBackgroundResource(R.mipmap.icon_wx_selected)
            2->findViewById<LinearLayout>(R.id.ll_yin).setBackgroundResource(R.mipmap.icon_wx_selected)
            3->findViewById<LinearLayout>(R.id.ll_mao).setBackgroundResource(R.mipmap.icon_wx_selected)
            4->findViewById<LinearLayout>(R.id.ll_chen).setBackgroundResource(R.mipmap.icon_wx_selected)
            5->findViewById<LinearLayout>(R.id.ll_si).setBackgroundResource(R.mipmap.icon_wx_selected)
            6->findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(R.mipmap.icon_wx_selected)
            7->findViewById<LinearLayout>(R.id.ll_wei).setBackgroundResource(R.mipmap.icon_wx_selected)
            8->findViewById<LinearLayout>(R.id.ll_shen).setBackgroundResource(R.mipmap.icon_wx_selected)
            9->findViewById<LinearLayout>(R.id.ll_you).setBackgroundResource(R.mipmap.icon_wx_selected)
            10->findViewById<LinearLayout>(R.id.ll_xu).setBackgroundResource(R.mipmap.icon_wx_selected)
            11->findViewById<LinearLayout>(R.id.ll_hai).setBackgroundResource(R.mipmap.icon_wx_selected)
        }
    }
    @SuppressLint("SetTextI18n")
    private fun setGame(){
        // Requires index below 10; confirm and resetGame only call this in that range.
        val name=titles[index]

        setImage(name)
        // Clears the previous round's pick, so confirm rejects a tap on the button until a new
        // tile is chosen.
        chooseAnswer=""
        setChecked(-1)

        // Shows the round number counted from 1: index 3 displays "确定(4/10)".
        findViewById<Button>(R.id.tv_confirm).text="确定(${index+1}/10)"
    }
    private fun setImage(name:String){
        // The else branch supplies img_zhu for any name not listed.
        val resourceId= when(name){
            "子"->R.mipmap.img_shu
            "丑"->R.mipmap.img_niu
            "寅"->R.mipmap.img_hu
            "卯"->R.mipmap.img_tu
            "辰"->R.mipmap.img_long
            "巳"->R.mipmap.img_she
            "午"->R.mipmap.img_ma
            "未"->R.mipmap.img_yang
            "申"->R.mipmap.img_hou
            "酉"->R.mipmap.img_ji
            "戌"->R.mipmap.img_gou
            else->R.mipmap.img_zhu
        }
        findViewById<ImageView>(R.id.iv_title).setImageResource(resourceId)
    }



    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(
            this,
            "${intent.getStringExtra("game_name")!!}",
            "查看解析",
            object : Back.BtnCallBack {
                override fun click() {
                    // The name intent refers to a Bundle. It forwards this screen's game name to
                    // the analysis page.
                    val intent= Bundle()
                    intent.putString("game_name",getIntent().getStringExtra("game_name"))
                    showActivity(GameAnswersWebsActivity::class.java,intent )
                }

            }
        )
        setBackImageWhite(findViewById(R.id.ll_main))
        initOnClick()
        // Runs after the listeners are attached, so the first round is playable as soon as it
        // appears.
        resetGame()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ground_branch_dui_yin_shu_xing
    }
}
