/*
 * Gives each view id and other id resource a named int constant, for use wherever Android layouts
 * or APIs identify an element by an int id. Like the drawable constants, these are public static
 * final int literals with no methods or shared mutable state. Java copies each value into the code
 * that reads it at compile time, so callers keep the old number until they are recompiled. The
 * values rise strictly from top to bottom, from 2131230723 to 2131231569. That whole range lies
 * above every drawable id, so no id here equals a drawable id.
 */
package com.talbevia.account;

/**
 * Code refers to these fields as R$id.name. The implicit public constructor exists, but instances
 * would hold nothing, since all fields are static.
 */
public final class R$id
{
  /**
   * ImageButton and TextView are plain int fields whose names only share the spelling of Android
   * widget classes. Inside this class, the simple name ImageButton in an expression means this
   * field, not a type.
   */
  public static final int ImageButton = 2131230723;
  public static final int TextView = 2131230727;
  /**
   * Ids are strictly increasing in declaration order, so a sorted search over the values in this
   * order works here, unlike in the drawable constants. Gaps remain, though: this line jumps from
   * 2131230727 to 2131230729, and action_text to actions to activities_bar_top go 746, 747, 748,
   * then 751.
   */
  public static final int action0 = 2131230729;
  public static final int action_bar = 2131230730;
  public static final int action_bar_activity_content = 2131230731;
  public static final int action_bar_container = 2131230732;
  public static final int action_bar_root = 2131230733;
  public static final int action_bar_spinner = 2131230734;
  public static final int action_bar_subtitle = 2131230735;
  public static final int action_bar_title = 2131230736;
  public static final int action_container = 2131230737;
  public static final int action_context_bar = 2131230738;
  public static final int action_divider = 2131230739;
  public static final int action_image = 2131230740;
  public static final int action_menu_divider = 2131230741;
  public static final int action_menu_presenter = 2131230742;
  public static final int action_mode_bar = 2131230743;
  public static final int action_mode_bar_stub = 2131230744;
  public static final int action_mode_close_button = 2131230745;
  public static final int action_text = 2131230746;
  public static final int actions = 2131230747;
  public static final int activities_bar_top = 2131230748;
  public static final int activity_chooser_view_content = 2131230751;
  /**
   * The gaps widen further down, for example 2131230779 for auto and then 2131230811 for blocking.
   * Arithmetic on one id to reach another is never sound in this class.
   */
  public static final int add = 2131230757;
  public static final int alertTitle = 2131230766;
  public static final int always = 2131230768;
  public static final int appbar_id = 2131230773;
  public static final int async = 2131230778;
  public static final int auto = 2131230779;
  public static final int blocking = 2131230811;
  public static final int bottom = 2131230812;
  public static final int buttonPanel = 2131230819;
  public static final int cancel_action = 2131230822;
  /**
   * Values are constant expressions, so a switch over a view id can use these fields as case
   * labels. The strict increase shown here means no two fields in this class share a value, so
   * such labels never collide.
   */
  public static final int center = 2131230825;
  public static final int checkbox = 2131230831;
  public static final int chronometer = 2131230832;
  public static final int close = 2131230838;
  public static final int container = 2131230871;
  public static final int content = 2131230872;
  public static final int contentPanel = 2131230878;
  public static final int controllerWrapper = 2131230881;
  public static final int coordinator = 2131230882;
  public static final int custom = 2131230887;
  public static final int customPanel = 2131230888;
  public static final int decor_content_parent = 2131230890;
  public static final int default_activity_button = 2131230891;
  public static final int design_bottom_sheet = 2131230896;
  public static final int design_menu_item_action_area = 2131230897;
  public static final int design_menu_item_action_area_stub = 2131230898;
  public static final int design_menu_item_text = 2131230899;
  public static final int design_navigation_view = 2131230900;
  /**
   * The seven down_ ids are consecutive, from 2131230907 to 2131230913.
   */
  public static final int down_btn = 2131230907;
  public static final int down_icon = 2131230908;
  public static final int down_info = 2131230909;
  public static final int down_name = 2131230910;
  public static final int down_percentage = 2131230911;
  public static final int down_progress_bar = 2131230912;
  public static final int down_state = 2131230913;
  public static final int edit_query = 2131230918;
  public static final int ellipses = 2131230919;
  public static final int ellipsesAndText = 2131230920;
  public static final int end = 2131230925;
  public static final int end_padder = 2131230926;
  /**
   * et_phone_num and et_verify_code are adjacent at 2131230929 and 2131230930. tv_get_code, which
   * sorts far later by name, holds 2131231503.
   */
  public static final int et_phone_num = 2131230929;
  public static final int et_verify_code = 2131230930;
  /**
   * The exo_ block runs without a gap from 2131230933 to 2131230971, one value per line, which
   * makes 39 consecutive ids. exo_player_ entries are mixed into it in name order.
   */
  public static final int exo_ad_overlay = 2131230933;
  public static final int exo_artwork = 2131230934;
  public static final int exo_buffering = 2131230935;
  public static final int exo_content_frame = 2131230936;
  public static final int exo_controller = 2131230937;
  public static final int exo_controller_placeholder = 2131230938;
  public static final int exo_duration = 2131230939;
  public static final int exo_error_message = 2131230940;
  public static final int exo_ffwd = 2131230941;
  public static final int exo_next = 2131230942;
  public static final int exo_overlay = 2131230943;
  public static final int exo_pause = 2131230944;
  public static final int exo_play = 2131230945;
  public static final int exo_player_artwork = 2131230946;
  public static final int exo_player_center_error = 2131230947;
  public static final int exo_player_center_info_wrapper = 2131230948;
  public static final int exo_player_center_text = 2131230949;
  public static final int exo_player_content_frame = 2131230950;
  public static final int exo_player_controller_back = 2131230951;
  public static final int exo_player_controller_bottom = 2131230952;
  public static final int exo_player_controller_placeholder = 2131230953;
  public static final int exo_player_controller_top = 2131230954;
  public static final int exo_player_duration = 2131230955;
  public static final int exo_player_enter_fullscreen = 2131230956;
  public static final int exo_player_loading = 2131230957;
  public static final int exo_player_pause = 2131230958;
  public static final int exo_player_play = 2131230959;
  public static final int exo_player_position = 2131230960;
  public static final int exo_player_progress = 2131230961;
  public static final int exo_player_video_name = 2131230962;
  public static final int exo_position = 2131230963;
  public static final int exo_prev = 2131230964;
  public static final int exo_progress = 2131230965;
  public static final int exo_repeat_toggle = 2131230966;
  public static final int exo_rew = 2131230967;
  public static final int exo_shuffle = 2131230968;
  public static final int exo_shutter = 2131230969;
  public static final int exo_subtitles = 2131230970;
  public static final int exo_track_selection_view = 2131230971;
  public static final int expand_activities_button = 2131230973;
  public static final int expand_collapse = 2131230974;
  public static final int expandable_text = 2131230975;
  public static final int expanded_menu = 2131230976;
  public static final int fill = 2131230979;
  public static final int filled = 2131230982;
  public static final int fit = 2131230985;
  public static final int fixed = 2131230986;
  public static final int fixed_height = 2131230987;
  public static final int fixed_width = 2131230988;
  public static final int flower = 2131230992;
  /**
   * forever jumps from 2131230992 to 2131231015. Missing numbers are normal in this class and do
   * not mean a field was dropped.
   */
  public static final int forever = 2131231015;
  public static final int ghost_view = 2131231018;
  public static final int glide_custom_view_target_tag = 2131231019;
  public static final int glide_tag_id = 2131231020;
  public static final int group_divider = 2131231029;
  public static final int home = 2131231035;
  public static final int icon = 2131231040;
  public static final int icon_group = 2131231042;
  public static final int image = 2131231048;
  public static final int imageview = 2131231071;
  public static final int img_layout = 2131231074;
  public static final int info = 2131231075;
  public static final int input_panel_container = 2131231078;
  public static final int input_panel_edit_text = 2131231079;
  public static final int input_panel_keyboard_switch = 2131231080;
  public static final int italic = 2131231083;
  public static final int item_touch_helper_previous_elevation = 2131231087;
  public static final int labeled = 2131231102;
  public static final int largeLabel = 2131231104;
  public static final int layout_content = 2131231128;
  public static final int left = 2131231152;
  public static final int line1 = 2131231159;
  public static final int line3 = 2131231161;
  public static final int listMode = 2131231168;
  public static final int list_item = 2131231170;
  public static final int masked = 2131231183;
  public static final int media_actions = 2131231184;
  public static final int message = 2131231185;
  public static final int mini = 2131231188;
  public static final int mtrl_child_content_container = 2131231192;
  public static final int mtrl_internal_children_alpha_tag = 2131231193;
  public static final int multiply = 2131231194;
  public static final int navigation_header_container = 2131231200;
  public static final int never = 2131231201;
  public static final int none = 2131231203;
  public static final int normal = 2131231204;
  public static final int notification_background = 2131231205;
  public static final int notification_main_column = 2131231206;
  public static final int notification_main_column_container = 2131231207;
  public static final int outline = 2131231216;
  public static final int pagertabcontent = 2131231219;
  public static final int parallax = 2131231220;
  public static final int parentPanel = 2131231222;
  public static final int parent_matrix = 2131231223;
  /**
   * phoneLogin, phoneLoginLayout, phoneTab and pin hold 2131231225 to 2131231228 consecutively.
   */
  public static final int phoneLogin = 2131231225;
  public static final int phoneLoginLayout = 2131231226;
  public static final int phoneTab = 2131231227;
  public static final int pin = 2131231228;
  public static final int privacy = 2131231239;
  public static final int privacyLayout = 2131231240;
  public static final int progress_circular = 2131231251;
  public static final int progress_horizontal = 2131231252;
  public static final int radio = 2131231270;
  public static final int recyclerview = 2131231282;
  public static final int right = 2131231300;
  public static final int right_icon = 2131231305;
  public static final int right_side = 2131231306;
  public static final int save_image_matrix = 2131231317;
  public static final int save_non_transition_alpha = 2131231318;
  public static final int save_scale_type = 2131231319;
  public static final int screen = 2131231322;
  public static final int scrollIndicatorDown = 2131231325;
  public static final int scrollIndicatorUp = 2131231326;
  public static final int scrollView = 2131231327;
  public static final int scrollable = 2131231328;
  public static final int search_badge = 2131231337;
  public static final int search_bar = 2131231338;
  public static final int search_button = 2131231339;
  public static final int search_close_btn = 2131231340;
  public static final int search_edit_frame = 2131231341;
  public static final int search_go_btn = 2131231342;
  public static final int search_mag_icon = 2131231343;
  public static final int search_plate = 2131231344;
  public static final int search_src_text = 2131231345;
  public static final int search_voice_btn = 2131231346;
  /**
   * section_title is followed by a gap, 2131231347 then 2131231349, and selected to shortcut goes
   * from 2131231350 to 2131231372.
   */
  public static final int section_title = 2131231347;
  public static final int select_dialog_listview = 2131231349;
  public static final int selected = 2131231350;
  public static final int shortcut = 2131231372;
  public static final int smallLabel = 2131231383;
  public static final int snackbar_action = 2131231384;
  public static final int snackbar_text = 2131231385;
  public static final int spacer = 2131231389;
  public static final int split_action_bar = 2131231391;
  public static final int src_atop = 2131231394;
  public static final int src_in = 2131231395;
  public static final int src_over = 2131231396;
  public static final int start = 2131231399;
  public static final int status_bar_latest_event_content = 2131231400;
  public static final int status_bar_view_id = 2131231401;
  public static final int stretch = 2131231402;
  public static final int submenuarrow = 2131231404;
  public static final int submit_area = 2131231406;
  public static final int surface_view = 2131231411;
  public static final int swipeRefreshLayout = 2131231412;
  public static final int tabLayout = 2131231414;
  public static final int tabMode = 2131231415;
  /**
   * From tab_dot to tag_unhandled_key_listeners the values run 2131231418 through 2131231427
   * without a break.
   */
  public static final int tab_dot = 2131231418;
  public static final int tab_hint = 2131231419;
  public static final int tab_title = 2131231420;
  public static final int tab_title_scale_layout = 2131231421;
  public static final int tabcontent = 2131231422;
  public static final int tablayout_id = 2131231423;
  public static final int tabwidget = 2131231424;
  public static final int tag_transition_group = 2131231425;
  public static final int tag_unhandled_key_event_manager = 2131231426;
  public static final int tag_unhandled_key_listeners = 2131231427;
  public static final int text = 2131231430;
  public static final int text2 = 2131231431;
  public static final int textSpacerNoButtons = 2131231432;
  public static final int textSpacerNoTitle = 2131231433;
  public static final int text_input_password_toggle = 2131231435;
  public static final int textinput_counter = 2131231437;
  public static final int textinput_error = 2131231438;
  public static final int textinput_helper_text = 2131231439;
  public static final int texture_view = 2131231440;
  public static final int time = 2131231452;
  public static final int tipText = 2131231458;
  public static final int title = 2131231461;
  public static final int titleDividerNoCustom = 2131231470;
  public static final int title_template = 2131231473;
  public static final int toolbar_id = 2131231475;
  public static final int top = 2131231479;
  public static final int topPanel = 2131231482;
  public static final int touch_outside = 2131231494;
  public static final int transition_current_scene = 2131231495;
  public static final int transition_layout_save = 2131231496;
  public static final int transition_position = 2131231497;
  public static final int transition_scene_layoutid_cache = 2131231498;
  public static final int transition_transform = 2131231499;
  /**
   * tv_get_code at 2131231503 follows transition_transform at 2131231499, keeping the strict
   * increase despite the unrelated names.
   */
  public static final int tv_get_code = 2131231503;
  public static final int uniform = 2131231508;
  public static final int unlabeled = 2131231509;
  public static final int up = 2131231510;
  public static final int userAgree = 2131231512;
  public static final int view_model_child_stub = 2131231540;
  public static final int view_model_state_saving_id = 2131231541;
  public static final int view_offset_helper = 2131231542;
  public static final int visible = 2131231544;
  /**
   * wechatLoginSpace holds 2131231555, while the wx-prefixed entries below hold 2131231564 to
   * 2131231567. Entries whose names look related are not kept next to each other by value.
   */
  public static final int wechatLoginSpace = 2131231555;
  public static final int when_playing = 2131231558;
  public static final int wolf_toolbar_title_id = 2131231561;
  public static final int wrap_content = 2131231563;
  public static final int wxLogin = 2131231564;
  public static final int wxLoginLayout = 2131231565;
  public static final int wxTab = 2131231566;
  public static final int wxTip = 2131231567;
  /**
   * zoom holds 2131231569, the largest id in this class. It is about 16.25 million below
   * Integer.MAX_VALUE (2147483647 minus 2131231569 is 16252078), so each value fits in a positive
   * int.
   */
  public static final int zoom = 2131231569;
}
