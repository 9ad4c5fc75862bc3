/*
 * A six-round Android quiz screen. Each round draws a three-line figure from a code in titles, and
 * the player taps one of eight tiles to pick the matching single-character name, then presses
 * confirm. The fields index, titles, rightAnswers, chooseAnswers and chooseAnswer are shared state
 * across all methods. resetGame must fill titles before setGame reads from it, which is why
 * initView wires the clicks and then calls resetGame. After the sixth confirm, complete compares
 * the two concatenated answer strings and shows a result popup. A pass is reported through
 * GameUtils.GamePassed and closes the screen, while a fail restarts with a new draw.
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

class HouTianBuGuaFangWeiActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_hou_tian_ba_gua_fang_wei
    }
    /**
     * Zero-based number of the current round. It runs from 0 to 6, and 6 means all rounds have
     * been answered.
     */
    private var index=0
    private var titles=ArrayList<String>()
    /**
     * Concatenation of the expected names for the six drawn codes, built in draw order by
     * initGameTitles.
     */
    private var rightAnswers=""
    /**
     * Concatenation of the player's confirmed picks, one character per round, in the same order as
     * rightAnswers.
     */
    private var chooseAnswers=""
    /**
     * Name picked by the latest tile tap. It is empty until a tile is tapped, and setGame clears
     * it each round.
     */
    private var chooseAnswer=""
    private fun complete(){
        // The comparison covers the whole string, so a single wrong round fails the game. It is
        // also order-sensitive: round i's name sits at position i in both strings.
        val result=chooseAnswers==rightAnswers
        PopUtils.popBaseGameResult(this,result,object : PopUtils.BaseGameCallBack{
            override fun onCallBack() {
                // result was computed before the popup, and the callback reads that captured
                // value.
                if(result){
                    GameUtils.GamePassed("基础篇-八卦-六十四卦熟记",object : GameUtils.PassCallBack{
                        override fun onError(msg: String) {
                            showToast(msg)
                        }
                        override fun onSuccess(hadChanged: Boolean) {
                            if(hadChanged){
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            // finish runs on any successful report, whether or not hadChanged is
                            // true; only the toast depends on it.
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
        // Once index reaches 6, later taps on confirm go straight to complete without reading a
        // selection.
        if(index>=6){
            complete()
            return
        }
        if(chooseAnswer==""){
            showToast("请选择对应答案")
            return
        }
        // setAnswer runs before index++, so it marks the slot of the round just answered. For
        // example, at index 0 it marks iv_result_1.
        setAnswer(chooseAnswer== getRightAnswer(titles.get(index)))
        chooseAnswers+=chooseAnswer
        index++
        if(index<6){
            setGame()
        }
        else{
            complete()
        }
    }
    /**
     * Maps a three-character code to its single-character name. Any code not listed, such as
     * "112", falls through to the else branch and yields "巽".
     */
    private fun getRightAnswer(title:String):String{
        when(title){
            "111"->{
                return "乾"
            }
            "121"->{
                return "离"
            }
            "122"->{
                return "艮"
            }
            "211"->{
                return "兑"
            }
            "212"->{
                return "坎"
            }
            "221"->{
                return "震"
            }
            "222"->{
                return "坤"
            }
            else->{
                return "巽"
            }
        }

    }
    private fun initGameTitles(){
        // Draws six indices through Utils.getNoRepetitionRandom(8,6) and uses them to look up
        // codes in Utils.BGMCAnswers.
        val randoms=Utils.getNoRepetitionRandom(8,6)
        for(i in randoms){
            val title=Utils.BGMCAnswers[i]
            titles.add(title)
            // Both lists only append here, so the caller must clear titles and rightAnswers first,
            // as resetGame does.
            rightAnswers+= getRightAnswer(title)
        }
    }
    private fun initOnClick(){
        // Each tile stores a fixed name and passes its position 0–7 to setChecked, so the
        // highlight follows the same order as the when branches there.
        findViewById<LinearLayout>(R.id.ll_dongnan).setOnClickListener {
            chooseAnswer="巽"
            setChecked(0)
        }
        findViewById<LinearLayout>(R.id.ll_nan).setOnClickListener {
            chooseAnswer="离"
            setChecked(1)
        }
        findViewById<LinearLayout>(R.id.ll_xinan).setOnClickListener {
            chooseAnswer="坤"
            setChecked(2)
        }
        findViewById<LinearLayout>(R.id.ll_dong).setOnClickListener {
            chooseAnswer="震"
            setChecked(3)
        }
        findViewById<LinearLayout>(R.id.ll_xi).setOnClickListener {
            chooseAnswer="兑"
            setChecked(4)
        }
        findViewById<LinearLayout>(R.id.ll_dongbei).setOnClickListener {
            chooseAnswer="艮"
            setChecked(5)
        }
        findViewById<LinearLayout>(R.id.ll_bei).setOnClickListener {
            chooseAnswer="坎"
            setChecked(6)
        }
        findViewById<LinearLayout>(R.id.ll_xibei).setOnClickListener {
            chooseAnswer="乾"
            setChecked(7)
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }
    /**
     * 重置
     */
    internal fun resetGame() {
        if(titles.isNotEmpty()){
            titles.clear()
        }
        rightAnswers=""
        index=0
        chooseAnswers=""
        chooseAnswer=""
        initGameTitles()
        // setGame needs index reset to 0 and titles refilled first, because it reads
        // titles.get(index).
        setGame()
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_5).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_6).setImageResource(R.drawable.image_cricle_un_black)
    }
    private fun setAnswer(right:Boolean){
        // Chooses the right or wrong icon once, and the when below places it in the slot matching
        // the current index.
        val answer=if(right) R.mipmap.icon_right else R.mipmap.icon_error
        when(index){
            0->{
                findViewById<ImageView>(R.id.iv_result_1).setImageResource(answer)
            }
            1->{
                findViewById<ImageView>(R.id.iv_result_2).setImageResource(answer)
            }
            2->{
                findViewById<ImageView>(R.id.iv_result_3).setImageResource(answer)
            }
            3->{
                findViewById<ImageView>(R.id.iv_result_4).setImageResource(answer)
            }
            4->{
                findViewById<ImageView>(R.id.iv_result_5).setImageResource(answer)
            }
            5->{
                findViewById<ImageView>(R.id.iv_result_6).setImageResource(answer)
            }
        }
    }
    private fun setChecked(flag:Int){
        // After the last round, taps no longer change the highlight.
        if(index>=6) return
        // Every tile is reset to unselected first, so at most one tile ends up highlighted.
        findViewById<LinearLayout>(R.id.ll_dongnan).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_nan).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_xinan).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_dong).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_xi).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_dongbei).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_bei).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_xibei).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        // Any flag outside 0–7, such as the -1 passed by setGame, matches no branch and leaves all
        // tiles unselected.
        when(flag){
            0->{
                findViewById<LinearLayout>(R.id.ll_dongnan).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            1->{
                findViewById<LinearLayout>(R.id.ll_nan).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            2->{
                findViewById<LinearLayout>(R.id.ll_xinan).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            3->{
                findViewById<LinearLayout>(R.id.ll_dong).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            4->{
                findViewById<LinearLayout>(R.id.ll_xi).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            5->{
                findViewById<LinearLayout>(R.id.ll_dongbei).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            6->{
                findViewById<LinearLayout>(R.id.ll_bei).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            7->{
                findViewById<LinearLayout>(R.id.ll_xibei).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
        }
    }
    @SuppressLint("SetTextI18n")
    private fun setGame(){
        // Shows the current round's figure and clears the previous pick, so confirm rejects a
        // press until a new tile is tapped.
        val title=titles.get(index)
        setImage(title)
        chooseAnswer=""
        setChecked(-1)
    }
    private fun setImage(title:String){
        // In each code, the characters map to the top, center and bottom lines, where '1' draws a
        // full line and '2' a broken one. For example, "121" draws full, broken, full, which
        // getRightAnswer names "离". A code not listed here leaves the previous images unchanged.
        when(title){
            "111"->{
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }
            "112"->{
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }
            "121"->{
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }
            "122"->{
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }
            "211"->{
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }
            "212"->{
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }
            "221"->{
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }
            "222"->{
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        // The "game_name" extra supplies the bar title and is forwarded unchanged to
        // GameAnswersWebsActivity when the "查看解析" button is tapped.
        val title=intent.getStringExtra("game_name")
        Back.tabBack(this,title,"查看解析",object : Back.BtnCallBack{
            override fun click() {
                val bundle=Bundle()
                bundle.putString("game_name",intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java,bundle)
            }
        })
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        // Click wiring comes before resetGame, and resetGame then draws the first set of six
        // rounds.
        initOnClick()
        resetGame()
    }
}
