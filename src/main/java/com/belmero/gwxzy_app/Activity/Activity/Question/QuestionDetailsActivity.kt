/*
 * Shows one question thread, identified by the "questionId" intent extra. It loads the question's
 * details and a paged list of its replies from the server. The user can post a reply with text and
 * optional compressed images, adopt a reply, view a reply, delete a reply, or delete the question
 * itself. Pull-to-refresh resets `page` to 1 and reloads both the details and the replies, while
 * load-more increments `page` and appends the next batch. Each action that changes the replies
 * sets `page` back to 1 before calling getQuestionReplyList, because that method clears
 * `questionReplyDatas` only on page 1. The details call stores the asker's id in `qUserId`, which
 * is stamped onto every reply and decides whether the delete button shows.
 */
package com.belmero.gwxzy_app.Activity.Activity.Question

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.belmero.gwxzy_app.Adapter.MessageEvent
import com.belmero.gwxzy_app.Adapter.QuestionDetailModel
import com.belmero.gwxzy_app.Adapter.QuestionImageAdapter
import com.belmero.gwxzy_app.Adapter.QuestionReplyAdapter
import com.belmero.gwxzy_app.Adapter.QuestionReplyModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.CallBack
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Api.RestClient
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.ImageSlideShow.ImageZoom
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

import java.io.File
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_question_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

class QuestionDetailsActivity : BaseActivity() {
    private var questionImageAdapter: QuestionImageAdapter? = null
    private var questionReplyAdapter: QuestionReplyAdapter? = null
    /**
     * This list object is given to the image adapter once. After that it is only cleared and
     * refilled in place, then the adapter is notified.
     */
    private val questionImageDatas = ArrayList<String>()
    private val questionReplyDatas = ArrayList<QuestionReplyModel>()
    private var mPopupWindow: PopupWindow? = null
    /**
     * This is true only when the locally stored profile has userIdentity 1. It decides whether the
     * image-picker icon is visible, and it is passed to the reply popup.
     */
    private var isFamousTeacher = false
    /**
     * Holds the asker's user id from the details response. It stays 0 until that response arrives,
     * or if the response has no id. A value of 0 keeps the delete button hidden.
     */
    private var qUserId = 0L
    /**
     * This is the 1-based page of the reply list. It is shared by refresh, load-more and every
     * action that reloads the replies.
     */
    var page = 1

    override fun getLayoutId() = R.layout.activity_question_details
    /**
     * The click listeners are attached before init starts the first network loads.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "问答详情")
        setBackImageWhite(findViewById(R.id.ll_main))
        initOnClick()
        init()
    }

    private fun init() {
        mSmartRefreshLayout.setRefreshHeader(
            ClassicsHeader(this).setDrawableArrowSize(20f)
        )
        mSmartRefreshLayout.setRefreshFooter(
            ClassicsFooter(this).setDrawableArrowSize(
                20f
            )
        )
        // The refresh spinner is stopped at once, not when the requests return. `page` is reset
        // before the reply call so that its success handler replaces the old list instead of
        // appending to it.
        mSmartRefreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout ->
            refreshLayout.finishRefresh()
            page = 1
            getQuestionDetails()
            getQuestionReplyList()
        }
        // The spinner is stopped at once and the page is advanced before the request. If that page
        // fails, the error handler steps the counter back.
        mSmartRefreshLayout.setOnLoadMoreListener {
            it.finishLoadMore()
            page++
            getQuestionReplyList()
        }
        questionImageAdapter =
            QuestionImageAdapter(this, questionImageDatas, object : QuestionImageAdapter.OnClick {
                override fun onClick(position: Int) {
                    showBigImage(questionImageDatas[position], questionImageDatas)
                }
            })
        rv_img_list.layoutManager = LayoutManagerUtils.GirdLayout(this, 1, 3)
        rv_img_list.adapter = questionImageAdapter
        questionImageAdapter?.notifyDataSetChanged()
        questionReplyAdapter =
            QuestionReplyAdapter(this, questionReplyDatas, object : QuestionReplyAdapter.OnClick {
                override fun onImageClick(url: String, urls: List<String>) {
                    showBigImage(url, urls)
                }

                override fun onAdoptClick(position: Int) {
                    // A request is sent only when the adopted flag is exactly 0. A null flag or
                    // any other value makes the click do nothing.
                    if (questionReplyDatas[position].adopted != null) {
                        if (questionReplyDatas[position].adopted == 0) {
                            adopt(questionReplyDatas[position].id.toString())
                        }
                    }
                }

                override fun onDelete(position: Int) {
                    delReplyQuestion(questionReplyDatas[position].id.toString())
                }

                override fun onLookClick(position: Int) {
                    showReply(questionReplyDatas[position].id.toString())
                }
            })
        rv_comment_list.layoutManager = LayoutManagerUtils.LinearLayout(this, 1)
        rv_comment_list.adapter = questionReplyAdapter
        questionReplyAdapter?.notifyDataSetChanged()
        // getUserInfo opens the loading dialog, and getQuestionDetails closes it in both its
        // success and error callbacks, so these two calls belong together in this order.
        getUserInfo()
        getQuestionDetails()
        getQuestionReplyList()
    }

    private fun getUserInfo() {
        showLoadingDialog()
        val userInfoModel = DbflowDataSourceUtils.selectUserInfoModel()
        // The icon is hidden when there is no stored profile or the identity is null. The `!!`
        // below is reached only after this check has passed.
        if (userInfoModel?.userIdentity == null) {
            iv_choose_images.visibility = View.GONE
        } else {
            isFamousTeacher = userInfoModel!!.userIdentity == 1
            iv_choose_images.visibility = if (isFamousTeacher) View.VISIBLE else View.GONE
        }
    }

    private fun initOnClick() {
        // The comment text, the image icon and the send icon all open the same reply popup.
        tv_comment.setOnClickListener {
            comment()
        }
        iv_choose_images.setOnClickListener {
            comment()
        }
        iv_send.setOnClickListener {
            comment()
        }
        tv_delete.setOnClickListener {
            delQuestion()
        }
    }

    private fun comment() {
        // The popup is kept so that uploadInfo can dismiss it only after the server has accepted
        // the reply. On failure it stays open with the user's input.
        mPopupWindow = PopUtils.popReply(this, isFamousTeacher, object : PopUtils.ReplyCallBack {
            override fun onReply(content: String, choosePhotoList: MutableList<String>) {
                sendReply(content, choosePhotoList)
            }
        })
    }

    /**
     * The loading dialog stays open across the whole chain of compress, upload and post. Each
     * failure branch closes it and shows the message.
     */
    private fun sendReply(content: String, choosePhotoList: MutableList<String>) {
        showLoadingDialog()
        if (choosePhotoList.isEmpty()) {
            // A text-only reply skips compression and upload, and is posted with an empty
            // imageUrl.
            uploadInfo(content, "")
        } else {
            compressMultiplePicture(
                choosePhotoList, object : CompressPictureCallBack {
                    override fun onCompressSuccess(files: List<File>) {
                        uploadImg(content, files)
                    }

                    override fun onCompressError(errorMsg: String) {
                        dismissLoadingDialog()
                        showToast(errorMsg)
                    }

                })
        }
    }

    private fun uploadImg(content: String, files: List<File>) {
        // The string returned by the upload is passed through unchanged as the imageUrl of the
        // reply.
        RestClient.instance.upload(files).enqueue(object : CallBack("upload") {
            override fun onSuccess(call: Call<String>, data: String) {
                uploadInfo(content, data)
            }

            override fun onError(call: Call<String>, errorMessage: String) {
                dismissLoadingDialog()
                showToast(errorMessage)
            }
        })
    }

    /**
     * urls 多张图片用","分割
     */
    private fun uploadInfo(content: String, urls: String) {
        val map = LinkedHashMap<String, String>()
        map["questionId"] = intent.getStringExtra("questionId")
        map["content"] = content
        map["imageUrl"] = urls
        NetRequest.request(ApiService.ApiName.replayQuestionAndAnswer, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                dismissLoadingDialog()
                // The chosen photos and their preview list are cleared after a successful post, so
                // the next reply popup starts empty.
                getChoosePhotoList().clear()
                getPhotoDatas().clear()
                getPhotoAdapter()!!.notifyDataSetChanged()
                mPopupWindow?.dismiss()
                Utils().closeKeyBoard(this@QuestionDetailsActivity)
                // Only the reply list is reloaded from page 1. The question details are not
                // fetched again.
                page = 1
                getQuestionReplyList()
            }

            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

        })
    }

    /**
     * 问答详情
     */
    private fun getQuestionDetails() {
        val map = LinkedHashMap<String, String>()
        map["questionId"] = intent.getStringExtra("questionId")
        NetRequest.request(
            ApiService.ApiName.questionDetails, map, object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    dismissLoadingDialog()
                    // A null parse result skips the display step. The loading dialog has already
                    // been closed either way.
                    val questionDetailModel: QuestionDetailModel? =
                        JSON.parseObject(data, QuestionDetailModel::class.java)
                    questionDetailModel?.let { showQuestionDetail(it) }
                }

                override fun error(errorMsg: String) {
                    dismissLoadingDialog()
                    showToast(errorMsg)
                }

            })
    }

    @SuppressLint("SetTextI18n")
    fun getQuestionReplyList() {
        val map = LinkedHashMap<String, String>()
        map["questionId"] = intent.getStringExtra("questionId")
        map["page"] = page.toString()
        map["limit"] = "20"
        NetRequest.request(ApiService.ApiName.questionReplayList, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                if (questionReplyDatas.isNotEmpty() && page == 1) {
                    questionReplyDatas.clear()
                }
                questionReplyAdapter?.notifyDataSetChanged()
                if (data != "") {
                    val jsonObject = JSONObject.parseObject(data)
                    val integer = jsonObject.getInteger("count")
                    val mDataList = JSON.parseArray(jsonObject.getString("list"), QuestionReplyModel::class.java)
                    for (bean in mDataList) {
                        // Each reply is tagged with the asker's id taken from the details call. If
                        // the replies arrive before the details, the tag is 0 until they arrive.
                        bean!!.questionUserId = qUserId
                        questionReplyDatas.add(bean)
                    }
                    questionReplyAdapter?.notifyDataSetChanged()
                    // Load-more is turned off once a page returns fewer than 20 replies. For
                    // example, with 45 replies the pages return 20, 20 and 5; that last 5 is less
                    // than 20, so loading stops after page 3.
                    mSmartRefreshLayout.setLoadmoreFinished(mDataList.size < 20)
                    // The count shown is the server's total "count", not the number of replies
                    // loaded so far.
                    tv_count.text = "评论(" + integer + ")"
                }
            }

            override fun error(errorMsg: String) {
                // A failed later page steps the counter back so the same page is asked for again.
                if (page > 1) {
                    page--
                }
                showToast(errorMsg)
            }

        })
    }

    private fun showQuestionDetail(questionDetailModel: QuestionDetailModel) {
        // Any exception thrown while filling the views is caught and only printed. The views after
        // the failing step keep their earlier content.
        try {
            // A non-empty avatar URL is loaded as a circle. A null or empty avatar falls back to
            // the app logo.
            if (questionDetailModel.userInfo?.avatar != null) {
                if (questionDetailModel.userInfo?.avatar != null && questionDetailModel.userInfo?.avatar != "") {
                    ImageLoaderManager.loadCircleImage(this, questionDetailModel.userInfo!!.avatar!!, iv_avatar)
                } else {
                    ImageLoaderManager.loadCircleMipmapImage(this, R.mipmap.logo, iv_avatar)
                }
            } else {
                ImageLoaderManager.loadCircleMipmapImage(this, R.mipmap.logo, iv_avatar)
            }

            tv_nickname.text = questionDetailModel.userInfo!!.nickname.toString()
            tv_time.text = questionDetailModel.time
            tv_content.text = questionDetailModel.content
            showQuestionImages(questionDetailModel)
            qUserId = questionDetailModel.userInfo!!.id ?: 0L
            // Replies that arrived before the details were stamped with 0. They are re-stamped
            // here, and the list is redrawn.
            questionReplyDatas.forEach { it.questionUserId = qUserId }
            questionReplyAdapter?.notifyDataSetChanged()
            // The delete button is hidden first, then shown only when the stored user's id equals
            // the asker's id. The `qUserId != 0L` check stops a missing asker id (0) from matching
            // a stored user whose id is also missing and so defaults to 0.
            tv_delete.visibility = View.GONE
            if (DbflowDataSourceUtils.selectUserInfoModel() != null) {
                if (qUserId == DbflowDataSourceUtils.selectUserInfoModel()!!.id ?: 0L && qUserId != 0L) {
                    tv_delete.visibility = View.VISIBLE
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun showQuestionImages(questionDetailModel: QuestionDetailModel) {
        // Several URLs arrive in one comma-separated string and are split into grid items. A value
        // without a comma becomes a single item. A null or empty value leaves the current images
        // in place but still notifies the adapter.
        if (questionDetailModel.imageUrl != null && questionDetailModel.imageUrl != "") {
            val text = questionDetailModel.imageUrl.toString()
            if (text.contains(",")) {
                val imageUrls: List<String> = text.split(",")
                if (questionImageDatas.isNotEmpty()) {
                    questionImageDatas.clear()
                }
                for (i in imageUrls.indices) {
                    questionImageDatas.add(imageUrls[i])
                }
            } else {
                if (questionImageDatas.isNotEmpty()) {
                    questionImageDatas.clear()
                }
                questionImageDatas.add(text)
            }
        }
        questionImageAdapter?.notifyDataSetChanged()
    }

    /**
     * 查看回答
     */
    private fun showReply(questionReplyId: String) {
        // Viewing a reply goes through the GameUtils pay flow. Only when payment succeeds is the
        // reply list reloaded from page 1.
        GameUtils.getQuestionPayPrice(this, questionReplyId, object : GameUtils.PayCallBack {
            override fun onPaySuccess() {
                page = 1
                getQuestionReplyList()
            }
        })
    }

    /**
     * 采纳回复
     */
    private fun adopt(questionReplyId: String) {
        // After the server accepts the adoption, the replies are reloaded from page 1 so the new
        // adopted state is shown.
        showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        map["questionId"] = intent.getStringExtra("questionId")
        map["questionReplyId"] = questionReplyId
        NetRequest.request(
            ApiService.ApiName.questionAdopt, map, object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    dismissLoadingDialog()
                    page = 1
                    getQuestionReplyList()
                }

                override fun error(errorMsg: String) {
                    dismissLoadingDialog()
                    showToast(errorMsg)
                }

            })
    }

    /**
     * 删除问答
     */
    private fun delQuestion() {
        // The request is sent only after the user confirms in the two-button popup. On success the
        // screen closes, and on failure it stays open with a toast.
        PopUtils.popTwoBtn(this, true, "温馨提示", "确定删除该贴子吗?", "取消", "确定", object : PopUtils.BtnCallBack {
            override fun confirm() {
                showLoadingDialog()
                val map = LinkedHashMap<String, String>()
                map["questionId"] = intent.getStringExtra("questionId")
                NetRequest.request(
                    ApiService.ApiName.delQuestionAndAnswer, map, object : NetRequest.NetCallBack {
                        override fun success(data: String) {
                            dismissLoadingDialog()
                            finish()
                        }

                        override fun error(errorMsg: String) {
                            dismissLoadingDialog()
                            showToast(errorMsg)
                        }
                    })
            }

            override fun cancel() {
            }

        })
    }

    /**
     * 删除回复
     */
    private fun delReplyQuestion(questionReplyId: String) {
        PopUtils.popTwoBtn(this, true, "温馨提示", "确定删除该回贴吗?", "取消", "确定", object : PopUtils.BtnCallBack {
            override fun confirm() {
                showLoadingDialog()
                val map = LinkedHashMap<String, String>()
                // This request identifies the reply only by "replyId" and sends no questionId. On
                // success the replies are reloaded from page 1.
                map["replyId"] = questionReplyId
                NetRequest.request(
                    ApiService.ApiName.delReplayQuestionAndAnswer, map, object : NetRequest.NetCallBack {
                        override fun success(data: String) {
                            dismissLoadingDialog()
                            page = 1
                            getQuestionReplyList()
                        }

                        override fun error(errorMsg: String) {
                            dismissLoadingDialog()
                            showToast(errorMsg)
                        }
                    })
            }

            override fun cancel() {
            }

        })
    }

    private fun showBigImage(url: String, urls: List<String>) {
        ImageZoom.show(this, url, urls)
    }

    /**
     * Event总线接收支付状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payEventMsg(messageEvent: MessageEvent) {
        // Only events with msgId 2001 are handled. Content "0" reloads the replies from page 1 and
        // "-2" reports a cancellation; "-1" and any other value report a failure.
        if (messageEvent.msgId == 2001) {
            when (messageEvent.msgContent) {
                "0" -> {
                    page = 1
                    getQuestionReplyList()
                }
                "-1" -> {
                    showToast("支付失败")
                }
                "-2" -> {
                    showToast("支付取消")
                }
                else -> {
                    showToast("支付失败")
                }
            }
        }
    }

}
