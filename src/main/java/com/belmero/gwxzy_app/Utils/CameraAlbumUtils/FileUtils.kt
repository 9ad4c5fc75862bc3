/*
 * Turns a Uri into a local File. File Uris and Uris with no scheme map to their path. Content Uris
 * are copied into the cache under their display name. Any other scheme, or a failed copy, gives
 * null.
 */
package com.belmero.gwxzy_app.Utils.CameraAlbumUtils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Uri 转 File：file:// 直接取路径；content:// 复制到缓存目录 (保留原文件名)
 */
object FileUtils {

    fun getFileFromUri(uri: Uri, context: Context): File? {
        when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> return uri.path?.let { File(it) }
            ContentResolver.SCHEME_CONTENT -> {}
            else -> return null
        }
        // With no usable name, a timestamp name is used. Slashes become underscores, so the name
        // cannot add subfolders.
        val name = (queryDisplayName(uri, context) ?: "file_${System.currentTimeMillis()}").replace('/', '_')
        // 每次复制放在单独的目录中，同名文件不会互相覆盖
        val dir = File(context.cacheDir, "uri_files/${System.nanoTime()}")
        dir.mkdirs()
        val file = File(dir, name)
        return try {
            // A null stream from the resolver returns null before any file is written.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { ins -> file.outputStream().use { ins.copyTo(it) } }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun queryDisplayName(uri: Uri, context: Context): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                // A missing cursor, an empty result or a null name falls back to lastPathSegment,
                // and so does a query exception.
                if (it.moveToFirst()) it.getString(0) else null
            } ?: uri.lastPathSegment
        } catch (e: Exception) {
            uri.lastPathSegment
        }
    }
}
