// Stand-in for the app's backend (the real server can't be had): the question-and-answer routes
// (questions, replies, adoption, deleting one's own) and the paid view of a famous teacher's reply.
package com.belmero.gwxzy_app.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.File

class Question(val id: Long, val userId: Long, val content: String, val imageUrl: String, val createTime: String)

class QuestionReply(val id: Long, val questionId: Long, val userId: Long, val content: String, val imageUrl: String,
                    val createTime: String, var adopted: Int = 0)

/** The starting questions and replies (questions.json). */
internal fun loadQuestions(state: BackendState, file: File) {
    val data = JSON.parseObject(file.readText())
    for (o in data.getJSONArray("questions").map { it as JSONObject }) state.questions.add(Question(o.getLongValue("id"),
        o.getLongValue("userId"), o.getString("content"), o.getString("imageUrl") ?: "", o.getString("createTime")))
    for (o in data.getJSONArray("replies").map { it as JSONObject }) state.replies.add(QuestionReply(o.getLongValue("id"),
        o.getLongValue("questionId"), o.getLongValue("userId"), o.getString("content"), o.getString("imageUrl") ?: "",
        o.getString("createTime"), o.getIntValue("adopted")))
}

private fun BackendState.teacher(userId: Long) = users.find { it.id == userId }?.userIdentity == 1

/** A teacher's reply opens to its author and to those who paid for it; to the others it comes empty. */
private fun BackendState.hidden(r: QuestionReply, viewer: Long) =
    teacher(r.userId) && r.userId != viewer && !paidReplies.contains(viewer to r.id)

private fun ApiCall.userInfo(userId: Long): JSONObject {
    val u = state.users.find { it.id == userId }
    return json("id" to userId, "nickname" to (u?.nickname ?: ""), "avatar" to (u?.avatar ?: ""),
        "userIdentity" to (u?.userIdentity ?: 0))
}

private fun ApiCall.questionJson(q: Question): JSONObject {
    val teachers = state.replies.filter { it.questionId == q.id && state.teacher(it.userId) }.map { it.userId }.distinct()
    return json("id" to q.id, "content" to q.content, "imageUrl" to q.imageUrl, "time" to q.createTime.take(16),
        "createTime" to q.createTime, "updateTime" to q.createTime, "status" to 0, "userId" to q.userId,
        "famousTeacherCount" to teachers.size,
        "famousTeacherAvatar" to (teachers.firstOrNull()?.let { id -> state.users.find { it.id == id }?.avatar } ?: ""))
}

private fun ApiCall.question(): Question =
    state.questions.find { it.id == param("questionId").toLongOrNull() } ?: throw ApiError(1, "问题不存在")

private fun ApiCall.reply(name: String): QuestionReply =
    state.replies.find { it.id == param(name).toLongOrNull() } ?: throw ApiError(1, "回复不存在")

internal fun installQuestionRoutes(server: BackendServer) {
    // Newest first.
    server.route(API, "questionList") { c ->
        c.user
        c.page(c.state.questions.sortedByDescending { it.id }).map { c.questionJson(it) }
    }

    server.route(API, "questionMyList") { c ->
        val me = c.user.id
        c.page(c.state.questions.filter { it.userId == me }.sortedByDescending { it.id }).map { c.questionJson(it) }
    }

    server.route(API, "addQuestionAndAnswer") { c ->
        val me = c.user.id
        val content = c.required("content", "内容")
        val q = Question((c.state.questions.maxOfOrNull { it.id } ?: 0) + 1, me, content, c.param("imageUrl"),
            c.state.format(c.state.now()))
        c.state.questions.add(q)
        q.id
    }

    server.route(API, "questionDetails") { c ->
        c.user
        val q = c.question()
        c.questionJson(q).apply { put("userInfo", c.userInfo(q.userId)) }
    }

    // Oldest first.
    server.route(API, "questionReplayList") { c ->
        val me = c.user.id
        val all = c.state.replies.filter { it.questionId == c.question().id }
        json("count" to all.size, "list" to c.page(all).map { r ->
            val hidden = c.state.hidden(r, me)
            json("id" to r.id, "clientQuestionAndAnswerId" to r.questionId, "content" to (if (hidden) "" else r.content),
                "imageUrl" to (if (hidden) "" else r.imageUrl), "time" to r.createTime.take(16), "createTime" to r.createTime,
                "adopted" to r.adopted, "userId" to r.userId, "userInfo" to c.userInfo(r.userId))
        })
    }

    // Pictures only from a famous teacher.
    server.route(API, "replayQuestionAndAnswer") { c ->
        val me = c.user
        val q = c.question()
        val content = c.param("content")
        val imageUrl = c.param("imageUrl")
        if (imageUrl != "" && me.userIdentity != 1) throw ApiError(1, "只有名师可以回复图片")
        if (content == "" && imageUrl == "") throw ApiError(1, "说点什么吧")
        c.state.replies.add(QuestionReply((c.state.replies.maxOfOrNull { it.id } ?: 0) + 1, q.id, me.id, content, imageUrl,
            c.state.format(c.state.now())))
        true
    }

    // The asker adopts one reply of the question, never their own.
    server.route(API, "questionAdopt") { c ->
        val me = c.user.id
        val q = c.question()
        val r = c.reply("questionReplyId")
        if (r.questionId != q.id) throw ApiError(1, "回复不存在")
        if (q.userId != me) throw ApiError(1, "只有提问者可以采纳")
        if (r.userId == me) throw ApiError(1, "不能采纳自己的回复")
        if (c.state.replies.any { it.questionId == q.id && it.adopted == 1 }) throw ApiError(1, "该问题已采纳过回复")
        r.adopted = 1
        true
    }

    server.route(API, "delQuestionAndAnswer") { c ->
        val q = c.question()
        if (q.userId != c.user.id) throw ApiError(1, "只能删除自己的提问")
        c.state.questions.remove(q)
        c.state.replies.removeIf { it.questionId == q.id }
        true
    }

    server.route(API, "delReplayQuestionAndAnswer") { c ->
        val r = c.reply("replyId")
        if (r.userId != c.user.id) throw ApiError(1, "只能删除自己的回复")
        c.state.replies.remove(r)
        true
    }

    // The text of the pay dialog; type 0 is the view of a famous teacher's reply.
    server.route(API, "payPrice") { c ->
        c.user
        if (c.param("type") != "0") throw ApiError(1, "暂无该付费项目")
        "查看名师解读需支付%.2f元".format(c.state.prices.getDoubleValue("replyView"))
    }

    // A money order for the view of a hidden reply; once it is paid the reply opens to this user.
    server.route(API, "createQuestionReplyOrder") { c ->
        val user = c.user
        val r = c.reply("replyId")
        if (!c.state.hidden(r, user.id)) throw ApiError(1, "该回复无需付费")
        c.state.createOrder(user, c.param("type"), c.state.prices.getDoubleValue("replyView"), "名师解读") {
            c.state.paidReplies.add(user.id to r.id)
        }
    }
}
