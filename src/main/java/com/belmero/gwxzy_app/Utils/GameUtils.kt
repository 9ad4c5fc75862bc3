/*
 * Wraps server calls for game checkpoints, paid books, tests, answer replies, VIP status and user
 * info, and turns each reply into toasts, two-button popups, payment SDK calls or local database
 * writes. Most paid flows run in two stages. A price or hint request shows a loading dialog, and
 * its reply dismisses the dialog and opens a popup. Confirming the popup then either pays with
 * points through a second request or creates an order that is handed to WeChat Pay or Alipay. The
 * two private callback fields keep the caller's success listener until that later reply arrives,
 * so each new flow replaces the listener of any flow still pending.
 */
package com.belmero.gwxzy_app.Utils

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Activity.Activity.Mine.GetScoreActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.RechargeActivity
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Api.NetRequest.request
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.SQLite.Dbflow.UserGamePassedPointModel
import com.belmero.gwxzy_app.SQLite.Dbflow.UserInfoModel
import com.belmero.gwxzy_app.Utils.PopUtils.BtnCallBack
import com.belmero.gwxzy_app.Utils.WeChatAliPayUtils.PayUtils
import com.belmero.gwxzy_app.Utils.WeChatAliPayUtils.PayUtils.AliPayCallBack

object GameUtils {

    /**
     * Set only by getQuestionPayPrice and read only when an Alipay payment started by
     * createFamousReplyOrder succeeds; the WeChat branch never reads it here.
     */
    private var payQuestionCallBack: PayCallBack? = null
    /**
     * Shared by the book, test and game flows: getBookPayScoreAndHint, getTestPayScoreAndHint,
     * getTestPayPrice and the four-argument getGamePayPrice all overwrite it, and their
     * points-payment successes and createUserLookPaperOrder's Alipay success invoke it.
     */
    private var payTestCallBack: PayCallBack? = null

    /**
     * Reports a checkpoint by name and turns the reply text into a Boolean with toBoolean, which
     * is true only for "true" in any letter case, so an empty or other reply gives false rather
     * than an error.
     */
    fun GamePassed(checkpointName: String, callBack: PassCallBack? = null) {
        val map = LinkedHashMap<String, String>()
        map["checkpointName"] = checkpointName
        request(ApiService.ApiName.gameCheckpointToPass, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                callBack?.onSuccess(data.toBoolean())
            }

            override fun error(errorMsg: String) {
                callBack?.onError(errorMsg)
            }

        })
    }

    /**
     * Receives the parsed result of GamePassed, or the server's error text when the request fails.
     */
    interface PassCallBack {
        fun onSuccess(hadChanged: Boolean)
        fun onError(msg: String)
    }

    /**
     * Loads passed checkpoints from the server and falls back to the local store when the reply is
     * empty or the request fails.
     */
    fun GameRefresh(callBack: RefreshCallBack? = null) {
        request(ApiService.ApiName.gameCheckpointHadPassed, null, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                // An empty reply means no server data, so the cached list is returned instead of
                // parsing an empty string.
                if (data == "") {
                    val list =
                        DbflowDataSourceUtils.selectGamePassedPointModel()
                    callBack?.onEnd(list)
                } else {
                    // fastjson may return null here. A null or empty list is still passed to onEnd
                    // as it is, and the local store is not consulted in that case.
                    val list = JSON.parseArray(data, UserGamePassedPointModel::class.java)
                    if (list != null && list.isNotEmpty()) {
                        // Only a non-empty server list is written to the local store, so an empty
                        // reply never clears or changes the cache.
                        DbflowDataSourceUtils.insertGamePassedPointModel(list)
                    }
                    callBack?.onEnd(list)
                }
            }

            override fun error(errorMsg: String) {
                val list =
                    DbflowDataSourceUtils.selectGamePassedPointModel()
                callBack?.onEnd(list)
            }
        })
    }

    interface RefreshCallBack {
        /**
         * The default lets implementations be called with no list, and callers of onEnd must
         * handle null because GameRefresh can forward a null parse result.
         */
        fun onEnd(list: List<UserGamePassedPointModel>? = null)
    }

    /**
     * Compares the two answers as exact strings, so a difference in case or a trailing space
     * counts as a wrong answer.
     */
    fun showHint(ac: BaseActivity, result: String, right: String) {
        if (result == right) {
            ac.showToast("恭喜回答正确")
        } else {
            ac.showToast("回答错误，继续加油哦")
        }
    }

    /**
     * Asks the server how many points a book costs, shows that amount in a confirm popup, and on
     * confirm pays for the book with points. The loading dialog covers only the first request, and
     * the payment request runs without one.
     */
    fun getBookPayScoreAndHint(ac: BaseActivity, bookId: String, callBack: PayCallBack? = null) {
        payTestCallBack = callBack
        ac.showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        map["bookId"] = bookId
        request(
            ApiService.ApiName.gameBookNeedPayScoreHint,
            map,
            object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    ac.dismissLoadingDialog()
                    PopUtils.popTwoBtn(
                        ac,
                        true,
                        "温馨提示",
                        "黄金有价知识无价，支付$data" + "积分购买本课程后可继续学习",
                        "取消",
                        "确定",
                        object : BtnCallBack {
                            // Cancel takes no action here. The payment request is only sent from
                            // confirm.
                            override fun cancel() {
                            }

                            override fun confirm() {
                                val map = LinkedHashMap<String, String>()
                                map["bookId"] = bookId
                                request(
                                    ApiService.ApiName.gameOtherPayScore,
                                    map,
                                    object : NetRequest.NetCallBack {
                                        override fun success(data: String) {
                                            // The stored field is invoked rather than the callBack
                                            // parameter, so a later flow that replaced
                                            // payTestCallBack would receive this success.
                                            payTestCallBack?.onPaySuccess()
                                        }

                                        override fun error(errorMsg: String) {
                                            // The failure is classified by substring: a message
                                            // containing the points-shortage text opens the
                                            // recharge popup, and any other message is only
                                            // toasted.
                                            if (errorMsg.contains("积分不足")) {
                                                scoreNotEnough(ac)
                                            } else {
                                                ac.showToast(errorMsg)
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    )
                }

                override fun error(errorMsg: String) {
                    ac.dismissLoadingDialog()
                    ac.showToast(errorMsg)
                }
            }
        )
    }

    /**
     * Same two-stage flow as the book version, but the hint request always sends type "1" and
     * recordId is only sent with the payment request after confirm.
     */
    fun getTestPayScoreAndHint(ac: BaseActivity, recordId: String, callBack: PayCallBack? = null) {
        payTestCallBack = callBack
        ac.showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        map["type"] = "1"
        request(
            ApiService.ApiName.gameBaseTestNeedPayScoreHint,
            map,
            object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    ac.dismissLoadingDialog()
                    PopUtils.popTwoBtn(
                        ac,
                        true,
                        "温馨提示",
                        data,
                        "取消",
                        "确定",
                        object : BtnCallBack {
                            override fun cancel() {
                            }

                            override fun confirm() {
                                val map = LinkedHashMap<String, String>()
                                map["recordId"] = recordId
                                request(
                                    ApiService.ApiName.testReportPayScore,
                                    map,
                                    object : NetRequest.NetCallBack {
                                        override fun success(data: String) {
                                            payTestCallBack?.onPaySuccess()
                                        }

                                        override fun error(errorMsg: String) {
                                            if (errorMsg.contains("积分不足")) {
                                                scoreNotEnough(ac)
                                            } else {
                                                ac.showToast(errorMsg)
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    )
                }

                override fun error(errorMsg: String) {
                    ac.dismissLoadingDialog()
                    ac.showToast(errorMsg)
                }
            }
        )
    }

    /**
     * Declared as a fun interface so callers can pass a Kotlin lambda.
     */
    fun interface OnGetUserIsVIP {
        fun getUserIsVIP(isVip: Boolean)
    }

    /**
     * Asks the server whether the user is a VIP. A network error reports false, while an empty
     * successful reply reports nothing at all, so a caller waiting on the callback may never hear
     * back.
     */
    fun getUserIsVIP(onGetUserIsVIP: OnGetUserIsVIP? = null) {
        request(ApiService.ApiName.getUserIsVip, null, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                if (data == "") {

                } else {
                    onGetUserIsVIP?.getUserIsVIP(data.toBoolean())
                }
            }

            override fun error(errorMsg: String) {
                onGetUserIsVIP?.getUserIsVIP(false)
            }

        })
    }

    /**
     * Creates an order for viewing a reply and hands the returned order data to the matching
     * payment SDK: payType 0 goes to WeChat and 1 to Alipay. Any other value only dismisses the
     * loading dialog.
     */
    internal fun createFamousReplyOrder(ac: BaseActivity, payType: Int, replyId: String) {
        ac.showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        map["type"] = "$payType"
        map["replyId"] = replyId
        request(ApiService.ApiName.createQuestionReplyOrder, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                ac.dismissLoadingDialog()
                when (payType) {
                    0 -> {
                        PayUtils.weChatPay(ac, data)
                    }
                    1 -> {
                        PayUtils.aliPay(ac, data, object : AliPayCallBack {
                            override fun onAliPaySuccess() {
                                // Only the Alipay result is reported here. The WeChat branch
                                // passes no listener, so its outcome has to arrive through some
                                // other path.
                                payQuestionCallBack?.onPaySuccess()
                            }

                            override fun onAliPayError(
                                resultInfo: String,
                                resultStatus: String,
                                message: String
                            ) {
                                ac.showToast(message)
                            }
                        })
                    }
                }
            }

            override fun error(errorMsg: String) {
                ac.dismissLoadingDialog()
                ac.showToast(errorMsg)
            }

        })
    }

    /**
     * Fetches the price text for a reply view (type "0"), asks for confirmation, then lets the
     * user pick WeChat or Alipay. The choice maps to payType 0 or 1 in createFamousReplyOrder, and
     * replyId is carried through the closures to that order.
     */
    fun getQuestionPayPrice(ac: BaseActivity, replyId: String, callBack: PayCallBack? = null) {
        payQuestionCallBack = callBack
        ac.showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        map["type"] = "0"
        request(ApiService.ApiName.payPrice, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                ac.dismissLoadingDialog()
                PopUtils.popTwoBtn(
                    ac,
                    true,
                    "查看需要付费",
                    data,
                    "取消",
                    "确定",
                    object : BtnCallBack {
                        override fun cancel() {
                        }

                        override fun confirm() {
                            PopUtils.popPay(ac, object : PopUtils.PayCallBack {
                                override fun onWechayPay() {
                                    createFamousReplyOrder(ac, 0, replyId)
                                }

                                override fun onAliPay() {
                                    createFamousReplyOrder(ac, 1, replyId)
                                }

                            })
                        }
                    })
            }

            override fun error(errorMsg: String) {
                ac.dismissLoadingDialog()
                ac.showToast(errorMsg)
            }

        })
    }

    /**
     * Mirrors getQuestionPayPrice for a test record: the price request sends type "6", and
     * confirmation leads to createUserLookPaperOrder with recordId.
     */
    fun getTestPayPrice(ac: BaseActivity, recordId: String, callBack: PayCallBack? = null) {
        payTestCallBack = callBack
        ac.showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        map["type"] = "6"
        request(ApiService.ApiName.payPrice, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                ac.dismissLoadingDialog()
                PopUtils.popTwoBtn(
                    ac,
                    true,
                    "查看需要付费",
                    data,
                    "取消",
                    "确定",
                    object : BtnCallBack {
                        override fun cancel() {
                        }

                        override fun confirm() {
                            PopUtils.popPay(ac, object : PopUtils.PayCallBack {
                                override fun onWechayPay() {
                                    createUserLookPaperOrder(ac, 0, recordId)
                                }

                                override fun onAliPay() {
                                    createUserLookPaperOrder(ac, 1, recordId)
                                }

                            })
                        }
                    })
            }

            override fun error(errorMsg: String) {
                ac.dismissLoadingDialog()
                ac.showToast(errorMsg)
            }

        })
    }


    /**
     * Creates the order for viewing a test paper, with payType 0 for WeChat and 1 for Alipay. Any
     * other value leaves the method after closing the loading dialog.
     */
    internal fun createUserLookPaperOrder(ac: BaseActivity, payType: Int, recordId: String) {
        ac.showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        map["type"] = "$payType"
        map["recordId"] = recordId
        request(ApiService.ApiName.createUserLookPaperOrder, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                ac.dismissLoadingDialog()
                when (payType) {
                    0 -> {
                        PayUtils.weChatPay(ac, data)
                    }
                    1 -> {
                        PayUtils.aliPay(ac, data, object : AliPayCallBack {
                            override fun onAliPaySuccess() {
                                // A successful Alipay payment reports through the shared test
                                // listener, so whichever book, test or game flow set it last is
                                // notified.
                                payTestCallBack?.onPaySuccess()
                            }

                            override fun onAliPayError(
                                resultInfo: String,
                                resultStatus: String,
                                message: String
                            ) {
                                ac.showToast(message)
                            }
                        })
                    }
                }
            }

            override fun error(errorMsg: String) {
                ac.dismissLoadingDialog()
                ac.showToast(errorMsg)
            }

        })
    }

    /**
     * Single success signal used by the points payments and the Alipay branches above. Failures
     * are shown as toasts and are not reported through it.
     */
    interface PayCallBack {
        fun onPaySuccess()
    }

    /**
     * Money-payment variant for a game checkpoint, which stores no listener. It dismisses a
     * loading dialog it never showed, so any dialog must come from the caller, and success is only
     * announced by a toast in createGameOrder.
     */
    fun getGamePayPrice(ac: BaseActivity, type: Int) {
        val map = LinkedHashMap<String, String>()
        map["type"] = "$type"
        request(ApiService.ApiName.payPrice, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                ac.dismissLoadingDialog()
                PopUtils.popTwoBtn(
                    ac,
                    true,
                    "付费关卡",
                    data,
                    "取消",
                    "确定",
                    object : BtnCallBack {
                        override fun cancel() {
                        }

                        override fun confirm() {
                            PopUtils.popPay(ac, object : PopUtils.PayCallBack {
                                override fun onWechayPay() {
                                    createGameOrder(ac, 0, type)
                                }

                                override fun onAliPay() {
                                    createGameOrder(ac, 1, type)
                                }

                            })
                        }
                    })
            }

            override fun error(errorMsg: String) {
                ac.dismissLoadingDialog()
                ac.showToast(errorMsg)
            }

        })
    }

    /**
     * Points-payment variant for games. The hint request sends the game type, and the popup's left
     * button opens the screen for earning points instead of simply closing.
     */
    fun getGamePayPrice(ac: BaseActivity, type: Int, gameName: String, callBack: PayCallBack? = null) {
        payTestCallBack = callBack
        ac.showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        map["type"] = "$type"
        request(
            ApiService.ApiName.gameBaseTestNeedPayScoreHint,
            map,
            object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    ac.dismissLoadingDialog()
                    PopUtils.popGameTwoBtn(
                        ac,
                        true,
                        "温馨提示",
                        data,
                        "获取积分",
                        "确定开通",
                        object : BtnCallBack {
                            override fun cancel() {//获取积分
                                ac.showActivity(GetScoreActivity::class.java)
                            }

                            override fun confirm() {
                                // type 2 pays for a single game, 3 and 4 for a middle level, others for all base games
                                val map = LinkedHashMap<String, String>()
                                // For example, type 2 sends gameName to the single-game endpoint,
                                // type 3 sends level "0" and type 4 sends level "1" to the
                                // middle-level endpoint, and a type such as 1 or 5 sends an empty
                                // map to the all-base-games endpoint.
                                val subAddress = when (type) {
                                    2 -> {
                                        map["gameName"] = gameName
                                        ApiService.ApiName.gameBaseAlonePayScore
                                    }
                                    3 -> {
                                        // The template "${0}" evaluates to the string "0", the
                                        // same as a plain literal.
                                        map["level"] = "${0}"
                                        ApiService.ApiName.gameMiddleAllPayScore
                                    }
                                    4 -> {
                                        map["level"] = "${1}"
                                        ApiService.ApiName.gameMiddleAllPayScore
                                    }
                                    else -> {
                                        ApiService.ApiName.gameBaseAllPayScore
                                    }
                                }
                                request(
                                    subAddress,
                                    map,
                                    object : NetRequest.NetCallBack {
                                        override fun success(data: String) {
                                            // The stored listener is read at the moment the
                                            // payment replies, not at the moment this overload was
                                            // called.
                                            payTestCallBack?.onPaySuccess()
                                        }

                                        override fun error(errorMsg: String) {
                                            if (errorMsg.contains("积分不足")) {
                                                scoreNotEnough(ac)
                                            } else {
                                                ac.showToast(errorMsg)
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    )
                }

                override fun error(errorMsg: String) {
                    ac.dismissLoadingDialog()
                    ac.showToast(errorMsg)
                }
            }
        )
    }

    /**
     * Creates a checkpoint order whose checkpointType is the game type. Unlike the other order
     * methods, payType 0 means WeChat and every other value falls to Alipay.
     */
    internal fun createGameOrder(ac: BaseActivity, payType: Int, type: Int) {
        ac.showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        map["type"] = "$payType"
        map["checkpointType"] = "$type"
        request(ApiService.ApiName.createCheckpointOrder, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                ac.dismissLoadingDialog()
                if (payType == 0) {
                    PayUtils.weChatPay(ac, data)
                } else {
                    PayUtils.aliPay(ac, data, object : AliPayCallBack {
                        override fun onAliPaySuccess() {

                            // A game purchase only shows this toast. No PayCallBack is invoked, so
                            // callers must refresh state by other means.
                            ac.showToast("支付成功,欢迎继续使用")
                        }

                        override fun onAliPayError(
                            resultInfo: String,
                            resultStatus: String,
                            message: String
                        ) {
                            ac.showToast(message)
                        }
                    })
                }
            }

            override fun error(errorMsg: String) {
                ac.dismissLoadingDialog()
                ac.showToast(errorMsg)
            }

        })
    }

    /**
     * Receives the raw user-info JSON after it has been stored locally, or the server's error
     * text.
     */
    interface UpdateCallBack {
        fun onSuccess(data: String)
        fun onError(msg: String)
    }

    /**
     * Fetches the current user, parses it into UserInfoModel with fastjson, and stores it before
     * reporting. onSuccess runs from the insert's completion lambda, so a listener that reads the
     * local store sees the new record.
     */
    fun updateUserInfo(updateCallBack: UpdateCallBack? = null) {
        request(ApiService.ApiName.userInfo, null, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                val model = JSON.parseObject(data, UserInfoModel::class.java)
                DbflowDataSourceUtils.insertUserInfoModel(model) { updateCallBack?.onSuccess(data) }
            }

            override fun error(errorMsg: String) {
                // On failure nothing is written locally, so the stored user info keeps its
                // previous value.
                updateCallBack?.onError(errorMsg)
            }
        })
    }

    /**
     * Shared by every points-payment flow when the error text reports too few points. The left
     * button opens the earn-points screen and the right one opens recharge.
     */
    fun scoreNotEnough(ac: BaseActivity) {
        PopUtils.popGameTwoBtn(
            ac,
            false,
            "温馨提示",
            "积分不足,无法开通",
            "获取积分",
            "立即充值",
            object : BtnCallBack {
                override fun cancel() {//获取积分
                    ac.showActivity(GetScoreActivity::class.java)
                }

                override fun confirm() {
                    ac.showActivity(RechargeActivity::class.java)
                }
            }
        )
    }
}
