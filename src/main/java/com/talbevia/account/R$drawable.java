/*
 * Gives each drawable resource of the app a named int constant, so code can hand a drawable to
 * Android APIs that take a resource id instead of a file path. The class holds only public static
 * final int fields with literal values: no methods, no mutable state and no call order to respect.
 * Because each field is a compile-time constant, Java copies its value into any class that reads
 * it when that class is compiled. A value changed here therefore reaches a caller only after that
 * caller is recompiled against this class. Every value lies between 2131165190 and 2131165672.
 */
package com.talbevia.account;

/**
 * Source code reaches these fields through this exact class name, for example
 * R$drawable.icon_logo. The class declares no constructor, so Java adds a public no-argument one,
 * but an instance would carry no state, since every field is static.
 */
public final class R$drawable
{
  /**
   * The abc_ block has no gaps. Its values rise by one per line, from 2131165190 here to
   * 2131165273 for abc_vector_test, which gives 84 consecutive ids.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
  public static final int abc_action_bar_item_background_material = 2131165191;
  public static final int abc_btn_borderless_material = 2131165192;
  public static final int abc_btn_check_material = 2131165193;
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165194;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131165195;
  public static final int abc_btn_colored_material = 2131165196;
  public static final int abc_btn_default_mtrl_shape = 2131165197;
  public static final int abc_btn_radio_material = 2131165198;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165199;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165200;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165201;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165202;
  public static final int abc_cab_background_internal_bg = 2131165203;
  public static final int abc_cab_background_top_material = 2131165204;
  public static final int abc_cab_background_top_mtrl_alpha = 2131165205;
  public static final int abc_control_background_material = 2131165206;
  public static final int abc_dialog_material_background = 2131165207;
  public static final int abc_edit_text_material = 2131165208;
  public static final int abc_ic_ab_back_material = 2131165209;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165210;
  public static final int abc_ic_clear_material = 2131165211;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165212;
  public static final int abc_ic_go_search_api_material = 2131165213;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165214;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165215;
  public static final int abc_ic_menu_overflow_material = 2131165216;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165217;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165218;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131165219;
  public static final int abc_ic_search_api_material = 2131165220;
  public static final int abc_ic_star_black_16dp = 2131165221;
  public static final int abc_ic_star_black_36dp = 2131165222;
  public static final int abc_ic_star_black_48dp = 2131165223;
  public static final int abc_ic_star_half_black_16dp = 2131165224;
  public static final int abc_ic_star_half_black_36dp = 2131165225;
  public static final int abc_ic_star_half_black_48dp = 2131165226;
  public static final int abc_ic_voice_search_api_material = 2131165227;
  public static final int abc_item_background_holo_dark = 2131165228;
  public static final int abc_item_background_holo_light = 2131165229;
  public static final int abc_list_divider_material = 2131165230;
  public static final int abc_list_divider_mtrl_alpha = 2131165231;
  public static final int abc_list_focused_holo = 2131165232;
  public static final int abc_list_longpressed_holo = 2131165233;
  public static final int abc_list_pressed_holo_dark = 2131165234;
  public static final int abc_list_pressed_holo_light = 2131165235;
  public static final int abc_list_selector_background_transition_holo_dark = 2131165236;
  public static final int abc_list_selector_background_transition_holo_light = 2131165237;
  public static final int abc_list_selector_disabled_holo_dark = 2131165238;
  public static final int abc_list_selector_disabled_holo_light = 2131165239;
  public static final int abc_list_selector_holo_dark = 2131165240;
  public static final int abc_list_selector_holo_light = 2131165241;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165242;
  public static final int abc_popup_background_mtrl_mult = 2131165243;
  public static final int abc_ratingbar_indicator_material = 2131165244;
  public static final int abc_ratingbar_material = 2131165245;
  public static final int abc_ratingbar_small_material = 2131165246;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165247;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165248;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165249;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131165250;
  public static final int abc_scrubber_track_mtrl_alpha = 2131165251;
  public static final int abc_seekbar_thumb_material = 2131165252;
  public static final int abc_seekbar_tick_mark_material = 2131165253;
  public static final int abc_seekbar_track_material = 2131165254;
  public static final int abc_spinner_mtrl_am_alpha = 2131165255;
  public static final int abc_spinner_textfield_background_material = 2131165256;
  public static final int abc_switch_thumb_material = 2131165257;
  public static final int abc_switch_track_mtrl_alpha = 2131165258;
  public static final int abc_tab_indicator_material = 2131165259;
  public static final int abc_tab_indicator_mtrl_alpha = 2131165260;
  public static final int abc_text_cursor_material = 2131165261;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131165262;
  public static final int abc_text_select_handle_left_mtrl_light = 2131165263;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165264;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131165265;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131165266;
  public static final int abc_text_select_handle_right_mtrl_light = 2131165267;
  public static final int abc_textfield_activated_mtrl_alpha = 2131165268;
  public static final int abc_textfield_default_mtrl_alpha = 2131165269;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165270;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131165271;
  public static final int abc_textfield_search_material = 2131165272;
  public static final int abc_vector_test = 2131165273;
  /**
   * The sequence breaks here: 2131165274 is skipped, and so are 2131165277 to 2131165279 and
   * 2131165282 to 2131165288 in the next lines. No code should build one drawable id from another
   * by adding an offset; each must be read from its own field.
   */
  public static final int avd_hide_password = 2131165275;
  public static final int avd_show_password = 2131165276;
  /**
   * These constants can be case labels in a switch, because they are constant expressions. Two
   * labels holding the same value would not compile, so a switch must not name a duplicated id
   * twice.
   */
  public static final int bg_button_30dp_round_corner_gray = 2131165280;
  public static final int bg_card_shade = 2131165281;
  public static final int bg_msg_bubble = 2131165289;
  public static final int checkbox_gray_selected = 2131165307;
  public static final int checkbox_gray_selector = 2131165308;
  public static final int checkbox_gray_unselect = 2131165309;
  public static final int common_bg_selector = 2131165315;
  public static final int design_bottom_navigation_item_background = 2131165335;
  public static final int design_fab_background = 2131165336;
  public static final int design_ic_visibility = 2131165337;
  public static final int design_ic_visibility_off = 2131165338;
  public static final int design_password_eye = 2131165339;
  public static final int design_snackbar_background = 2131165340;
  /**
   * The exo_ entries run from 2131165343 to 2131165370, one per line with no gap, which makes 28
   * consecutive ids.
   */
  public static final int exo_controls_fastforward = 2131165343;
  public static final int exo_controls_fullscreen_enter = 2131165344;
  public static final int exo_controls_fullscreen_exit = 2131165345;
  public static final int exo_controls_next = 2131165346;
  public static final int exo_controls_pause = 2131165347;
  public static final int exo_controls_play = 2131165348;
  public static final int exo_controls_previous = 2131165349;
  public static final int exo_controls_repeat_all = 2131165350;
  public static final int exo_controls_repeat_off = 2131165351;
  public static final int exo_controls_repeat_one = 2131165352;
  public static final int exo_controls_rewind = 2131165353;
  public static final int exo_controls_shuffle = 2131165354;
  public static final int exo_edit_mode_logo = 2131165355;
  public static final int exo_icon_fastforward = 2131165356;
  public static final int exo_icon_next = 2131165357;
  public static final int exo_icon_pause = 2131165358;
  public static final int exo_icon_play = 2131165359;
  public static final int exo_icon_previous = 2131165360;
  public static final int exo_icon_rewind = 2131165361;
  public static final int exo_icon_stop = 2131165362;
  public static final int exo_notification_fastforward = 2131165363;
  public static final int exo_notification_next = 2131165364;
  public static final int exo_notification_pause = 2131165365;
  public static final int exo_notification_play = 2131165366;
  public static final int exo_notification_previous = 2131165367;
  public static final int exo_notification_rewind = 2131165368;
  public static final int exo_notification_small_icon = 2131165369;
  public static final int exo_notification_stop = 2131165370;
  /**
   * icon_success_tip is declared before the ic_ entries but has the larger value 2131165537, while
   * the next line holds 2131165383. Declaration order is therefore not value order in this class.
   * Code that binary-searches or range-checks these ids has to sort the values first.
   */
  public static final int icon_success_tip = 2131165537;
  /**
   * The ic_ values jump, for example from 2131165383 to 2131165386 and from 2131165392 to
   * 2131165397. Even in this block, one id cannot be computed from its neighbour.
   */
  public static final int ic_arrow_back_white_24dp = 2131165383;
  public static final int ic_brightness_1_white_36dp = 2131165386;
  public static final int ic_brightness_2_white_36dp = 2131165387;
  public static final int ic_brightness_3_white_36dp = 2131165388;
  public static final int ic_brightness_4_white_36dp = 2131165389;
  public static final int ic_brightness_5_white_36dp = 2131165390;
  public static final int ic_brightness_6_white_36dp = 2131165391;
  public static final int ic_brightness_7_white_36dp = 2131165392;
  public static final int ic_error_outline_white_48dp = 2131165397;
  public static final int ic_fast_forward_white_36dp = 2131165398;
  public static final int ic_fast_rewind_white_36dp = 2131165399;
  public static final int ic_fullscreen_white_36dp = 2131165400;
  public static final int ic_mtrl_chip_checked_black = 2131165401;
  public static final int ic_mtrl_chip_checked_circle = 2131165402;
  public static final int ic_mtrl_chip_close_circle = 2131165403;
  public static final int ic_pause_white_36dp = 2131165404;
  public static final int ic_play_arrow_white_36dp = 2131165405;
  public static final int ic_toolbar_back_gray_24dp = 2131165406;
  public static final int ic_toolbar_back_white_24dp = 2131165407;
  public static final int ic_toolbar_close_gray_24dp = 2131165408;
  public static final int ic_toolbar_close_white_24dp = 2131165409;
  public static final int ic_volume_down_white_36dp = 2131165410;
  public static final int ic_volume_mute_white_36dp = 2131165411;
  public static final int ic_volume_up_white_36dp = 2131165412;
  /**
   * icon_login_dialog_close and icon_logo hold 2131165474 and 2131165475. They sit far below
   * icon_success_tip, although their names sort near it.
   */
  public static final int icon_login_dialog_close = 2131165474;
  public static final int icon_logo = 2131165475;
  /**
   * From here to notify_panel_notification_icon_bg the values run 2131165584, 2131165585, then
   * 2131165587 to 2131165599 without a break. 2131165586 is the only id missing from that stretch.
   */
  public static final int mtrl_snackbar_background = 2131165584;
  public static final int mtrl_tabs_default_indicator = 2131165585;
  public static final int navigation_empty_icon = 2131165587;
  public static final int notification_action_background = 2131165588;
  public static final int notification_bg = 2131165589;
  public static final int notification_bg_low = 2131165590;
  public static final int notification_bg_low_normal = 2131165591;
  public static final int notification_bg_low_pressed = 2131165592;
  public static final int notification_bg_normal = 2131165593;
  public static final int notification_bg_normal_pressed = 2131165594;
  public static final int notification_icon_background = 2131165595;
  public static final int notification_template_icon_bg = 2131165596;
  public static final int notification_template_icon_low_bg = 2131165597;
  public static final int notification_tile_bg = 2131165598;
  public static final int notify_panel_notification_icon_bg = 2131165599;
  public static final int notifyicon_pause = 2131165600;
  public static final int notifyicon_restart = 2131165601;
  public static final int notifyicon_start = 2131165602;
  /**
   * The round and round5 entries skip values too, going 2131165615, 2131165620, 2131165621,
   * 2131165625. Neighbouring names do not imply neighbouring ids.
   */
  public static final int round5_common_red = 2131165615;
  public static final int round_common_green = 2131165620;
  public static final int round_common_red = 2131165621;
  public static final int round_gray_trans_bg = 2131165625;
  public static final int stat_sys_battery = 2131165663;
  public static final int stat_sys_battery_charge = 2131165664;
  public static final int tip_background = 2131165666;
  public static final int tip_bg_weixinlogin = 2131165668;
  public static final int tooltip_frame_dark = 2131165670;
  public static final int tooltip_frame_light = 2131165671;
  /**
   * triangle_down holds 2131165672, the largest value in the class. That bound is still far below
   * Integer.MAX_VALUE, which is 2147483647, so every drawable id here is a positive int.
   */
  public static final int triangle_down = 2131165672;
}
