/*
 * Collects picker options through chained setters and turns them into Intent extras for
 * FilePickerActivity; pickFile starts it for a result on the caller's Activity. Unset options fall
 * back to defaults. The limit is 1, there are no earlier paths, theme 0 leaves the theme
 * unchanged, and a null title leaves the title as it is.
 */
package com.belmero.gwxzy_app.Utils.FileChooseUtils

import android.app.Activity
import android.content.Intent

/**
 * 文件选择：FilePickerBuilder.instance.setMaxCount(n).setSelectedFiles(list)...pickFile(ac, requestCode)
 * 结果 (已选文件的本地路径，含之前已选的) 以 "SELECTED_DOCS" 返回到 onActivityResult
 */
class FilePickerBuilder {
    private var maxCount = 1
    private var selectedFiles = ArrayList<String>()
    private var theme = 0
    private var title: String? = null

    fun setMaxCount(maxCount: Int): FilePickerBuilder = apply { this.maxCount = maxCount }

    fun setSelectedFiles(selectedFiles: ArrayList<String>): FilePickerBuilder =
        apply { this.selectedFiles = ArrayList(selectedFiles) }

    fun setActivityTheme(theme: Int): FilePickerBuilder = apply { this.theme = theme }

    fun setActivityTitle(title: String): FilePickerBuilder = apply { this.title = title }

    fun pickFile(ac: Activity, requestCode: Int) {
        val intent = Intent(ac, FilePickerActivity::class.java)
            .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
            .putStringArrayListExtra(FilePickerActivity.SELECTED_DOCS, selectedFiles)
            .putExtra(FilePickerActivity.EXTRA_THEME, theme)
            .putExtra(FilePickerActivity.EXTRA_TITLE, title)
        ac.startActivityForResult(intent, requestCode)
    }

    /**
     * Because instance is a getter, options never carry over from one picker launch to the next.
     */
    companion object {
        // 每次取用一个新的 Builder
        val instance: FilePickerBuilder
            get() = FilePickerBuilder()
    }
}
