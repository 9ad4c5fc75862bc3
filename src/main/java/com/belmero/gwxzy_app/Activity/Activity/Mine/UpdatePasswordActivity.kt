/*
 * Lets the user change their login password. Three password fields control whether the confirm
 * button is enabled. Tapping the button checks that the new and repeated entries match, then sends
 * the old and new values, each passed through MD5Util.get32MD5String, as the updatePassword
 * request. The screen closes when the request succeeds, and the server's message is shown when it
 * fails.
 */
package com.belmero.gwxzy_app.Activity.Activity.Mine

import android.os.Bundle
import android.text.Editable
import android.view.View
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.EncryptionUtils.MD5Util
import com.belmero.gwxzy_app.Utils.Utils
import com.belmero.gwxzy_app.View.DeleteEditView
import java.util.LinkedHashMap
import kotlinx.android.synthetic.main.activity_update_password.*

class UpdatePasswordActivity : BaseActivity() {
    private fun confirm() {
        // Disabling the button first stops a second tap from sending a duplicate request while
        // this one is running.
        btn_confirm.isEnabled = false
        val password = et_old_password.text.toString()
        val newPassword = et_new_password.text.toString()
        // Only the new password and its confirmation are compared here. A wrong old password is
        // not caught locally and comes back through error().
        if (newPassword != et_confirm_password.text.toString()) {
            // On a mismatch the button is re-enabled so the user can correct the fields and try
            // again.
            btn_confirm.isEnabled = true
            showToast("两次密码不匹配")
            return
        }
        showLoadingDialog()
        // LinkedHashMap keeps insertion order, so oldPassword comes before newPassword in the map
        // passed to NetRequest.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["oldPassword"] = MD5Util.get32MD5String(password)
        map["newPassword"] = MD5Util.get32MD5String(newPassword)
        NetRequest.request(ApiService.ApiName.updatePassword, map, object : NetRequest.NetCallBack {
            // The dialog is dismissed and a toast shown, then finish() returns to the previous
            // screen.
            override fun success(data: String) {
                dismissLoadingDialog()
                showToast("密码修改成功")
                finish()
            }

            // The dialog is dismissed and the error text from NetRequest is shown as it is.
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }
        })
    }

    private fun initOnClick() {
        // Each of the three watchers applies the same rule to its own new text plus the other two
        // fields: the button is enabled only when all three are non-empty. For example, filling
        // the last empty field enables it, and clearing any one field disables it again.
        et_old_password.setTextWatcher(object : DeleteEditView.CustomTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                btn_confirm.isEnabled =  Utils.isNotEmpty(s.toString()) && Utils.isNotEmpty(
                    et_confirm_password.text.toString()) && Utils.isNotEmpty(
                    et_new_password.text.toString())
            }
        })
        et_new_password.setTextWatcher(object : DeleteEditView.CustomTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                btn_confirm.isEnabled =  Utils.isNotEmpty(s.toString()) && Utils.isNotEmpty(
                    et_old_password.text.toString()) && Utils.isNotEmpty(
                    et_confirm_password.text.toString())
            }
        })
        et_confirm_password.setTextWatcher(object : DeleteEditView.CustomTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                btn_confirm.isEnabled =  Utils.isNotEmpty(s.toString()) && Utils.isNotEmpty(
                    et_old_password.text.toString()) && Utils.isNotEmpty(
                    et_new_password.text.toString())
            }
        })
        btn_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                confirm()
            }
        })
    }

    // Sets the title bar and back handling, then attaches the watchers and the click listener.
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "修改登录密码")
        setBackImageWhite(ll_main)
        initOnClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_password
    }
}
