// Stand-in for the app's backend (the real server can't be had): the test papers: the test types of
// each level with their questions (data/tests.json), a paper per start with the answers posted, its
// grading and the best scores, the history, the report bought with score and the report page.
package com.belmero.gwxzy_app.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.File

/** A question of the bank; the options are lettered A, B, … in their order, [answer] is the right letter. */
class TestQuestion(val id: Long, val title: String, val options: List<String>, val answer: String)

/** A test type of a level (0 基础, 1 中级, 2 高级) and its questions. */
class TestType(val id: Long, val level: Int, val name: String, val introduction: String, val questions: List<TestQuestion>)

/** One question of a paper and the letter answered ("" = none yet). */
class PaperTitle(val id: Long, val question: TestQuestion, var answer: String = "")

internal fun loadTestTypes(dataDir: File): List<TestType> =
    JSON.parseArray(File(dataDir, "tests.json").readText()).map { it as JSONObject }.map { t ->
        TestType(t.getLongValue("id"), t.getIntValue("level"), t.getString("name"), t.getString("introduction"),
            t.getJSONArray("questions").map { it as JSONObject }.map { q ->
                TestQuestion(q.getLongValue("id"), q.getString("title"), q.getJSONArray("options").map { it.toString() }, q.getString("answer"))
            })
    }

private fun letter(index: Int) = ('A' + index).toString()

private val levelNames = listOf("基础", "中级", "高级")

/** The purchase that unlocks a paper's report. */
private fun reportKey(record: TestRecord) = "测试报告-${record.id}"

/** The user's best score in a type, null when no paper of it was submitted. */
private fun bestScore(state: BackendState, userId: Long, typeId: Long): Int? =
    state.testRecords.filter { it.userId == userId && it.typeId == typeId && it.commitTime > 0 }.maxOfOrNull { it.score }

/** Counts the right answers; an unanswered question is wrong. */
private fun grade(record: TestRecord) {
    val right = record.titles.count { it.answer == it.question.answer }
    record.score = if (record.titles.isEmpty()) 0 else Math.round(right * 100.0 / record.titles.size).toInt()
}

/** The caller's paper named by the recordId field. */
private fun paperOf(c: ApiCall): TestRecord {
    val userId = c.user.id
    return c.state.testRecords.find { it.userId == userId && it.id.toString() == c.param("recordId") }
        ?: throw ApiError(1, "测试记录不存在")
}

private fun submitted(c: ApiCall): TestRecord = paperOf(c).also { if (it.commitTime == 0L) throw ApiError(1, "测试尚未提交") }

private fun result(state: BackendState, record: TestRecord): JSONObject {
    val right = record.titles.count { it.answer == it.question.answer }
    return json("score" to record.score, "mostScore" to bestScore(state, record.userId, record.typeId),
        "allCount" to record.titles.size, "rightCount" to right, "errorCount" to record.titles.size - right,
        "answerList" to record.titles.map { t ->
            json("id" to t.id, "title" to t.question.title,
                "answers" to t.question.options.mapIndexed { i, text ->
                    json("id" to t.question.id * 10 + i, "answerOption" to letter(i), "answerContent" to text)
                },
                "clientAnswer" to t.answer, "rightAnswers" to t.question.answer, "rightOrWrong" to (t.answer == t.question.answer))
        })
}

internal fun installTestRoutes(server: BackendServer) {
    // The types of a level with the user's best score in each (-1 = never submitted).
    server.route(API, "testTypeList") { c ->
        val userId = c.user.id
        val level = c.param("level").toIntOrNull()?.takeIf { it in levelNames.indices } ?: throw ApiError(1, "测试级别错误")
        c.state.testTypes.filter { it.level == level }.map {
            json("id" to it.id, "name" to it.name, "introduction" to it.introduction, "score" to (bestScore(c.state, userId, it.id) ?: -1))
        }
    }

    // Starts a new paper of all the type's questions; the app reads each option's isCheck (none chosen yet).
    server.route(API, "testTitleList") { c ->
        val userId = c.user.id
        val type = c.state.testTypes.find { it.id.toString() == c.param("typeId") } ?: throw ApiError(1, "测试类目不存在")
        var titleId = c.state.testRecords.flatMap { it.titles }.maxOfOrNull { it.id } ?: 0
        val record = TestRecord((c.state.testRecords.maxOfOrNull { it.id } ?: 0) + 1, userId, type.level, 0, type.id,
            type.questions.map { PaperTitle(++titleId, it) }, c.state.now())
        c.state.testRecords.add(record)
        json("recordId" to record.id, "list" to record.titles.map { t ->
            json("titleRecordId" to t.id, "title" to t.question.title, "titleImageUrl" to "",
                "options" to t.question.options.mapIndexed { i, text ->
                    json("id" to t.question.id * 10 + i, "answerOption" to letter(i), "answerContent" to text, "isCheck" to false)
                })
        })
    }

    // Records or changes the answer to a question of the user's paper. The app starts its last answer
    // and the submit together, so an answer to a question still unanswered counts after the submit too,
    // and the paper is graded again.
    server.route(API, "userPostAnswer") { c ->
        val userId = c.user.id
        val record = c.state.testRecords.find { r -> r.userId == userId && r.titles.any { it.id.toString() == c.param("titleRecordId") } }
            ?: throw ApiError(1, "题目不存在")
        val title = record.titles.single { it.id.toString() == c.param("titleRecordId") }
        val answer = c.param("answer").ifEmpty { throw ApiError(1, "请选择答案") }
        if (answer !in title.question.options.indices.map(::letter)) throw ApiError(1, "答案不在选项之中")
        if (record.commitTime > 0 && title.answer != "") throw ApiError(1, "测试已提交")
        title.answer = answer
        if (record.commitTime > 0) grade(record)
        true
    }

    // Submits and grades the paper (once); answers its result.
    server.route(API, "userPostPaper") { c ->
        val record = paperOf(c)
        if (record.commitTime == 0L) {
            record.commitTime = c.state.now()
            grade(record)
        }
        result(c.state, record)
    }

    server.route(API, "lookUserRecordPaper") { c -> result(c.state, submitted(c)) }

    // The user's submitted papers, newest first.
    server.route(API_V2, "v2historyTestList") { c ->
        val user = c.user
        c.page(c.state.testRecords.filter { it.userId == user.id && it.commitTime > 0 }
            .sortedWith(compareByDescending<TestRecord> { it.commitTime }.thenByDescending { it.id })).map { r ->
                json("id" to r.id, "level" to r.level, "clientTestTypeId" to r.typeId,
                    "clientTestTypeName" to c.state.testTypes.find { it.id == r.typeId }?.name,
                    "commitTime" to c.state.format(r.commitTime), "completeFlag" to 1, "delFlag" to 0, "score" to r.score,
                    "time" to ((r.commitTime - r.startTime) / 1000).toInt(), "userId" to r.userId,
                    "isPayed" to r.paid)
            }
    }

    server.route(API_V2, "testReportPayScore") { c ->
        val record = submitted(c)
        c.state.payScore(c.user, c.state.prices.getIntValue("testReport"), reportKey(record))
        record.paid = true
        true
    }

    // The report of a submitted paper, for anyone with its link once its owner has paid for it or is a VIP.
    server.page("report.html") { state, query, template ->
        val record = state.testRecords.find { it.id.toString() == query["recordId"] && it.commitTime > 0 } ?: return@page null
        val owner = state.users.single { it.id == record.userId }
        if (!record.paid && owner.vipExpiry <= state.now()) return@page "<p>该测试报告尚未开通</p>"
        val result = result(state, record)
        val fields = mapOf("name" to state.testTypes.find { it.id == record.typeId }?.name, "level" to levelNames[record.level],
            "commitTime" to state.format(record.commitTime),
            "answers" to record.titles.joinToString("") {
                "<li>${it.question.title} 您的答案:${it.answer.ifEmpty { "未答" }} 正确答案:${it.question.answer}</li>"
            }) + result.filterValues { it is Int }
        fields.entries.fold(template) { page, (key, value) -> page.replace("{{$key}}", value.toString()) }
    }
}
