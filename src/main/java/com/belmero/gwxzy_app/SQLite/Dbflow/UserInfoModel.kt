/*
 * Defines a DBFlow table row caching a user's profile (account, contact, avatar, score, identity
 * and type), keyed by its own auto-incremented id_pk rather than the stored id.
 */
package com.belmero.gwxzy_app.SQLite.Dbflow

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * Each parameter has a default, which gives a no-argument constructor. BaseModel supplies the
 * save, update and delete calls for these rows.
 */
@Table(database = DbflowDatabase::class)
data class UserInfoModel(
    @PrimaryKey(autoincrement = true)
    @Column
    var id_pk: Int? = 0,
    @Column
    var account: String? = "",
    @Column
    var avatar: String? = "",
    @Column
    var gender: String? = "",
    @Column
    var id: Long? = 0,
    @Column
    var nickname: String? = "",
    @Column
    var phone: String? = "",
    @Column
    var score: Int? = 0,
    @Column
    var sign: String? = "",
    @Column
    var userIdentity: Int? = 0,
    @Column
    var userType: Int? = 0) : BaseModel()
