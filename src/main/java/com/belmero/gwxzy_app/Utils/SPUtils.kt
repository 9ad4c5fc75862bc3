/*
 * Reads and writes typed values in one private SharedPreferences file named by MAIN_KEY, which
 * every call fetches again from the application instance. When a key is absent, the getters return
 * false, 0f, 0, 0L or an empty string. The setters write with commit, which blocks until the write
 * is stored, while removeKey uses apply, which returns at once. ProjectApplication.getInstance()
 * must be non-null before any call, or the !! throws.
 */
package com.belmero.gwxzy_app.Utils

import android.content.Context
import com.belmero.gwxzy_app.Application.ProjectApplication

object SPUtils {
    /**
     * Every method reads this name, so changing it points all of them at another file, and values
     * saved under the old name are no longer read.
     */
    private var MAIN_KEY = "SHARE_MAIN_KEY"

    /**
     * If the key holds a value of another type, the SharedPreferences getter throws
     * ClassCastException.
     */
    fun getShareBoolean(key: String): Boolean {
        return ProjectApplication.getInstance()!!.getSharedPreferences(MAIN_KEY, Context.MODE_PRIVATE)
            .getBoolean(key, false)
    }

    fun getShareFloat(key: String): Float {
        return ProjectApplication.getInstance()!!.getSharedPreferences(MAIN_KEY, Context.MODE_PRIVATE)
            .getFloat(key, 0f)
    }

    fun getShareInt(key: String): Int {
        return ProjectApplication.getInstance()!!.getSharedPreferences(MAIN_KEY, Context.MODE_PRIVATE).getInt(key, 0)
    }

    fun getShareLong(key: String): Long {
        return ProjectApplication.getInstance()!!.getSharedPreferences(MAIN_KEY, Context.MODE_PRIVATE)
            .getLong(key, 0)
    }

    /**
     * An absent key and a stored empty string both return the same empty result.
     */
    fun getShareString(key: String): String {
        return ProjectApplication.getInstance()!!.getSharedPreferences(MAIN_KEY, Context.MODE_PRIVATE)
            .getString(key, "").toString()
    }

    /**
     * This removes from the MAIN_KEY file the other methods use.
     */
    fun removeKey(key: String) {
        ProjectApplication.getInstance()!!.getSharedPreferences(MAIN_KEY, Context.MODE_PRIVATE)
            .edit()
            .remove(key)
            .apply()
    }

    fun setShareBoolean(key: String, value: Boolean) {
        val sharedPreferences = ProjectApplication.getInstance()!!.getSharedPreferences(MAIN_KEY, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putBoolean(key, value)
        edit.commit()
    }

    fun setShareFloat(key: String, value: Float) {
        val sharedPreferences = ProjectApplication.getInstance()!!.getSharedPreferences(MAIN_KEY, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putFloat(key, value)
        edit.commit()
    }

    fun setShareInt(key: String, value: Int) {
        val sharedPreferences = ProjectApplication.getInstance()!!.getSharedPreferences(MAIN_KEY, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putInt(key, value)
        edit.commit()
    }

    fun setShareLong(key: String, value: Long) {
        val sharedPreferences = ProjectApplication.getInstance()!!.getSharedPreferences(MAIN_KEY, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putLong(key, value)
        edit.commit()
    }

    fun setShareString(key: String, value: String) {
        val sharedPreferences = ProjectApplication.getInstance()!!.getSharedPreferences(MAIN_KEY, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putString(key, value)
        edit.commit()
    }
}
