/*
 * Runs a four-round quiz in which each round shows a six-line figure drawn from a six-digit code
 * and the player fills six slots, each from a pop-up list, before confirming. resetGame picks four
 * codes, and setGame draws the code at index and clears the slots. confirm joins the six slot
 * texts, compares them with getRightAnswer, marks that round's result icon and moves on. After the
 * fourth round, complete shows a result pop-up that either records the pass through GameUtils or
 * restarts with new codes.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils
import kotlinx.android.synthetic.main.activity_zhuang_di_zhi.*

class ZhuangDiZhiActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_zhuang_di_zhi
    // The codes used this session, filled by initGameTitles and read at position index.
    private var titles = ArrayList<String>()
    // Current round, 0 to 3; a value of 4 means every round has been answered.
    private var index   = 0
    private var rightAnswerCount=0
    override fun initView(savedInstanceState: Bundle?) {
        // The title bar button opens the answers page and passes on the same game_name extra.
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(ll_main)
        initOnClick()
        // This runs after the listeners are set because it draws the first round.
        resetGame()
    }

    private fun initOnClick() {
        ll_result_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(0)
            }
        })
        ll_result_2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(1)
            }
        })
        ll_result_3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(2)
            }
        })
        ll_result_4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(3)
            }
        })
        ll_result_5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(4)
            }
        })
        ll_result_6.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(5)
            }
        })
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                confirm()
            }
        })
    }

    private fun confirm() {
        // Once all four rounds are scored, pressing confirm again only reopens the result pop-up.
        if (index>=4){
            complete()
            return
        }
        val result = tv_result_1.text.toString() + tv_result_2.text.toString() +
                tv_result_3.text.toString() + tv_result_4.text.toString() +
                tv_result_5.text.toString() + tv_result_6.text.toString()
        // Each expected answer is 12 characters, six pairs of two, so with two-character choices
        // any empty slot leaves the joined text short and it is rejected unscored.
        if (result.length<12){
            showToast("请选择对应答案")
            return
        }
        val title = titles.get(index)
        val isPass = result.equals(getRightAnswer(title))
        // This runs before index++, so it marks the icon of the round just answered.
        setAnswer(isPass)
        if (isPass){
            rightAnswerCount+=1
        }
        index++
        if (index<4){
            setGame()
        }else{
            complete()
        }
    }

    private fun complete() {
        // The count can reach at most 4, so passing means every round was right.
        val isPass = rightAnswerCount>=4
        PopUtils.popBaseGameResult(this, isPass,object : PopUtils.BaseGameCallBack{
            override fun onCallBack() {
                if (isPass){
                    // On success the activity closes, with an extra toast only when hadChanged is
                    // true; on error it shows the message and stays open.
                    GameUtils.GamePassed("进阶篇-六爻-定世应",object : GameUtils.PassCallBack{
                        override fun onError(msg: String) {
                            showToast(msg)
                        }
                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged){
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            finish()
                        }
                    })
                }else{
                    // A failed attempt starts over with a fresh set of codes and a zero score.
                    resetGame()
                }
            }
        })
    }

    // Expected concatenation of the six chosen answers for each hexagram title
    private fun getRightAnswer(title: String): String {
        // The match is on the exact code string; any code not listed here gets the else string.
        return when(title){
            "112121"->{
                "卯木巳火未土亥水丑土卯木"
            }
            "212121"->{
                "子水戌土申金亥水丑土卯木"
            }
            "122221"->{
                "寅木子水戌土辰土寅木子水"
            }
            "222121"->{
                 "酉金亥水丑土亥水丑土卯木"
            }
            "212221"->{
                "子水戌土申金辰土寅木子水"
            }
            else->{
                "子水戌土申金卯木巳火未土"
            }
        }
    }

    private fun initGameTitles() {
        // The returned values index into Utils.ZLQAnswers, one code added per value.
        val noRepetitionRandom = Utils.getNoRepetitionRandom(6, 4)
        noRepetitionRandom.forEach { titles.add(Utils.ZLQAnswers[it]) }
    }


    private fun chooseResult(index: Int) {
        // The parameter index shadows the round field, so this when picks the slot (0 to 5), not
        // the round.
        PopUtils.popZhuangDiZhiAnswers(this,object : PopUtils.ZhuangDiZhiCallBack{
            override fun onZhuangDiZhi(result: String) {
                when(index){
                    0->{
                        tv_result_1.setText(result)
                    }
                    1->{
                        tv_result_2.setText(result)
                    }
                    2->{
                        tv_result_3.setText(result)
                    }
                    3->{
                        tv_result_4.setText(result)
                    }
                    4->{
                        tv_result_5.setText(result)
                    }
                    5->{
                        tv_result_6.setText(result)
                    }
                }
            }
        })
    }

    internal fun resetGame(){
        // Without clearing, the new codes would be appended after the old ones, and since only
        // positions 0 to 3 are read, the old codes would be replayed.
        if (!titles.isEmpty()){
            titles.clear()
        }
        rightAnswerCount = 0
        index = 0
        // The codes must be filled before setGame, which reads titles.get(index) and would fail on
        // an empty list.
        initGameTitles()
        setGame()
        // This returns the four round markers to the unanswered image.
        iv_result_1.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_2.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_3.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_4.setImageResource(R.drawable.image_cricle_un_black)
    }
    private fun setAnswer(isPass: Boolean) {
        // Rounds 0 to 3 map to iv_result_1 to iv_result_4; any other index changes nothing.
        when(index){
            0-> iv_result_1.setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            1-> iv_result_2.setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            2-> iv_result_3.setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            3-> iv_result_4.setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
        }
    }
    @SuppressLint("SetTextI18n")
    private fun setGame(){
        val title = titles.get(index)
        setTitles(title)
        // The slots are cleared so that the next confirm fails the length check until all six are
        // chosen again.
        tv_result_1.setText("")
        tv_result_2.setText("")
        tv_result_3.setText("")
        tv_result_4.setText("")
        tv_result_5.setText("")
        tv_result_6.setText("")
    }

    private fun setTitles(title: String) {
        val one = title.substring(0, 1)
        val two = title.substring(1, 2)
        val three = title.substring(2, 3)
        val four = title.substring(3, 4)
        val five = title.substring(4, 5)
        val six = title.substring(5, 6)
        setImage(iv_title_1, Integer.parseInt(one))
        setImage(iv_title_2, Integer.parseInt(two))
        setImage(iv_title_3, Integer.parseInt(three))
        setImage(iv_title_4, Integer.parseInt(four))
        setImage(iv_title_5, Integer.parseInt(five))
        setImage(iv_title_6, Integer.parseInt(six))
    }

    private fun setImage(imageView: ImageView, num: Int) {
        // Only a digit of exactly 1 gives the full image; every other value gives icon_un_full.
        imageView.setImageResource(if (num == 1) R.mipmap.icon_full else R.mipmap.icon_un_full)
    }
}
