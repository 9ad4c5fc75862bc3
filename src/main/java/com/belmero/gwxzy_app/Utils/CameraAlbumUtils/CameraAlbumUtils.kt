/*
 * Starts a gallery pick or a camera capture from a BaseActivity and turns the result into a File.
 * album and camera save the activity in ac and make a timestamped temp name, then start activities
 * with request codes 1001 and 1002. onActivityResult must later be called with those same codes.
 * It reads ac and cameraTempName, so it relies on an earlier album or camera call. Picked images
 * go through getMIUIUri and then FileUtils.getFileFromUri.
 */
package com.belmero.gwxzy_app.Utils.CameraAlbumUtils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.Utils.OSUtils

import java.io.File
import java.util.Date

object CameraAlbumUtils {
    /**
     * Holds the activity from the latest album or camera call; onActivityResult dereferences it
     * with !!, so it throws if called before either.
     */
    private var ac: BaseActivity? = null
    /**
     * Authority string passed to FileProvider.getUriForFile on API 23 and above.
     */
    private var provider = "com.belmero.gwxzy_app.provider"
    private var albumTempName = "/album_temp_random.jpg"
    private var cameraTempName = "/camera_temp_random.jpg"

    /**
     * 打开相册
     */
    fun album(activity: BaseActivity) {
        ac = activity
        // Each call gets a fresh name, e.g. a time of 123 gives "/album_temp_123.jpg".
        albumTempName = "/album_temp_random.jpg".replace("random", Date().time.toString())
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, 1001)
    }

    /**
     * 打开相机
     */
    fun camera(activity: BaseActivity) {
        ac = activity
        // onActivityResult rebuilds the path from this field, so a second camera call before the
        // result arrives changes which file is returned.
        cameraTempName = "/camera_temp_random.jpg".replace("random", Date().time.toString())
        val file = File(Environment.getExternalStorageDirectory(), cameraTempName)
        if (!file.exists()) {
            file.createNewFile()
        }
        // From API 23 a FileProvider content URI is used; below that, a plain file URI.
        val uri: Uri = if (Build.VERSION.SDK_INT >= 23) {
            FileProvider.getUriForFile(activity, provider, file)
        } else {
            Uri.fromFile(File(Environment.getExternalStorageDirectory(), cameraTempName))
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Lets the camera app use the output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        activity.startActivityForResult(intent, 1002)
    }

    fun deletePicture(file: File) {
        file.delete()
    }

    /**
     * MIUI 上相册返回 file 类型的图片 Uri 时，转换为媒体库的 content Uri
     */
    fun getMIUIUri(intent: Intent, context: Context): Uri {
        var uri: Uri? =
            intent.data // content://com.miui.gallery.open/raw/%2Fstorage%2Femulated%2F0%2FDCIM%2FCamera%2Fwx_camera_1507805961723.jpg
        // On other systems the intent data is returned unchanged, and an NPE is thrown if it is
        // missing.
        if ("sys_miui" != OSUtils.getSystem()) {
            return uri ?: throw NullPointerException()
        }
        val intentType = intent.type
        if (null != uri && null != intentType && uri.scheme == "file") {
            var path: String? = ""
            var resultUri: Uri? = null
            var id = 0
            when {
                intentType.contains("image/") -> {
                    path = uri.encodedPath
                    if (null == path) {
                        return uri
                    }
                    // Decodes the percent-encoded path so it can match the DATA column in the
                    // query.
                    path = Uri.decode(path)
                    val cursor: Cursor? = context.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf<String?>(
                            MediaStore.Images.ImageColumns._ID
                        ),
                        "(" + MediaStore.Images.ImageColumns.DATA + "=?)", arrayOf(path), null
                    )
                    cursor!!.moveToFirst()
                    // Keeps the id of the last matching row; with no match id stays 0 and uri is
                    // left as is.
                    while (!cursor.isAfterLast) {
                        id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                        cursor.moveToNext()
                    }
                    if (id != 0) {
                        resultUri =
                            Uri.parse("content://media/external/images/media/$id")
                        if (null != resultUri) {
                            uri = resultUri
                        }
                    }
                }
            }
        }
        return uri ?: throw NullPointerException()
    }

    /**
     * 统一处理活动结果
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): File? {
        // A cancelled or otherwise failed result yields null.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A 1001 result with a null intent falls through to null.
                1001 -> if (intent != null) {
                    val uri = getMIUIUri(intent, ac!!)
                    return FileUtils.getFileFromUri(uri, ac!!)
                }
                1002 -> {
                    // Points at the file the camera was told to write, rebuilt from
                    // cameraTempName.
                    return File(Environment.getExternalStorageDirectory().toString() + cameraTempName)
                }
            }
        }
        return null
    }

}
