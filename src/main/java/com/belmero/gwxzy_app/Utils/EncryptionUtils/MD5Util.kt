/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters.
 */
package com.belmero.gwxzy_app.Utils.EncryptionUtils

import java.security.MessageDigest

/**
 * MD5 加密
 */
object MD5Util {

    // 32 位小写
    fun get32MD5String(s: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder()
        for (b in bytes) {
            // and 0xff turns a signed byte such as -1 into 255, which prints as ff.
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
