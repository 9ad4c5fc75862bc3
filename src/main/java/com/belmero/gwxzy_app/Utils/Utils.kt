/*
 * Groups stateless helpers. Window alpha, screen size and keyboard control take the activity as an
 * argument, while the companion holds the server URL logic and fixed answer tables. Every URL
 * property is a getter built on baseUrl, so a changed system property or stored preference takes
 * effect on the next read. Some tables, such as BGLXAnswers, are matched by index elsewhere, so
 * reordering an entry changes the answer it stands for.
 */
package com.belmero.gwxzy_app.Utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.inputmethod.InputMethodManager
import com.belmero.gwxzy_app.Application.ProjectApplication
import com.belmero.gwxzy_app.R
import java.util.Locale

/**
 * Screen and keyboard helpers (instance members), plus the server addresses and the answer tables
 * of the practice games (companion).
 */
class Utils {

    /**
     * Sets the alpha of the activity's whole window, used to dim the screen behind a popup (0.3f)
     * and to restore it on dismiss (1f).
     */
    fun BackgroudAlpha(alpha: Float, ac: Activity) {
        // The attributes are fetched, changed and set back because the window applies a change
        // only when the attributes object is passed back in.
        val lp = ac.window.attributes
        lp.alpha = alpha
        ac.window.attributes = lp
    }

    /**
     * Screen size in pixels: [0] is the width, [1] the height.
     */
    fun getWH(ac: Activity): IntArray {
        val dm = ac.resources.displayMetrics
        return intArrayOf(dm.widthPixels, dm.heightPixels)
    }

    /**
     * Hides the soft keyboard of the activity's focused view (or its window). A null activity does
     * nothing.
     */
    fun closeKeyBoard(ac: Activity?) {
        if (ac == null) return
        // The as? cast with ?: return ends the call quietly if the service is absent or of another
        // type.
        val imm = ac.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // With no focused view, the decor view's token is used, so the call still targets this
        // window.
        val view = ac.currentFocus ?: ac.window.decorView
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows the soft keyboard.
     */
    fun openKeyBoard(ac: Activity) {
        val imm = ac.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. Because this toggles, a
        // keyboard that is already shown gets hidden instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * Members here are reached as Utils.name without creating an instance, unlike the helpers
     * above.
     */
    companion object {

        /** System property that points the app at a server, e.g. "http://127.0.0.1:8080/". */
        const val BASE_URL_PROPERTY = "gwxzy.baseUrl"

        /** Key of the same setting in the app's preferences file (SHARE_MAIN_KEY). */
        const val BASE_URL_KEY = "base_url"

        /**
         * Last fallback for baseUrl when the property and the preference are both unset or blank.
         */
        private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

        /**
         * The app's backend, read on every access: the system property [BASE_URL_PROPERTY], else the
         * preference [BASE_URL_KEY], else [DEFAULT_BASE_URL]. Always ends with "/".
         */
        val baseUrl: String
            get() {
                // Blank values count as unset at each step, so a stored preference of "  " falls
                // through to the default.
                val url: String = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
                    ?: ProjectApplication.instance
                        ?.getSharedPreferences("SHARE_MAIN_KEY", Context.MODE_PRIVATE)
                        ?.getString(BASE_URL_KEY, null)?.takeIf { it.isNotBlank() }
                    ?: DEFAULT_BASE_URL
                return if (url.endsWith("/")) url else "$url/"
            }

        // Pages and images served by the backend. Callers append query values or replace "name".
        val logoUrl: String get() = baseUrl + "gwxzy_api/page/logo.png"
        val agreeUrl: String get() = baseUrl + "gwxzy_api/page/agree.html"
        val privacyUrl: String get() = baseUrl + "gwxzy_api/page/privacy.html"
        val aboutUsUrl: String get() = baseUrl + "gwxzy_api/page/about_us.html"
        /** "name" is replaced by the lesson name. */
        val gameIntoUrl: String get() = baseUrl + "gwxzy_api/page/game_intro.html?game=name"
        /** "name" is replaced by the trigram number 1-8; loaded as an image. */
        val wangWuLeiXiangUrl: String get() = baseUrl + "gwxzy_api/page/wan_wu_lei_xiang/name.png"
        /** Followed by the section id. */
        val sectionUrl: String get() = baseUrl + "gwxzy_api/page/section.html?sectionId="
        /** Followed by the user id, then "&gameCount=..&testCount=..". */
        val shareUrl: String get() = baseUrl + "gwxzy_api/page/share.html?userId="
        /** Followed by the record id, then "&level=..". */
        val reportUrl: String get() = baseUrl + "gwxzy_api/page/report.html?recordId="

        /**
         * [count] random numbers in 0 until [max]. No number repeats until all [max] have been
         * used, so a count above max (10 rounds out of 5 elements) repeats each as evenly as it can.
         */
        fun getNoRepetitionRandom(max: Int, count: Int): ArrayList<Int> {
            val result = ArrayList<Int>()
            // Returns an empty list for a max of zero or less, which also stops the loop below
            // from running forever on an empty range.
            if (max <= 0) return result
            // A count of zero or less skips the loop and returns an empty list.
            while (result.size < count) {
                // Each pass adds a fresh shuffle of all max numbers, cut to what is still needed.
                // With max 5 and count 12 it adds 5, then 5, then 2, so the first ten hold each
                // number twice. A number can appear twice in a row at a pass boundary, when one
                // shuffle ends with the number the next one starts with.
                result.addAll((0 until max).shuffled().take(count - result.size))
            }
            return result
        }

        /**
         * True only for a non-null string with at least one character; whitespace counts as
         * content.
         */
        fun isNotEmpty(s: String?): Boolean = !s.isNullOrEmpty()

        fun dp2px(dp: Float): Int {
            // Falls back to the system resources when no application instance exists, so the call
            // still works before the app is ready.
            val resources = ProjectApplication.instance?.resources ?: Resources.getSystem()
            // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is
            // 27.5, plus 0.5 gives 28 px.
            return (dp * resources.displayMetrics.density + 0.5f).toInt()
        }

        /**
         * Keys are single characters, so lookup works one char at a time, and all 22 stem and
         * branch characters are covered.
         */
        private val PIN_YIN = mapOf(
            '甲' to "jiǎ", '乙' to "yǐ", '丙' to "bǐng", '丁' to "dīng", '戊' to "wù",
            '己' to "jǐ", '庚' to "gēng", '辛' to "xīn", '壬' to "rén", '癸' to "guǐ",
            '子' to "zǐ", '丑' to "chǒu", '寅' to "yín", '卯' to "mǎo", '辰' to "chén", '巳' to "sì",
            '午' to "wǔ", '未' to "wèi", '申' to "shēn", '酉' to "yǒu", '戌' to "xū", '亥' to "hài"
        )

        /**
         * Pinyin of the stem and branch characters shown as game titles, one syllable per
         * character; other characters give nothing.
         */
        fun getPinYin(s: String): String =
            s.mapNotNull { PIN_YIN[it] }.joinToString(" ")

        /**
         * The app's version name (sent as the androidVersion header and compared with the
         * server's version); "" when it cannot be read.
         */
        fun getAppName(): String {
            // Without an application instance there is no package manager to ask, so the empty
            // string is returned.
            val context = ProjectApplication.instance ?: return ""
            return try {
                // A missing package and a null versionName both fall back to the empty string.
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Locale.US fixes the decimal point, so 3.14159 gives "3.14" and 2.5 gives "2.50" on any
         * device locale.
         */
        fun doubleTo2(d: Double): String = String.format(Locale.US, "%.2f", d)

        /** The ten heavenly stems. */
        val TGAnswers = arrayOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")

        /** The twelve earthly branches. */
        val DZAnswers = arrayOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")

        /** Stems then branches (干支总论: which of the 22 is a stem). */
        val TGDZAnswers = TGAnswers + DZAnswers

        /** The five elements (天干五合 and 地支六合 ask the pair that gives each). */
        val WXAnswers = arrayOf("金", "木", "水", "火", "土")

        /** The eight stems that clash (戊 and 己 have no clash). */
        val TGXCAnswers = arrayOf("甲", "乙", "丙", "丁", "庚", "辛", "壬", "癸")

        /** The four three-branch unions, by the element they form. */
        val DZSHAnswers = arrayOf("水", "木", "火", "金")

        /**
         * The eight trigrams in 先天 order 乾兑离震巽坎艮坤, lines top to bottom, 1 = yang, 2 = yin.
         */
        val BGMCAnswers = arrayOf("111", "211", "121", "221", "112", "212", "122", "222")

        /** The eight hexagrams of the 乾 palace. */
        val LSSGSJAnswers = arrayOf("乾", "姤", "遁", "否", "观", "剥", "晋", "大有")

        /**
         * Pictures for 八卦类象 (说卦传: animal, nature, body part of each trigram); the index
         * decides the trigram in BaGuaLeiXiangActivity.getRightAnswer.
         */
        val BGLXAnswers = arrayOf(
            R.mipmap.img_long,              // 0 龙 震
            R.mipmap.img_ma,                // 1 马 乾
            R.mipmap.img_ji,                // 2 鸡 巽
            R.mipmap.img_lei_xiang_lei,     // 3 雷 震
            R.mipmap.img_niu,               // 4 牛 坤
            R.mipmap.img_lei_xiang_feng,    // 5 风 巽
            R.mipmap.img_lei_xiang_zhi,     // 6 雉 离
            R.mipmap.img_gou,               // 7 狗 艮
            R.mipmap.img_lei_xiang_tian,    // 8 天 乾
            R.mipmap.img_lei_xiang_di,      // 9 地 坤
            R.mipmap.img_lei_xiang_gu,      // 10 股 巽
            R.mipmap.img_lei_xiang_shan,    // 11 山 艮
            R.mipmap.img_lei_xiang_shou,    // 12 手 艮
            R.mipmap.img_yang,              // 13 羊 兑
            R.mipmap.img_zhu,               // 14 豕 坎
            R.mipmap.img_lei_xiang_huo,     // 15 火 离
            R.mipmap.img_lei_xiang_ze,      // 16 泽 兑
            R.mipmap.img_lei_xiang_mu,      // 17 目 离
            R.mipmap.img_lei_xiang_shui,    // 18 水 坎
            R.mipmap.img_lei_xiang_er,      // 19 耳 坎
            R.mipmap.img_lei_xiang_tou,     // 20 首 乾
            R.mipmap.img_lei_xiang_zu,      // 21 足 震
            R.mipmap.img_lei_xiang_kou      // 22 口 兑
        )

        /** The sixty stem-branch pairs in cycle order, 甲子 to 癸亥. */
        val NYAnswers = Array(60) { TGAnswers[it % 10] + DZAnswers[it % 12] }

        /**
         * Hexagrams for 六爻纳甲, 定世应 and 寻卦宫, lines top to bottom: 屯, 家人, 既济, 颐, 明夷, 比.
         */
        val ZLQAnswers = arrayOf("212221", "112121", "212121", "122221", "222121", "212222")

        /** Hexagrams for 装六亲: 丰, 大畜, 观, 蛊. */
        val ZLQinAnswers = arrayOf("221121", "122111", "112222", "122112")

        /**
         * Hexagram charts for 装六兽 and 找用神. "112221 " (trailing space) is the second 家人
         * chart, cast on a 己 day, kept apart from "112221".
         */
        val ZLSAnswers = arrayOf(
            "111111", "112221", "112222", "122111", "122112", "211121", "221121", "112221 "
        )

        /** Things the six beasts stand for (六兽类象). */
        val LSLXAnswers = arrayOf(
            "东方", "仁慈", "喜庆", "公务员",
            "南方", "吵架", "律师", "急躁",
            "西方", "勇敢", "杀伐", "病伤", "血光", "警察",
            "北方", "圆滑", "盗贼",
            "怪梦", "虚伪", "虚惊", "鬼神", "缠绕物",
            "中央", "田土", "迟滞", "稳重"
        )
    }
}
