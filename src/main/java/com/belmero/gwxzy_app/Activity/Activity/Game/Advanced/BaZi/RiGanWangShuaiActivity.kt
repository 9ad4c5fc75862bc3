/*
 * Runs a four-question quiz: each round shows an eight-character chart from a fixed table of ten,
 * the player picks one of four labels and confirms, and a right or wrong icon fills the next of
 * four result slots. The chosen questions live in titles, which resetGame refills. index marks the
 * current round and rightAnswerCount the tally, and confirm, setAnswer, setChecked and setGame all
 * read this shared state. After the fourth confirm, complete shows a result popup: a pass reports
 * the game through GameUtils and closes the screen, while a fail restarts through resetGame.
 * initView runs resetGame before any click can arrive, so titles is filled when setGame first
 * reads it.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi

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

class RiGanWangShuaiActivity : BaseActivity() {

    /**
     * Label of the option currently picked; empty means nothing is chosen, and confirm refuses to
     * score in that case. setGame clears it every round, so an earlier pick never carries over.
     */
    private var chooseAnswer=""
    /**
     * Zero-based round number, from 0 up to 4; it also selects which result slot setAnswer fills
     * and which entry of titles setGame shows.
     */
    private var index = 0
    private var rightAnswerCount = 0

    /**
     * Table keys (0 to 9) for this run's questions, in play order; confirm and setGame both look
     * them up by index.
     */
    private val titles = ArrayList<Int>()

    /**
     * Passing needs rightAnswerCount of at least 4, so with four rounds every answer must be
     * right; for example, three right gives success false, and the popup's callback restarts the
     * quiz instead of recording progress.
     */
    private fun complete(){
        val success =if(rightAnswerCount>=4) true else false
        PopUtils.popBaseGameResult(this,success ,object : PopUtils.BaseGameCallBack{
            override fun onCallBack() {
                if(success){
                    // On error only a toast is shown and the screen stays open; on success
                    // hadChanged decides whether the unlock toast appears, but the screen finishes
                    // either way.
                    GameUtils.GamePassed("进阶篇-八字-忌、用神",object :GameUtils.PassCallBack{
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        override fun onSuccess(hadChanged: Boolean) {
                            if(hadChanged) showToast("恭喜解锁下一卦,加油哦")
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
        // Once all four rounds are answered, another tap on confirm shows the result popup again
        // instead of scoring anything.
        if (index >= 4) {
            complete()
            return
        }
        if(chooseAnswer==""){
            showToast("请选择对应答案")
        }else{
            // Maps the table key shown this round to its expected label; any key outside 0 to 9
            // counts as wrong. For example, key 6 expects 从弱, so choosing 身弱 scores false.
            val correctAnswer = when(titles[index]){

                0 ->{
                    if(chooseAnswer=="从旺")
                         true
                    else
                         false
                }
                1 ->{
                    if(chooseAnswer=="从旺")
                        true
                    else
                         false
                }
                2 ->{
                    if(chooseAnswer=="身弱")
                        true
                    else
                         false
                }
                3 ->{
                    if(chooseAnswer=="身弱")
                        true
                    else
                         false
                }
                4 ->{
                    if(chooseAnswer=="身弱")
                        true
                    else
                         false
                }
                5 ->{
                    if(chooseAnswer=="从旺")
                         true
                    else
                         false
                }
                6 ->{
                    if(chooseAnswer=="从弱")
                         true
                    else
                         false
                }
                7 ->{
                    if(chooseAnswer=="从弱")
                         true
                    else
                         false
                }
                8 ->{
                    if(chooseAnswer=="从旺")
                         true
                    else
                         false
                }
                9 ->{
                    if(chooseAnswer=="身弱")
                        true
                    else
                         false
                }
                else ->{
                    false
                }
            }
            if(correctAnswer){
                rightAnswerCount++
            }
            // setAnswer must run before index++, because it picks the result slot from index;
            // incrementing first would mark the next slot and leave the fourth slot unreachable.
            setAnswer(correctAnswer)
            index++
            if (index < 4) {
                setGame()
            } else {
                complete()
            }
        }
    }

    /**
     * Appends the picks from Utils.getNoRepetitionRandom(10,4) to titles without clearing it
     * first, so resetGame clears titles beforehand to keep the new run's keys at positions 0 to 3.
     */
    private fun initGameTitles(){
        val list = Utils.getNoRepetitionRandom(10,4)
        for(item in list){
            titles.add(item)
        }
    }

    /**
     * Each option row stores its label in chooseAnswer and highlights itself by position 0 to 3;
     * these labels must match the strings compared in confirm exactly, or that choice can never
     * score.
     */
    private fun initOnClick(){
        findViewById<LinearLayout>(R.id.ll_shengwang).setOnClickListener {
            this.chooseAnswer="身旺"
            this.setChecked(0)
        }
        findViewById<LinearLayout>(R.id.ll_shengruo).setOnClickListener {
            this.chooseAnswer="身弱"
            this.setChecked(1)
        }
        findViewById<LinearLayout>(R.id.ll_chongwang).setOnClickListener {
            this.chooseAnswer="从旺"
            this.setChecked(2)
        }
        findViewById<LinearLayout>(R.id.ll_chongruo).setOnClickListener {
            this.chooseAnswer="从弱"
            this.setChecked(3)
        }

        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            this.confirm()
        }
    }

    /**
     * Restarts the quiz from scratch: new question picks, both counters at zero, the first chart
     * shown and all four result slots back to the empty circle image. It serves as both the first
     * setup and the fail path from complete.
     */
    fun resetGame(){
        if(titles.isNotEmpty()){
            titles.clear()
        }
        index = 0
        rightAnswerCount = 0
        initGameTitles()
        setGame()
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
    }

    /**
     * index here is still the round just answered, so round 0 fills slot 1 and round 3 fills slot
     * 4; any other value changes nothing.
     */
    private fun setAnswer(isPass:Boolean){
        when(index){
            0->{
                findViewById<ImageView>(R.id.iv_result_1).setImageResource(
                    if(isPass)
                        R.mipmap.icon_right
                    else
                        R.mipmap.icon_error
                )
            }
            1->{
                findViewById<ImageView>(R.id.iv_result_2).setImageResource(
                    if(isPass)
                        R.mipmap.icon_right
                    else
                        R.mipmap.icon_error
                )
            }
            2->{
                findViewById<ImageView>(R.id.iv_result_3).setImageResource(
                    if(isPass)
                        R.mipmap.icon_right
                    else
                        R.mipmap.icon_error
                )
            }
            3->{
                findViewById<ImageView>(R.id.iv_result_4).setImageResource(
                    if(isPass)
                        R.mipmap.icon_right
                    else
                        R.mipmap.icon_error
                )
            }
        }
    }

    /**
     * Clears all four highlights, then highlights the row at flag; -1 matches no branch and so
     * leaves every row unselected. After four rounds nothing is redrawn, though the click handlers
     * still update chooseAnswer.
     */
    private fun setChecked(flag:Int){
        if (index >= 4) return
        findViewById<LinearLayout>(R.id.ll_shengwang).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_shengruo).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_chongwang).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_chongruo).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        when(flag){
            0->{
                findViewById<LinearLayout>(R.id.ll_shengwang).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            1->{
                findViewById<LinearLayout>(R.id.ll_shengruo).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            2->{
                findViewById<LinearLayout>(R.id.ll_chongwang).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            3->{
                findViewById<LinearLayout>(R.id.ll_chongruo).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame(){
        // Each key shows a fixed eight-character string; a key outside 0 to 9 would leave the
        // previous chart on screen but still reset the selection below.
        when(titles[index]){
            0->{
                setTitles("癸乙丁丙卯卯丑午")
            }
            1->{
                setTitles("戊乙丁癸申卯丑卯")
            }
            2->{
                setTitles("壬癸乙乙戌丑巳酉")
            }
            3->{
                setTitles("丙戊庚壬戌戌子午")
            }
            4->{
                setTitles("丙丙乙乙午申卯酉")
            }
            5->{
                setTitles("甲戊庚庚申辰辰寅")
            }
            6->{
                setTitles("戊癸丙丙申亥申申")
            }
            7->{
                setTitles("丙壬戊甲辰辰申寅")
            }
            8->{
                setTitles("癸乙戊乙丑未辰未")
            }
            9->{
                setTitles("丙戊癸庚子戌卯申")
            }
        }
        chooseAnswer=""
        setChecked(-1)
    }

    // title holds eight characters: the upper row (year to hour), then the lower row (year to hour)
    private fun setTitles(title:String){
        // A title shorter than eight characters makes substring throw
        // StringIndexOutOfBoundsException.
        findViewById<TextView>(R.id.tv_day_branch_year).text=title.substring(0,1)
        findViewById<TextView>(R.id.tv_day_branch_month).text=title.substring(1,2)
        findViewById<TextView>(R.id.tv_day_branch_day).text=title.substring(2,3)
        findViewById<TextView>(R.id.tv_day_branch_hour).text=title.substring(3,4)
        findViewById<TextView>(R.id.tv_ground_branch_year).text=title.substring(4,5)
        findViewById<TextView>(R.id.tv_ground_branch_month).text=title.substring(5,6)
        findViewById<TextView>(R.id.tv_ground_branch_day).text=title.substring(6,7)
        findViewById<TextView>(R.id.tv_ground_branch_hour).text=title.substring(7,8)
    }

    /**
     * The game_name extra serves both as the toolbar title and as the value handed to
     * GameAnswersWebsActivity when the extra toolbar button is tapped; the click listeners are
     * attached before resetGame shows the first question.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("game_name")
        Back.tabBack(this,title,"查看解析",object : Back.BtnCallBack{
            override fun click() {
                val mbundle=Bundle()
                mbundle.putString("game_name",intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java,mbundle)
            }
        })
        val llMain=findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(llMain)
        initOnClick()
        resetGame()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ti_gan_wang_shuai
    }
}
