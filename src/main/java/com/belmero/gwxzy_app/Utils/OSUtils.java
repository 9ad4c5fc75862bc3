/*
 * Identifies the device's vendor system from Build.MANUFACTURER by case-insensitive comparison
 * against a fixed set of thirteen manufacturer names. It returns the matching SYS_ constant, or a
 * separate fallback string when nothing matches. For example, "Xiaomi" or "XIAOMI" gives SYS_MIUI.
 */
package com.belmero.gwxzy_app.Utils;

import android.os.Build;

/**
 * 判断手机机型
 */
public class OSUtils {

    /**
     * getSystem returns these exact instances, so callers can compare its result against them with
     * equals.
     */
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";
    public static final String SYS_OPPO = "sys_oppo";
    public static final String SYS_VIVO = "sys_vivo";
    public static final String SYS_SAMSUNG = "sys_samsung";
    public static final String SYS_SMARTISAN = "sys_smartisan";
    public static final String SYS_LG = "sys_lg";
    public static final String SYS_LETV = "sys_letv";
    public static final String SYS_ZTE = "sys_zte";
    public static final String SYS_YULONG = "sys_yulong";
    public static final String SYS_LENOVO = "sys_lenovo";
    public static final String SYS_SONY = "sys_sony";

    public static String getSystem() {
        String SYS;
        String manufacturer = Build.MANUFACTURER;
        // The literal is the receiver of equalsIgnoreCase, so a null manufacturer never throws; it
        // falls through to the fallback.
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_MIUI;
        } else if ("huawei".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_EMUI;
        } else if ("meizu".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_FLYME;
        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_OPPO;
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_VIVO;
        } else if ("samsung".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_SAMSUNG;
        } else if ("smartisan".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_SMARTISAN;
        } else if ("lg".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_LG;
        } else if ("letv".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_LETV;
        } else if ("zte".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_ZTE;
        } else if ("yulong".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_YULONG;
        } else if ("lenovo".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_LENOVO;
        } else if ("sony".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_SONY;
        } else {
            // The fallback is not one of the SYS_ constants, so a caller that checks only those
            // constants finds no match for unlisted manufacturers.
            SYS = "can_not_get_other_android_system";
        }
        return SYS;

    }

}
