// Stand-in for the app's backend (the real server can't be had): the game routes: checkpoints
// passed, levels bought with score (base levels, the 八字 and 六爻 branches) and their prices, and
// the 64 hexagrams with their 纳甲.
package com.belmero.gwxzy_app.server

internal fun installGameRoutes(server: BackendServer) {
    // Records the checkpoint the user unlocked; true only the first time.
    server.route(API, "gameCheckpointToPass") { c ->
        val userId = c.user.id
        // As sent, untrimmed: the lists match "进阶篇-八字-纳音 " and "进阶篇-六爻-六十四卦 " by their trailing space.
        val name = c.required("checkpointName", "关卡名称").let { c.form.getValue("checkpointName") }
        val time = c.state.format(c.state.now())
        val old = c.state.passes.find { it.userId == userId && it.level == name }
        if (old != null) {
            old.updateTime = time
            false
        } else {
            c.state.passes.add(CheckpointPass((c.state.passes.maxOfOrNull { it.id } ?: 0) + 1, userId, name, time, time))
            true
        }
    }

    // The keys the user bought, as a JSON array; the app looks for a key in its text.
    server.route(API_V2, "gamePointPayed") { c -> c.state.purchases[c.user.id]?.sorted() ?: emptyList<String>() }

    // The hint of a score payment: 0 all base levels, 2 one base level, 3 八字, 4 六爻, 1 a test report.
    server.route(API_V2, "gameBaseTestNeedPayScoreHint") { c ->
        c.user
        val (key, what) = when (c.param("type")) {
            "0" -> "baseAll" to "开通基础篇全部关卡"
            "1" -> "testReport" to "生成本次测试报告"
            "2" -> "baseAlone" to "开通本关"
            "3" -> "baziAll" to "开通进阶篇八字全部课程"
            "4" -> "liuyaoAll" to "开通进阶篇六爻全部课程"
            else -> throw ApiError(1, "类型错误")
        }
        "${what}需支付${c.state.prices.getIntValue(key)}积分"
    }

    server.route(API_V2, "gameBaseAllPayScore") { c ->
        c.state.payScore(c.user, c.state.prices.getIntValue("baseAll"), "基础篇-all")
        true
    }

    server.route(API_V2, "gameBaseAlonePayScore") { c ->
        val name = c.required("gameName", "关卡名称")
        if (!name.startsWith("基础篇-")) throw ApiError(1, "关卡名称错误")
        c.state.payScore(c.user, c.state.prices.getIntValue("baseAlone"), name)
        true
    }

    server.route(API_V2, "gameMiddleAllPayScore") { c ->
        val (key, branch) = when (c.param("level")) {
            "0" -> "baziAll" to "八字"
            "1" -> "liuyaoAll" to "六爻"
            else -> throw ApiError(1, "类型错误")
        }
        c.state.payScore(c.user, c.state.prices.getIntValue(key), "进阶篇-$branch-all")
        true
    }

    server.route(API_V2, "gameMiddleScore") { c ->
        json("bazi_score" to c.state.prices.getIntValue("baziAll"), "liuyao_score" to c.state.prices.getIntValue("liuyaoAll"))
    }

    // The 64 hexagrams: their names, lines and 纳甲 (najia.json).
    server.route(API_V2, "getNajiaList") { c -> c.state.najia }
}
