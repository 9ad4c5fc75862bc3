/*
 * Collects feedback text and optional pictures and submits them in two steps. lunch checks the
 * text. uploadImg shows a loading dialog, compresses the chosen photos and uploads them. The
 * upload response is then passed to uploadInfo, which posts the content together with imageUrls.
 * When no photos are chosen, the upload step is skipped. Every failure dismisses the dialog and
 * shows a toast, and success closes the screen.
 */
package com.belmero.gwxzy_app.Activity.Activity.Mine.FeedBack

import android.os.Bundle

import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.CallBack
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Api.RestClient
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R

import kotlinx.android.synthetic.main.activity_user_feed_back.*

import retrofit2.Call

import java.io.File

class UserFeedBackActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_user_feed_back
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this,"发布提问")
        setBackImageWhite(ll_main)
        initPhotoShow(rv_img_list,3)
        initOnClick()
    }

    private fun initOnClick() {
        tv_choose_picture.setOnClickListener {
            choosePictures(8)
        }

        tv_confirm.setOnClickListener {
            lunch()
        }
    }

    private fun lunch() {
        // Only a completely empty field is rejected, so text made only of spaces is still
        // submitted.
        if (edt_content.text.toString() == ""){
            showToast("说点什么吧")
            return
        }
        uploadImg()
    }

    private fun uploadImg() {
        // Every later exit path dismisses this dialog: a compression error, an upload error, or
        // either callback in uploadInfo.
        showLoadingDialog()
        if (getChoosePhotoList().isEmpty()){
            // With no photos, compression and upload are skipped and the feedback is posted with
            // an empty imageUrls.
            uploadInfo("")
            return
        }
        compressMultiplePicture(getChoosePhotoList(), object : BaseActivity.CompressPictureCallBack {
            override fun onCompressSuccess(files: List<File>) {
                RestClient.instance.upload(files).enqueue(
                    object : CallBack("upload") {
                        override fun onError(call: Call<String>, errorMessage: String) {
                            dismissLoadingDialog()
                            showToast(errorMessage)
                        }

                        override fun onSuccess(call: Call<String>, data: String) {
                            // The upload response string goes unchanged into imageUrls, and the
                            // dialog stays open until uploadInfo finishes.
                            uploadInfo(data)
                        }
                    })
            }

            override fun onCompressError(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }
        })
    }

    fun uploadInfo(imageUrl: String){
        val map=LinkedHashMap<String,String>()
        map["content"] =edt_content.text.toString()
        map["imageUrls"] =imageUrl
        NetRequest.request(ApiService.ApiName.userFeedBack,map,object :NetRequest.NetCallBack{
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                dismissLoadingDialog()
                showToast("反馈成功,我们会及时处理后,给您回复")
                // The form closes only after the server accepts the feedback; on error the user
                // stays here with the text still entered.
                finish()
            }
        })
    }
}
