// Stand-in for the app's backend (the real server can't be had): the two upload routes (multipart
// field "file", token in the header). The files are kept and served back at gwxzy_api/upload/<name>.
package com.belmero.gwxzy_app.server

internal fun installUploadRoutes(server: BackendServer) {
    // Avatar, question, reply and feedback pictures: the URLs, comma-joined.
    server.route(API, "upload") { c -> store(c).joinToString(",") { it.second } }

    // Post and comment pictures and documents: {fileUrls, fileNames}, each comma-joined.
    server.route(API_V2, "newUpload") { c ->
        val stored = store(c)
        json("fileUrls" to stored.joinToString(",") { it.second }, "fileNames" to stored.joinToString(",") { it.first })
    }
}

/** Keeps each file part of the caller's request; answers (original name, URL) pairs. */
private fun store(c: ApiCall): List<Pair<String, String>> {
    c.user
    val parts = c.files.filter { it.name == "file" }
    if (parts.isEmpty()) throw ApiError(1, "请选择文件")
    return parts.map { part ->
        val original = part.fileName.substringAfterLast('/')
        val name = "${c.state.uploads.size + 1}_" + original.replace(Regex("[^\\w.-]"), "_")
        c.state.uploads[name] = part.bytes
        original to c.baseUrl + "gwxzy_api/upload/" + name
    }
}
