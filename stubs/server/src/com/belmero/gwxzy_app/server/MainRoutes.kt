// Stand-in for the app's backend (the real server can't be had): the routes the main screen and its
// tabs call when they open (version, notice, install report, clock, VIP, progress, best scores,
// circle list).
package com.belmero.gwxzy_app.server

internal fun installMainRoutes(server: BackendServer) {
    // No token needed, and never 401 (BackendServer skips the version check for it).
    server.route(API, "appVersion") { c ->
        if (c.state.version == "") null
        else json("version" to c.state.version, "flag" to c.state.updateFlag,
            "url" to c.baseUrl + "gwxzy_api/download/" + c.state.apkFile)
    }

    server.route(API, "appVersionCount") { c ->
        c.state.installReports.add(InstallReport(c.param("platform"), c.param("imie_udid"), c.param("version"),
            c.state.userOf(c.token)?.id, c.state.now()))
        null
    }

    server.route(API_V2, "clientNewNotice") { c ->
        c.state.notices.maxByOrNull { it.id }?.let {
            json("id" to it.id, "content" to it.content, "createTime" to it.createTime, "createTimeStr" to it.createTime.take(10))
        }
    }

    server.route(API_V2, "geHomeData") { c ->
        val areaTime = c.param("areaTime").ifEmpty { "-850" }.toIntOrNull() ?: throw ApiError(1, "地区时差错误")
        ClockCalendar.homeData(c.state.now(), areaTime, c.state.verses)
    }

    server.route(API_V2, "getUserIsVip") { c -> c.user.vipExpiry > c.state.now() }

    server.route(API, "gameCheckpointHadPassed") { c ->
        val userId = c.user.id
        c.state.passes.filter { it.userId == userId }.map {
            json("id" to it.id, "userId" to it.userId, "level" to it.level, "createTime" to it.createTime, "updateTime" to it.updateTime)
        }
    }

    server.route(API, "userLevelMostScore") { c ->
        val userId = c.user.id
        val best = { level: Int -> c.state.testRecords.filter { it.userId == userId && it.level == level }.maxOfOrNull { it.score } ?: 0 }
        json("mostScoreBase" to best(0), "mostScoreMiddle" to best(1), "mostScoreHigh" to best(2))
    }

    server.route(API_V2, "knowledgeCircleList") { c ->
        val userId = c.user.id
        c.page(c.state.circles.sortedBy { it.id }).map { c.circleJson(it, userId) }
    }
}
