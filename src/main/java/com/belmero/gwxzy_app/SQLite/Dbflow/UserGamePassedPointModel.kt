/*
 * Defines a DBFlow table row recording a user's passed level, keyed by its own auto-incremented
 * id_pk apart from the stored id and userId.
 */
package com.belmero.gwxzy_app.SQLite.Dbflow

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * Every parameter has a default, so Kotlin also generates the no-argument constructor DBFlow uses
 * to build rows.
 */
@Table(database = DbflowDatabase::class)
data class UserGamePassedPointModel(
    @PrimaryKey(autoincrement = true)
    @Column
    var id_pk: Int? = 0,
    @Column
    var createTime: String? = "",
    @Column
    var id: Long? = 0,
    @Column
    var level: String? = "",
    @Column
    var updateTime: String? = "",
    @Column
    var userId: Long? = 0) : BaseModel()
