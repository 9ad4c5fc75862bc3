/*
 * Shows the user's remaining score and the points given for sharing, signing in and posts, and
 * offers share, sign-in and recharge actions. initView wires the clicks and then starts three
 * requests: share URL, per-action scores and user info. onRestart repeats those requests so the
 * values refresh when the screen comes back. Sharing runs PopUtils.popShare, then getShareScore; a
 * successful reply sets isShare, and the next onRestart shows the reward toast and resets the
 * flag. appShareUrl holds a default value until getShareUrl replaces it, and a share uses whatever
 * value it holds at click time.
 */
package com.belmero.gwxzy_app.Activity.Activity.Mine

import android.annotation.SuppressLint
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.GetScoreBySignInSharePostModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.SQLite.Dbflow.UserInfoModel
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.raizlabs.android.dbflow.StringUtils
import kotlinx.android.synthetic.main.activity_get_score.*

class GetScoreActivity : BaseActivity() {

    // Set only by a successful share-score reply. onRestart shows the toast and resets it, so the
    // toast appears once per reward.
    private var isShare: Boolean = false

    // The default URL used until getShareUrl succeeds.
    var appShareUrl: String = "http://app-share.example/app/index.html"

    override fun getLayoutId(): Int {
        return R.layout.activity_get_score
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "积分获取")
        setBackImageWhite(findViewById(R.id.ll_main))

        initOnClick()

        getShareUrl()
        getUserScoreBySignInSharePost()
        getUserInfo()
    }

    // super.onRestart is called first, then the same refresh requests as initView.
    override fun onRestart() {
        super.onRestart()

        getShareUrl()
        getUserScoreBySignInSharePost()
        getUserInfo()

        if (isShare) {
            isShare = false
            showToast("分享成功,获赠积分")
        }
    }

    /**
     * 获取用户分享(获得积分)
     */
    internal fun getShareScore() {
        NetRequest.request(
            ApiService.ApiName.userShareGetScore,
            null,
            object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    // No toast is shown here; the message waits for onRestart.
                    isShare = true
                }

                override fun error(errorMsg: String) {
                }

            })
    }

    // On failure nothing happens and the current URL is kept.
    private fun getShareUrl() {
        NetRequest.request(ApiService.ApiName.appShareUrl, null, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                // The "shareUrl" field is read as an untyped value and turned into text with
                // toString.
                val result = JSON.parseObject(data)
                val shareUrl: Any? = result.get("shareUrl")
                appShareUrl = shareUrl.toString()
            }

            override fun error(errorMsg: String) {

            }

        })
    }

    private fun getSignInScore() {

        NetRequest.request(
            ApiService.ApiName.userSignInGetScore,
            null,
            object : NetRequest.NetCallBack {
                override fun error(errorMsg: String) {
                    showToast(errorMsg)
                }

                // Calls getUserInfo after success so the remaining-score text shows the new total.
                override fun success(data: String) {
                    showToast("签到成功,获赠积分")
                    getUserInfo()
                }
            })
    }

    // updateUserInfo only reports success; the score itself is read back from the local database.
    private fun getUserInfo() {
        GameUtils.updateUserInfo(object : GameUtils.UpdateCallBack {
            override fun onSuccess(data: String) {
                val userInfoModel = DbflowDataSourceUtils.selectUserInfoModel()
                // If no user row is stored, the score text is left unchanged.
                if (userInfoModel != null) {
                    showUserInfo(userInfoModel)
                }
            }

            override fun onError(msg: String) {
            }

        })
    }

    private fun getUserScoreBySignInSharePost() {
        NetRequest.request(
            ApiService.ApiName.getUserScoreBySignInSharePost,
            null,
            object : NetRequest.NetCallBack {
                @SuppressLint("SetTextI18n")
                override fun success(data: String) {
                    // A null or empty body leaves the three score labels as they are.
                    if (StringUtils.isNullOrEmpty(data)) {
                        return
                    }
                    JSON.parseArray(data, GetScoreBySignInSharePostModel::class.java)
                        ?.forEach {
                            // Type 0 sets the share label, 1 the sign-in label and 2 the post
                            // label; entries of any other type are ignored.
                            when (it.type) {
                                0 -> {
                                    tv_share_score.text = "分享获赠${it.score}积分"
                                }

                                1 -> {
                                    tv_sign_in_score.text = "签到获赠${it.score}积分"
                                }

                                2 -> {
                                    tv_post_score.text = "精华帖获赠${it.score}积分"
                                }
                            }
                        }
                }

                override fun error(errorMsg: String) {
                }

            })
    }

    private fun initOnClick() {
        // Opens the share popup with a fixed title, the description and the current appShareUrl;
        // the reward request is made only from the popup's onShare callback.
        ll_share.setOnClickListener {
            PopUtils.popShare(
                this,
                "跟我学周易APP",
                "跟我学周易,一步一步轻松入门",
                appShareUrl,
                object : PopUtils.ShareCallBack {
                    override fun onShare() {
                        getShareScore()
                    }
                })
        }
        ll_sign_in.setOnClickListener {
            getSignInScore()
        }
        ll_recharge.setOnClickListener {
            showActivity(RechargeActivity::class.java)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showUserInfo(model: UserInfoModel) {
        // For example, a stored score of 120 is shown as "(积分剩余:120)".
        tv_my_score.text = "(积分剩余:${model.score})"
    }
}
