/*
 * Lets the user write a question, optionally attach chosen pictures, and submit it to the server.
 * Tapping the publish button runs a chain: lunch rejects an empty text, uploadImg shows the
 * loading dialog and either skips straight to uploadInfo or compresses the chosen pictures and
 * uploads them, and uploadInfo sends the text together with whatever string the upload returned.
 * Every end of the chain dismisses the loading dialog, either closing the screen on success or
 * showing the error message as a toast.
 */
package com.belmero.gwxzy_app.Activity.Activity.Question

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.CallBack
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Api.RestClient
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R

import retrofit2.Call

import java.io.File

class AddQuestionActivity: BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_add_question
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this,"发布提问")
        setBackImageWhite(findViewById(R.id.ll_main))
        initPhotoShow(findViewById(R.id.rv_img_list),3)
        initOnClick()

    }


    private fun initOnClick() {
        findViewById<TextView>(R.id.tv_choose_picture).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                choosePictures(9)
            }
        })


        findViewById<TextView>(R.id.tv_lunch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                lunch()
            }
        })
    }


    /**
     * Only an exactly empty string is rejected, so whitespace-only text passes the check and is
     * submitted.
     */
    private fun lunch() {
        var mEdt = findViewById<EditText>(R.id.edt_content)
        if (mEdt.text.toString() == ""){
            showToast("说点什么吧")
            return
        }
        uploadImg()
    }

    /**
     * The loading dialog is shown once here and is dismissed only by whichever callback ends the
     * chain, so every new exit path must call dismissLoadingDialog.
     */
    private fun uploadImg() {
        showLoadingDialog()
        // With no pictures chosen, compression and upload are skipped and an empty string is sent
        // as imageUrl.
        if (getChoosePhotoList().isEmpty()){
            uploadInfo("")
            return
        }
        compressMultiplePicture(getChoosePhotoList(), object : CompressPictureCallBack {
            override fun onCompressSuccess(files: List<File>) {
                // 上传图片
                RestClient.instance
                    .upload(files)
                    .enqueue(object : CallBack("upload") {
                        override fun onSuccess(call: Call<String>, data: String) {
                            // The string returned by the upload is passed unchanged as the
                            // imageUrl field of the question.
                            uploadInfo(data)
                        }

                        override fun onError(call: Call<String>, errorMessage: String) {
                            dismissLoadingDialog()
                            showToast(errorMessage)
                        }
                    })
            }

            // A compression failure ends the chain here, so no upload and no question request are
            // made.
            override fun onCompressError(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }
        })
    }

    /**
     * The text field is read again at send time, so any edit made while pictures were uploading is
     * what gets submitted.
     */
    fun uploadInfo(imageUrl: String) {
        var map = mutableMapOf<String,String>()
        var mEdt = findViewById<EditText>(R.id.edt_content)
        map["content"] = mEdt.text.toString()
        map["imageUrl"] = imageUrl

        NetRequest.request(ApiService.ApiName.addQuestionAndAnswer,map,object : NetRequest.NetCallBack {
            override fun success(data: String) {
                dismissLoadingDialog()
                // Closing the screen on success is the only feedback; no toast is shown.
                finish()

            }

            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

        })
    }
}
