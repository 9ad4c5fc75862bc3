/*
 * Drives the user's profile screen: it loads account data, a membership label and game progress
 * into the layout, and wires its tappable items to other screens. initView sets the header and the
 * click handlers once. onStart then reloads user info, the VIP label and progress every time the
 * fragment starts, while pull-to-refresh repeats only the first two. Progress runs as a chain:
 * initGameHonor resets its counters and lists, sorts the passed points returned by GameRefresh,
 * and only then calls initTestHonor, so gameCount is settled before testCount changes. All view
 * access goes through mainView!!, so these calls rely on the view having been created.
 */
package com.belmero.gwxzy_app.Activity.Fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Activity.Activity.Mine.GetScoreActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.RechargeActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.SettingActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.UserInfoActivity
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.msg
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.MainFragment
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.SQLite.Dbflow.UserGamePassedPointModel
import com.belmero.gwxzy_app.SQLite.Dbflow.UserInfoModel
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class FragmentMine : MainFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        // After GameUtils reports a successful update, the profile is read back from the local
        // database rather than parsed from data. If no row exists, or if onError fires, the views
        // keep their previous content.
        GameUtils.updateUserInfo(object : GameUtils.UpdateCallBack {
            override fun onSuccess(data: String) {
                val modelInfo:UserInfoModel? = DbflowDataSourceUtils.selectUserInfoModel()
                if (modelInfo != null) {
                    showUserInfo(modelInfo)
                }
            }

            override fun onError(msg: String) {

            }

        })
    }

    /**
     * 获取用户是否是VIP
     */
    private fun getUserIsVIP() {
        GameUtils.getUserIsVIP(object : GameUtils.OnGetUserIsVIP {
            override fun getUserIsVIP(isVip: Boolean) {
                // The callback only delivers a Boolean, so the label is either "年度会员" or "普通用户";
                // there is no loading or failure text.
                mainView!!.findViewById<TextView>(R.id.tv_vip).text = if (isVip) "年度会员" else "普通用户"
            }
        })
    }

    /**
     * The counters and the three lists are fields so the asynchronous callbacks can fill them.
     * initGameHonor clears all of them first, so repeated onStart calls don't add up.
     */
    private var gameCount = 0 // 游戏成就有几个达成
    private var testCount = 0 // 考核成绩有几个达到100分
    private var baseList: ArrayList<UserGamePassedPointModel?> = ArrayList()
    private var advancedBaZiList: ArrayList<UserGamePassedPointModel?> = ArrayList()
    private var advancedLiuYaoList: ArrayList<UserGamePassedPointModel?> = ArrayList()

    /**
     * 获取游戏进度
     */
    private fun initGameHonor() {
        gameCount = 0
        testCount = 0
        baseList.clear()
        advancedBaZiList.clear()
        advancedLiuYaoList.clear()
        // initTestHonor is called from inside onEnd rather than after this call, so the score
        // lookup starts only once progress has been counted. A null list stops the chain, and the
        // score lookup is then skipped.
        GameUtils.GameRefresh(object : GameUtils.RefreshCallBack {
            @SuppressLint("SetTextI18n")
            override fun onEnd(list: List<UserGamePassedPointModel>?) {
                if (list == null) {
                    return
                }
                for (model in list) {
                    // Levels are matched as plain, case-sensitive substrings. A null level becomes
                    // "null" through toString and lands in no list. An "进阶篇" entry that is neither
                    // 八字 nor 六爻 is dropped.
                    if (model.level.toString().contains("基础篇", false)) {
                        baseList.add(model)
                    } else if (model.level.toString().contains("进阶篇", false)) {
                        if (model.level.toString().contains("进阶篇-八字", false)) {
                            // 八字的题目
                            advancedBaZiList.add(model)
                        } else if (model.level.toString().contains("进阶篇-六爻", false)) {
                            // 六爻的题目
                            advancedLiuYaoList.add(model)
                        }
                    }
                }
                /**
                 * 计算并求出完成度
                 */
                val baseCompletion = baseList.size / 30.0 * 100
                // The basic track counts as done at 30 passed points: 30 / 30.0 * 100 = 100.0
                // passes, while 29 gives 96.67, truncated to 96, which does not. Counts above 30
                // also pass.
                if (baseCompletion.toInt() >= 100) {
                    gameCount++
                }

                // 八字，六爻任意完成一个
                val baZiCompletion = advancedBaZiList.size / 10.0 * 100
                val liuYaoCompletion = advancedLiuYaoList.size / 10.0 * 100
                // Each advanced track needs 10 points and either one is enough, so this step adds
                // at most one, and gameCount ends at 0, 1 or 2.
                if (baZiCompletion.toInt() >= 100 || liuYaoCompletion.toInt() >= 100) {
                    gameCount++
                }
                /**
                 * 获取考核成绩
                 */
                initTestHonor()
            }
        })
    }

    /**
     * 获取考核成绩
     */
    private fun initTestHonor() {
        NetRequest.request(ApiService.ApiName.userLevelMostScore, null, object : NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                this@FragmentMine.showToast(msg)
            }

            override fun success(data: String) {
                // An empty response body ends the callback without touching testCount.
                if (data == "") {
                    return
                }
                val jsonObject = JSON.parseObject(data)

                val mostScoreBase = jsonObject.getInteger("mostScoreBase")
                val mostScoreMiddle = jsonObject.getInteger("mostScoreMiddle")
                val mostScoreHigh = jsonObject.getInteger("mostScoreHigh")
                // Each of the three best scores that reaches 100 adds one, so testCount ends
                // between 0 and 3 per reload.
                if (mostScoreBase >= 100) {
                    testCount++
                }
                if (mostScoreMiddle >= 100) {
                    testCount++
                }
                if (mostScoreHigh >= 100) {
                    testCount++
                }
            }
        })
    }

    /**
     * 初始化点击事件
     */
    private fun initOnClick() {
        mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)!!.setRefreshHeader(
            ClassicsHeader(activity).setDrawableArrowSize(20f)
        )
        mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)!!.setOnRefreshListener(
            object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // The refresh indicator closes at once. The two loads below update the views
                    // later, when their callbacks return, and game progress is not reloaded here.
                    refreshLayout.finishRefresh()

                    /**
                     * 获取用户信息
                     */
                    getUserInfo()

                    /**
                     * 获取用户是否是VIP
                     */
                    getUserIsVIP()
                }
            }
        )

        // The avatar, nickname, signature and edit-profile entries all open the same
        // UserInfoActivity.
        mainView!!.findViewById<ImageView>(R.id.avatar).setOnClickListener {
            showActivity(UserInfoActivity::class.java)
        }

        mainView!!.findViewById<TextView>(R.id.tv_nickname).setOnClickListener {
            showActivity(UserInfoActivity::class.java)
        }

        mainView!!.findViewById<TextView>(R.id.tv_sign).setOnClickListener {
            showActivity(UserInfoActivity::class.java)
        }

        /**
         * 编辑资料
         */
        mainView!!.findViewById<TextView>(R.id.tv_user_info).setOnClickListener {
            showActivity(UserInfoActivity::class.java)
        }

        mainView!!.findViewById<TextView>(R.id.tv_lucky).setOnClickListener {
            val uri = Uri.parse("market://details?id=" + activity!!.packageName)
            val goodIntent = Intent(Intent.ACTION_VIEW, uri)
            goodIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(goodIntent)
        }

        /**
         * 获取积分
         */
        mainView!!.findViewById<TextView>(R.id.tv_get_score).setOnClickListener {
            showActivity(GetScoreActivity::class.java)
        }

        mainView!!.findViewById<LinearLayout>(R.id.ll_recharge).setOnClickListener {
            showActivity(RechargeActivity::class.java)
        }

        // 设置
        mainView!!.findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            showActivity(SettingActivity::class.java)
        }

    }

    @SuppressLint("SetTextI18n")
    private fun showUserInfo(userInfoModel: UserInfoModel) {
        // A null or empty avatar URL falls back to the bundled logo, which is also drawn as a
        // circle.
        if (userInfoModel.avatar != null && userInfoModel.avatar != "") {
            ImageLoaderManager.loadCircleImage(activity, userInfoModel.avatar, mainView!!.findViewById<ImageView>(R.id.avatar))
        } else {
            ImageLoaderManager.loadCircleMipmapImage(activity, R.mipmap.logo, mainView!!.findViewById<ImageView>(R.id.avatar))
        }

        mainView!!.findViewById<TextView>(R.id.tv_nickname).text = userInfoModel.nickname
        mainView!!.findViewById<TextView>(R.id.tv_sign).text = userInfoModel.sign
        mainView!!.findViewById<TextView>(R.id.tv_my_score).text = "(我的积分:" + userInfoModel.score + ")"
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Back.setHeaderFragment receives the action-bar view together with this fragment. The
        // click wiring is done here once, not in onStart, so listeners are not registered again on
        // each start.
        Back.setHeaderFragment(mainView!!.findViewById<TextView>(R.id.tv_action_bar), this)

        initOnClick()
    }

    override fun onStart() {
        // Runs on every start, including returns from the screens opened above, so changes made
        // there appear when the user comes back.
        super.onStart()
        /**
         * 获取用户信息
         */
        getUserInfo()

        /**
         * 获取用户是否是VIP
         */
        getUserIsVIP()

        /**
         * 获取用户游戏进度
         */
        initGameHonor()
    }
}
