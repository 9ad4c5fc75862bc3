/*
 * Holds a user's account, profile fields, score and two integer type codes, all nullable with
 * empty or zero defaults.
 */
package com.belmero.gwxzy_app.Adapter

data class UserEntity(
    var account: String? = "",
    var avatar: String? = "",
    var gender: String? = "",
    var id: Long? = 0,
    var nickname: String? = "",
    var phone: String? = "",
    var score: Int? = 0,
    var sign: String? = "",
    var userIdentity: Int? = 0,
    var userType: Int? = 0
)
