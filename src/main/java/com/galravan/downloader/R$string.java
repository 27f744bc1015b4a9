/*
 * Maps string names to fixed int identifiers, one public constant per name, so other code can
 * refer to a text entry by number; the class holds only these values, with no state or methods.
 */
package com.galravan.downloader;

/**
 * The class is final and each field is a static final int set from a literal, so every constant is
 * a compile-time constant that the Java compiler copies into any class reading it; a changed
 * number here reaches already-compiled callers only after they are rebuilt too.
 */
public final class R$string {
    /**
     * The abc_ values follow the names in order and rise by exactly one per line, from 2131492865
     * here to 2131492903 at abc_toolbar_collapse_description, with no value repeated.
     */
    public static final int abc_action_bar_home_description = 2131492865;
    public static final int abc_action_bar_up_description = 2131492866;
    public static final int abc_action_menu_overflow_description = 2131492867;
    public static final int abc_action_mode_done = 2131492868;
    public static final int abc_activity_chooser_view_see_all = 2131492869;
    public static final int abc_activitychooserview_choose_application = 2131492870;
    public static final int abc_capital_off = 2131492871;
    public static final int abc_capital_on = 2131492872;
    public static final int abc_font_family_body_1_material = 2131492873;
    public static final int abc_font_family_body_2_material = 2131492874;
    public static final int abc_font_family_button_material = 2131492875;
    public static final int abc_font_family_caption_material = 2131492876;
    public static final int abc_font_family_display_1_material = 2131492877;
    public static final int abc_font_family_display_2_material = 2131492878;
    public static final int abc_font_family_display_3_material = 2131492879;
    public static final int abc_font_family_display_4_material = 2131492880;
    public static final int abc_font_family_headline_material = 2131492881;
    public static final int abc_font_family_menu_material = 2131492882;
    public static final int abc_font_family_subhead_material = 2131492883;
    public static final int abc_font_family_title_material = 2131492884;
    public static final int abc_menu_alt_shortcut_label = 2131492885;
    public static final int abc_menu_ctrl_shortcut_label = 2131492886;
    public static final int abc_menu_delete_shortcut_label = 2131492887;
    public static final int abc_menu_enter_shortcut_label = 2131492888;
    public static final int abc_menu_function_shortcut_label = 2131492889;
    public static final int abc_menu_meta_shortcut_label = 2131492890;
    public static final int abc_menu_shift_shortcut_label = 2131492891;
    public static final int abc_menu_space_shortcut_label = 2131492892;
    public static final int abc_menu_sym_shortcut_label = 2131492893;
    public static final int abc_prepend_shortcut_label = 2131492894;
    public static final int abc_search_hint = 2131492895;
    public static final int abc_searchview_description_clear = 2131492896;
    public static final int abc_searchview_description_query = 2131492897;
    public static final int abc_searchview_description_search = 2131492898;
    public static final int abc_searchview_description_submit = 2131492899;
    public static final int abc_searchview_description_voice = 2131492900;
    public static final int abc_shareactionprovider_share_with = 2131492901;
    public static final int abc_shareactionprovider_share_with_application = 2131492902;
    public static final int abc_toolbar_collapse_description = 2131492903;
    /**
     * After the abc_ block the numbers jump, for example from 2131492903 to 2131492935 here, so
     * values stay unique across the class but are not contiguous.
     */
    public static final int downloader_notification_channel = 2131492935;
    public static final int search_menu_title = 2131493006;
    /**
     * Largest value in the class, 2131493009, which is three above search_menu_title's 2131493006.
     */
    public static final int status_bar_notification_info_overflow = 2131493009;
}
