/*
 * Runs a six-round quiz in which each round draws three lines for a trigram and the player taps
 * one of eight named tiles to identify it. initGameTitles fills titles and builds rightAnswers
 * from Utils.BGMCAnswers. Each tile click stores its name in chooseAnswer, and confirm marks the
 * round's icon, appends the choice to chooseAnswers and advances index. After the sixth round,
 * complete compares the two strings: a match reports the pass through GameUtils, and anything else
 * starts a fresh game. resetGame must run before any confirm, since setGame reads titles[index].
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
import kotlinx.android.synthetic.main.activity_hou_tian_ba_gua_shu.*

class HouTianBuGuaShuActivity : BaseActivity() {
    // Current round from 0 to 6, where 6 means all rounds are answered; it picks both the title
    // shown and the result icon marked.
    private var  index=0
    private val titles=ArrayList<String>()
    // Expected trigram names joined in round order; each name is one character, so position i of
    // this string matches round i of chooseAnswers.
    private var rightAnswers=""
    private var chooseAnswers=""
    // Tile picked in the current round; an empty string means nothing is picked, and confirm
    // refuses to advance.
    private var chooseAnswer=""

    private fun complete(){
        // The whole strings are compared, so one wrong round fails the game. For example,
        // rightAnswers "乾坎离震兑艮" against "乾坎离震兑乾" differs only in round six, yet result is false
        // and resetGame runs.
        val result=chooseAnswers==rightAnswers
        PopUtils.popBaseGameResult(this,result,object :PopUtils.BaseGameCallBack{
            override fun onCallBack() {
                if(result){
                    // The activity finishes only on success, after an optional unlock toast when
                    // hadChanged is true; onError just shows the message and keeps the screen
                    // open.
                    GameUtils.GamePassed("基础篇-八卦-八卦五行属性",object :GameUtils.PassCallBack{
                        override fun onError(msg: String) {
                            showToast(msg)
                        }
                        override fun onSuccess(hadChanged: Boolean) {
                            if(hadChanged){
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            finish()
                        }

                    })
                }else{
                    resetGame()
                }
            }

        })
    }

    private fun confirm(){
        // Once six rounds are done, another tap on confirm reopens the result popup instead of
        // reading titles past its end.
        if(index>=6){
            complete()
            return
        }
        if(chooseAnswer==""){
            showToast("请选择对应答案")
            return
        }
        // setAnswer runs before index++, so it marks the icon of the round just answered.
        setAnswer( chooseAnswer==getRightAnswer(titles[index]))
        chooseAnswers+=chooseAnswer
        index++

        if(index<6){
            setGame()
        }else{
            complete()
        }
    }

    // Title digits describe the lines top to bottom: 1 = solid, 2 = broken
    private fun getRightAnswer(title: String):String{
        // Example: "212" is broken, solid, broken from top to bottom, which maps to 坎.
        return when(title){
            "111"-> "乾"
            "112"-> "巽"
            "121"-> "离"
            "122"-> "艮"
            "211"-> "兑"
            "212"-> "坎"
            "221"-> "震"
            "222"-> "坤"
            else->"巽"
        }

    }
    private fun initGameTitles(){
        // Each of the returned indices selects a title, and its expected name is appended to
        // rightAnswers in the same order as titles.
        val random=Utils.getNoRepetitionRandom(8,6)
        for(index in random){
            val title= Utils.BGMCAnswers[index]
            titles.add(title)
            rightAnswers+=getRightAnswer(title)
        }
    }

    private fun initOnClick(){
        // Each tile sets its name and passes its position to setChecked; the flag numbers follow
        // the when order in setChecked, not the view names.
        ll_4.setOnClickListener {
            chooseAnswer="巽"
            setChecked(0)
        }
        ll_9.setOnClickListener {
            chooseAnswer="离"
            setChecked(1)
        }
        ll_2.setOnClickListener {
            chooseAnswer="坤"
            setChecked(2)
        }
        ll_3.setOnClickListener {
            chooseAnswer="震"
            setChecked(3)
        }
        ll_7.setOnClickListener {
            chooseAnswer="兑"
            setChecked(4)
        }
        ll_8.setOnClickListener {
            chooseAnswer="艮"
            setChecked(5)
        }
        ll_1.setOnClickListener {
            chooseAnswer="坎"
            setChecked(6)
        }
        ll_6.setOnClickListener {
            chooseAnswer="乾"
            setChecked(7)
        }
        tv_confirm.setOnClickListener {
            confirm()
        }
    }
    fun  resetGame(){
        // The list is emptied before initGameTitles appends, so titles again holds only this
        // game's six entries.
        if(titles.isNotEmpty()){
            titles.clear()
        }
        rightAnswers=""
        index=0
        chooseAnswers=""
        chooseAnswer=""
        initGameTitles()
        setGame()
        // Puts all six round markers back to the unanswered image after a failed game.
        iv_result_1.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_2.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_3.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_4.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_5.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_6.setImageResource(R.drawable.image_cricle_un_black)
    }
    private fun setAnswer(isPass:Boolean){
        // Index values outside 0 to 5 leave every icon unchanged.
        when(index){
            0->iv_result_1.setImageResource(if(isPass)R.mipmap.icon_right else R.mipmap.icon_error)
            1->iv_result_2.setImageResource(if(isPass)R.mipmap.icon_right else R.mipmap.icon_error)
            2->iv_result_3.setImageResource(if(isPass)R.mipmap.icon_right else R.mipmap.icon_error)
            3->iv_result_4.setImageResource(if(isPass)R.mipmap.icon_right else R.mipmap.icon_error)
            4->iv_result_5.setImageResource(if(isPass)R.mipmap.icon_right else R.mipmap.icon_error)
            5->iv_result_6.setImageResource(if(isPass)R.mipmap.icon_right else R.mipmap.icon_error)
        }
    }

    private fun setChecked(flag:Int){
        // After the last round the highlight is frozen, so a tap only changes chooseAnswer, which
        // confirm then ignores.
        if(index>=6)return

        // All tiles are cleared first so that at most one stays highlighted; flag -1 from setGame
        // leaves them all cleared.
        ll_4.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_9.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_2.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_3.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_7.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_8.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_1.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        ll_6.setBackgroundResource(R.mipmap.icon_bg_un_selected)
        when(flag){
            0->ll_4.setBackgroundResource(R.mipmap.icon_bg_selected)
            1->ll_9.setBackgroundResource(R.mipmap.icon_bg_selected)
            2->ll_2.setBackgroundResource(R.mipmap.icon_bg_selected)
            3->ll_3.setBackgroundResource(R.mipmap.icon_bg_selected)
            4->ll_7.setBackgroundResource(R.mipmap.icon_bg_selected)
            5->ll_8.setBackgroundResource(R.mipmap.icon_bg_selected)
            6->ll_1.setBackgroundResource(R.mipmap.icon_bg_selected)
            7->ll_6.setBackgroundResource(R.mipmap.icon_bg_selected)
        }
    }
    @SuppressLint("SetTextI18n")
    private fun setGame(){
        // Clearing chooseAnswer and the highlight stops the previous round's pick from being
        // confirmed for the new title.
        setImage(titles[index])
        chooseAnswer=""
        setChecked(-1)
    }

    private fun setImage(title: String) {
       // The first digit drives the top image, the second the center and the third the bottom,
       // with 1 giving icon_full and 2 icon_un_full; a title not listed keeps the previous images.
       when(title){
           "111"->{
               iv_top.setImageResource(R.mipmap.icon_full)
               iv_center.setImageResource(R.mipmap.icon_full)
               iv_bottom.setImageResource(R.mipmap.icon_full)
           }
           "112"->{
               iv_top.setImageResource(R.mipmap.icon_full)
               iv_center.setImageResource(R.mipmap.icon_full)
               iv_bottom.setImageResource(R.mipmap.icon_un_full)
           }
           "121"->{
               iv_top.setImageResource(R.mipmap.icon_full)
               iv_center.setImageResource(R.mipmap.icon_un_full)
               iv_bottom.setImageResource(R.mipmap.icon_full)
           }
           "122"->{
               iv_top.setImageResource(R.mipmap.icon_full)
               iv_center.setImageResource(R.mipmap.icon_un_full)
               iv_bottom.setImageResource(R.mipmap.icon_un_full)
           }
           "211"->{
               iv_top.setImageResource(R.mipmap.icon_un_full)
               iv_center.setImageResource(R.mipmap.icon_full)
               iv_bottom.setImageResource(R.mipmap.icon_full)
           }
           "212"->{
               iv_top.setImageResource(R.mipmap.icon_un_full)
               iv_center.setImageResource(R.mipmap.icon_full)
               iv_bottom.setImageResource(R.mipmap.icon_un_full)
           }
           "221"->{
               iv_top.setImageResource(R.mipmap.icon_un_full)
               iv_center.setImageResource(R.mipmap.icon_un_full)
               iv_bottom.setImageResource(R.mipmap.icon_full)
           }
           "222"->{
               iv_top.setImageResource(R.mipmap.icon_un_full)
               iv_center.setImageResource(R.mipmap.icon_un_full)
               iv_bottom.setImageResource(R.mipmap.icon_un_full)
           }
       }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hou_tian_ba_gua_shu
    }

    override fun initView(savedInstanceState: Bundle?){
        // The game_name extra titles the header and is passed on to GameAnswersWebsActivity when
        // the analysis button is tapped.
        val gameName=intent.getStringExtra("game_name");
        Back.tabBack(this,gameName,"查看解析",object: Back.BtnCallBack {
            override fun click() {
                val bundle=Bundle()
                bundle.putString("game_name",intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java,bundle)
            }
        })
        setBackImageWhite(ll_main)
        // Listeners are attached first, then resetGame draws the titles and shows round one.
        initOnClick()
        resetGame()
    }
}
