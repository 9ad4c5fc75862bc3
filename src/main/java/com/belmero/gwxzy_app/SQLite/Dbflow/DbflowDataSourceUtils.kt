/*
 * Wraps DBFlow reads and writes for three model tables, each kept as a replace-all snapshot: an
 * insert first deletes every stored row on the calling thread, then saves the new rows in an
 * asynchronous transaction on DbflowDatabase. Selects also run on the calling thread, so they can
 * see the emptied table before the save finishes; only insertUserInfoModel offers a completion
 * callback. The area-time and passed-point inserts ignore both success and failure.
 */
package com.belmero.gwxzy_app.SQLite.Dbflow

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction

object DbflowDataSourceUtils {


    /**
     * Returns a single stored row, or null when none is stored.
     */
    fun selectUserInfoModel(): UserInfoModel? {
        return SQLite.select().from(UserInfoModel::class.java).querySingle()
    }

    fun insertUserInfoModel(model: UserInfoModel, saved: () -> Unit = {}) {
        // The delete runs at once on the calling thread, while the save below runs later on a
        // transaction, so a select in between can find no row: a reader waits for [saved].
        deleteUserInfoModel()

        val mlist = ArrayList<UserInfoModel>()
        mlist.add(model)

        // The save is asynchronous: [saved] runs on the main thread once it is done; the empty error
        // handler means a failed save is never reported to the caller.
        FlowManager.getDatabase(DbflowDatabase::class.java).beginTransactionAsync(ITransaction {
            if (mlist.isNotEmpty()) {
                for (t in mlist) {
                    t.save()
                }
            }
        })
                .success { transaction -> saved() }
                .error { transaction, error ->

                }
                .build().execute()
    }

    fun deleteUserInfoModel() {
        // Loads every row and deletes each loaded model in turn on the calling thread.
        val userInfoModels = SQLite.select().from(UserInfoModel::class.java).queryList()
        for (userInfoModel in userInfoModels) {
            userInfoModel.delete()
        }
    }

    fun updateUserInfoModel() {
    }


    fun insertAreaTimeModel(list: List<UserAreaTimeModel>?) {
        // A null list and an empty list behave alike here: the old rows are removed and nothing is
        // saved, so the table ends up empty.
        deleteAreaTimeModel()

        FlowManager.getDatabase(DbflowDatabase::class.java).beginTransactionAsync(ITransaction {
            if (list != null) {
                if (list.isNotEmpty()) {
                    for (t in list) {
                        t.save()
                    }
                }

            }
        })
                .success { }
                .error { transaction, error -> }
                .build().execute()
    }


    fun selectAreaTimeModel(): List<UserAreaTimeModel>? {
        return SQLite.select().from(UserAreaTimeModel::class.java).queryList()
    }

    fun deleteAreaTimeModel() {
        val userAreaTimeModels = SQLite.select().from(UserAreaTimeModel::class.java).queryList()
        for (userAreaTimeModel in userAreaTimeModels) {
            userAreaTimeModel.delete()
        }
    }


    /**
     * Follows the same replace-all pattern as insertAreaTimeModel, including the silently dropped
     * failures.
     */
    fun insertGamePassedPointModel(list: List<UserGamePassedPointModel>?) {
        deleteGamePassedPointModel()

        FlowManager.getDatabase(DbflowDatabase::class.java).beginTransactionAsync(ITransaction {
            if (list != null) {
                if (list.isNotEmpty()) {
                    for (t in list) {
                        t.save()
                    }
                }

            }
        })
                .success { }
                .error { transaction, error -> }
                .build().execute()
    }

    fun selectGamePassedPointModel(): List<UserGamePassedPointModel>? {
        return SQLite.select().from(UserGamePassedPointModel::class.java).queryList()
    }

    fun deleteGamePassedPointModel() {
        val userInfoModels = SQLite.select().from(UserGamePassedPointModel::class.java).queryList()
        for (userInfoModel in userInfoModels) {
            userInfoModel.delete()
        }

    }

}
