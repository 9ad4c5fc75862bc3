// Stand-in for the app's backend (the real server can't be had): the Mine tab's routes (profile and
// password changes, deleting the account, the score rules, daily sign-in and share, the VIP plan and score
// packages bought through money orders, the VIP and score record, feedback and its replies).
package com.belmero.gwxzy_app.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.time.Instant

/** A user's feedback; [backContent] is the reply, "" until one is given. */
class Feedback(val id: Long, val userId: Long, val content: String, val imageUrls: String, val backContent: String = "")

/** The starting feedback and replies (feedback.json). */
internal fun loadFeedbacks(dataDir: File): ArrayList<Feedback> = JSON.parseArray(File(dataDir, "feedback.json").readText())
    .map { it as JSONObject }.mapTo(ArrayList()) {
        Feedback(it.getLongValue("id"), it.getLongValue("userId"), it.getString("content"),
            it.getString("imageUrls") ?: "", it.getString("backContent") ?: "")
    }

/** The score the rule of [type] gives (0 share, 1 sign-in, 2 essence post). */
private fun BackendState.ruleScore(type: Int): Int =
    prices.getJSONArray("scoreRules").map { it as JSONObject }.single { it.getIntValue("type") == type }.getIntValue("score")

/** Gives the score of rule [rule] once a day, recorded as [recordType]; a second time that day is refused. */
private fun ApiCall.oncePerDay(rule: Int, recordType: Int, refusal: String): Any? {
    val user = this.user
    val today = state.format(state.now(), "yyyy-MM-dd")
    if (state.records.any { it.userId == user.id && it.type == recordType && state.format(it.time, "yyyy-MM-dd") == today }) {
        throw ApiError(1, refusal)
    }
    val score = state.ruleScore(rule)
    user.score += score
    state.record(user, recordType, score)
    return null
}

internal fun installMineRoutes(server: BackendServer) {
    // An avatar of "" keeps the old one.
    server.route(API, "updateUserInfo") { c ->
        val user = c.user
        user.nickname = c.required("nickname", "昵称")
        user.gender = c.param("gender")
        user.phone = c.param("phone")
        user.sign = c.param("sign")
        user.avatar = c.param("avatar").ifEmpty { user.avatar }
        null
    }

    server.route(API, "updatePassword") { c ->
        val user = c.user
        val old = c.required("oldPassword", "原密码")
        val new = c.required("newPassword", "新密码")
        if (!user.password.equals(old, ignoreCase = true)) throw ApiError(1, "原密码错误")
        user.password = new
        null
    }

    // The account is deleted and its sessions end.
    server.route(API, "logoutSys") { c ->
        val user = c.user
        c.state.users.remove(user)
        c.state.tokens.values.removeIf { it == user.id }
        null
    }

    server.route(API_V2, "getUserScoreBySignInSharePost") { c -> c.state.prices.getJSONArray("scoreRules") }

    server.route(API_V2, "userSignInGetScore") { c -> c.oncePerDay(1, 3, "今天已经签到过了,明天再来吧") }

    server.route(API_V2, "userShareGetScore") { c -> c.oncePerDay(0, 2, "今天已经分享获赠过积分了") }

    server.route(API_V2, "getVipPriceInfo") { c -> c.state.prices.getJSONObject("vip") }

    // isChecked: the app's model takes a missing one as null, which its list can't show.
    server.route(API_V2, "getScorePriceInfo") { c ->
        c.state.prices.getJSONArray("scorePackages").map { JSONObject(it as JSONObject).fluentPut("isChecked", false) }
    }

    // A money order for the VIP year (rechargeType 0) or a score package (1); granted and recorded once paid.
    server.route(API_V2, "rechargeVipOrScore") { c ->
        val user = c.user
        val vip = c.param("rechargeType") == "0"
        val plans = if (vip) listOf(c.state.prices.getJSONObject("vip"))
            else c.state.prices.getJSONArray("scorePackages").map { it as JSONObject }
        val plan = plans.find { it.getString("id") == c.param("rechargeId") } ?: throw ApiError(1, "充值项目不存在")
        val price = plan.getDoubleValue("discountPrice")
        val score = plan.getIntValue("score")
        c.state.createOrder(user, c.param("type"), price, if (vip) "年度会员" else "${score}积分") {
            if (vip) {
                val from = maxOf(user.vipExpiry, c.state.now())
                user.vipExpiry = Instant.ofEpochMilli(from).atZone(BackendState.ZONE).plusYears(1).toInstant().toEpochMilli()
            } else {
                user.score += score
            }
            c.state.record(user, if (vip) 0 else 1, score, price, plan.getDoubleValue("originPrice"))
        }
    }

    server.route(API_V2, "userGetVipAndScoreRecord") { c ->
        val userId = c.user.id
        c.page(c.state.records.filter { it.userId == userId }.sortedByDescending { it.id }).map {
            json("id" to it.id, "userId" to it.userId, "type" to it.type, "score" to it.score, "discountPrice" to it.discountPrice,
                "originPrice" to it.originPrice, "getTimeStr" to c.state.format(it.time))
        }
    }

    server.route(API, "userFeedBack") { c ->
        val user = c.user
        val content = c.required("content", "反馈内容")
        c.state.feedbacks.add(Feedback((c.state.feedbacks.maxOfOrNull { it.id } ?: 0) + 1, user.id, content, c.param("imageUrls")))
        null
    }

    server.route(API, "userFeedBackList") { c ->
        val userId = c.user.id
        c.page(c.state.feedbacks.filter { it.userId == userId }.sortedByDescending { it.id }).map {
            json("id" to it.id, "userId" to it.userId, "content" to it.content, "imageUrls" to it.imageUrls, "backContent" to it.backContent)
        }
    }
}
