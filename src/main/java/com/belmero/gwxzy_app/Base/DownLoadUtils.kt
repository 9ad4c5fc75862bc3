/*
 * Downloads a file with DUtil into a gwxzy_app folder under external storage. Progress goes to an
 * optional ProgressBar, and an optional view is hidden when the download ends. downloadApk passes
 * the finished file to the system package installer; download only shows a toast.
 * CustomDownloadCallback turns DUtil's callback into three abstract hooks and filters out null or
 * missing results before they reach them. Installation goes through install, which on Android O
 * and later first checks the unknown-sources permission, and then installApk.
 */
package com.belmero.gwxzy_app.Base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.FileProvider
import com.belmero.gwxzy_app.Utils.Toast.ToastManager
import com.othershe.dutil.DUtil
import com.othershe.dutil.callback.DownloadCallback
import java.io.File

class DownLoadUtils {

    private fun install(ac: Activity, file: File,provider:String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val haveInstallPermission: Boolean
            haveInstallPermission = ac.packageManager.canRequestPackageInstalls()
            // Without permission, the per-app unknown-sources settings screen is opened and
            // installApk is still called right after it, without waiting for the user.
            if (!haveInstallPermission) { //没有权限
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + ac.packageName))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ac.startActivity(intent)
                installApk(ac, file,provider)
            } else {
                //有安装权限
                installApk(ac, file,provider)
            }
        } else {
            installApk(ac, file,provider)
        }
    }

    private fun installApk(ac: Activity, file: File,provider:String) {
        // A missing file ends the call silently, with no message.
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= 24) {
            val contentUri = FileProvider.getUriForFile(ac, provider, file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        ac.startActivity(intent)
    }

    /**
     * The file is saved as path/name; mkdir creates only the last folder, which relies on external
     * storage already existing.
     */
    fun downloadApk(ac:Activity,url:String,name:String,provider:String, mProgressBar:ProgressBar?=null,llUpdate:View?=null) {
        val path = Environment.getExternalStorageDirectory().toString()+"/gwxzy_app"
        var file = File(path)
        if (!file.exists()) file.mkdir()
        DUtil.init(ac).run {
            url(url)
            path(path)
            name(name)
            // DUtil is given a child task count of 5 for this download.
            childTaskCount(5)
            build()
        }
            .run {
                start(object : CustomDownloadCallback() {
                    override fun onDownloadProgress(progress: Float) {
                        // Progress is a Float and is cut to an Int, so 42.7 shows as 42.
                        mProgressBar?.progress=progress.toInt()
                    }

                    override fun onDownloadError(error: String) {
                        ToastManager.showShortToast(error)
                    }
                    override fun onDownloadFinish(file: File) {
                        llUpdate?.visibility= View.GONE
                        install(ac,file,provider)
                    }

                })
            }
    }

    /**
     * Same download setup as downloadApk, but the finished file is only announced with a toast and
     * is never installed.
     */
    fun download(ac:Activity,url:String,name:String,provider:String, mProgressBar:ProgressBar?=null,llUpdate:View?=null) {
        val path = Environment.getExternalStorageDirectory().toString()+"/gwxzy_app"
        var file = File(path)
        if (!file.exists()) file.mkdir()
        DUtil.init(ac).run {
            url(url)
            path(path)
            name(name)
            childTaskCount(5)
            build()
        }.run {
                start(object : CustomDownloadCallback() {
                    override fun onDownloadProgress(progress: Float) {
                        mProgressBar?.progress=progress.toInt()
                    }

                    override fun onDownloadError(error: String) {
                        ToastManager.showShortToast(error)
                    }
                    override fun onDownloadFinish(file: File) {
                        llUpdate?.visibility= View.GONE
                        ToastManager.showShortToast("下载成功,gwxzy_app文件夹下")
                    }

                })
            }
    }

    /**
     * Subclasses implement only the three abstract hooks; start, wait, pause and cancel events are
     * ignored.
     */
    abstract class CustomDownloadCallback : DownloadCallback {

        override fun onStart(currentSize: Long, totalSize: Long, progress: Float) {}
        override fun onProgress(currentSize: Long, totalSize: Long, progress: Float) {
            onDownloadProgress(progress)
        }

        override fun onFinish(file: File?) {
            // A null or missing file gives neither the finish hook nor an error, so the caller is
            // not notified.
            if (null != file && file.exists()) {
                onDownloadFinish(file)
            }
        }

        override fun onWait() {

        }

        override fun onPause() {

        }

        override fun onCancel() {

        }

        override fun onError(error: String?) {
            // A null error message is dropped and no toast is shown.
            if (error != null) {
                onDownloadError(error)
            }
        }

        abstract fun onDownloadProgress(progress: Float)

        abstract fun onDownloadError(error: String)

        abstract fun onDownloadFinish(file: File)
    }
}
