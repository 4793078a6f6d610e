/*
 * Holds named int constants, one per drawable name, with no methods or state. As static final
 * literals, their values are copied into referring classes at compile time, so changing a number
 * here needs those classes recompiled.
 */
package com.google.android.gms;

/**
 * Being final and holding only constants, the class serves purely as a namespace; all 32 values
 * are distinct.
 */
public final class R$drawable {
    /**
     * From here through common_signin_btn_text_pressed_light, values rise by one per line, from
     * 2130837738 to 2130837763, matching the alphabetical order of these 26 names.
     */
    public static final int common_full_open_on_phone = 2130837738;
    public static final int common_ic_googleplayservices = 2130837739;
    public static final int common_signin_btn_icon_dark = 2130837740;
    public static final int common_signin_btn_icon_disabled_dark = 2130837741;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837742;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837743;
    public static final int common_signin_btn_icon_disabled_light = 2130837744;
    public static final int common_signin_btn_icon_focus_dark = 2130837745;
    public static final int common_signin_btn_icon_focus_light = 2130837746;
    public static final int common_signin_btn_icon_light = 2130837747;
    public static final int common_signin_btn_icon_normal_dark = 2130837748;
    public static final int common_signin_btn_icon_normal_light = 2130837749;
    public static final int common_signin_btn_icon_pressed_dark = 2130837750;
    public static final int common_signin_btn_icon_pressed_light = 2130837751;
    /**
     * The text variants continue the same consecutive run begun by the icon variants above, with
     * no gap at 2130837752.
     */
    public static final int common_signin_btn_text_dark = 2130837752;
    public static final int common_signin_btn_text_disabled_dark = 2130837753;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837754;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837755;
    public static final int common_signin_btn_text_disabled_light = 2130837756;
    public static final int common_signin_btn_text_focus_dark = 2130837757;
    public static final int common_signin_btn_text_focus_light = 2130837758;
    public static final int common_signin_btn_text_light = 2130837759;
    public static final int common_signin_btn_text_normal_dark = 2130837760;
    public static final int common_signin_btn_text_normal_light = 2130837761;
    public static final int common_signin_btn_text_pressed_dark = 2130837762;
    public static final int common_signin_btn_text_pressed_light = 2130837763;
    /**
     * The four sizes are consecutive, 2130837976 to 2130837979, well above the preceding run.
     */
    public static final int ic_plusone_medium_off_client = 2130837976;
    public static final int ic_plusone_small_off_client = 2130837977;
    public static final int ic_plusone_standard_off_client = 2130837978;
    public static final int ic_plusone_tall_off_client = 2130837979;
    /**
     * The dark and light variants take adjacent values, 2130838067 and 2130838068.
     */
    public static final int powered_by_google_dark = 2130838067;
    public static final int powered_by_google_light = 2130838068;
}
