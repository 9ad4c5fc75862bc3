// Stand-in for the app's backend (the real server can't be had): HTTP plumbing, the {code, msg,
// data} envelope, token and app-version checks, the pages and the APK download, and the test hooks.
package com.belmero.gwxzy_app.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** Ends a route with an error envelope: 1 = plain error, 402 = needs login, 401 = must update. */
class ApiError(val code: Int, message: String) : Exception(message)

/** An uploaded file of a multipart request. */
class Part(val name: String, val fileName: String, val bytes: ByteArray)

/** One API request as a route sees it. */
class ApiCall(
    val route: String,
    val form: Map<String, String>,
    val files: List<Part>,
    /** The form field token, else the header token (uploads send only the header). */
    val token: String,
    val state: BackendState,
    /** The server's base URL, for the URLs it hands out. */
    val baseUrl: String
) {
    fun param(name: String): String = form[name]?.trim() ?: ""

    fun required(name: String, what: String): String = param(name).ifEmpty { throw ApiError(1, "请输入$what") }

    /** One page of [items] as the request's page and limit ask. */
    fun <T> page(items: List<T>): List<T> {
        val page = param("page").toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = param("limit").toIntOrNull()?.coerceAtLeast(1) ?: 10
        return items.drop((page - 1) * limit).take(limit)
    }

    /** The caller; a missing or unknown token answers 402. */
    val user: User get() = state.userOf(token) ?: throw ApiError(402, "登录已失效,请重新登录")
}

const val API = "gwxzy_api/api/"
const val API_V2 = "gwxzy_api/api/V2/"

class BackendServer(private val dataDir: File) {
    var state = BackendState(dataDir)
        private set
    private val routes = HashMap<String, (ApiCall) -> Any?>()
    private val pages = HashMap<String, (BackendState, Map<String, String>, String) -> String?>()
    private var server: HttpServer? = null

    val baseUrl: String
        get() {
            val address = server?.address ?: throw IllegalStateException("server not started")
            return "http://${address.address.hostAddress}:${address.port}/"
        }

    init {
        installAccountRoutes(this)
        installMainRoutes(this)
        installGameRoutes(this)
        installUploadRoutes(this)
        installClockRoutes(this)
        installTestRoutes(this)
        installBookRoutes(this)
        installCircleRoutes(this)
        installQuestionRoutes(this)
        installMineRoutes(this)
    }

    /** Registers a form route: [prefix] is [API] or [API_V2], [name] the endpoint. */
    fun route(prefix: String, name: String, handler: (ApiCall) -> Any?) {
        routes[prefix + name] = handler
    }

    /** Fills the page [name] (data/pages) from the state and the query; null answers 404. */
    fun page(name: String, fill: (state: BackendState, query: Map<String, String>, template: String) -> String?) {
        pages["gwxzy_api/page/$name"] = fill
    }

    fun start() {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { exchange ->
            busy.incrementAndGet()
            try {
                if (exchange.requestMethod == "POST") answerApi(exchange) else answerFile(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                send(exchange, 500, "text/plain", e.toString().toByteArray())
            } finally {
                exchange.close()
                lastAnswer = System.currentTimeMillis()
                busy.decrementAndGet()
            }
        }
        s.start()
        server = s
        println("[backend] serving ${dataDir.path} at $baseUrl")
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // ---- test hooks ----

    private val busy = java.util.concurrent.atomic.AtomicInteger()
    @Volatile private var lastAnswer = 0L

    /** True when no request is being answered and none came in the last [quietMs]. */
    fun isQuiet(quietMs: Long): Boolean = busy.get() == 0 && System.currentTimeMillis() - lastAnswer > quietMs

    /** Reloads the state from the data folder (all users, tokens, codes… made since are gone). */
    @Synchronized fun reset() { state = BackendState(dataDir) }

    /** The last verification code "sent" to [account], if any. */
    @Synchronized fun lastCode(account: String): String? = state.codes[account]?.code

    /** Version the appVersion route announces ("" = none published). */
    var latestVersion: String
        @Synchronized get() = state.version
        @Synchronized set(value) { state.version = value }

    /** 0 optional update, 1 forced, 2 maintenance. */
    var updateFlag: Int
        @Synchronized get() = state.updateFlag
        @Synchronized set(value) { state.updateFlag = value }

    /** Requests whose androidVersion header is below this answer 401 ("" = none). */
    var minVersion: String
        @Synchronized get() = state.minVersion
        @Synchronized set(value) { state.minVersion = value }

    /** The appVersionCount reports received so far. */
    val installReports: List<InstallReport>
        @Synchronized get() = state.installReports.toList()

    /** Publishes a notice; clientNewNotice answers the newest. Returns its id. */
    @Synchronized fun addNotice(content: String): Int {
        val id = (state.notices.maxOfOrNull { it.id } ?: 0) + 1
        state.notices.add(Notice(id, content, state.format(state.now())))
        return id
    }

    /** The orders made so far, oldest first. */
    val orders: List<Order>
        @Synchronized get() = state.orders.toList()

    /** The payment provider's notify: marks the order paid and grants what was bought (once). */
    @Synchronized fun completeOrder(no: String) {
        val order = state.orders.single { it.no == no }
        if (order.paid) return
        order.paid = true
        order.onPaid()
    }

    // ---- plumbing ----

    private fun answerApi(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        val body = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val (form, files) = if (contentType.startsWith("multipart/")) parseMultipart(body, contentType)
            else Pair(parseForm(String(body, Charsets.UTF_8)), emptyList())
        val headerToken = exchange.requestHeaders["token"]?.firstOrNull { it.isNotEmpty() } ?: ""
        val token = form["token"]?.takeIf { it.isNotEmpty() } ?: headerToken
        val version = exchange.requestHeaders.getFirst("androidVersion") ?: ""
        val reply = JSONObject(true)
        try {
            val data = dispatch(path, form, files, token, version)
            reply["code"] = 0
            reply["msg"] = "success"
            reply["data"] = data
        } catch (e: ApiError) {
            reply["code"] = e.code
            reply["msg"] = e.message
        }
        println("[backend] POST $path $form -> ${reply.toJSONString()}")
        send(exchange, 200, "application/json;charset=UTF-8", reply.toJSONString().toByteArray(Charsets.UTF_8))
    }

    @Synchronized
    private fun dispatch(path: String, form: Map<String, String>, files: List<Part>, token: String, version: String): Any? {
        val name = path.substringAfterLast('/')
        if (path != API + "appVersion" && state.minVersion != "" && compareVersions(version, state.minVersion) < 0) {
            throw ApiError(401, "当前版本过低,请更新到最新版本")
        }
        val handler = routes[path] ?: throw ApiError(1, "not implemented: $name")
        return try {
            handler(ApiCall(name, form, files, token, state, baseUrl))
        } catch (e: ApiError) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            throw ApiError(1, "服务器错误: $e")
        }
    }

    /** GET of a page (gwxzy_api/page/…) or a download (gwxzy_api/download/…). */
    private fun answerFile(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        val dir = when {
            path.startsWith("gwxzy_api/page/") -> File(dataDir, "pages")
            path.startsWith("gwxzy_api/download/") -> File(dataDir, "download")
            path.startsWith("gwxzy_api/upload/") -> return answerUpload(exchange, path.substringAfterLast('/'))
            else -> null
        }
        val file = File(dir ?: dataDir, path.substringAfter('/').substringAfter('/'))
        if (dir == null || !file.isFile || !file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            send(exchange, 404, "text/plain", "not found: $path".toByteArray())
            return
        }
        val fill = pages[path]
        if (fill != null) {
            val page = synchronized(this) { fill(state, parseForm(exchange.requestURI.rawQuery ?: ""), file.readText()) }
                ?: return send(exchange, 404, "text/plain", "not found: $path".toByteArray())
            return send(exchange, 200, "text/html;charset=UTF-8", page.toByteArray(Charsets.UTF_8))
        }
        val type = when (file.extension) {
            "html" -> "text/html;charset=UTF-8"
            "png" -> "image/png"
            "apk" -> "application/vnd.android.package-archive"
            else -> "application/octet-stream"
        }
        send(exchange, 200, type, if (exchange.requestMethod == "HEAD") ByteArray(0) else file.readBytes())
    }

    @Synchronized private fun answerUpload(exchange: HttpExchange, name: String) {
        val bytes = state.uploads[name] ?: return send(exchange, 404, "text/plain", "not found: $name".toByteArray())
        send(exchange, 200, java.net.URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream", bytes)
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    /** multipart/form-data: text fields into the form, file parts into the list. */
    private fun parseMultipart(body: ByteArray, contentType: String): Pair<Map<String, String>, List<Part>> {
        val boundary = contentType.substringAfter("boundary=").substringBefore(';').trim('"')
        val text = String(body, Charsets.ISO_8859_1) // one char per byte keeps binary content intact
        val form = HashMap<String, String>()
        val files = ArrayList<Part>()
        for (chunk in text.split("--$boundary")) {
            val headerEnd = chunk.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = String(chunk.substring(0, headerEnd).toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            val content = chunk.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("[; ]name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            if (fileName != null) files.add(Part(name, fileName, content)) else form[name] = String(content, Charsets.UTF_8)
        }
        return Pair(form, files)
    }

    companion object {
        /** Compares dotted versions number by number; "" and non-numbers count as 0. */
        fun compareVersions(a: String, b: String): Int {
            val x = a.split('.').map { it.trim().toIntOrNull() ?: 0 }
            val y = b.split('.').map { it.trim().toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (d != 0) return d
            }
            return 0
        }
    }
}

/** Data as fastjson writes it inside the envelope. */
internal fun json(vararg pairs: Pair<String, Any?>): JSONObject = JSONObject(true).apply { for ((k, v) in pairs) put(k, v) }

internal fun jsonText(value: Any?): String = JSON.toJSONString(value)
