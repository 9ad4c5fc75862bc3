// Stand-in for the app's backend (the real server can't be had): the server's state, loaded from
// the JSON files of the data folder and changed only by the routes and the test hooks.
package com.belmero.gwxzy_app.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

class User(
    val id: Long,
    var account: String,
    /** MD5 of the password as the client sends it; compared case-insensitively. */
    var password: String,
    var nickname: String,
    var gender: String = "",
    var sign: String = "",
    var avatar: String = "",
    var phone: String = "",
    var score: Int = 0,
    /** 0 = account/password user, 1 = WeChat, 2 = QQ. */
    var userType: Int = 0,
    /** 1 = famous teacher. */
    var userIdentity: Int = 0,
    /** Epoch millis the VIP membership ends; 0 = never had one. */
    var vipExpiry: Long = 0,
    var wxOpenId: String = "",
    var qqOpenId: String = ""
)

class VerifyCode(val purpose: String, val code: String, val sentAt: Long, var used: Boolean = false)

class Notice(val id: Int, val content: String, val createTime: String)

/** One appVersionCount call. */
class InstallReport(val platform: String, val deviceId: String, val version: String, val userId: Long?, val time: Long)

class CheckpointPass(val id: Long, val userId: Long, val level: String, val createTime: String, var updateTime: String)

/** A test paper: its questions with the answers posted; [score] counts once it is submitted (commitTime > 0); [paid]: its report. */
class TestRecord(val id: Long, val userId: Long, val level: Int, var score: Int, val typeId: Long = 0,
                 val titles: List<PaperTitle> = emptyList(), val startTime: Long = 0) {
    var commitTime = 0L
    var paid = false
}

class Circle(
    val id: Long, val title: String, val intro: String, val mainImageUrl: String,
    val price: Double, val createTime: String, val members: MutableSet<Long>,
    /** Months a membership lasts (0 = for good), the pay notes (intro1..intro5) and the admins' user ids. */
    val effectiveDuration: Int, val notes: List<String>, val admins: Set<Long>
)

/**
 * A money payment the app started (WeChat or Alipay). No payment provider can be reached, so an order
 * stays unpaid until a test's own call completes it, as the provider's notify would ([BackendServer.completeOrder]).
 */
class Order(val no: String, val userId: Long, val channel: Int, val amount: Double, val subject: String, val onPaid: () -> Unit) {
    var paid = false
}

/** One line of the VIP and score record: type 0 VIP, 1 score bought, 2 share, 3 sign-in. */
class ScoreRecord(val id: Long, val userId: Long, val type: Int, val score: Int, val discountPrice: Double,
                  val originPrice: Double, val time: Long)

class BackendState(dataDir: File) {
    val users = ArrayList<User>()
    /** token -> user id */
    val tokens = HashMap<String, Long>()
    /** account -> last code sent to it */
    val codes = HashMap<String, VerifyCode>()
    val notices = ArrayList<Notice>()
    val installReports = ArrayList<InstallReport>()
    val passes = ArrayList<CheckpointPass>()
    val testRecords = ArrayList<TestRecord>()
    val testTypes = loadTestTypes(dataDir)
    val circles = ArrayList<Circle>()
    /** The game books (books.json); user id -> the user's study of them. */
    val books = loadBooks(dataDir)
    val studies = HashMap<Long, Study>()
    /** The circles' posts, and the comments and replies on them (CircleRoutes.kt); users who may attach files. */
    val posts = ArrayList<Post>()
    val comments = ArrayList<Comment>()
    val filePermission = HashSet<Long>()
    /** Q&A (QuestionRoutes.kt): questions, their replies, and the (user, reply) views paid for. */
    val questions = ArrayList<Question>()
    val replies = ArrayList<QuestionReply>()
    val paidReplies = HashSet<Pair<Long, Long>>()
    /** user id -> the keys bought with score ("基础篇-all", "进阶篇-八字-all", "<篇>-<book title>"…) */
    val purchases = HashMap<Long, MutableSet<String>>()
    val orders = ArrayList<Order>()
    val records = ArrayList<ScoreRecord>()
    /** The users' feedback and its replies (MineRoutes.kt). */
    val feedbacks = loadFeedbacks(dataDir)
    /** Uploaded files by the name they are served under (gwxzy_api/upload/<name>). */
    val uploads = HashMap<String, ByteArray>()
    /** Prices in score or money, the VIP plan, the score packages and the score rules (prices.json). */
    val prices: JSONObject = JSON.parseObject(File(dataDir, "prices.json").readText())
    /** One verse per two-hour period (子 … 亥): objects with "explain" and "Verse". */
    val verses = ArrayList<JSONObject>()
    /** The cities of the clock's area list (areas.json). */
    val areas = ArrayList<Area>()
    /** The 64 hexagrams (najia.json): name8, head (lines top to bottom, 1 solid, 2 broken), najia (each line's 纳甲, top to bottom). */
    val najia: List<JSONObject> = array(dataDir, "najia.json")

    /** Latest published app version; "" = none published. */
    var version = ""
    /** 0 optional update, 1 forced, 2 maintenance. */
    var updateFlag = 0
    /** File in data/download/ that the version's url points at. */
    var apkFile = ""
    /** Requests whose androidVersion header is below this get 401; "" = no minimum. */
    var minVersion = ""

    /** The server's clock, settable by a test. */
    var clock: () -> Long = { System.currentTimeMillis() }

    init {
        val app = JSON.parseObject(File(dataDir, "app.json").readText())
        version = app.getString("version") ?: ""
        updateFlag = app.getIntValue("flag")
        apkFile = app.getString("apk") ?: ""
        minVersion = app.getString("minVersion") ?: ""
        for (o in array(dataDir, "users.json")) users.add(User(
            o.getLongValue("id"), o.str("account"), o.str("password"), o.str("nickname"), o.str("gender"),
            o.str("sign"), o.str("avatar"), o.str("phone"), o.getIntValue("score"), o.getIntValue("userType"),
            o.getIntValue("userIdentity"), o.str("vipExpiry").let { if (it == "") 0 else parseTime(it) },
            o.str("wxOpenId"), o.str("qqOpenId")))
        for (o in array(dataDir, "notices.json")) notices.add(Notice(o.getIntValue("id"), o.str("content"), o.str("createTime")))
        for (o in array(dataDir, "circles.json")) circles.add(Circle(
            o.getLongValue("id"), o.str("title"), o.str("intro"), o.str("mainImageUrl"), o.getDoubleValue("price"),
            o.str("createTime"), o.getJSONArray("members").map { (it as Number).toLong() }.toMutableSet(),
            o.getIntValue("effectiveDuration"), o.getJSONArray("notes").map { it.toString() },
            o.getJSONArray("admins").map { (it as Number).toLong() }.toSet()))
        loadCirclePosts(this, File(dataDir, "circle_posts.json"), File(dataDir, "uploads"))
        loadQuestions(this, File(dataDir, "questions.json"))
        verses.addAll(array(dataDir, "verses.json"))
        for (o in array(dataDir, "areas.json")) areas.add(Area(o.str("city"), o.getDoubleValue("x"), o.getDoubleValue("y")))
    }

    fun userOf(token: String): User? = if (token == "") null else tokens[token]?.let { id -> users.find { it.id == id } }

    fun newToken(user: User): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user.id
        return token
    }

    fun addUser(account: String, password: String, nickname: String, userType: Int): User {
        val user = User((users.maxOfOrNull { it.id } ?: 0) + 1, account, password, nickname, userType = userType)
        users.add(user)
        return user
    }

    fun now(): Long = clock()

    fun owns(user: User, key: String): Boolean = purchases[user.id]?.contains(key) == true

    /**
     * Pays [price] from the user's score and grants [key]; refuses with "积分不足" when the score is short.
     * A key the user already has costs nothing.
     */
    fun payScore(user: User, price: Int, key: String) {
        if (owns(user, key)) return
        if (user.score < price) throw ApiError(1, "积分不足,当前积分${user.score},需要${price}积分")
        user.score -= price
        purchases.getOrPut(user.id) { HashSet() }.add(key)
    }

    /** Adds a line to the user's VIP and score record. */
    fun record(user: User, type: Int, score: Int, discountPrice: Double = 0.0, originPrice: Double = 0.0) {
        records.add(ScoreRecord((records.maxOfOrNull { it.id } ?: 0) + 1, user.id, type, score, discountPrice, originPrice, now()))
    }

    /**
     * Opens an unpaid order and answers what the app hands to the payment SDK: for WeChat (channel 0) the
     * seven fields of a pay request, for Alipay (1) an order-info string. [onPaid] runs once it is paid.
     */
    fun createOrder(user: User, channel: String, amount: Double, subject: String, onPaid: () -> Unit): Any {
        val no = "GW" + (100000 + orders.size + 1)
        val type = channel.toIntOrNull()?.takeIf { it == 0 || it == 1 } ?: throw ApiError(1, "支付方式错误")
        orders.add(Order(no, user.id, type, amount, subject, onPaid))
        val nonce = UUID.randomUUID().toString().replace("-", "")
        // Neither answer is a real signed payment request: the WeChat "sign" is only the nonce's
        // first 16 characters in upper case, "prepayid" is the order's own number and appid and
        // partnerid are fixed, whereas in WeChat Pay the prepay id comes from WeChat and the
        // server signs the fields with the merchant key. The Alipay string has only three fields
        // and no app id, method or sign, all of which Alipay's SDK needs in an order-info string.
        return if (type == 0) json("appid" to "YOUR_WECHAT_APP_ID", "partnerid" to "1900000109", "prepayid" to no,
            "package" to "Sign=WXPay", "noncestr" to nonce, "timestamp" to (now() / 1000).toString(), "sign" to nonce.take(16).uppercase())
        else "out_trade_no=$no&total_amount=%.2f&subject=$subject".format(amount)
    }

    fun format(millis: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE).format(DateTimeFormatter.ofPattern(pattern))

    companion object {
        /** The server keeps Beijing time. */
        val ZONE: ZoneOffset = ZoneOffset.ofHours(8)

        fun parseTime(text: String): Long =
            LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZONE).toEpochMilli()

        private fun array(dir: File, name: String): List<JSONObject> =
            JSON.parseArray(File(dir, name).readText()).map { it as JSONObject }

        private fun JSONObject.str(key: String): String = getString(key) ?: ""
    }
}
