/*
 * Holds int constants named after shared resources. Each is a compile-time constant, so callers
 * get the value inlined and must be recompiled if a value changes. The values run consecutively
 * from common_full_open_on_phone to the last text_light entry, then jump for the final two
 * entries.
 */
package unnamed;

/**
 * No constructor is declared, so Java supplies a public one; the class serves only as a namespace
 * for these constants.
 */
public final class CommonResourceIds {
    public static final int common_full_open_on_phone = 2131230867;
    public static final int common_google_signin_btn_icon_dark = 2131230868;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230869;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230870;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230871;
    public static final int common_google_signin_btn_icon_disabled = 2131230872;
    public static final int common_google_signin_btn_icon_light = 2131230873;
    public static final int common_google_signin_btn_icon_light_focused = 2131230874;
    public static final int common_google_signin_btn_icon_light_normal = 2131230875;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230876;
    public static final int common_google_signin_btn_text_dark = 2131230877;
    public static final int common_google_signin_btn_text_dark_focused = 2131230878;
    public static final int common_google_signin_btn_text_dark_normal = 2131230879;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230880;
    public static final int common_google_signin_btn_text_disabled = 2131230881;
    public static final int common_google_signin_btn_text_light = 2131230882;
    public static final int common_google_signin_btn_text_light_focused = 2131230883;
    public static final int common_google_signin_btn_text_light_normal = 2131230884;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230885;
    /**
     * Unlike the fields above, these two do not follow on from the previous value, so the list
     * cannot be rebuilt by counting up from the first value.
     */
    public static final int googleg_disabled_color_18 = 2131230893;
    public static final int googleg_standard_color_18 = 2131230894;
}
