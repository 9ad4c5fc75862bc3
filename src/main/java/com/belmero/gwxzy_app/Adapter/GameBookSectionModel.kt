/*
 * Holds one book section's fields, with every property nullable and defaulting to zero, empty text
 * or false.
 */
package com.belmero.gwxzy_app.Adapter

data class GameBookSectionModel(
    var clientGameBookChapterId: Long?=0,  //章节的id
    var content: String?="",            //内容
    var createTime: String?="",             //创建时间
    var id:Long?=0,                         //小节的id
    var learned: Boolean?=false,          //是否学习
    var sort:Int?=0,                        //排序
    var title:String?="" ,                  //标题
)
