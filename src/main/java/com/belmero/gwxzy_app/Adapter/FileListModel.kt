/*
 * Nullable name and selection flag, both defaulting to non-null values.
 */
package com.belmero.gwxzy_app.Adapter

data class FileListModel(
    var name: String? = "",
    var isChooseFile: Boolean? = false
)
