// Stand-in for the app's backend (the real server can't be had): the knowledge-circle routes (details,
// pay notes, the preview, joining free or through a money order, the feed and its filters, posts, likes,
// comments and replies, deleting one's own), the file permission and the link the app shares.
package com.belmero.gwxzy_app.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** Pictures and documents as the upload routes answer them: comma-joined URLs and names. */
class Attachments(val imageUrls: String, val imageNames: String, val fileUrls: String, val fileNames: String)

class Post(val id: Long, val circleId: Long, val userId: Long, val content: String, val files: Attachments,
           val createTime: String, val top: Int = 0, val essence: Boolean = false) {
    /** The users who like it, latest first. */
    val likes = ArrayList<Long>()
}

/** A comment on a post (parentId and objectUserId -1), or a reply to objectUserId under the comment parentId. */
class Comment(val id: Long, val postId: Long, val userId: Long, val objectUserId: Long, val parentId: Long,
              val content: String, val files: Attachments, val createTime: String)

/** The starting posts, comments and file permissions; attachments name files of [uploads], served as uploads. */
internal fun loadCirclePosts(state: BackendState, file: File, uploads: File) {
    uploads.listFiles()?.forEach { state.uploads[it.name] = it.readBytes() }
    val data = JSON.parseObject(file.readText())
    data.getJSONArray("filePermission").forEach { state.filePermission.add((it as Number).toLong()) }
    for (o in data.getJSONArray("posts").map { it as JSONObject }) state.posts.add(Post(o.getLongValue("id"),
        o.getLongValue("circleId"), o.getLongValue("userId"), o.getString("content"), attachments(o::getString),
        o.getString("createTime"), o.getIntValue("top"), o.getBooleanValue("essence")
    ).apply { o.getJSONArray("likes")?.forEach { likes.add((it as Number).toLong()) } })
    for (o in data.getJSONArray("comments").map { it as JSONObject }) state.comments.add(Comment(o.getLongValue("id"),
        o.getLongValue("postId"), o.getLongValue("userId"), o.getLong("objectUserId") ?: -1, o.getLong("parentId") ?: -1,
        o.getString("content"), attachments(o::getString), o.getString("createTime")))
}

private fun attachments(field: (String) -> String?) = Attachments(field("imageUrls") ?: "", field("imageNames") ?: "",
    field("fileUrls") ?: "", field("fileNames") ?: "")

internal fun ApiCall.circleJson(circle: Circle, userId: Long): JSONObject {
    val today = LocalDate.parse(state.format(state.now(), "yyyy-MM-dd"))
    return json("id" to circle.id, "title" to circle.title, "intro" to circle.intro, "mainImageUrl" to circle.mainImageUrl,
        "count" to circle.members.size, "price" to circle.price, "payed" to circle.members.contains(userId),
        "dayCount" to ChronoUnit.DAYS.between(LocalDate.parse(circle.createTime.take(10)), today).toInt() + 1,
        "effectiveDuration" to circle.effectiveDuration, "createTime" to circle.createTime)
}

private fun ApiCall.circle(): Circle =
    state.circles.find { it.id == param("circleId").toLongOrNull() } ?: throw ApiError(1, "圈子不存在")

/** [circle], which the caller must have joined. */
private fun ApiCall.memberOf(circle: Circle): Circle =
    if (circle.members.contains(user.id)) circle else throw ApiError(1, "请先加入该圈子")

/** The post of the request, in a circle the caller has joined. */
private fun ApiCall.post(): Post {
    val post = state.posts.find { it.id == param("postId").toLongOrNull() } ?: throw ApiError(1, "帖子不存在")
    memberOf(state.circles.single { it.id == post.circleId })
    return post
}

/** A circle's posts, those on top first, then the newest. */
private fun BackendState.feed(circle: Circle) = posts.filter { it.circleId == circle.id }
    .sortedWith(compareByDescending<Post> { it.top }.thenByDescending { it.id })

private fun ApiCall.nick(userId: Long) = state.users.find { it.id == userId }?.let { it.nickname.ifBlank { it.phone } } ?: ""

/** The starting data names its files by path; what the upload routes store already is a whole URL. */
private fun ApiCall.urls(urls: String) = urls.split(',').filter { it.isNotEmpty() }
    .joinToString(",") { if (it.startsWith("http")) it else baseUrl + it }

private fun ApiCall.files(a: Attachments) = arrayOf("imageUrls" to urls(a.imageUrls), "imageNames" to a.imageNames,
    "fileUrls" to urls(a.fileUrls), "fileNames" to a.fileNames)

private fun ApiCall.replyJson(r: Comment, me: Long) = json("id" to r.id, "userId" to r.userId, "nickName" to nick(r.userId),
    "objectUserId" to r.objectUserId, "objectNickName" to (if (r.parentId == -1L) "" else nick(r.objectUserId)),
    "content" to r.content, *files(r.files), "mine" to (r.userId == me), "status" to 0, "delFlag" to 0,
    "createTime" to r.createTime, "clientKnowledgeCirclePostId" to r.postId)

private fun ApiCall.postJson(p: Post, me: Long): JSONObject {
    val author = state.users.find { it.id == p.userId }
    return json("id" to p.id, "clientKnowledgeCircleId" to p.circleId, "userId" to p.userId, "content" to p.content,
        "createTimeStr" to p.createTime.take(16), *files(p.files), "clickCount" to p.likes.size,
        "click2EntityList" to p.likes.map { json("id" to it, "userId" to it, "nickName" to nick(it), "clientKnowledgeCirclePostId" to p.id) },
        "reply2EntityList" to state.comments.filter { it.postId == p.id }.map { replyJson(it, me) },
        "isClicked" to p.likes.contains(me), "mine" to (p.userId == me), "postTop" to p.top, "status" to 0, "delFlag" to 0,
        "userEntity" to json("id" to p.userId, "nickname" to (author?.nickname ?: ""), "avatar" to (author?.avatar ?: ""),
            "phone" to (author?.phone ?: "")))
}

internal fun installCircleRoutes(server: BackendServer) {
    server.route(API_V2, "knowledgeCircleDetails") { c -> c.circleJson(c.circle(), c.user.id) }

    server.route(API_V2, "knowledgeCirclePayNeedKnown") { c ->
        val circle = c.circle()
        json("id" to circle.id, *Array(5) { "intro${it + 1}" to circle.notes.getOrElse(it) { "" } })
    }

    // What those outside see: the first three posts of the feed.
    server.route(API_V2, "knowledgeCirclePartPost") { c ->
        val me = c.user.id
        c.state.feed(c.circle()).take(3).map { c.postJson(it, me) }
    }

    server.route(API_V2, "knowledgeCircleJoin") { c ->
        val circle = c.circle()
        if (circle.price > 0) throw ApiError(1, "该圈子需付费加入")
        circle.members.add(c.user.id)
        true
    }

    // A paid circle: the user becomes a member once the order is paid.
    server.route(API_V2, "knowledgeCircleJoinOrder") { c ->
        val user = c.user
        val circle = c.circle()
        if (circle.members.contains(user.id)) throw ApiError(1, "您已加入该圈子")
        if (circle.price <= 0) throw ApiError(1, "该圈子免费加入")
        c.state.createOrder(user, c.param("type"), circle.price, circle.title) { circle.members.add(user.id) }
    }

    // keyType 0 all, 1 essence, 2 the admins' posts.
    server.route(API_V2, "knowledgeCirclePostList") { c ->
        val me = c.user.id
        val circle = c.memberOf(c.circle())
        c.page(c.state.feed(circle).filter {
            when (c.param("keyType")) { "1" -> it.essence; "2" -> it.userId in circle.admins; else -> true }
        }).map { c.postJson(it, me) }
    }

    server.route(API_V2, "knowledgeCirclePostDetails") { c -> c.postJson(c.post(), c.user.id) }

    // Likes the post, or unlikes it when the caller already likes it; answers whether it is liked now.
    server.route(API_V2, "knowledgeCirclePostClick") { c ->
        val me = c.user.id
        val post = c.post()
        if (!post.likes.remove(me)) post.likes.add(0, me)
        post.likes.contains(me)
    }

    // The post's comments, oldest first, each with its replies.
    server.route(API_V2, "knowledgeCirclePostCommentList") { c ->
        val me = c.user.id
        val post = c.post()
        c.page(c.state.comments.filter { it.postId == post.id && it.parentId == -1L }).map { comment ->
            val author = c.state.users.find { it.id == comment.userId }
            c.replyJson(comment, me).apply {
                put("avatar", author?.avatar ?: "")
                put("createTimeStr", comment.createTime.take(16))
                put("parentId", comment.parentId)
                put("itemReplyList", c.state.comments.filter { it.parentId == comment.id }.map { c.replyJson(it, me) })
            }
        }
    }

    // A comment on the post (parentId -1), or a reply under one of its comments to another user.
    server.route(API_V2, "knowledgeCircleReplayPost") { c ->
        val me = c.user.id
        val post = c.post()
        val content = c.required("content", "内容")
        val parentId = c.param("parentId").toLongOrNull() ?: -1
        val objectUserId = if (parentId == -1L) -1L else {
            c.state.comments.find { it.id == parentId && it.postId == post.id && it.parentId == -1L }
                ?: throw ApiError(1, "评论不存在")
            c.param("objectUserId").toLongOrNull()?.takeIf { id -> c.state.users.any { it.id == id } }
                ?: throw ApiError(1, "回复的用户不存在")
        }
        if (objectUserId == me) throw ApiError(1, "不能回复自己")
        c.state.comments.add(Comment((c.state.comments.maxOfOrNull { it.id } ?: 0) + 1, post.id, me, objectUserId,
            parentId, content, attachments(c.form::get), c.state.format(c.state.now())))
        true
    }

    server.route(API_V2, "knowledgeCircleSendPost") { c ->
        val me = c.user.id
        val circle = c.memberOf(c.circle())
        val content = c.required("content", "内容")
        c.state.posts.add(Post((c.state.posts.maxOfOrNull { it.id } ?: 0) + 1, circle.id, me, content,
            attachments(c.form::get), c.state.format(c.state.now())))
        true
    }

    server.route(API_V2, "deleteMyPost") { c ->
        val post = c.post()
        if (post.userId != c.user.id) throw ApiError(1, "只能删除自己的帖子")
        c.state.posts.remove(post)
        c.state.comments.removeIf { it.postId == post.id }
        true
    }

    // A comment goes with its replies.
    server.route(API_V2, "deleteMyReplyPost") { c ->
        val comment = c.state.comments.find { it.id == c.param("replyPostId").toLongOrNull() } ?: throw ApiError(1, "评论不存在")
        if (comment.userId != c.user.id) throw ApiError(1, "只能删除自己的评论")
        c.state.comments.removeIf { it.id == comment.id || it.parentId == comment.id }
        true
    }

    server.route(API_V2, "getUserHadFilePer") { c -> c.state.filePermission.contains(c.user.id) }

    // The link shared from the circles (and the Mine tab): the app's page.
    server.route(API, "appShareUrl") { c -> json("shareUrl" to c.baseUrl + "gwxzy_api/page/app.html") }
}
