/*
 * Holds one test-history record in a mutable data class, with every field nullable and defaulting
 * to zero, empty or false.
 */
package com.belmero.gwxzy_app.Adapter

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
data class HistoryTestModel (
    var level:Int? = 0,
    var clientTestTypeName: String? = "",
    var clientTestTypeId:Long? = 0,
    var commitTime:String? = "",
    var completeFlag:Int? =0,
    var delFlag:Int? =0,
    var id:Int? = 0,
    var score:Int? = 0,
    var time:Int? = 0,
    var userId:Long? = 0,
    var isPayed:Boolean? = false
)
