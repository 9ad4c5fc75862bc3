package com.belmero.gwxzy_app.Adapter

/**
 * Holds one test question: its id, text, optional image URL and options, each field defaulting to
 * zero, an empty string or an empty list.
 */
data class TestTitleModel(

        /**
         * 题目选项
         */
        var options: List<OptionModel>? = emptyList(),

        /**
         * 题目图片
         */
        var titleImageUrl: String? = "",

        /**
         * 题目
         */
        var title: String? = "",

        /**
         * 题目ID
         */
        var titleRecordId: Long? = 0L,
)
