// Stand-in for the app's backend (the real server can't be had): the game books of the three levels
// (books.json) with their chapters, sections (pages at gwxzy_api/page/section.html) and questions;
// each user's right answers, learned sections and position, and the paid sections' gate.
package com.belmero.gwxzy_app.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.File

class BookQuestion(val id: Long, val title: String, val type: Int, val options: List<String>, val answer: String)

class Section(val id: Long, val title: String, val content: String, val questions: List<BookQuestion>)

class Chapter(val id: Long, val title: String, val sections: List<Section>)

/** A book; its first [free] sections need no purchase. */
class Book(val id: Long, val level: Int, val title: String, val intro: String, val score: Int, val free: Int,
           val chapters: List<Chapter>) {
    val sections = chapters.flatMap { it.sections }
    /** What the app looks for in gamePointPayed: "<篇>-<title>". */
    val key = listOf("进阶篇", "中级篇", "高级篇")[level] + "-" + title
}

/** One user's study: the questions answered right, the sections learned, the section each book opens at. */
class Study {
    val right = HashSet<Long>()
    val learned = HashSet<Long>()
    val position = HashMap<Long, Long>()
}

internal fun loadBooks(dataDir: File): List<Book> = JSON.parseArray(File(dataDir, "books.json").readText()).map { b ->
    b as JSONObject
    Book(b.getLongValue("id"), b.getIntValue("level"), b.getString("title"), b.getString("intro"), b.getIntValue("score"),
        b.getIntValue("free"), b.getJSONArray("chapters").map { c ->
            c as JSONObject
            Chapter(c.getLongValue("id"), c.getString("title"), c.getJSONArray("sections").map { s ->
                s as JSONObject
                Section(s.getLongValue("id"), s.getString("title"), s.getString("content"), s.getJSONArray("questions").map { q ->
                    q as JSONObject
                    BookQuestion(q.getLongValue("id"), q.getString("title"), q.getIntValue("type"),
                        q.getJSONArray("options").map { it as String }, q.getString("answer"))
                })
            })
        })
}

internal fun installBookRoutes(server: BackendServer) {
    fun ApiCall.book(): Book = state.books.find { it.id.toString() == param("bookId") } ?: throw ApiError(1, "课程不存在")
    fun ApiCall.study(): Study = state.studies.getOrPut(user.id) { Study() }

    /** The index of section [id] in [book]; it opens when it is the first, learned, or follows a learned one. */
    fun ApiCall.open(book: Book, id: String): Int {
        val i = book.sections.indexOfFirst { it.id.toString() == id }
        if (i < 0) throw ApiError(1, "章节不存在")
        val learned = study().learned
        if (i > 0 && book.sections[i].id !in learned && book.sections[i - 1].id !in learned) throw ApiError(1, "请按顺序学习")
        return i
    }

    fun Book.needsPay(i: Int) = i in free until sections.size

    server.page("section.html") { state, query, template ->
        state.books.flatMap { it.sections }.find { it.id.toString() == query["sectionId"] }
            ?.let { template.replace("{{title}}", it.title).replace("{{content}}", it.content) }
    }

    server.route(API_V2, "gameBookList") { c ->
        val level = c.param("level").toIntOrNull() ?: throw ApiError(1, "类型错误")
        c.state.books.filter { it.level == level }.map {
            json("id" to it.id, "title" to it.title, "intro" to it.intro, "level" to it.level, "score" to it.score)
        }
    }

    // rightAnswers only for questions already answered right: the app checks the options they name. The
    // app's models take a missing field as null, so isCheckd (the option's checked state) comes as false.
    server.route(API_V2, "gameBookDetails") { c ->
        val book = c.book()
        val study = c.study()
        val i = c.open(book, c.param("sectionId").ifEmpty { (study.position[book.id] ?: book.sections[0].id).toString() })
        val section = book.sections[i]
        json("sectionId" to section.id, "sectionTitle" to section.title,
            "titles" to section.questions.map { q ->
                val right = q.id in study.right
                json("id" to q.id, "title" to q.title, "titleImageUrl" to "", "titleType" to q.type,
                    "options" to q.options.mapIndexed { k, text ->
                        json("id" to q.id * 10 + k, "answerOption" to ('A' + k).toString(), "answerContent" to text,
                            "clientGameBookChapterTestId" to q.id, "isCheckd" to false)
                    },
                    "rightAnswers" to if (right) q.answer else "", "isRight" to right, "clientGameBookChapterSectionId" to section.id)
            },
            "nextSectionId" to (book.sections.getOrNull(i + 1)?.id ?: -1),
            "lastSectionId" to (book.sections.getOrNull(i - 1)?.id ?: -1),
            "lastSectionNeedPay" to if (book.needsPay(i + 1)) 1 else 0)
    }

    server.route(API_V2, "gameBookChapterSectionList") { c ->
        val book = c.book()
        val learned = c.study().learned
        book.chapters.mapIndexed { n, chapter ->
            json("id" to chapter.id, "title" to chapter.title, "sort" to n + 1, "learned" to chapter.sections.any { it.id in learned },
                "clientGameBookId" to book.id, "sectionList" to chapter.sections.mapIndexed { k, s ->
                    json("id" to s.id, "title" to s.title, "sort" to k + 1, "learned" to (s.id in learned), "content" to s.content,
                        "clientGameBookChapterId" to chapter.id)
                })
        }
    }

    // "0" right, "1" right and now every question of the section is right; a wrong answer is an error.
    server.route(API_V2, "gameBookAnswerTheQuestion") { c ->
        val book = c.state.books.find { b -> b.sections.any { it.id.toString() == c.param("sectionId") } } ?: throw ApiError(1, "章节不存在")
        val section = book.sections[c.open(book, c.param("sectionId"))]
        val question = section.questions.find { it.id.toString() == c.param("titleId") } ?: throw ApiError(1, "题目不存在")
        if (c.required("answers", "答案").uppercase().toSortedSet() != question.answer.toSortedSet()) throw ApiError(1, "回答错误,再想一想")
        val right = c.study().right
        right.add(question.id)
        if (section.questions.all { it.id in right }) "1" else "0"
    }

    // Marks the section learned and moves the position on: every answer right, and a paid next section bought.
    server.route(API_V2, "gameBookSaveSection") { c ->
        val book = c.book()
        val i = c.open(book, c.param("sectionId"))
        val study = c.study()
        if (!book.sections[i].questions.all { it.id in study.right }) throw ApiError(1, "请先答对本节全部题目")
        if (book.needsPay(i + 1) && c.user.vipExpiry <= c.state.now() && !c.state.owns(c.user, book.key)) {
            throw ApiError(1, "请先购买本课程")
        }
        study.learned.add(book.sections[i].id)
        study.position[book.id] = book.sections[minOf(i + 1, book.sections.lastIndex)].id
        true
    }

    server.route(API_V2, "gameBookNeedPayScoreHint") { c -> c.user; c.book().score }

    server.route(API_V2, "gameOtherPayScore") { c ->
        val book = c.book()
        c.state.payScore(c.user, book.score, book.key)
        true
    }

    // A VIP studies the 高级篇 books straight on (1); else 0, and the app goes on to its VIP and purchase checks.
    server.route(API_V2, "checkUserIsVIPInGameBookHigh") { c ->
        if (c.book().level == 2 && c.user.vipExpiry > c.state.now()) 1 else 0
    }
}
