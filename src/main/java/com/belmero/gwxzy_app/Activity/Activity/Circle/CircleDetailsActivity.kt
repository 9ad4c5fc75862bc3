/*
 * Shows one knowledge-circle post, chosen by the "id" extra of the launching intent, with its
 * likes and a paged list of comments, and lets the user like it, share it, comment, reply and
 * delete replies. On start and on pull-to-refresh it asks for the post details, the share link and
 * page 1 of comments without waiting on each other, and load-more asks for the next page of 10.
 * Every reply goes through one bottom popup, and its target is set beforehand in objectUserId,
 * parentId and toReplyUserNickName. Publishing runs a fixed chain: compress and upload chosen
 * photos, upload attached files, post the comment with the returned URLs and names, then reload
 * comments from page 1. Attached files are held as two parallel lists, display models in fileList
 * and paths in selectedList, which must stay the same length and order.
 */
package com.belmero.gwxzy_app.Activity.Activity.Circle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.Adapter.CirclePostCommentAdapter
import com.belmero.gwxzy_app.Adapter.CircleFileAdapter
import com.belmero.gwxzy_app.Adapter.CircleFileImageAdapter
import com.belmero.gwxzy_app.Adapter.FileListModel
import com.belmero.gwxzy_app.Adapter.KnowledgeCircleClick2Model
import com.belmero.gwxzy_app.Adapter.KnowledgeCircleClickComment2Model
import com.belmero.gwxzy_app.Adapter.KnowledgeCirclePostModel
import com.belmero.gwxzy_app.Api.ApiService.ApiName
import com.belmero.gwxzy_app.Api.CallBack
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Api.RestClient
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.Utils.FileChooseUtils.FilePickerBuilder
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.ImageSlideShow.ImageZoom
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.SPUtils
import com.belmero.gwxzy_app.Utils.Utils
import com.raizlabs.android.dbflow.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.io.File

import retrofit2.Call

/**
 * Between requests the screen keeps its state only in the fields below, which the popup, upload
 * and adapter callbacks read some time after the user's taps.
 */
class CircleDetailsActivity : BaseActivity() {


    /**
     * Adapter over knowledgeCircleClickComment2ModelDatas, created in init; until then the safe
     * calls that notify it do nothing.
     */
    private var circlePostCommentAdapter: CirclePostCommentAdapter? = null

    //0评论 1回复 2回复回复
    var commentType = 0

    private var fileAdapter: CircleFileAdapter? = null

    /**
     * Post from the last successful getData; it stays null until then, and setClickInfo and
     * thumpClick expect it to be set.
     */
    private var model: KnowledgeCirclePostModel? = null

    /**
     * Reply popup; popReply hands back this instance while it is showing and otherwise replaces it
     * with a new one.
     */
    private var mpopupWindow: PopupWindow? = null

    //应用的地址端 使用app后台同步修改
    private var appShareUrl: String = "http://share.example/app/index.html"

    /**
     * One-based comments page; load-more raises it, refresh, delete and a successful post reset it
     * to 1, and a failed request lowers it again.
     */
    var page = 1

    /**
     * Target of the next comment, read by uploadComment when publishing finishes; objectUserId and
     * parentId are "-1" for a top-level comment on the post.
     */
    var toReplyUserNickName = ""
    var objectUserId = "-1"
    var parentId = "-1"

    /**
     * The adapter is built over this same list, so each change here must be followed by a notify
     * on circlePostCommentAdapter.
     */
    val knowledgeCircleClickComment2ModelDatas = ArrayList<KnowledgeCircleClickComment2Model>()

    /**
     * Set when publish is tapped and read by uploadComment only after the photo and file uploads
     * finish.
     */
    private var commentContent = ""

    /**
     * Paths and display models for the same attachments, index by index; every add, remove and
     * clear touches both.
     */
    private var selectedList = arrayListOf<String>()
    private var fileList = arrayListOf<FileListModel>()

    /**
     * Asks for confirmation, then deletes the reply or comment with the given id; on success it
     * reloads comments from page 1 because the removed entry may sit on any loaded page. Cancel
     * does nothing.
     */
    fun delReplyPost(replyPostId: String) {
        PopUtils.popTwoBtn(this, true, "温馨提示", "确定删除该回帖内容?", "取消",
            "确定", object : PopUtils.BtnCallBack {
                override fun confirm() {

                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["replyPostId"] = replyPostId

                    NetRequest.request(ApiName.deleteMyReplyPost, map, object : NetRequest.NetCallBack {
                        override fun success(data: String) {
                            page = 1
                            getCommentInfo()
                        }

                        override fun error(errorMsg: String) {
                            showToast(errorMsg)
                        }
                    })
                }

                override fun cancel() {

                }


            })

    }


    /**
     * Requests page `page` of this post's comments, 10 at a time, and appends them to the shared
     * list. Page 1 empties the list only when the reply arrives, so old comments stay visible
     * while refreshing. A page shorter than 10 turns load-more off; for example, 23 comments come
     * as 10, 10 and 3, and the page of 3 stops further loading.
     */
    fun getCommentInfo() {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["postId"] = intent.getStringExtra("id")
        map["page"] = "$page"
        map["limit"] = "10"
        NetRequest.request(ApiName.knowledgeCirclePostCommentList, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                // The clear runs before the empty-reply check, so an empty reply for page 1 still
                // leaves the list empty.
                if (knowledgeCircleClickComment2ModelDatas.isNotEmpty() && page == 1) {
                    knowledgeCircleClickComment2ModelDatas.clear()
                    circlePostCommentAdapter?.notifyDataSetChanged()
                }
                if (data == "") return
                JSON.parseArray(data, KnowledgeCircleClickComment2Model::class.java)?.let {
                    it.forEach {
                        knowledgeCircleClickComment2ModelDatas.add(it)
                    }
                    circlePostCommentAdapter?.notifyDataSetChanged()

                    var mSmartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
                    if (it.size < 10) {
                        mSmartRefreshLayout.setLoadmoreFinished(true)
                    } else {
                        mSmartRefreshLayout.setLoadmoreFinished(false)
                    }
                }

            }

            override fun error(errorMsg: String) {
                showToast(errorMsg)
                // Undoes the page++ done by load-more so the next attempt asks for the same page;
                // page 1 is never lowered.
                if (page > 1) {
                    page--
                }
            }
        })
    }

    /**
     * Loads the post under a loading dialog; on success it stores the result in model and draws
     * author, text, images and likes through showInfo. An empty reply leaves the previous model
     * and view untouched.
     */
    private fun getData() {
        showLoadingDialog()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["postId"] = intent.getStringExtra("id")
        NetRequest.request(ApiName.knowledgeCirclePostDetails, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                dismissLoadingDialog()
                if (data == "") return
                model = JSON.parseObject(data, KnowledgeCirclePostModel::class.java)
                showInfo()
            }

            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }
        })
    }

    /**
     * Fetches the link passed to the share popup; a failure is ignored, so the link already held
     * is kept.
     */
    private fun getShareUrl(){
        NetRequest.request(ApiName.appShareUrl, null, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                // An empty reply or one without shareUrl keeps the link already held.
                JSON.parseObject(data)?.getString("shareUrl")?.let { appShareUrl = it }
            }

            override fun error(errorMsg: String) {

            }
        })
    }


    /**
     * Sets up the refresh layout and the comments list; initView runs it before the first
     * getCommentInfo so the adapter exists when results arrive.
     */
    private fun init() {
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setRefreshHeader(
            ClassicsHeader(this).setDrawableArrowSize(20F)
        )
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setRefreshFooter(
            ClassicsFooter(this).setDrawableArrowSize(
                20F
            )
        )
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh indicator closes at once instead of after the requests; the three
                // loads below finish independently.
                refreshLayout.finishRefresh()
                page = 1
                getData()
                //获取app分享信息url
                getShareUrl()
                getCommentInfo()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is advanced before the request, and getCommentInfo steps it back if that
                // request fails.
                refreshLayout.finishLoadMore()
                page++
                getCommentInfo()
            }
        })

        // Callbacks get an index into knowledgeCircleClickComment2ModelDatas and, for replies, a
        // second index into that comment's itemReplyList.
        circlePostCommentAdapter = CirclePostCommentAdapter(this, knowledgeCircleClickComment2ModelDatas,
            object : CirclePostCommentAdapter.OnItemClick {
                override fun onFileClick(position: Int) {
                    val bundle = Bundle()
                    bundle.putString("fileUrls", knowledgeCircleClickComment2ModelDatas[position].fileUrls)
                    bundle.putString("fileNames", knowledgeCircleClickComment2ModelDatas[position].fileNames)
                    bundle.putString("imageUrls", knowledgeCircleClickComment2ModelDatas[position].imageUrls)
                    bundle.putString("imageNames", knowledgeCircleClickComment2ModelDatas[position].imageNames)
                    // "1" marks attachments of a comment or reply; showInfo opens the same screen
                    // with "0" for the post's own attachments.
                    bundle.putString("type", "1")
                    showActivity(CircleFilesActivity::class.java, bundle)
                }

                override fun onItemClick(position: Int) {
                    // The comment's mine flag, which must be non-null here, is passed to the popup
                    // that offers delete or reply.
                    PopUtils.popReplyOrDelete(
                        this@CircleDetailsActivity,
                        knowledgeCircleClickComment2ModelDatas[position].mine!!,
                        object : PopUtils.ReplyOrDelCallBack {
                            override fun del() {
                                delReplyPost("${knowledgeCircleClickComment2ModelDatas[position].id}")
                            }

                            override fun reply() {
                                val model = DbflowDataSourceUtils.selectUserInfoModel()
                                model?.let {
                                    //自己屏蔽自己
                                    if (knowledgeCircleClickComment2ModelDatas[position].userId == 0L || "${knowledgeCircleClickComment2ModelDatas[position].userId}" == "${model.id}") {

                                    } else {
                                        toReplyUserNickName = "${knowledgeCircleClickComment2ModelDatas[position].nickName}"
                                        objectUserId = "${knowledgeCircleClickComment2ModelDatas[position].userId}"
                                        parentId = "${knowledgeCircleClickComment2ModelDatas[position].id}"
                                        // Type 1 is a reply to a top-level comment, and parentId
                                        // above holds that comment's id.
                                        commentType = 1
                                        popReply()
                                    }
                                }
                            }

                        })
                }

                override fun onReplyFileClick(position: Int, positionFile: Int) {
                    // positionFile selects the reply within itemReplyList whose attachments are
                    // opened.
                    val reply = knowledgeCircleClickComment2ModelDatas[position].itemReplyList!![positionFile]
                    val bundle = Bundle()
                    bundle.putString("fileUrls", reply.fileUrls)
                    bundle.putString("fileNames", reply.fileNames)
                    bundle.putString("imageUrls", reply.imageUrls)
                    bundle.putString("imageNames", reply.imageNames)
                    bundle.putString("type", "1")
                    showActivity(CircleFilesActivity::class.java, bundle)
                }

                override fun onReplyClick(position: Int, positionReply: Int) {
                    val itemReplyList = knowledgeCircleClickComment2ModelDatas[position].itemReplyList
                    PopUtils.popReplyOrDelete(
                        this@CircleDetailsActivity, itemReplyList?.get(
                            positionReply
                        )?.mine!!, object : PopUtils.ReplyOrDelCallBack {
                            override fun del() {
                                val id = knowledgeCircleClickComment2ModelDatas[position].itemReplyList?.get(positionReply)?.id
                                delReplyPost("$id")

                            }

                            override fun reply() {
                                //自己屏蔽自己
                                val replyUserId = "${knowledgeCircleClickComment2ModelDatas[position].itemReplyList?.get(positionReply)?.userId}"
                                val model = DbflowDataSourceUtils.selectUserInfoModel()
                                if (model != null) {
                                    // The same checks for 0 and for the signed-in user as for
                                    // comments, done on the string forms of the ids.
                                    if (replyUserId == "0" || replyUserId == "${model.id}") {

                                    } else {
                                        toReplyUserNickName = "${knowledgeCircleClickComment2ModelDatas[position].itemReplyList?.get(positionReply)?.nickName}"
                                        objectUserId = "${knowledgeCircleClickComment2ModelDatas[position].itemReplyList?.get(positionReply)?.userId}"
                                        // parentId is the enclosing top-level comment rather than
                                        // the reply, so threads stay two levels deep; the
                                        // replied-to user is carried only in objectUserId and the
                                        // nickname.
                                        parentId = "${knowledgeCircleClickComment2ModelDatas[position].id}"
                                        commentType = 2
                                        popReply()
                                    }

                                }

                            }


                        }
                    )

                }

            })

        //RecyclerView显示工具
        findViewById<RecyclerView>(R.id.rv_comment_list).layoutManager = LayoutManagerUtils.LinearLayout(this, 1)
        findViewById<RecyclerView>(R.id.rv_comment_list).adapter = circlePostCommentAdapter
        circlePostCommentAdapter?.notifyDataSetChanged()

    }

    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_comment_bottom).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The bottom bar and the comment button both start a top-level comment addressed
                // to the post author, named by nickname or by phone when the nickname is blank.
                toReplyUserNickName =
                    if (model?.userEntity?.nickname.isNullOrBlank()) "${model?.userEntity?.phone}" else "${model?.userEntity?.nickname}"
                objectUserId = "-1"
                parentId = "-1"
                commentType = 0
                popReply()
            }
        })
        findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                toReplyUserNickName =
                    if (model?.userEntity?.nickname.isNullOrBlank()) "${model?.userEntity?.phone}" else "${model?.userEntity?.nickname}"
                objectUserId = "-1"
                parentId = "-1"
                commentType = 0
                popReply()
            }
        })
        findViewById<LinearLayout>(R.id.ll_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                thumpClick()
            }
        })

        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Shares whatever appShareUrl holds at tap time, so a tap before getShareUrl
                // returns uses the starting link.
                PopUtils.popShare(this@CircleDetailsActivity, "跟我学周易APP", "跟我学周易,一步一步轻松入门", appShareUrl)
            }
        })
    }

    @SuppressLint("SetTextI18n", "WrongConstant")
    fun popReply(): PopupWindow {
        mpopupWindow?.isFocusable = true
        if (mpopupWindow != null && mpopupWindow!!.isShowing) {
            return mpopupWindow!!
        }
        val view: View = layoutInflater.inflate(R.layout.pop_window_circle_reply, null)
        val tv_reply = view.findViewById<TextView>(R.id.tv_reply)
        val edt_content = view.findViewById<EditText>(R.id.edt_content)
        val ll_album = view.findViewById<LinearLayout>(R.id.ll_album)
        val ll_file = view.findViewById<LinearLayout>(R.id.ll_choose_files)
        val rv_photo = view.findViewById<RecyclerView>(R.id.rv_img_list)
        val rv_file = view.findViewById<RecyclerView>(R.id.rv_file_list)
        val tv_publish = view.findViewById<TextView>(R.id.tv_publish)

        mpopupWindow = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        mpopupWindow?.isFocusable = true // 使其聚集
        mpopupWindow?.isOutsideTouchable = false // 不允许在外点击消失
        //防止虚拟软键盘被弹出菜单遮住
        mpopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // 实例化一个ColorDrawable颜色为透明
        val dw = ColorDrawable(0x00FFFFFF)
        // 设置了这个才能触发OnDismisslistener
        mpopupWindow?.setBackgroundDrawable(dw)
        mpopupWindow?.width = Utils().getWH(this)[0]

        mpopupWindow?.animationStyle = R.style.AnimationFromBottom
        if (!mpopupWindow!!.isShowing) {
            mpopupWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }

        // Dims the activity to 0.3 while the popup is open; only the dismiss listener below brings
        // it back to 1.
        Utils().BackgroudAlpha(0.3f, this)

        mpopupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                edt_content.clearFocus()
                Utils().closeKeyBoard(this@CircleDetailsActivity)
                mpopupWindow?.dismiss()
                Utils().BackgroudAlpha(1f, this@CircleDetailsActivity)
            }
        })

        // Never consumes a touch, so the view handles it as it would without a listener.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return false
            }
        })
        //强制打开键盘
        Utils().openKeyBoard(this@CircleDetailsActivity)
        edt_content.requestFocus()

        // The file picker button shows only when the stored isHadPermission flag is true, while
        // the album button is always shown.
        val isHadPermission = SPUtils.getShareBoolean("isHadPermission")
        ll_file.visibility = if (isHadPermission) View.VISIBLE else View.GONE
        tv_reply.text = "回复:" + toReplyUserNickName
        initPhotoShow(rv_photo, 4)

        // Removing a file drops the same index from both lists so they stay aligned.
        fileAdapter = CircleFileAdapter(this, fileList, object : CircleFileAdapter.OnClick {
            override fun onClick(position: Int) {
                fileList.removeAt(position)
                selectedList.removeAt(position)
                fileAdapter?.notifyDataSetChanged()
            }
        })
        rv_file.layoutManager = LayoutManagerUtils.LinearLayout(this, 1)
        rv_file.adapter = fileAdapter
        fileAdapter?.notifyDataSetChanged()

        ll_album.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                edt_content.clearFocus()
                Utils().closeKeyBoard(this@CircleDetailsActivity)
                //选择图片
                choosePictures(9)
            }
        })

        ll_file.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                edt_content.clearFocus()
                Utils().closeKeyBoard(this@CircleDetailsActivity)
                // Opens the picker for up to 5 files with the current paths preselected; the
                // result returns through onActivityResult under request code 1013.
                FilePickerBuilder.instance.setMaxCount(5).setSelectedFiles(selectedList)
                    .setActivityTheme(R.style.FilePickerTheme).setActivityTitle("文件选择").pickFile(
                        this@CircleDetailsActivity, 1013
                    )
            }

        })

        tv_publish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                commentContent = edt_content.text.toString()
                // Only an exactly empty text blocks publishing, even with photos or files
                // attached; text of only spaces goes through.
                if (commentContent == "") return
                Utils().closeKeyBoard(this@CircleDetailsActivity)
                // Starts the publish chain: photos first, then files, then the comment itself.
                uploadImg()
            }
        })
        edt_content.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event != null) {
                    // Back on the editor closes the popup when the key is released and consumes
                    // the event so the activity does not also handle it.
                    if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        edt_content.clearFocus()
                        Utils().closeKeyBoard(this@CircleDetailsActivity)
                        mpopupWindow?.dismiss()
                        return true
                    }
                }
                return false
            }
        })
        return mpopupWindow!!

    }

    /**
     * Draws the likers line and the like icon from model. Names are joined with a leading
     * separator that is then cut, so likers A and B give "、A、B" and then "A、B"; an empty list
     * leaves the line blank.
     */
    private fun setClickInfo() {
        findViewById<TextView>(R.id.tv_click).text = ""
        if (model?.click2EntityList != null && model?.click2EntityList!!.isNotEmpty()) {
            var str = ""
            for (t in model?.click2EntityList!!) {
                str += "、${t.nickName}"
            }
            if (str.contains("、")) {
                str = str.substring(1)
            }
            // Two leading spaces are added, and the first one is replaced by the like icon through
            // the image span on index 0 to 1.
            val spannableString = SpannableString("  $str")
            //为sp加上图标
            val drawable = resources.getDrawable(R.mipmap.icon_click_small)
            // The icon is drawn 40 by 38 pixels and raised 3 pixels to line up with the text.
            drawable.setBounds(0, -3, 40, 35)
            spannableString.setSpan(ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_click).append(spannableString)
            findViewById<TextView>(R.id.tv_click).movementMethod = LinkMovementMethod.getInstance()
        }
        // isClicked must be non-null here; it picks the filled or the empty like icon.
        if (model?.isClicked!!) {
            findViewById<ImageView>(R.id.iv_click).setImageResource(R.mipmap.icon_clicked)
        } else {
            findViewById<ImageView>(R.id.iv_click).setImageResource(R.mipmap.icon_click)
        }
    }


    /**
     * Fills the post header, text, attachment link and image grid from model, then the likes
     * through setClickInfo.
     */
    private fun showInfo() {
        ImageLoaderManager.loadCircleImage(this, model?.userEntity?.avatar, findViewById(R.id.iv_avatar))
        if (model?.userEntity?.nickname.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_name).text = model?.userEntity?.phone
        } else {
            findViewById<TextView>(R.id.tv_name).text = model?.userEntity?.nickname
        }
        findViewById<TextView>(R.id.tv_time).text = model?.createTimeStr
        findViewById<TextView>(R.id.tv_content).text = model?.content

        //如果有附件,在content里面加上一个附件
        if (model?.fileUrls != null && model?.fileUrls!!.isNotEmpty() && model?.fileNames != null && model?.fileNames!!.isNotEmpty()) {
            val spannableString = SpannableString("(附件)")
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(p0: View) {
                    val bundle = Bundle()
                    bundle.putString("fileUrls", model?.fileUrls)
                    bundle.putString("fileNames", model?.fileNames)
                    bundle.putString("imageUrls", model?.imageUrls)
                    bundle.putString("imageNames", model?.imageNames)
                    bundle.putString("type", "0")
                    showActivity(CircleFilesActivity::class.java, bundle)
                }

                // Drops the underline; the link colour comes from the separate colour span below.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                ForegroundColorSpan(
                    resources.getColor(
                        R.color.province_line_border
                    )
                ), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            findViewById<TextView>(R.id.tv_content).append(spannableString)
            findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        }

        // imageUrls is a comma-separated list; each piece becomes one grid cell, and a tap opens
        // the zoom view at that index over the same list.
        if (StringUtils.isNotNullOrEmpty(model?.imageUrls)) {
            val urls = ArrayList("${model?.imageUrls}".split(","))
            findViewById<RecyclerView>(R.id.rv_image_list).visibility = View.VISIBLE
            var adapter = CircleFileImageAdapter(this, urls, object : CircleFileImageAdapter.OnClick {
                override fun onClick(position: Int) {
                    ImageZoom.show(this@CircleDetailsActivity, position, urls)
                }
            })
            //RecyclerView显示工具
            findViewById<RecyclerView>(R.id.rv_image_list).layoutManager =
                LayoutManagerUtils.GirdLayout(this, 1, 3)
            findViewById<RecyclerView>(R.id.rv_image_list).adapter = adapter
            adapter.notifyDataSetChanged()
        }
        setClickInfo()

    }

    /**
     * Toggles the signed-in user's like locally and redraws it before telling the server, whose
     * reply is not read. The user's entry is found by user id: if present it is removed, otherwise
     * a new entry goes to the front, so likers [B, C] become [Me, B, C] after a like and [B, C]
     * again after an unlike.
     */
    private fun thumpClick() {
        // Nothing happens until a post has loaded; click2EntityList is then dereferenced with !!,
        // so it must be present when the like button is tapped.
        if (model == null) return
        model?.isClicked = !model?.isClicked!!
        val click2EntityList = model?.click2EntityList!!
        val mutableList = click2EntityList.toMutableList()
        var removePosition = -1
        for (i in click2EntityList.indices) {
            // Inside the loop this model is the signed-in user and hides the post field; without
            // stored user info the method stops here.
            val model = DbflowDataSourceUtils.selectUserInfoModel() ?: return
            if (model.id == click2EntityList[i].userId) {
                removePosition = i
                break
            }
        }
        if (removePosition != -1) {
            mutableList.removeAt(removePosition)
        } else {
            val userInfoModel = DbflowDataSourceUtils.selectUserInfoModel() ?: return
            val moreClick2Model = KnowledgeCircleClick2Model()
            moreClick2Model.clientKnowledgeCirclePostId = model?.id
            moreClick2Model.nickName = if (userInfoModel.nickname.isNullOrBlank()) userInfoModel.phone else userInfoModel.nickname
            moreClick2Model.userId = userInfoModel.id
            val tempList = mutableListOf<KnowledgeCircleClick2Model>()
            tempList.add(moreClick2Model)
            tempList.addAll(mutableList)
            mutableList.clear()
            mutableList.addAll(tempList)
        }
        // The edited copy replaces the post's list so setClickInfo draws from it.
        model?.click2EntityList = mutableList
        setClickInfo()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["postId"] = "${model?.id}"
        // Only the post id is sent; the new like state is not part of the request.
        NetRequest.request(ApiName.knowledgeCirclePostClick, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
            }

            override fun error(errorMsg: String) {
                showToast(errorMsg)
            }
        })


    }

    /**
     * Last step of the publish chain: sends the text, the target fields and the attachment fields.
     * On success it closes the popup, empties the chosen photos and files and reloads comments.
     * Both outcomes close the loading dialog opened by uploadImg.
     */
    private fun uploadComment(imageUrls: String, imageNames: String, fileUrls: String, fileNames: String) {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["postId"] = intent.getStringExtra("id")
        map["objectUserId"] = "${objectUserId}"
        map["parentId"] = "${parentId}"
        map["content"] = "$commentContent"
        map["imageUrls"] = "${imageUrls}"
        map["imageNames"] = "${imageNames}"
        map["fileUrls"] = "${fileUrls}"
        map["fileNames"] = "${fileNames}"
        NetRequest.request(ApiName.knowledgeCircleReplayPost, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                dismissLoadingDialog()
                mpopupWindow?.dismiss()
                getChoosePhotoList().clear()
                selectedList.clear()
                fileList.clear()
                getPhotoAdapter()?.notifyDataSetChanged()
                fileAdapter?.notifyDataSetChanged()
                // A top-level comment or a reply reloads from page 1, so no page already listed is
                // appended again.
                page = 1
                getCommentInfo()
            }

            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }
        })

    }


    /**
     * Middle step: with no attached files it goes straight to uploadComment with empty file
     * fields; otherwise it uploads the paths in selectedList and passes the returned fileUrls and
     * fileNames on, with the image values unchanged.
     */
    fun uploadFile(imageUrls: String, imageNames: String) {
        if (selectedList.isEmpty()) {
            //没有附件
            uploadComment(imageUrls, imageNames, "", "")
        } else {
            val fileArray = arrayListOf<File>()
            for (t in selectedList) {
                fileArray.add(File(t))
            }
            //取出文件列表 调接口
            RestClient.instance.newUpload(fileArray).enqueue(object : CallBack("newUpload2") {
                override fun onSuccess(call: Call<String>, data: String) {
                    JSON.parseObject(data).let {
                        uploadComment(
                            imageUrls,
                            imageNames,
                            "${it.get("fileUrls")}",
                            "${it.get("fileNames")}"
                        )
                    }
                }

                override fun onError(call: Call<String>, errorMessage: String) {
                    dismissLoadingDialog()
                    showToast(errorMessage)
                }
            })
        }
    }

    /**
     * First step: opens the loading dialog that the later steps close. With no photos chosen it
     * skips to uploadFile with empty image fields; otherwise it compresses and uploads them, and
     * the returned fileUrls and fileNames become the image URLs and names.
     */
    private fun uploadImg() {
        showLoadingDialog()
        if (getChoosePhotoList().isEmpty()) {
            uploadFile("", "")
            return
        }
        compressMultiplePicture(getChoosePhotoList(), object : BaseActivity.CompressPictureCallBack {
            override fun onCompressSuccess(files: List<File>) {
                RestClient.instance.newUpload(files).enqueue(object : CallBack("newUpload") {
                    override fun onSuccess(call: Call<String>, data: String) {
                        JSON.parseObject(data).let {
                            uploadFile("${it.get("fileUrls")}", "${it.get("fileNames")}")
                        }
                    }

                    override fun onError(call: Call<String>, errorMessage: String) {
                        dismissLoadingDialog()
                        showToast(errorMessage)
                    }
                })


            }

            override fun onCompressError(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_circle_details
    }


    /**
     * Sets up the title bar and click handlers, runs init so the list and adapter exist, then
     * starts the post, share-link and first comments requests.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "详情")
        //白色图标方式

        setBackImageWhite(findViewById(R.id.ll_main))

        initOnClick()

        init()
        getData()
        //获取app分享信息url
        getShareUrl()
        getCommentInfo()
    }


    /**
     * Handles only the picker result for request 1013; it replaces both lists instead of adding to
     * them because the picker was opened with the current selection. Each path becomes a
     * FileListModel named by its last path segment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1013 && resultCode == Activity.RESULT_OK && data != null) {
            fileList.clear()
            selectedList.clear()
            data.getStringArrayListExtra("SELECTED_DOCS").let {
                it?.forEach {
                    val name = File(it).name
                    val model = FileListModel()
                    model.name = name
                    model.isChooseFile = true
                    fileList.add(model)
                    selectedList.add(it)
                }
            }
            fileAdapter?.notifyDataSetChanged()
        }
    }

}
