package com.belmero.gwxzy_app.Adapter

/**
 * Holds a test's score totals and its per-question results, each defaulting to zero or empty.
 */
data class TestResultModel(

	var allCount:Int?=0,

	var answerList: List<ResultTitleAnswerModel?>? = emptyList(),

	var errorCount:Int?=0,

	var mostScore:Int?=0,

	var rightCount:Int?=0,

	var score:Int? =0


)
