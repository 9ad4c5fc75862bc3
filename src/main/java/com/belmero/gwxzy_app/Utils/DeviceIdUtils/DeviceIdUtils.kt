/*
 * Returns a per-install device UUID kept in private SharedPreferences. The first call derives it
 * from ANDROID_ID, or makes a random one when ANDROID_ID is missing. Later calls return the stored
 * value.
 */
package com.belmero.gwxzy_app.Utils.DeviceIdUtils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * 设备标识：由 ANDROID_ID 生成的 UUID；取不到时生成随机 UUID 并保存，同一安装内不变
 */
object DeviceIdUtils {

    private const val PREFS = "device_id"
    private const val KEY = "uuid"

    @SuppressLint("HardwareIds")
    fun getUUID(context: Context): UUID {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY, null)?.let { return UUID.fromString(it) }
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val uuid = if (!androidId.isNullOrEmpty())
            // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always yields the same
            // UUID.
            UUID.nameUUIDFromBytes(androidId.toByteArray(Charsets.UTF_8))
        else
            UUID.randomUUID()
        prefs.edit().putString(KEY, uuid.toString()).apply()
        return uuid
    }
}
