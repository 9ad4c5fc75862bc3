/*
 * Shows a knowledge circle the user has not joined yet, identified by the "id" string extra on the
 * launching intent. On initView it wires the click handlers and then fires four separate
 * NetRequest calls: share link, circle details, payment notes and sample posts. Their callbacks
 * fill the views, the shared post list and the price field. The join button reads that price to
 * choose between a missing-price toast, a direct join or the payment popup. A completed join,
 * whether direct, via the Alipay callback or via the payment event, opens CircleJoinActivity with
 * the same id and finishes this screen.
 */
package com.belmero.gwxzy_app.Activity.Activity.Circle

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.Adapter.CirclePostUnJoinAdapter
import com.belmero.gwxzy_app.Adapter.KnowledgeCircleDetailsModel
import com.belmero.gwxzy_app.Adapter.KnowledgeCirclePayIntroModel
import com.belmero.gwxzy_app.Adapter.KnowledgeCirclePostModel
import com.belmero.gwxzy_app.Adapter.MessageEvent
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils
import com.belmero.gwxzy_app.Utils.WeChatAliPayUtils.PayUtils
import com.belmero.gwxzy_app.View.ExpandableTextView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen for a circle the user is not a member of; the layout and header come from getLayoutId and
 * initView.
 */
class CircleUnJoinActivity : BaseActivity() {
    /**
     * Created in init; every other use goes through ?., so a notify before init does nothing.
     */
    private var circlePostUnJoinAdapter: CirclePostUnJoinAdapter? = null
        /**
         * Share link passed to the share popup; it keeps this default until the share URL request
         * returns a "shareUrl" field.
         */
        private var appShareUrl: String = "http://share.example/app/index.html"

    /**
     * -1.0 marks the price as not loaded yet; only a successful details response replaces it.
     */
    var price: Double = -1.0

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, each time followed
     * by notifyDataSetChanged, and the field is never reassigned.
     */
    private var knowledgeCiclePostModelDatas: ArrayList<KnowledgeCirclePostModel> = ArrayList()

    // payType: 0 = WeChat pay, otherwise Alipay
    fun createOrder(payType: Int) {
        // Asks the server for a join order; the response data goes unchanged to PayUtils, which
        // starts either WeChat or Alipay.
        showLoadingDialog()
        val params = LinkedHashMap<String, String>()
        params["type"] = payType.toString()
        val circleId = intent.getStringExtra("id")
        // A missing "id" extra makes !! throw here, and likewise in every request method below.
        params["circleId"] = circleId!!
        NetRequest.request(ApiService.ApiName.knowledgeCircleJoinOrder, params, object :
            NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                // The dialog is closed before the payment flow starts; the WeChat result comes
                // back later through payEventMsg, not through this callback.
                dismissLoadingDialog()
                if (payType == 0)
                    PayUtils.weChatPay(this@CircleUnJoinActivity, data)
                else
                    PayUtils.aliPay(
                        this@CircleUnJoinActivity, data,
                        object : PayUtils.AliPayCallBack {
                            override fun onAliPayError(
                                resultInfo: String,
                                resultStatus: String,
                                message: String
                            ) {
                                showToast(message)
                            }

                            // Same outcome as the success branch of payEventMsg: open the joined
                            // screen with the same id and close this one.
                            override fun onAliPaySuccess() {
                                showToast("支付成功,欢迎加入")
                                val bundle = Bundle()
                                bundle.putString("id", intent.getStringExtra("id"))
                                showActivity(CircleJoinActivity::class.java, bundle)
                                finish()
                            }
                        }
                    )
            }
        })
    }


    /**
     * Fills the header views and the price; a blank response returns early and errors are ignored,
     * so price can stay at -1.0.
     */
    private fun getCirCleDetails() {
        val params = LinkedHashMap<String, String>()
        val circleId = intent.getStringExtra("id")
        params["circleId"] = circleId!!
        NetRequest.request(
            ApiService.ApiName.knowledgeCircleDetails,
            params,
            object :
                NetRequest.NetCallBack {
                @SuppressLint("SetTextI18n")
                override fun success(data: String) {
                    if (data == "")
                        return
                    var circleDetails =
                        JSON.parseObject(data, KnowledgeCircleDetailsModel::class.java)
                    if (circleDetails != null) {
                        findViewById<TextView>(R.id.tv_circle_title).text = circleDetails.title
                        findViewById<TextView>(R.id.tv_time_days).text =
                            "运营:" + circleDetails.dayCount + "天"
                        findViewById<TextView>(R.id.tv_user_count).text =
                            "成员:" + circleDetails.count + "人"
                        findViewById<ExpandableTextView>(R.id.etv_circle_intro).setText(
                            circleDetails.intro
                        )
                        findViewById<ExpandableTextView>(R.id.etv_circle_intro).setMaxLine(6)
                        // Once this is set, the join button stops showing the missing-price toast;
                        // a price of 0 or less makes it join directly without payment.
                        price = circleDetails.price!!
                        findViewById<TextView>(R.id.tv_price).text =
                            "¥" + Utils.doubleTo2(circleDetails.price!!)
                        // A duration of 0 is shown as permanent; any other value is shown as
                        // months, e.g. 12 gives "有效期: 12个月".
                        if (circleDetails.effectiveDuration!! == 0)
                            findViewById<TextView>(R.id.tv_effective_duration).text = "有效期: 永久"
                        else
                            findViewById<TextView>(R.id.tv_effective_duration).text =
                                "有效期: ${circleDetails.effectiveDuration!!}个月"
                        ImageLoaderManager.loadImage(
                            this@CircleUnJoinActivity,
                            circleDetails.mainImageUrl, findViewById(R.id.iv_main)
                        )
                    }
                }

                override fun error(errorMsg: String) {
                }
            })
    }

    /**
     * Replaces the post list with the sample posts returned for this circle.
     */
    private fun getKnowledgeCirclePartPost() {
        val params = LinkedHashMap<String, String>()
        val circleId = intent.getStringExtra("id")
        params["circleId"] = circleId!!
        NetRequest.request(ApiService.ApiName.knowledgeCirclePartPost, params, object :
            NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                showToast(errorMsg)
            }

            override fun success(data: String) {
                // Old entries are cleared before parsing so a repeated call does not append
                // duplicates; notifying at once keeps the view in step with the emptied list even
                // if the response is blank.
                if (knowledgeCiclePostModelDatas.isNotEmpty()) {
                    knowledgeCiclePostModelDatas.clear()
                    circlePostUnJoinAdapter?.notifyDataSetChanged()
                }
                if (data == "")
                    return
                // If parsing yields null, the list stays empty but the adapter is still notified
                // below.
                var circlePost = JSON.parseArray(data, KnowledgeCirclePostModel::class.java)
                if (circlePost != null) {
                    for (post in circlePost) {
                        knowledgeCiclePostModelDatas.add(post)
                    }
                }
                circlePostUnJoinAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Builds a numbered list of payment notes from up to five fields.
     */
    private fun getPayIntro() {
        val params = LinkedHashMap<String, String>()
        val circleId = intent.getStringExtra("id")
        params["circleId"] = circleId!!
        NetRequest.request(
            ApiService.ApiName.knowledgeCirclePayNeedKnown,
            params,
            object :
                NetRequest.NetCallBack {
                override fun success(data: String) {
                    if (data == "")
                        return
                    var payIntro = JSON.parseObject(data, KnowledgeCirclePayIntroModel::class.java)
                    // Item 1 is always included; items 2 to 5 are added only when their field is
                    // not an empty string, and each keeps its field number. E.g. intro2 "a",
                    // intro3 "", intro4 "b", intro5 "" gives "1.x\n2.a\n4.b".
                    var intro = "1." + payIntro.intro1
                    if (payIntro.intro2 != "") {
                        intro = "$intro\n2." + payIntro.intro2
                    }
                    if (payIntro.intro3 != "") {
                        intro = "$intro\n3." + payIntro.intro3
                    }
                    if (payIntro.intro4 != "") {
                        intro = "$intro\n4." + payIntro.intro4
                    }
                    if (payIntro.intro5 != "") {
                        intro = "$intro\n5." + payIntro.intro5
                    }
                    findViewById<ExpandableTextView>(R.id.etv_pay_intro).setText(intro)
                    findViewById<ExpandableTextView>(R.id.etv_pay_intro).setMaxLine(5)

                }

                override fun error(errorMsg: String) {
                }
            })
    }

    /**
     * Sent with null params; on error or a missing field the default share link stays.
     */
    private fun getShareUrl() {
        NetRequest.request(ApiService.ApiName.appShareUrl, null, object :
                NetRequest.NetCallBack {
            override fun success(data: String) {
                JSON.parseObject(data)?.getString("shareUrl")?.let { appShareUrl = it }
            }

            override fun error(errorMsg: String) {
            }
        })
    }

    /**
     * Sets up the post list and then starts the loading requests.
     */
    private fun init() {
        circlePostUnJoinAdapter = CirclePostUnJoinAdapter(
            this,
            knowledgeCiclePostModelDatas,
            object : CirclePostUnJoinAdapter.OnItemClick {
                override fun onItemClick(position: Int) {
                }
            }
        )
        // The adapter and layout manager are attached before the requests start, so the post
        // callback has an adapter to notify.
        findViewById<RecyclerView>(R.id.rv_post_list).adapter = circlePostUnJoinAdapter
        findViewById<RecyclerView>(R.id.rv_post_list).layoutManager =
            LayoutManagerUtils.LinearLayout(this, RecyclerView.VERTICAL)
        circlePostUnJoinAdapter?.notifyDataSetChanged()

        // No request callback uses another's result; each fills its own views or fields.
        getShareUrl()
        getCirCleDetails()
        getPayIntro()
        getKnowledgeCirclePartPost()
    }


    /**
     * Wires back, share and join.
     */
    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
            PopUtils.popShare(
                this, "跟我学周易APP", "跟我学周易,一步一步轻松入门",
                appShareUrl
            )
        }

        findViewById<TextView>(R.id.tv_join_in).setOnClickListener {
            // The price is still -1.0 when the details request failed or has not returned yet.
            if (price == -1.0) {
                showToast("未获取正确支付金额,请检查网络")
                return@setOnClickListener
            }
            // free circles are joined directly, paid ones go through the payment popup
            if (price <= 0) {
                join()
                return@setOnClickListener
            }
            // The popup's Alipay choice maps to type 1 and WeChat to type 0, matching the payType
            // values that createOrder distinguishes.
            PopUtils.popPay(this, object : PopUtils.PayCallBack {
                override fun onAliPay() {
                    createOrder(1)
                }

                override fun onWechayPay() {
                    createOrder(0)
                }
            })
        }
    }

    /**
     * Joins without payment; used only for circles priced at 0 or less.
     */
    fun join() {
        val params = LinkedHashMap<String, String>()
        val circleId = intent.getStringExtra("id")
        params["circleId"] = circleId!!
        NetRequest.request(ApiService.ApiName.knowledgeCircleJoin, params, object :
            NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                showToast(errorMsg)
            }

            // Finishing after showActivity removes this screen from the back stack, so going back
            // does not return to the unjoined view.
            override fun success(data: String) {
                dismissLoadingDialog()
                showToast("欢迎加入")
                val bundle = Bundle()
                bundle.putString("id", intent.getStringExtra("id"))
                showActivity(CircleJoinActivity::class.java, bundle)
                finish()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_circle_un_join
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Sets up the header bar before the click handlers and data loading.
        Back.setHeaderActivity(findViewById(R.id.tv_action_bar), this)
        initOnClick()
        init()
    }

    // payment result event (msgId 2001): "0" success, "-1" failure, "-2" cancelled
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payEventMsg(messageEvent: MessageEvent) {
        // Only msgId 2001 with non-null content is handled; any content other than "0", "-1" or
        // "-2" is silently ignored.
        if (messageEvent.msgId != null) {
            if (messageEvent.msgId == 2001) {
                if (messageEvent.msgContent != null) {
                    if (messageEvent.msgContent == "0") {
                        showToast("支付成功,欢迎加入")
                        val bundle = Bundle()
                        bundle.putString("id", intent.getStringExtra("id"))
                        showActivity(CircleJoinActivity::class.java, bundle)
                        finish()
                    } else if (messageEvent.msgContent == "-1")
                        showToast("支付失败")
                    else if (messageEvent.msgContent == "-2")
                        showToast("支付取消")
                }
            }
        }
    }

}
