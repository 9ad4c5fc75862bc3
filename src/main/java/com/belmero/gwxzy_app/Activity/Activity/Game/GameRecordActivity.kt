/*
 * Builds a learning-record screen from the stored user profile, game-level progress and best test
 * scores, and can share a link carrying the badge counts. initView sets up the share button, fills
 * the profile from the local database, then starts a chain. First, GameUtils.GameRefresh's
 * callback sorts passed levels into three lists, draws progress bars and adds to gameCount. Then
 * initTestHonor fetches best scores and adds to testCount. Each branch of this chain ends in
 * setMyHonor, which shows gameCount plus testCount. The share link reads the same counters, so
 * sharing before the chain finishes sends partial counts.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Api.msg
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.SQLite.Dbflow.UserGamePassedPointModel
import com.belmero.gwxzy_app.SQLite.Dbflow.UserInfoModel
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

class GameRecordActivity : BaseActivity() {

    /**
     * These lists are filled only in the GameRefresh callback, and their sizes set each section's
     * progress percentage.
     */
    private var baseList = ArrayList<UserGamePassedPointModel>()
    private var advancedBaZiList = ArrayList<UserGamePassedPointModel>()
    private var advancedLiuYaoList = ArrayList<UserGamePassedPointModel>()
    /**
     * The range is 0 to 2, because each of the two game sections adds at most one per callback
     * run.
     */
    private var gameCount = 0
    /**
     * The range is 0 to 3, one for each best test score of 100 or more.
     */
    private var testCount = 0

    override fun initView(bundle: Bundle?) {
        Back.tabBack(this, "学习记录", "分享", object : Back.BtnCallBack{
            override fun click() {
                val selectUserInfoModel = DbflowDataSourceUtils.selectUserInfoModel()
                val userId = selectUserInfoModel?.id
                if(userId != null){
                    // For example, userId 7 with gameCount 1 and testCount 2 appends
                    // "7&gameCount=1&testCount=2" to Utils.shareUrl.
                    val url = Utils.shareUrl + userId + "&gameCount=" + gameCount + "&testCount=" + testCount
                    PopUtils.popShare(this@GameRecordActivity,"学习记录","我在《跟我学周易APP》中的学习记录报告,大家开来围观吧",url)
                }else{
                    // This branch runs when there is no stored user row, or the row has no id, so
                    // there is nothing to share.
                    showToast("分享配置出错,请稍后重试!")
                }
            }
        })

        val mLinearLayout: LinearLayout = findViewById(R.id.ll_main)
        setBackImageWhite(mLinearLayout)

        // The profile is read synchronously from local storage, while initGameHonor starts the
        // callback chain that fills the badge counters.
        getUserInfo()

        initGameHonor()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_record
    }

    private fun getUserInfo(){
        val selectUserInfoModel = DbflowDataSourceUtils.selectUserInfoModel()

        // With no stored user, the profile views keep whatever the layout shows.
        if(selectUserInfoModel != null){
            showUserInfo(selectUserInfoModel)
        }

    }

    private fun initGameHonor(){

        GameUtils.GameRefresh(object : GameUtils.RefreshCallBack{
            @SuppressLint("SetTextI18n")
            override fun onEnd(list: List<UserGamePassedPointModel>?) {
                // A null list shows the honor total and returns early, so the test-score request
                // is never made on this path.
                if(list == null){
                    setMyHonor()
                    return
                }

                for (model in list) {
                    // Levels are matched by substring, and the base check runs first. An advanced
                    // level that names neither subtype is not counted anywhere.
                    if(model.level.toString().contains("基础篇"))
                        baseList.add(model)
                    else if(model.level.toString().contains("进阶篇")){
                        if(model.level.toString().contains("进阶篇-八字")){
                            advancedBaZiList.add(model)
                        }else if(model.level.toString().contains("进阶篇-六爻")){
                            advancedLiuYaoList.add(model)
                        }

                    }
                }

                val baseCount = baseList.size
                // The base section is scored out of 30 levels: 12 passed gives 12/30*100 = 40.
                // Above 30 the text can exceed 100%.
                val baseProgress = (baseCount.toDouble()/30*100).toInt()

                findViewById<ProgressBar>(R.id.pb_game_1).progress = baseProgress
                // The completion label appears only once the section reaches 100%.
                findViewById<TextView>(R.id.tv_game_click_1).visibility = if(baseProgress < 100) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tv_game_1).text = baseProgress.toString() + "%"

                if(baseProgress >= 100) {
                    gameCount ++
                    findViewById<ImageView>(R.id.iv_game_1).setImageResource(R.mipmap.icon_game_1ed)
                }

                val advancedBaZiCount = advancedBaZiList.size
                // The BaZi subsection is scored out of 10 levels: 7 passed gives 70.
                val advancedBaZiProgress = (advancedBaZiCount.toDouble()/10*100).toInt()

                findViewById<ProgressBar>(R.id.pb_game_21).progress = advancedBaZiProgress
                findViewById<TextView>(R.id.tv_game_click_21).visibility = if(advancedBaZiProgress < 100) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tv_game_21).text = advancedBaZiProgress.toString() + "%"


                val advancedLiuYaoCount = advancedLiuYaoList.size
                // The LiuYao subsection is also scored out of 10 levels.
                val advancedLiuYaoProgress = (advancedLiuYaoCount.toDouble()/10*100).toInt()

                findViewById<ProgressBar>(R.id.pb_game_22).progress = advancedLiuYaoProgress
                findViewById<TextView>(R.id.tv_game_click_22).visibility = if(advancedLiuYaoProgress < 100) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tv_game_22).text = advancedLiuYaoProgress.toString() + "%"

                // Finishing either advanced subsection earns the single advanced badge. Finishing
                // both still adds only one to gameCount.
                if(advancedBaZiProgress >= 100 || advancedLiuYaoProgress >= 100) {
                    gameCount ++
                    findViewById<ImageView>(R.id.iv_game_2).setImageResource(R.mipmap.icon_game_2ed)
                }

                // The test request starts only after the game section is drawn, so gameCount is
                // final before testCount grows.
                initTestHonor()

            }
        })
    }

    private fun initTestHonor(){
        // The loading dialog is dismissed in both the error and success callbacks.
        showLoadingDialog()

        NetRequest.request(ApiService.ApiName.userLevelMostScore, null, object : NetRequest.NetCallBack{
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(msg)
                // On error the test views keep their layout state, testCount stays unchanged, and
                // the total shows game badges only.
                setMyHonor()
            }

            override fun success(data: String) {
                dismissLoadingDialog()

                // An empty response body is treated as no test scores.
                if(data == ""){
                    setMyHonor()
                }else{
                    // Each of the three best scores is handled the same way: an icon, a label,
                    // text and a bar, with 100 as the pass threshold.
                    val obj = JSON.parseObject(data)
                    val mostScoreBase = obj.getInteger("mostScoreBase")
                    val mostScoreMiddle = obj.getInteger("mostScoreMiddle")
                    val mostScoreHigh = obj.getInteger("mostScoreHigh")

                    findViewById<ImageView>(R.id.iv_test_1).setImageResource(if(mostScoreBase.toInt() >= 100) R.mipmap.icon_test_1ed else R.mipmap.icon_test_1)
                    findViewById<ImageView>(R.id.iv_test_3).setImageResource(if(mostScoreMiddle.toInt() >= 100) R.mipmap.icon_test_1ed else R.mipmap.icon_test_1)
                    // This inverted test uses the same threshold: below 100 shows the unfinished
                    // icon, and 100 or more shows the finished one.
                    findViewById<ImageView>(R.id.iv_test_4).setImageResource(if(mostScoreHigh.toInt() < 100) R.mipmap.icon_test_1 else R.mipmap.icon_test_1ed)

                    findViewById<TextView>(R.id.tv_test_click_1).visibility = if(mostScoreBase.toInt() >= 100) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tv_test_click_3).visibility = if(mostScoreMiddle.toInt() >= 100) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tv_test_click_4).visibility = if(mostScoreHigh.toInt() < 100) View.GONE else View.VISIBLE

                    findViewById<TextView>(R.id.tv_test_1).text = mostScoreBase.toString()
                    findViewById<TextView>(R.id.tv_test_3).text = mostScoreMiddle.toString()
                    findViewById<TextView>(R.id.tv_test_4).text = mostScoreHigh.toString()

                    // For example, best scores of 100, 85 and 120 add 2 to testCount.
                    if(mostScoreBase.toInt() >= 100) testCount ++
                    if(mostScoreMiddle.toInt() >= 100) testCount ++
                    if(mostScoreHigh.toInt() >= 100) testCount ++

                    findViewById<ProgressBar>(R.id.pb_test_1).progress = mostScoreBase.toInt()
                    // The scores are written straight to the bars, so a score above the bar's
                    // maximum is clamped by ProgressBar.
                    findViewById<ProgressBar>(R.id.pb_test_3).progress = mostScoreMiddle.toInt()
                    findViewById<ProgressBar>(R.id.pb_test_4).progress = mostScoreHigh.toInt()

                    setMyHonor()

                }

            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setMyHonor(){
        // For example, gameCount 1 and testCount 2 shows the total as 3.
        findViewById<TextView>(R.id.tv_my_honor_count).text = "我的荣誉：${gameCount + testCount}枚"
    }

    @SuppressLint("SetTextI18n")
    private fun showUserInfo(model: UserInfoModel) {
        // A null or empty avatar falls back to the app logo.
        if (model.avatar != null && model.avatar != "") {
            ImageLoaderManager.loadCircleImage(this, model.avatar, findViewById(R.id.avatar))
        } else {
            ImageLoaderManager.loadCircleMipmapImage(this, R.mipmap.logo, findViewById(R.id.avatar))
        }
        findViewById<TextView>(R.id.tv_nickname).text = model.nickname
        findViewById<TextView>(R.id.tv_sign).text = model.sign
        findViewById<TextView>(R.id.tv_my_score).text = "我的积分：${model.score}"

        // The score must be non-null, because !! throws otherwise. Stars are cumulative: 75 falls
        // in 51..100 and shows three stars. Scores below 5 show none. Stars are only ever made
        // visible here, never hidden.
        when (model.score!!) {
            in 5..10 -> findViewById<ImageView>(R.id.iv_star_1).visibility = View.VISIBLE
            in 11..50 -> {
                findViewById<ImageView>(R.id.iv_star_1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_star_2).visibility = View.VISIBLE
            }
            in 51..100 -> {
                findViewById<ImageView>(R.id.iv_star_1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_star_2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_star_3).visibility = View.VISIBLE
            }
            in 101..200 -> {
                findViewById<ImageView>(R.id.iv_star_1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_star_2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_star_3).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_star_4).visibility = View.VISIBLE
            }
            in 201..Int.MAX_VALUE -> {
                findViewById<ImageView>(R.id.iv_star_1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_star_2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_star_3).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_star_4).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_star_5).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }
}
