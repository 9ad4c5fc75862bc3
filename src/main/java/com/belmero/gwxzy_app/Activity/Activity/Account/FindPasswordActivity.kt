/*
 * Drives the forgotten-password screen: the user enters a phone account, requests a verification
 * code, then submits the code with a new password typed twice. Text watchers on the four input
 * fields enable the confirm button only when all are non-empty, and enable the get-code button
 * whenever the phone field is non-empty. getCode posts to the server and, on success, starts a
 * 60-second countdown on the get-code button through mCodeHandler and the shared count field.
 * confirm checks that the two passwords match, sends the MD5-hashed password with the account and
 * code, and closes the screen on success.
 */
package com.belmero.gwxzy_app.Activity.Activity.Account

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.EncryptionUtils.MD5Util
import com.belmero.gwxzy_app.Utils.Utils
import com.belmero.gwxzy_app.View.DeleteEditView

class FindPasswordActivity : BaseActivity() {

    /**
     * The confirm button is disabled first so it can't be pressed again while a request is
     * pending; the mismatch branch, the error callback and the success callback each enable it
     * again.
     */
    private fun confirm() {
        findViewById<AppCompatButton>(R.id.btn_confirm).isEnabled = false
        val phoneString = findViewById<DeleteEditView>(R.id.et_phone).text.toString()
        val codeString = findViewById<DeleteEditView>(R.id.et_code).text.toString()
        val passwordString = findViewById<DeleteEditView>(R.id.et_password).text.toString()
        val confirmPasswordString = findViewById<DeleteEditView>(R.id.et_confirm_password).text.toString()
        // This is an exact string comparison. The mismatch branch returns before
        // showLoadingDialog, so there is no dialog to dismiss there.
        if (passwordString != confirmPasswordString) {
            findViewById<AppCompatButton>(R.id.btn_confirm).isEnabled = true
            showToast("两次密码不匹配")
            return
        }
        showLoadingDialog()
        // LinkedHashMap keeps the keys in insertion order: account, code, password.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["account"] = phoneString
        params["code"] = codeString
        // Only the hash from MD5Util.get32MD5String goes into params, never the typed password
        // itself.
        params["password"] = MD5Util.get32MD5String(passwordString)
        NetRequest.request(ApiService.ApiName.findPassword,
            params,
            object : NetRequest.NetCallBack {
                // The server or network message is shown as it is, and the fields are kept so the
                // user can retry.
                override fun error(errorMsg: String) {
                    findViewById<AppCompatButton>(R.id.btn_confirm).isEnabled = true
                    dismissLoadingDialog()
                    showToast(errorMsg)
                }

                override fun success(data: String) {
                    findViewById<AppCompatButton>(R.id.btn_confirm).isEnabled = true
                    dismissLoadingDialog()
                    showToast("密码找回成功,请重新登录")
                    // finish ends this screen once the password has been reset.
                    finish()
                }
            })
    }

    /**
     * Seconds left in the get-code countdown, read and changed only by mCodeHandler. The first
     * tick lowers 60 to 59 and shows "59s". Sixty ticks later it shows "0s", and the next tick,
     * seeing 0, resets it to 60 and re-enables the button, so the wait is about 60 seconds.
     */
    private var count = 60

    // Counts the "get code" button down once per second, then re-enables it
    val mCodeHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only message 1 is handled, the one posted by getCode's success callback and by the
            // handler's own delayed re-post.
            if (msg.what == 1) {
                if (count > 0) {
                    count--
                    findViewById<AppCompatButton>(R.id.btn_get_code).isEnabled = false
                    findViewById<AppCompatButton>(R.id.btn_get_code).text =
                        count.toString() + "s"
                    sendEmptyMessageDelayed(1, 1000)
                } else {
                    count = 60
                    findViewById<AppCompatButton>(R.id.btn_get_code).isEnabled = true
                    findViewById<AppCompatButton>(R.id.btn_get_code).text = "重新获取"
                }
            }
        }
    }

    /**
     * On error the button is enabled again at once. On success it stays disabled and the countdown
     * in mCodeHandler enables it later.
     */
    private fun getCode() {
        findViewById<AppCompatButton>(R.id.btn_get_code).isEnabled = false
        val phoneString = findViewById<DeleteEditView>(R.id.et_phone).text.toString()

        showLoadingDialog()
        val params: MutableMap<String, String> = LinkedHashMap()
        params["account"] = phoneString
        NetRequest.request(
            ApiService.ApiName.getCodeForFindPassword,
            params,
            object : NetRequest.NetCallBack {
                override fun error(errorMsg: String) {
                    findViewById<AppCompatButton>(R.id.btn_get_code).isEnabled = true
                    dismissLoadingDialog()
                    showToast(errorMsg)
                }

                override fun success(data: String) {
                    dismissLoadingDialog()
                    showToast("验证码获取成功，注意查收")
                    // The first tick runs at once, so the button shows "59s" right after the
                    // success message.
                    mCodeHandler.sendEmptyMessage(1)
                }
            })
    }

    /**
     * Each field's watcher checks its own new text s plus the current text of the other three, so
     * confirm is enabled only when all four fields are non-empty, whichever field was edited last.
     */
    private fun initOnClick() {
        findViewById<DeleteEditView>(R.id.et_phone).setTextWatcher(object :
            DeleteEditView.CustomTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The get-code button depends only on the phone field being non-empty, not on the
                // others.
                findViewById<AppCompatButton>(R.id.btn_get_code).isEnabled =
                    Utils.isNotEmpty(s.toString())
                findViewById<AppCompatButton>(R.id.btn_confirm).isEnabled =
                    Utils.isNotEmpty(s.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_code).text.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_confirm_password).text.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_password).text.toString())
            }
        })

        findViewById<DeleteEditView>(R.id.et_code).setTextWatcher(object :
            DeleteEditView.CustomTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<AppCompatButton>(R.id.btn_confirm).isEnabled =
                    Utils.isNotEmpty(s.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_phone).text.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_confirm_password).text.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_password).text.toString())
            }
        })

        findViewById<DeleteEditView>(R.id.et_confirm_password).setTextWatcher(object :
            DeleteEditView.CustomTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<AppCompatButton>(R.id.btn_confirm).isEnabled =
                    Utils.isNotEmpty(s.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_phone).text.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_code).text.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_password).text.toString())
            }
        })

        findViewById<DeleteEditView>(R.id.et_password).setTextWatcher(object :
            DeleteEditView.CustomTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<AppCompatButton>(R.id.btn_confirm).isEnabled =
                    Utils.isNotEmpty(s.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_phone).text.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_code).text.toString())
                            && Utils.isNotEmpty(findViewById<DeleteEditView>(R.id.et_confirm_password).text.toString())
            }
        })

        // Clicks only forward to getCode and confirm, which do their own button disabling.
        findViewById<AppCompatButton>(R.id.btn_get_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getCode()
            }
        })

        findViewById<AppCompatButton>(R.id.btn_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                confirm()
            }
        })
    }

    override fun getLayoutId(): Int
        = R.layout.activity_find_passwordctivity

    /**
     * Sets the title bar text, applies setBackImageWhite to the root layout, and registers the
     * watchers and click handlers. Until initOnClick runs, the buttons do not respond.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "忘记密码")
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        initOnClick()
    }
}
