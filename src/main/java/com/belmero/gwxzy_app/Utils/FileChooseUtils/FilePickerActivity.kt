/*
 * Bridges a caller to the system document picker. onCreate reads the limit, the earlier paths, the
 * theme and the title from the launching Intent, then opens the picker. onActivityResult copies
 * each picked document to a local file through FileUtils and returns the earlier and new paths
 * together. The Activity finishes after a single round in every case.
 */
package com.belmero.gwxzy_app.Utils.FileChooseUtils

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belmero.gwxzy_app.Utils.CameraAlbumUtils.FileUtils

/**
 * 文件选择页：打开系统文档选择器 (DOC/PPT/XLS/TXT/PDF)，把选中的文件复制为本地文件，
 * 连同之前已选的路径 (最多 maxCount 个) 以 SELECTED_DOCS 返回
 */
class FilePickerActivity : AppCompatActivity() {

    private var maxCount = 1
    private var selected = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, because it must be set by then to take
        // effect.
        val theme = intent.getIntExtra(EXTRA_THEME, 0)
        if (theme != 0) setTheme(theme)
        super.onCreate(savedInstanceState)
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 1)
        selected = intent.getStringArrayListExtra(SELECTED_DOCS) ?: ArrayList()
        // On recreation the picker is already open, so it is not launched again; its result still
        // arrives through onActivityResult.
        if (savedInstanceState != null) return
        // With maxCount 3 and one path passed in, left is 2. When nothing is left, the Activity
        // cancels at once.
        val left = maxCount - selected.size
        if (left <= 0) {
            Toast.makeText(this, "最多选择${maxCount}个文件", Toast.LENGTH_SHORT).show()
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val pick = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, left > 1)
        startActivityForResult(pick, REQUEST_PICK)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) return
        // A cancelled pick returns RESULT_CANCELED without the earlier paths.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val uris = ArrayList<Uri>()
        val clip = data.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        } else {
            data.data?.let { uris.add(it) }
        }
        for (uri in uris) {
            // The cap is checked again for each item. With maxCount 3, one earlier path and four
            // picked, two are added and the toast shows.
            if (selected.size >= maxCount) {
                Toast.makeText(this, "最多选择${maxCount}个文件", Toast.LENGTH_SHORT).show()
                break
            }
            // Documents that fail to copy are skipped without notice, so RESULT_OK may carry only
            // the earlier paths.
            val file = FileUtils.getFileFromUri(uri, this) ?: continue
            selected.add(file.absolutePath)
        }
        // The returned list already includes the paths passed in, so callers replace their own
        // list rather than append to it.
        setResult(RESULT_OK, Intent().putStringArrayListExtra(SELECTED_DOCS, selected))
        finish()
    }

    companion object {
        const val SELECTED_DOCS = "SELECTED_DOCS"
        const val EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT"
        const val EXTRA_THEME = "EXTRA_THEME"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        /**
         * Used only for this Activity's own picker call; the caller's requestCode is separate from
         * it.
         */
        private const val REQUEST_PICK = 1
        private val MIME_TYPES = arrayOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/plain",
            "application/pdf"
        )
    }
}
