/*
 * Gives every fragment that extends it a set of shared helpers: network checks, a loading dialog,
 * toasts, activity navigation, LoadSir placeholder pages with retry buttons, and EventBus
 * registration. The dialog is created lazily and kept in loadingDialog, which showLoadingDialog,
 * dismissLoadingDialog, showToast and onDestroy all act on. configLoadSir must be called before
 * mLoadService is used; its retry buttons switch to the loading page and then hand control to the
 * subclass through LoadCallBack. The fragment subscribes to EventBus in onCreate and unsubscribes
 * in onDestroy.
 */
package com.belmero.gwxzy_app.Base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.belmero.gwxzy_app.Adapter.MessageEvent
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Loadsir.ErrorCallback
import com.belmero.gwxzy_app.Utils.Loadsir.LoadingCallback
import com.belmero.gwxzy_app.Utils.Loadsir.TimeoutOrNoNetCallback
import com.belmero.gwxzy_app.Utils.NetConnect
import com.belmero.gwxzy_app.Utils.Toast.ToastManager
import com.belmero.gwxzy_app.Utils.Utils
import com.belmero.gwxzy_app.View.CustomLoadingDialog
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.kingja.loadsir.core.Transport
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.components.support.RxFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : RxFragment() {


    /**
     * 网络检查是否连接
     */
    open fun checkNetIsConneted(): Boolean = Utils().run {
        // The keyboard is closed before the check, so calling this from a submit handler also
        // hides the input.
        closeKeyBoard(activity)
        return NetConnect.netIsConnected(activity!!)
    }


    /**
     * Same check as checkNetIsConneted, but it shows a toast when offline; apply returns the
     * connection result unchanged.
     */
    open fun checkNetToast(): Boolean = Utils().run {
        closeKeyBoard(activity)
        return NetConnect.netIsConnected(activity!!).apply {
            if(!this)
                showToast("网络连接失败")
        }
    }

    /**
     * 弹窗相关
     */

    private var loadingDialog: Dialog? = null

    /**
     * Does nothing if no dialog was ever created or it is already hidden, so it can be called at
     * any time.
     */
    open fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * The dialog is built on the first call and reused after that; a call while it is already
     * showing does nothing.
     */
    open fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = CustomLoadingDialog(context)
        }
        if (loadingDialog != null) {
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.show()
            }
        }
    }

    /**
     * Any loading dialog is hidden before the toast appears, so an error message from a request
     * also ends its spinner.
     */
    open fun showToast(message: String) = Utils().closeKeyBoard(activity).run {
        dismissLoadingDialog()
        ToastManager.showShortToast(message)
    }


    /**
     * 跳转类
     */

    fun showActivity(activity: Class<out BaseActivity>) =activity.run {startActivity(Intent(this@BaseFragment.activity, activity))}

    /**
     * Extras are attached only when data is non-null; a null bundle gives the same plain Intent as
     * the one-argument overload.
     */
    fun showActivity(activity: Class<out BaseActivity>, data: Bundle?) = activity.run{Intent(this@BaseFragment.activity, activity).apply {
        if (data != null)
            putExtras(data)
    }
        .run { startActivity(this) }}

    /**========================================================================================**/
    //服务类相关
    var mLoadService: LoadService<*>? = null
    /**
     * These values reach onLoadBack so the subclass can tell which retry was pressed: 0 for the
     * timeout or no-network page, 1 for the error page.
     */
    var TIMEOUT_INDEX = 0
    var ERROR_INDEX = 1

    /**
     * @function :缺省页相关
     */
    fun configLoadSir(targetView: View, loadCallBack: LoadCallBack?){
        // Calling this again replaces mLoadService, so only the latest registered view keeps these
        // retry hooks.
        mLoadService = LoadSir.getDefault().register(targetView)
        mLoadService?.setCallBack(TimeoutOrNoNetCallback::class.java, object : Transport {
            override fun order(context: Context?, view: View?) {
                view?.findViewById<Button>(R.id.btn_retry)?.setOnClickListener {
                    // The loading page is shown before the callback so the user sees progress
                    // while the subclass reloads.
                    mLoadService?.showCallback(LoadingCallback::class.java)
                    loadCallBack?.onLoadBack(TIMEOUT_INDEX)
                }
            }
        })
        mLoadService?.setCallBack(ErrorCallback::class.java, object : Transport {
            override fun order(context: Context?, view: View?) {
                view?.findViewById<Button>(R.id.btn_retry)?.setOnClickListener {
                    mLoadService?.showCallback(LoadingCallback::class.java)
                    loadCallBack?.onLoadBack(ERROR_INDEX)
                }
            }
        })

    }

    interface LoadCallBack {
        fun onLoadBack(index: Int)
    }

    /**
     * 事件总线相关
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard keeps a fragment from subscribing twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread and only logs, so every subclass has at least one subscriber method
     * for the registration in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventBusMessage(messageEvent: MessageEvent) {
        Logger.e("BaseFragment:" + messageEvent.string())
    }

    /**
     * 生命周期相关方法
     */
    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog before the fragment goes away, then drops the EventBus subscription
        // made in onCreate.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

}
