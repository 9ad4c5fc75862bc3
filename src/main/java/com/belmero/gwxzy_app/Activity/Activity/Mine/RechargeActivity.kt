/*
 * Recharge centre for buying a yearly VIP or a score package. On start it loads the current score,
 * the VIP price and the list of score packages. A purchase goes through a confirm popup and then a
 * payment-method popup, and ends in createOrder, which hands the server's order data to WeChat Pay
 * or Alipay. The rechargeId field (the VIP plan) and rechargeModelDatas (score packages,
 * single-checked) are the state the click handlers read. Both payment paths end by refreshing the
 * user info so the shown score updates.
 */
package com.belmero.gwxzy_app.Activity.Activity.Mine

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.MessageEvent
import com.belmero.gwxzy_app.Adapter.RechargeAdapter
import com.belmero.gwxzy_app.Adapter.RechargeModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.WeChatAliPayUtils.PayUtils

import kotlinx.android.synthetic.main.activity_recharge.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//充值中心
//option 充值类型：0=开通VIP ，1=充值积分
class RechargeActivity : BaseActivity() {

    /**
     * VIP plan id filled by getVIPInfo; it stays empty until that request succeeds.
     */
    private var rechargeId = ""

    // 开通或充值
    fun createOrder(type:Int,rechargeId:String,rechargeType:Int){

        // type picks the payment channel (0 = WeChat, 1 = Alipay, as mapped in recharge);
        // rechargeType picks the product (0 = VIP, 1 = score). Example: Alipay for a score package
        // sends type "1", rechargeType "1".
        showLoadingDialog()

        val map = mutableMapOf<String, String>()

        map["rechargeId"] = rechargeId
        map["type"] = type.toString()
        map["rechargeType"] = rechargeType.toString()

        NetRequest.request(ApiService.ApiName.rechargeVipOrScore,map,object : NetRequest.NetCallBack{

            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                dismissLoadingDialog()

                // No completion callback is passed for WeChat; in this class, only payEventMsg
                // reacts to its outcome.
                if (type==0){

                    PayUtils.weChatPay(this@RechargeActivity,data)
                }else{
                    PayUtils.aliPay(this@RechargeActivity,data,object :PayUtils.AliPayCallBack{
                        override fun onAliPayError(
                            resultInfo: String,
                            resultStatus: String,
                            message: String
                        ) {
                            showToast(message)
                        }

                        // getUserInfo reloads the score label after an Alipay payment succeeds.
                        override fun onAliPaySuccess() {
                            showToast("支付成功")
                            getUserInfo()
                        }
                    })
                }
            }
        })
    }

    /**
     * The adapter is built over this same list, so changes to the list only appear after
     * notifyDataSetChanged.
     */
    private var rechargeAdapter:RechargeAdapter ?=  null
    private val rechargeModelDatas = arrayListOf<RechargeModel>()

    //获取积分充值配置
    private fun getScoreInfo(){

        NetRequest.request(ApiService.ApiName.getScorePriceInfo,null,object :NetRequest.NetCallBack{

            override fun error(errorMsg: String) {
                showToast(errorMsg)
            }

            @SuppressLint("SetTextI18n")
            override fun success(data: String) {

                // The old packages are cleared and shown as empty before parsing, so an empty
                // response leaves an empty grid. A failed request keeps the previous list.
                if (rechargeModelDatas.isNotEmpty()){
                    rechargeModelDatas.clear()
                }

                rechargeAdapter?.notifyDataSetChanged()

                if (data=="") return

                val parseArray = JSON.parseArray(data, RechargeModel::class.java)

                // parseArray can yield null; the null size then skips filling the list.
                val size = parseArray?.size
                if (size != null) {
                    // The first package is checked by default so the score button has a selection.
                    // Example: with three packages, item 0 becomes checked and the others keep
                    // their parsed flag.
                    for (i in 0 until size){

                        // 默认选中第一个
                        if (i==0) parseArray[i].isChecked = true
                        rechargeModelDatas.add(parseArray[i])
                    }
                    rechargeAdapter?.notifyDataSetChanged()

                }

            }
        })
    }

    // 获取用户信息
    @SuppressLint("SetTextI18n")
    fun getUserInfo(){

        GameUtils.updateUserInfo(object : GameUtils.UpdateCallBack {
            override fun onSuccess(data: String) {

                // Reads the user stored locally after the update succeeds. A score of 120 shows as
                // "(剩余:120)".
                val userInfoModel = DbflowDataSourceUtils.selectUserInfoModel()
                if (userInfoModel!=null){

                    tv_score.text = "(剩余:${userInfoModel.score})"
                }
            }

            // Failures are ignored and the previous score text stays.
            override fun onError(msg: String) {

            }
        })

    }

    // 获取VIP充值配置
    private fun getVIPInfo(){

        NetRequest.request(ApiService.ApiName.getVipPriceInfo,null,object :NetRequest.NetCallBack{

            override fun error(errorMsg: String) {
                showToast(errorMsg)
            }

            @SuppressLint("SetTextI18n")
            override fun success(data: String) {

                if (data=="") return

                // The response is one object; its prices fill the two labels and its id becomes
                // the VIP rechargeId.
                val parseObject = JSON.parseObject(data, RechargeModel::class.java)

                tv_now_price.text = "¥"+parseObject.discountPrice

                tv_original_price.text = "¥"+parseObject.originPrice

                rechargeId = parseObject.id.toString()

            }
        })
    }

    private fun init(){

        val paint = tv_original_price.paint

        //设置中划线
        paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG)

        rechargeAdapter = RechargeAdapter(this,rechargeModelDatas,object :RechargeAdapter.OnClick{
            // Single selection: every package is unchecked, then only the tapped position is
            // checked.
            override fun onClick(position: Int) {

                for (i in rechargeModelDatas){
                    i.isChecked = false
                }

                rechargeModelDatas[position].isChecked = true

                rechargeAdapter?.notifyDataSetChanged()
            }
        })

        rv_score_list.layoutManager = LayoutManagerUtils.GirdLayout(this,1,3)
        // The adapter is attached while the list is still empty; getScoreInfo fills it later.
        rv_score_list.adapter = rechargeAdapter

        rechargeAdapter?.notifyDataSetChanged()

        // The three requests are independent and update separate views, so their completion order
        // does not matter.
        getUserInfo()

        getVIPInfo()

        getScoreInfo()
    }

    private fun initOnClick() {

        //option 充值类型：0=开通VIP ，1=充值积分

        // 开通年VIP
        tv_open_now.setOnClickListener {

            recharge("确定开通年度VIP?",rechargeId,0)
        }

        // 充值积分
        tv_recharge_now.setOnClickListener {

            // This local shadows the field and ends as the id of the last checked package, or
            // empty if none is checked.
            var rechargeId = ""

            rechargeModelDatas.forEach {

                if (it.isChecked!!) rechargeId = it.id.toString()
            }

            recharge("确定充值积分?",rechargeId,1)
        }
    }

    private fun recharge(hint:String,rechargeId:String,rechargeType:Int){

        // There are two steps: a confirm dialog, then the payment-method popup. Alipay maps to
        // createOrder type 1 and WeChat to type 0, while rechargeType passes through unchanged.
        PopUtils.popTwoBtn(this,true,"温馨提示",hint,
            "取消",
            "确定",
            object :PopUtils.BtnCallBack{

                override fun confirm() {

                    PopUtils.popPay(this@RechargeActivity,object :PopUtils.PayCallBack{
                        override fun onAliPay() {

                            createOrder(1,rechargeId,rechargeType)
                        }

                        override fun onWechayPay() {

                            createOrder(0,rechargeId,rechargeType)
                        }

                    })
                }

                override fun cancel() {

                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {

        // The right-hand title button opens the recharge records screen.
        Back.tabBack(this,"充值中心","记录",object :Back.BtnCallBack{

            override fun click() {
                //充值记录
                showActivity(RechargeRecordActivity::class.java)
            }
        })

        setBackImageWhite(ll_main)
        initOnClick()


        // Click handlers are set before init loads data. They read rechargeId and the package list
        // only when tapped, so they pick up the values loaded by then.
        init()
    }

    override fun getLayoutId(): Int = R.layout.activity_recharge

    /**
     * This EventBus subscriber runs on the main thread. Only msgId 2001 is handled: "-2" shows a
     * cancelled toast, "-1" a failure toast and "0" a success toast. Any other content shows no
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payEventMsg(messageEvent: MessageEvent){

        val msgId = messageEvent.msgId
        if (msgId!=null){

            if (msgId==2001){

                when(messageEvent.msgContent){

                    "-2" ->{
                        showToast("支付取消")
                    }
                    "-1" ->{
                        showToast("支付失败")
                    }
                    "0" ->{
                        showToast("支付成功")

                    }
                }

                // The refresh runs for every 2001 event, whatever its outcome, so the score always
                // reflects the server.
                getUserInfo()
            }
        }
    }
}
