/*
 * Defines a DBFlow table row holding a city, a time and x and y coordinates, written and replaced
 * as a whole list through DbflowDataSourceUtils.
 */
package com.belmero.gwxzy_app.SQLite.Dbflow

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = DbflowDatabase::class)
data class UserAreaTimeModel(
        @Column
        @PrimaryKey(autoincrement = true)
        var id_pk: Int? = 0,
        @Column
        var city: String? = "", // 城市
        @Column
        var time: Int? = 0,
        @Column
        var x: Double? = 0.0,
        @Column
        var y: Double? = 0.0

) : BaseModel()
