/*
 * Shows and edits the stored user profile. On open, initView fills the fields from the locally
 * saved UserInfoModel and asks GameUtils for the membership label. An avatar picked from the
 * camera or album comes back through onActivityResult and is kept in avatarFile for preview.
 * Saving runs as a chain: an optional avatar upload, then updateUserInfo using the upload result,
 * then a fresh userInfo fetch that replaces the local record before the screen closes. The loading
 * dialog opened at the start of the chain is dismissed by whichever step ends it.
 */
package com.belmero.gwxzy_app.Activity.Activity.Mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.CallBack
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Api.RestClient
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.SQLite.Dbflow.UserInfoModel
import com.belmero.gwxzy_app.Utils.CameraAlbumUtils.CameraAlbumUtils
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.PopUtils
import java.io.File
import java.util.LinkedHashMap
import kotlinx.android.synthetic.main.activity_user_info.*
import retrofit2.Call

class UserInfoActivity : BaseActivity() {

    /**
     * Holds the gender value sent on save. It is loaded from the stored record and replaced by the
     * picker's choice.
     */
    var gender: String = ""

    /**
     * Stays null until a picture is returned. While it is null, saving skips the upload step.
     */
    private var avatarFile: File? = null

    private fun getUserInfo() {
        // When no record is stored, no fields are filled and gender keeps its initial value.
        val userInfoModel: UserInfoModel? = DbflowDataSourceUtils.selectUserInfoModel()
        if (userInfoModel != null) {
            try {
                // A null or empty avatar falls back to the logo mipmap. Image-loading exceptions
                // are printed rather than rethrown, so the text fields below are still filled.
                if (userInfoModel.avatar == null || userInfoModel.avatar == "") {
                    ImageLoaderManager.loadCircleMipmapImage(this, R.mipmap.logo,avatar)
                } else {
                    ImageLoaderManager.loadCircleImage(this, userInfoModel.avatar,avatar)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            edt_nickname.setText(userInfoModel.nickname)
            edt_sign.setText(userInfoModel.sign)
            tv_gender.setText(userInfoModel.gender)
            edt_phone.setText(userInfoModel.phone)
            // Requires the stored gender to be non-null; otherwise !! throws a
            // NullPointerException.
            gender = userInfoModel.gender!!
        }
    }

    /**
     * Last step of the save chain. It re-reads the profile from the server, stores it locally
     * through insertUserInfoModel, then closes the screen.
     */
    private fun getUserInfoToSave() {
        NetRequest.request(ApiService.ApiName.userInfo, null, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                dismissLoadingDialog()
                val userInfoModel = JSON.parseObject(data, UserInfoModel::class.java)
                DbflowDataSourceUtils.insertUserInfoModel(userInfoModel)
                showToast("个人信息更新成功")
                finish()
            }

            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast("更新失败,请联系管理员")
            }
        })
    }
    /**
     * Sets tv_vip to one of two labels, depending on the flag passed back by
     * GameUtils.getUserIsVIP.
     */
    private fun getUserIsVIP(){
        GameUtils.getUserIsVIP(object :GameUtils.OnGetUserIsVIP{
            override fun getUserIsVIP(isVip: Boolean) {
                tv_vip.text = if (isVip) "年度会员" else "普通用户"
            }

        })
    }

    private fun initOnClick() {
        // Tapping the avatar opens a chooser whose callbacks start the album or camera flow. The
        // chosen file comes back through onActivityResult.
        avatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopUtils.popPhotoChoose(this@UserInfoActivity,object : PopUtils.ImageCallBack{
                    override fun Album() {
                        CameraAlbumUtils.album(this@UserInfoActivity)
                    }

                    override fun Camera() {
                        CameraAlbumUtils.camera(this@UserInfoActivity)
                    }

                })
            }
        })
        tv_gender.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The picked value updates both the field sent on save and the displayed text.
                PopUtils.popGenderChoose(this@UserInfoActivity, object : PopUtils.SexCallBack {
                    override fun sex(sex: String) {
                        gender = sex
                        tv_gender.text = sex
                    }
                })
            }
        })
        // Save starts the chain at uploadAvatar.
        tv_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                uploadAvatar()
            }
        })
    }

    private fun showAvatar(){
        try {
            // Called only after onActivityResult has assigned a non-null file.
            ImageLoaderManager.loadCircleImage(this, avatarFile!!.path,avatar)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun uploadAvatar(){
        // The dialog is shown once here and stays open across the whole chain until a failing step
        // or the final step dismisses it.
        showLoadingDialog()
        if(avatarFile==null){
            // With no new picture, an empty avatar value is sent.
            uploadUserInfo("")
        }else{
            RestClient.instance.upload(avatarFile!!).enqueue(object : CallBack() {
                override fun onSuccess(call: Call<String>, data: String) {
                    // The string returned by the upload becomes the avatar value in the profile
                    // update.
                    uploadUserInfo(data)
                }

                override fun onError(call: Call<String>, errorMessage: String) {
                    // On upload failure the dialog closes, no message is shown, and the profile
                    // update is not sent.
                    dismissLoadingDialog()
                }

            })
        }
    }
    /**
     * Sends the current field values. img is either the upload result or empty.
     */
    private fun uploadUserInfo(img:String){
        val map: MutableMap<String, String> = LinkedHashMap()
        map["gender"] = gender
        map["avatar"] = img
        map["nickname"] = edt_nickname.text.toString()
        map["phone"] = edt_phone.text.toString()
        map["sign"] = edt_sign.text.toString()
        NetRequest.request(ApiService.ApiName.updateUserInfo, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                // The dialog stays open here; getUserInfoToSave dismisses it.
                getUserInfoToSave()
            }
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }
        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null result from CameraAlbumUtils leaves the previous avatarFile and preview
        // unchanged.
        val file = CameraAlbumUtils.onActivityResult(requestCode, resultCode, data)
        if(file!=null){
            avatarFile = file
            showAvatar()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Attaches listeners, fills the fields from the local record, then starts the membership
     * lookup.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "个人中心")
        setBackImageWhite(ll_main)
        initOnClick()
        getUserInfo()
        getUserIsVIP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

}
