/*
 * Builds a post for a circle from text, up to 9 photos and, when the stored permission flag is
 * set, up to 5 documents. Tapping the title-bar action runs lunch, which rejects empty text and
 * then chains three requests: upload the compressed photos, upload the documents, and send the
 * post with the URL and name strings from both uploads. A step with nothing to send passes empty
 * strings on to the next one. fileList and selectedList are kept index-aligned: the adapter shows
 * fileList, while selectedList holds the matching paths for the picker and the upload.
 */
package com.belmero.gwxzy_app.Activity.Activity.Circle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.CircleFileAdapter
import com.belmero.gwxzy_app.Adapter.FileListModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.CallBack
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Api.RestClient
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.FileChooseUtils.FilePickerBuilder
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.SPUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_send_post.*

import retrofit2.Call

/**
 * 描述：发送帖子
 */
class SendPostActivity : BaseActivity() {
    private var fileAdapter: CircleFileAdapter? = null
    /**
     * Holds document paths in the same order as fileList, so every change must touch both lists at
     * the same index.
     */
    private var selectedList = arrayListOf<String>()
    private var fileList = arrayListOf<FileListModel>()

    override fun getLayoutId(): Int {
        return R.layout.activity_send_post
    }

    private fun init() {
        fileAdapter = CircleFileAdapter(this, fileList, object : CircleFileAdapter.OnClick {
            override fun onClick(position: Int) {
                // Both lists drop the same position to stay aligned; removing item 1 of three
                // removes that document's name and its path together.
                fileList.removeAt(position)
                selectedList.removeAt(position)
                fileAdapter?.notifyDataSetChanged()
            }
        })
        rv_file_list.layoutManager = LayoutManagerUtils.LinearLayout(this, LinearLayoutManager.VERTICAL)
        rv_file_list.adapter = fileAdapter
        fileAdapter?.notifyDataSetChanged()

        // This flag decides whether the document picker is shown at all; without it only photos
        // can be attached, and the hint text changes to match.
        val isHadPermission = SPUtils.getShareBoolean("isHadPermission")
        ll_choose_files.visibility = if (isHadPermission) View.VISIBLE else View.GONE
        tv_file.text = if (isHadPermission) "图片最多9张,文件支持:DOC,PPT,XLS,TXT,PDF" else "图片最多9张"
    }

    private fun initOnClick() {
        ll_choose_picture.setOnClickListener {
            choosePictures(9)
        }
        ll_choose_files.setOnClickListener {
            // Passing selectedList lets the picker start from the current documents; its result
            // comes back in onActivityResult under request code 1013.
            FilePickerBuilder.instance
                    .setMaxCount(5)
                    .setSelectedFiles(selectedList)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .setActivityTitle("文件选择")
                    .pickFile(this, 1013)
        }
    }

    private fun lunch() {
        // Only exactly empty text is rejected, so text made only of spaces still goes through.
        if (edt_content.text.toString() == "") {
            showToast("说点什么吧")
            return
        }
        uploadImg()
    }

    /**
     * The second step keeps the photo strings it receives unchanged and adds the document strings.
     * With no documents it skips the network call and passes empty file strings.
     */
    fun uploadFile(imageUrls: String, imageNames: String) {
        if (selectedList.isEmpty()) {
            uploadInfo(imageUrls, imageNames, "", "")
            return
        }
        val files = arrayListOf<File>()
        selectedList.forEach {
            val file = File(it)
            files.add(file)
        }
        RestClient.instance.newUpload(files).enqueue(object : CallBack("upload2") {
            override fun onError(call: Call<String>, errorMessage: String) {
                dismissLoadingDialog()
                showToast(errorMessage)
            }

            override fun onSuccess(call: Call<String>, data: String) {
                // fileUrls and fileNames are taken from the response as whole strings and
                // forwarded without being split.
                val parseObject = JSON.parseObject(data)
                val fileUrls = parseObject["fileUrls"].toString()
                val fileNames = parseObject["fileNames"].toString()
                uploadInfo(imageUrls, imageNames, fileUrls, fileNames)
            }

        })
    }

    /**
     * This is the first step. It shows the loading dialog that the post or any failed step dismisses.
     */
    private fun uploadImg() {
        showLoadingDialog()
        // With no photos, compression and the first upload are skipped and the document step
        // starts with empty image strings.
        if (choosePhotoList.isEmpty()) {
            uploadFile("", "")
            return
        }
        // The compressed files, not the originals, are uploaded; a compression error ends the
        // chain and dismisses the dialog.
        compressMultiplePicture(choosePhotoList, object : BaseActivity.CompressPictureCallBack {
            override fun onCompressSuccess(files: List<File>) {
                RestClient.instance.newUpload(files).enqueue(object : CallBack("upload1") {
                    override fun onError(call: Call<String>, errorMessage: String) {
                        dismissLoadingDialog()
                        showToast(errorMessage)
                    }

                    override fun onSuccess(call: Call<String>, data: String) {
                        val parseObject = JSON.parseObject(data)
                        val fileUrls = parseObject["fileUrls"].toString()
                        val fileNames = parseObject["fileNames"].toString()
                        uploadFile(fileUrls, fileNames)
                    }

                })
            }

            override fun onCompressError(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }
        })
    }

    private fun uploadInfo(imageUrls: String, imageNames: String, fileUrls: String, fileNames: String) {
        // linkedMapOf keeps the parameters in insertion order.
        val hashMap = linkedMapOf<String, String>()
        // The circle id comes from the "id" extra of the intent that started this screen.
        val id = intent.getStringExtra("id")
        hashMap["circleId"] = id
        hashMap["content"] = edt_content.text.toString()
        hashMap["imageUrls"] = imageUrls
        hashMap["imageNames"] = imageNames

        hashMap["fileUrls"] = fileUrls
        hashMap["fileNames"] = fileNames
        NetRequest.request(ApiService.ApiName.knowledgeCircleSendPost, hashMap, object : NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            // Only a successful post closes the screen; it also closes the loading dialog.
            override fun success(data: String) {
                dismissLoadingDialog()
                finish()
            }

        })
    }

    /**
     * The title bar's 发布 action is wired to lunch; init runs last and creates the adapter that the
     * file list and the remove clicks depend on.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "发帖", "发布", object : Back.BtnCallBack {
            override fun click() {
                lunch()
            }
        })
        setBackImageWhite(ll_main)
        initPhotoShow(rv_img_list, 3)
        initOnClick()
        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result replaces the old selection instead of adding to it. Because the picker
        // started from the current paths, the returned list is the full new selection, and a
        // missing extra leaves both lists empty.
        if (requestCode == 1013 && resultCode == Activity.RESULT_OK && data != null) {
            fileList.clear()
            selectedList.clear()
            data.getStringArrayListExtra("SELECTED_DOCS")?.forEach {
                val file = File(it)
                val name = file.name
                val p = FileListModel()
                p.name = name
                p.isChooseFile = true
                fileList.add(p)
                selectedList.add(it)
            }
            fileAdapter?.notifyDataSetChanged()
        }
    }
}
