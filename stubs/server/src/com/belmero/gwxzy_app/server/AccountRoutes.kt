// Stand-in for the app's backend (the real server can't be had): the account routes (login,
// WeChat/QQ login, verification codes, register, password reset, user info).
package com.belmero.gwxzy_app.server

import java.security.MessageDigest
import kotlin.random.Random

/** How long a verification code stays valid. */
private const val CODE_VALID_MS = 10 * 60 * 1000L

private val PHONE = Regex("1\\d{10}")

internal fun installAccountRoutes(server: BackendServer) {
    server.route(API, "login") { c ->
        val account = c.required("account", "账号")
        val password = c.required("password", "密码")
        val user = c.state.users.find { it.userType == 0 && it.account == account }
        if (user == null || !user.password.equals(password, ignoreCase = true)) throw ApiError(1, "账号或密码错误")
        c.state.newToken(user)
    }

    // WeChat can't be reached to exchange the code, so the open id is derived from the code itself.
    server.route(API, "wxLogin") { c ->
        val openId = "wx_" + md5(c.required("code", "微信授权码")).take(16)
        val user = c.state.users.find { it.wxOpenId == openId }
            ?: c.state.addUser("", "", "微信用户", userType = 1).also {
                it.wxOpenId = openId
                it.nickname = "微信用户${it.id}"
            }
        c.state.newToken(user)
    }

    server.route(API, "QQLogin") { c ->
        val openId = c.required("openid", "openid")
        val user = c.state.users.find { it.qqOpenId == openId }
            ?: c.state.addUser("", "", c.param("nickname").ifEmpty { "QQ用户" }, userType = 2).also {
                it.qqOpenId = openId
                it.avatar = c.param("avatar")
                it.gender = c.param("gender")
            }
        c.state.newToken(user)
    }

    server.route(API, "getCodeForRegister") { c ->
        val account = phone(c)
        if (c.state.users.any { it.account == account }) throw ApiError(1, "该手机号已注册")
        sendCode(c, account, "register")
    }

    server.route(API, "register") { c ->
        val account = phone(c)
        val code = c.required("code", "验证码")
        val password = c.required("password", "密码")
        val nickname = c.required("nickname", "昵称")
        if (c.state.users.any { it.account == account }) throw ApiError(1, "该手机号已注册")
        useCode(c, account, "register", code)
        val user = c.state.addUser(account, password, nickname, userType = 0)
        user.phone = account
        c.state.newToken(user)
    }

    server.route(API, "getCodeForFindPassword") { c ->
        val account = c.required("account", "手机号")
        if (c.state.users.none { it.userType == 0 && it.account == account }) throw ApiError(1, "该账号不存在")
        sendCode(c, account, "findPassword")
    }

    server.route(API, "findPassword") { c ->
        val account = c.required("account", "手机号")
        val code = c.required("code", "验证码")
        val password = c.required("password", "密码")
        val user = c.state.users.find { it.userType == 0 && it.account == account } ?: throw ApiError(1, "该账号不存在")
        useCode(c, account, "findPassword", code)
        user.password = password
        // The old password's sessions end.
        c.state.tokens.values.removeIf { it == user.id }
        null
    }

    server.route(API, "userInfo") { c ->
        val u = c.user
        json("id" to u.id, "account" to u.account, "avatar" to u.avatar, "gender" to u.gender,
            "nickname" to u.nickname, "phone" to u.phone, "score" to u.score, "sign" to u.sign,
            "userIdentity" to u.userIdentity, "userType" to u.userType)
    }
}

private fun phone(c: ApiCall): String {
    val account = c.required("account", "手机号")
    if (!PHONE.matches(account)) throw ApiError(1, "手机号格式不正确")
    return account
}

/** "Sends" a code: keeps it and logs it, as no SMS can go out. */
private fun sendCode(c: ApiCall, account: String, purpose: String): Any? {
    val code = (0 until 6).map { Random.nextInt(10) }.joinToString("")
    c.state.codes[account] = VerifyCode(purpose, code, c.state.now())
    println("[backend] verification code for $account ($purpose): $code")
    return null
}

private fun useCode(c: ApiCall, account: String, purpose: String, code: String) {
    val sent = c.state.codes[account]
    if (sent == null || sent.used || sent.purpose != purpose || sent.code != code) throw ApiError(1, "验证码错误")
    if (c.state.now() - sent.sentAt > CODE_VALID_MS) throw ApiError(1, "验证码已过期,请重新获取")
    sent.used = true
}

private fun md5(text: String): String =
    MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
