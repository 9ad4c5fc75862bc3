/*
 * Holds one question of a section with its options, answer text and type; every property is
 * nullable but starts with a non-null default.
 */
package com.belmero.gwxzy_app.Adapter

data class GameBookTitleModel(
    var clientGameBookChapterSectionId: Int?=0 ,           //小节的id
    var id:Long?=0 ,                                       //id
    var options:List<GameBookOptionModel>?= listOf() ,     //选项
    var rightAnswers:String?="",                           //正确的结果
    var title: String? = "",                               //标题
    var titleImageUrl:String?="" ,                        //标题图片地址
    var titleType:Int?=0 ,                                   //题目类型
    var isRight:Boolean?=false
)
