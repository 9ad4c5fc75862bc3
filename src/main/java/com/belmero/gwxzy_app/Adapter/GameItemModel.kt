/*
 * One level entry whose nullable isPass decides whether it shows unlocked.
 */
package com.belmero.gwxzy_app.Adapter

data class GameItemModel(
    var id:Int?=0,
    var name:String?="",
    var isPass:Boolean?=false
)
