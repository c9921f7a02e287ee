/*
 * Holds fixed int identifiers, sorted into three nested holders named for strings, layouts and
 * view ids; no method reads or changes them, so other code only refers to the constants by
 * qualified name. Every field is a static final int set from a literal, which makes it a
 * compile-time constant that javac copies into each class that uses it, so changing a value here
 * means recompiling every class that uses it. Inside each holder the fields are listed in strictly
 * ascending value, and the three holders cover ranges that do not overlap, so no number appears
 * twice in the file. There is no mutable state and no required call order.
 */
package com.velsarix.calltogether.coredata;

/**
 * Serves only as a namespace: it declares no fields or methods of its own, just the three nested
 * holders, so a value is written as ResourceIds.StringRes.ok and similar. Because every field is a
 * constant variable, reading one does not trigger initialisation of this class or of the holder,
 * and no instance is ever needed.
 */
public final class ResourceIds {
    /**
     * Holds 111 constants from 2131558400 to 2131558772, the highest of the three ranges. The
     * values are ascending but have gaps, so a missing value cannot be worked out by counting from
     * a neighbour. Between abc_toolbar_collapse_description (2131558430) and add_friend
     * (2131558433), for example, 2131558431 and 2131558432 are not declared here, so any code that
     * steps through values must go by name.
     */
    public static final class StringRes {
        /**
         * The abc_ entries from here through abc_toolbar_collapse_description form an unbroken run
         * of 31 values, 2131558400 to 2131558430. Within this run only, a value equals 2131558400
         * plus the entry's position counted from zero. For example, abc_search_hint is the 23rd
         * entry, so it is 2131558400 + 22 = 2131558422. The rule ends with the run.
         */
        public static final int abc_action_bar_home_description = 2131558400;
        public static final int abc_action_bar_home_description_format = 2131558401;
        public static final int abc_action_bar_home_subtitle_description_format = 2131558402;
        public static final int abc_action_bar_up_description = 2131558403;
        public static final int abc_action_menu_overflow_description = 2131558404;
        public static final int abc_action_mode_done = 2131558405;
        public static final int abc_activity_chooser_view_see_all = 2131558406;
        public static final int abc_activitychooserview_choose_application = 2131558407;
        public static final int abc_capital_off = 2131558408;
        public static final int abc_capital_on = 2131558409;
        public static final int abc_font_family_body_1_material = 2131558410;
        public static final int abc_font_family_body_2_material = 2131558411;
        public static final int abc_font_family_button_material = 2131558412;
        public static final int abc_font_family_caption_material = 2131558413;
        public static final int abc_font_family_display_1_material = 2131558414;
        public static final int abc_font_family_display_2_material = 2131558415;
        public static final int abc_font_family_display_3_material = 2131558416;
        public static final int abc_font_family_display_4_material = 2131558417;
        public static final int abc_font_family_headline_material = 2131558418;
        public static final int abc_font_family_menu_material = 2131558419;
        public static final int abc_font_family_subhead_material = 2131558420;
        public static final int abc_font_family_title_material = 2131558421;
        public static final int abc_search_hint = 2131558422;
        public static final int abc_searchview_description_clear = 2131558423;
        public static final int abc_searchview_description_query = 2131558424;
        public static final int abc_searchview_description_search = 2131558425;
        public static final int abc_searchview_description_submit = 2131558426;
        public static final int abc_searchview_description_voice = 2131558427;
        public static final int abc_shareactionprovider_share_with = 2131558428;
        public static final int abc_shareactionprovider_share_with_application = 2131558429;
        public static final int abc_toolbar_collapse_description = 2131558430;
        /**
         * The sequence jumps here from 2131558430 to 2131558433, so the position rule of the abc_
         * run no longer holds. Every constant from this one onward has to be used by its name.
         */
        public static final int add_friend = 2131558433;
        public static final int app_name = 2131558444;
        public static final int appbar_scrolling_view_behavior = 2131558445;
        /**
         * These two neighbours differ by 2 (2131558446 and 2131558448), not 1, even though nothing
         * is declared between them. Being next to each other in the list does not mean their
         * values are consecutive.
         */
        public static final int apply_contact_permission = 2131558446;
        public static final int apply_location_permission = 2131558448;
        public static final int bind = 2131558453;
        public static final int binded = 2131558458;
        public static final int blacklist = 2131558459;
        public static final int bottom_sheet_behavior = 2131558460;
        public static final int cancel = 2131558464;
        public static final int character_counter_pattern = 2131558466;
        public static final int choosed = 2131558477;
        /**
         * complete (2131558486) and complete_with_number (2131558488) are separate constants with
         * different values, so using one where the other is meant still compiles but picks a
         * different number.
         */
        public static final int complete = 2131558486;
        public static final int complete_with_number = 2131558488;
        public static final int edit = 2131558502;
        public static final int has_add = 2131558526;
        public static final int has_apply = 2131558527;
        public static final int has_ignore = 2131558528;
        public static final int his_interesting = 2131558532;
        public static final int how_to_open_permission = 2131558535;
        public static final int ignore = 2131558537;
        public static final int input_category_name = 2131558541;
        public static final int invite_friend = 2131558548;
        public static final int invite_main_tip = 2131558550;
        public static final int invite_minor_tip = 2131558551;
        public static final int ju_photos = 2131558567;
        public static final int lack_text = 2131558570;
        public static final int left_text = 2131558573;
        public static final int mine_ju_apply = 2131558581;
        public static final int mp_ju_member_discuss = 2131558585;
        public static final int mp_published = 2131558590;
        public static final int mp_shared = 2131558591;
        public static final int msg_amount_limit = 2131558592;
        public static final int my_interesting = 2131558595;
        public static final int my_qr_code = 2131558596;
        public static final int no_stint = 2131558603;
        public static final int ok = 2131558606;
        /**
         * open_contack_permission and open_locatin_permission are consecutive values (2131558607
         * and 2131558608). They are separate from the apply_ pair above, which holds 2131558446
         * and 2131558448, and a caller must write each name exactly as it is spelled here.
         */
        public static final int open_contack_permission = 2131558607;
        public static final int open_locatin_permission = 2131558608;
        public static final int password_toggle_content_description = 2131558616;
        /**
         * The four path_password entries form the consecutive run 2131558617 to 2131558620,
         * because the names sort together and no other constant falls between them.
         */
        public static final int path_password_eye = 2131558617;
        public static final int path_password_eye_mask_strike_through = 2131558618;
        public static final int path_password_eye_mask_visible = 2131558619;
        public static final int path_password_strike_through = 2131558620;
        public static final int personal_info = 2131558626;
        public static final int personal_setting = 2131558628;
        public static final int phone_contacts = 2131558629;
        public static final int photo_count = 2131558630;
        public static final int photos = 2131558631;
        /**
         * The eight pickerview entries run consecutively from 2131558632 to 2131558639 in name
         * order, not in order of time units. Day is 2131558633, hours 2131558634, minutes
         * 2131558635, month 2131558636, seconds 2131558637 and year 2131558639, so comparing these
         * values does not rank the units; month comes out above minutes.
         */
        public static final int pickerview_cancel = 2131558632;
        public static final int pickerview_day = 2131558633;
        public static final int pickerview_hours = 2131558634;
        public static final int pickerview_minutes = 2131558635;
        public static final int pickerview_month = 2131558636;
        public static final int pickerview_seconds = 2131558637;
        public static final int pickerview_submit = 2131558638;
        public static final int pickerview_year = 2131558639;
        public static final int play_with_contact_friend = 2131558640;
        public static final int please_choose = 2131558641;
        public static final int remark = 2131558693;
        public static final int save = 2131558694;
        /**
         * save_photo (2131558695), save_photo_failed (2131558696) and save_photo_success
         * (2131558697) are consecutive. The failed and success outcomes are therefore only one
         * apart, and choosing the wrong name gives a neighbouring value with no compile error.
         */
        public static final int save_photo = 2131558695;
        public static final int save_photo_failed = 2131558696;
        public static final int save_photo_success = 2131558697;
        public static final int scan = 2131558698;
        public static final int search = 2131558702;
        public static final int search_empty_tip = 2131558704;
        public static final int search_menu_title = 2131558707;
        public static final int set_remark = 2131558719;
        public static final int set_tag = 2131558722;
        public static final int setting = 2131558723;
        public static final int status_bar_notification_info_overflow = 2131558738;
        public static final int submit = 2131558747;
        /**
         * From uiview_exception_empty through use_ju_to_create_ju the values run unbroken from
         * 2131558762 to 2131558767 across six names, even though the names do not share one
         * prefix.
         */
        public static final int uiview_exception_empty = 2131558762;
        public static final int uiview_exception_network = 2131558763;
        public static final int uiview_exception_network_offline = 2131558764;
        public static final int un_setting = 2131558765;
        public static final int use_ju_to_add_friend = 2131558766;
        public static final int use_ju_to_create_ju = 2131558767;
        /**
         * view_more_events is 2131558772, the largest value in the file. It lies 15,924,875 below
         * Integer.MAX_VALUE (2147483647), so int arithmetic that adds more than that to a value
         * here wraps to a negative number.
         */
        public static final int view_more_events = 2131558772;
    }

    /**
     * Holds 97 constants from 2131361792 to 2131362085. This range lies above every ViewIdRes
     * value and below every StringRes value, so an int from this holder can never equal one from
     * the others. That lets one switch mix case labels from different holders without a
     * duplicate-label compile error.
     */
    public static final class LayoutRes {
        /**
         * The abc_ entries from here through abc_select_dialog_material form an unbroken run of 27
         * values, 2131361792 to 2131361818. Within it a value is 2131361792 plus the entry's
         * zero-based position. For example, abc_search_view is at position 25, so it is 2131361792
         * + 25 = 2131361817.
         */
        public static final int abc_action_bar_title_item = 2131361792;
        public static final int abc_action_bar_up_container = 2131361793;
        public static final int abc_action_bar_view_list_nav_layout = 2131361794;
        public static final int abc_action_menu_item_layout = 2131361795;
        public static final int abc_action_menu_layout = 2131361796;
        public static final int abc_action_mode_bar = 2131361797;
        public static final int abc_action_mode_close_item_material = 2131361798;
        public static final int abc_activity_chooser_view = 2131361799;
        public static final int abc_activity_chooser_view_list_item = 2131361800;
        public static final int abc_alert_dialog_button_bar_material = 2131361801;
        public static final int abc_alert_dialog_material = 2131361802;
        public static final int abc_alert_dialog_title_material = 2131361803;
        public static final int abc_dialog_title_material = 2131361804;
        public static final int abc_expanded_menu_layout = 2131361805;
        public static final int abc_list_menu_item_checkbox = 2131361806;
        public static final int abc_list_menu_item_icon = 2131361807;
        public static final int abc_list_menu_item_layout = 2131361808;
        public static final int abc_list_menu_item_radio = 2131361809;
        public static final int abc_popup_menu_header_item_layout = 2131361810;
        public static final int abc_popup_menu_item_layout = 2131361811;
        public static final int abc_screen_content_include = 2131361812;
        public static final int abc_screen_simple = 2131361813;
        public static final int abc_screen_simple_overlay_action_mode = 2131361814;
        public static final int abc_screen_toolbar = 2131361815;
        public static final int abc_search_dropdown_item_icons_2line = 2131361816;
        public static final int abc_search_view = 2131361817;
        public static final int abc_select_dialog_material = 2131361818;
        /**
         * The value jumps from 2131361818 to 2131361827, so 2131361819 to 2131361826 are not
         * declared here. A new unbroken run of 19 values then continues through
         * design_text_input_password_icon at 2131361845.
         */
        public static final int bottom_action_sheet_list = 2131361827;
        public static final int bottom_sheet_grid_view = 2131361828;
        public static final int bottom_sheet_item = 2131361829;
        public static final int bottom_sheet_list_view = 2131361830;
        public static final int bottom_sheet_root = 2131361831;
        public static final int design_bottom_navigation_item = 2131361832;
        public static final int design_bottom_sheet_dialog = 2131361833;
        public static final int design_layout_snackbar = 2131361834;
        public static final int design_layout_snackbar_include = 2131361835;
        public static final int design_layout_tab_icon = 2131361836;
        public static final int design_layout_tab_text = 2131361837;
        /**
         * The same simple name appears in ViewIdRes with the value 2131230855, while here it is
         * 2131361838. The bare name is only unambiguous once it is qualified by its holder, and a
         * single static import of both fields into one compilation unit does not compile.
         */
        public static final int design_menu_item_action_area = 2131361838;
        public static final int design_navigation_item = 2131361839;
        public static final int design_navigation_item_header = 2131361840;
        public static final int design_navigation_item_separator = 2131361841;
        public static final int design_navigation_item_subheader = 2131361842;
        public static final int design_navigation_menu = 2131361843;
        public static final int design_navigation_menu_item = 2131361844;
        public static final int design_text_input_password_icon = 2131361845;
        /**
         * After design_text_input_password_icon the values jump from 2131361845 to 2131361847.
         * From here to the notification entries they are sparse, so each layout constant has to be
         * looked up by name.
         */
        public static final int dialog_common = 2131361847;
        public static final int dialog_menu = 2131361850;
        public static final int fragment_list = 2131361860;
        public static final int include_pickerview_topbar = 2131361869;
        public static final int item_category = 2131361873;
        public static final int item_dialog_menu = 2131361878;
        public static final int item_favorite = 2131361885;
        public static final int layout_basepickerview = 2131361909;
        /**
         * From notification_action through osl_layout_query the values run unbroken from
         * 2131361962 to 2131361977, 16 entries in all, including the eleven notification_template
         * names in between.
         */
        public static final int notification_action = 2131361962;
        public static final int notification_action_tombstone = 2131361963;
        public static final int notification_media_action = 2131361964;
        public static final int notification_media_cancel_action = 2131361965;
        public static final int notification_template_big_media = 2131361966;
        public static final int notification_template_big_media_custom = 2131361967;
        public static final int notification_template_big_media_narrow = 2131361968;
        public static final int notification_template_big_media_narrow_custom = 2131361969;
        public static final int notification_template_custom_big = 2131361970;
        public static final int notification_template_icon_group = 2131361971;
        public static final int notification_template_lines_media = 2131361972;
        public static final int notification_template_media = 2131361973;
        public static final int notification_template_media_custom = 2131361974;
        public static final int notification_template_part_chronometer = 2131361975;
        public static final int notification_template_part_time = 2131361976;
        /**
         * osl_layout_query (2131361977) closes the notification run. The next entry, page_base,
         * jumps to 2131361982.
         */
        public static final int osl_layout_query = 2131361977;
        public static final int page_base = 2131361982;
        public static final int page_letter_list = 2131361997;
        public static final int page_modify_info = 2131362002;
        public static final int page_search_list = 2131362013;
        public static final int page_view_image = 2131362028;
        public static final int pickerview_options = 2131362035;
        public static final int pickerview_time = 2131362036;
        public static final int progress_custom = 2131362037;
        /**
         * select_dialog_item_material through swipeback_layout hold the consecutive values
         * 2131362038 to 2131362042. The run then skips 2131362043 before title_bar at 2131362044.
         */
        public static final int select_dialog_item_material = 2131362038;
        public static final int select_dialog_multichoice_material = 2131362039;
        public static final int select_dialog_singlechoice_material = 2131362040;
        public static final int support_simple_spinner_dropdown_item = 2131362041;
        public static final int swipeback_layout = 2131362042;
        public static final int title_bar = 2131362044;
        public static final int tooltip = 2131362045;
        public static final int view_empty = 2131362049;
        public static final int view_exception = 2131362050;
        public static final int view_group_exception = 2131362053;
        public static final int view_loading = 2131362062;
        public static final int view_long_alert = 2131362063;
        public static final int view_new_count = 2131362072;
        public static final int view_refresh_list_footer = 2131362078;
        public static final int view_search = 2131362079;
        public static final int view_search_head = 2131362081;
        public static final int view_switch = 2131362082;
        public static final int view_tab_strip = 2131362084;
        /**
         * view_upload is 2131362085, the largest value in this holder. It is still 196,315 below
         * the smallest StringRes value (2131558400 − 2131362085), which keeps the two ranges
         * apart.
         */
        public static final int view_upload = 2131362085;
    }

    /**
     * Holds 281 constants from 2131230727 to 2131231640, the lowest of the three ranges. Names mix
     * camelCase, snake_case and trailing digits, and the ascending values follow character-code
     * order of the names. Uppercase letters therefore sort before lowercase ones and before
     * underscore, so baseContainer precedes baseline and listView precedes list_item.
     */
    public static final class ViewIdRes {
        /**
         * abs_container (2131230727) is followed by an unbroken action run from action0 at
         * 2131230728 to action_image at 2131230739. The run then skips 2131230740 before
         * action_menu_divider.
         */
        public static final int abs_container = 2131230727;
        public static final int action0 = 2131230728;
        public static final int action_bar = 2131230729;
        public static final int action_bar_activity_content = 2131230730;
        public static final int action_bar_container = 2131230731;
        public static final int action_bar_root = 2131230732;
        public static final int action_bar_spinner = 2131230733;
        public static final int action_bar_subtitle = 2131230734;
        public static final int action_bar_title = 2131230735;
        public static final int action_container = 2131230736;
        public static final int action_context_bar = 2131230737;
        public static final int action_divider = 2131230738;
        public static final int action_image = 2131230739;
        /**
         * The value jumps from 2131230739 to 2131230741 here, so the action_ names cannot be found
         * by adding an offset to action0 past action_image.
         */
        public static final int action_menu_divider = 2131230741;
        public static final int action_menu_presenter = 2131230742;
        public static final int action_mode_bar = 2131230743;
        public static final int action_mode_bar_stub = 2131230744;
        public static final int action_mode_close_button = 2131230745;
        public static final int action_text = 2131230746;
        public static final int actions = 2131230747;
        public static final int activity_chooser_view_content = 2131230748;
        public static final int add = 2131230749;
        public static final int alertTitle = 2131230753;
        public static final int all = 2131230754;
        public static final int arrow = 2131230758;
        public static final int async = 2131230759;
        public static final int auto = 2131230760;
        public static final int back = 2131230761;
        public static final int baseContainer = 2131230763;
        public static final int baseContainerWithoutStatusBar = 2131230764;
        public static final int baseline = 2131230765;
        public static final int blocking = 2131230767;
        public static final int bottom = 2131230768;
        public static final int bottom_sheet_positive = 2131230771;
        public static final int bottom_sheet_stub = 2131230772;
        public static final int bottom_sheet_text_item = 2131230773;
        public static final int bottom_sheet_title = 2131230774;
        public static final int btnCancel = 2131230775;
        public static final int btnLayout = 2131230776;
        public static final int btnLeft = 2131230777;
        public static final int btnRight = 2131230778;
        public static final int btnSubmit = 2131230779;
        public static final int buttonPanel = 2131230802;
        public static final int cancel_action = 2131230804;
        public static final int catalogDialog = 2131230811;
        public static final int center = 2131230816;
        public static final int checkbox = 2131230821;
        public static final int choose = 2131230822;
        public static final int chronometer = 2131230823;
        public static final int circles = 2131230824;
        public static final int clamp = 2131230825;
        public static final int clearImg = 2131230826;
        public static final int column = 2131230830;
        public static final int column_reverse = 2131230831;
        public static final int conetentSpace = 2131230832;
        public static final int contacts = 2131230834;
        public static final int container = 2131230835;
        public static final int contentLayout = 2131230837;
        public static final int contentPanel = 2131230838;
        public static final int content_container = 2131230839;
        public static final int content_dialog_action_sheet = 2131230840;
        public static final int coordinator = 2131230844;
        public static final int custom = 2131230848;
        public static final int customPanel = 2131230849;
        public static final int darkHover = 2131230850;
        /**
         * day (2131230851) shares its meaning-like name with StringRes.pickerview_day
         * (2131558633), but they are different constants in different holders with values far
         * apart. Passing one where the other is expected still compiles, because both are plain
         * ints.
         */
        public static final int day = 2131230851;
        public static final int decor_content_parent = 2131230852;
        public static final int default_activity_button = 2131230853;
        public static final int design_bottom_sheet = 2131230854;
        public static final int design_menu_item_action_area = 2131230855;
        public static final int design_menu_item_action_area_stub = 2131230856;
        public static final int design_menu_item_text = 2131230857;
        public static final int design_navigation_view = 2131230858;
        public static final int dialpg_lp = 2131230864;
        public static final int edit_query = 2131230875;
        public static final int empty = 2131230881;
        public static final int end = 2131230884;
        public static final int end_padder = 2131230885;
        public static final int et_input = 2131230889;
        public static final int exception_view = 2131230894;
        public static final int expand_activities_button = 2131230897;
        public static final int expanded_menu = 2131230899;
        public static final int fill = 2131230906;
        public static final int fixed = 2131230910;
        public static final int flex_end = 2131230912;
        public static final int flex_start = 2131230913;
        public static final int footer_layout = 2131230916;
        public static final int forever = 2131230917;
        public static final int ghost_view = 2131230919;
        public static final int home = 2131230925;
        public static final int hour = 2131230927;
        public static final int icon = 2131230931;
        public static final int icon_group = 2131230932;
        public static final int id_item_child = 2131230935;
        public static final int id_item_group = 2131230936;
        public static final int id_item_reply = 2131230937;
        public static final int id_position = 2131230938;
        public static final int id_type = 2131230943;
        public static final int image = 2131230945;
        public static final int imgCheck = 2131230952;
        public static final int imgRightTitle = 2131230954;
        public static final int img_back = 2131230961;
        public static final int img_delete = 2131230974;
        public static final int img_exception = 2131230978;
        public static final int indicator = 2131231023;
        public static final int info = 2131231024;
        public static final int input_content = 2131231025;
        public static final int italic = 2131231031;
        public static final int item_touch_helper_previous_elevation = 2131231107;
        public static final int largeLabel = 2131231141;
        public static final int layout_search_area = 2131231171;
        public static final int left = 2131231174;
        public static final int left_img_btn = 2131231175;
        public static final int left_title_text_btn = 2131231177;
        /**
         * line1 (2131231182) and line3 (2131231183) are consecutive, and no line2 is declared. The
         * digit suffixes therefore do not match value offsets: line3 minus line1 is 1, not 2.
         */
        public static final int line1 = 2131231182;
        public static final int line3 = 2131231183;
        public static final int listMode = 2131231184;
        public static final int listView = 2131231185;
        public static final int list_item = 2131231186;
        public static final int list_view = 2131231187;
        public static final int load_progress_bar = 2131231202;
        public static final int load_progress_bar_layout = 2131231203;
        public static final int loading_exception_layout = 2131231205;
        public static final int loading_progress = 2131231207;
        public static final int loading_view = 2131231208;
        public static final int loading_view_low = 2131231209;
        public static final int location = 2131231210;
        public static final int long_text_list = 2131231215;
        public static final int mainContainer = 2131231216;
        public static final int masked = 2131231219;
        public static final int material = 2131231220;
        public static final int media_actions = 2131231222;
        public static final int meizuStatusBarContainer = 2131231223;
        public static final int message = 2131231225;
        public static final int min = 2131231227;
        public static final int mini = 2131231229;
        public static final int mirror = 2131231230;
        /**
         * month (2131231231) is lower than year (2131231640) but higher than hour (2131230927) and
         * lower than second (2131231354) only because of name order. Comparing these ids says
         * nothing about time units.
         */
        public static final int month = 2131231231;
        public static final int multiply = 2131231234;
        public static final int navigation_header_container = 2131231237;
        public static final int network = 2131231238;
        public static final int newcount_layout = 2131231241;
        public static final int none = 2131231244;
        public static final int normal = 2131231245;
        public static final int normalTitle = 2131231246;
        public static final int notification_background = 2131231247;
        public static final int notification_main_column = 2131231248;
        public static final int notification_main_column_container = 2131231249;
        public static final int nowrap = 2131231250;
        public static final int offline = 2131231251;
        /**
         * options1, options2 and options3 are 2131231252, 2131231253 and 2131231254, immediately
         * followed by optionspicker at 2131231255. So options1 + i gives the matching constant for
         * i from 0 to 2, while i = 3 lands on optionspicker instead.
         */
        public static final int options1 = 2131231252;
        public static final int options2 = 2131231253;
        public static final int options3 = 2131231254;
        public static final int optionspicker = 2131231255;
        public static final int other_container = 2131231257;
        public static final int outmost_container = 2131231259;
        public static final int pager = 2131231262;
        public static final int parallax = 2131231263;
        public static final int parentPanel = 2131231264;
        public static final int parent_matrix = 2131231265;
        public static final int pin = 2131231269;
        public static final int progressWheel = 2131231277;
        public static final int progress_circular = 2131231278;
        public static final int progress_horizontal = 2131231279;
        public static final int pullLayout = 2131231288;
        public static final int pull_empty_layout = 2131231289;
        public static final int radio = 2131231291;
        public static final int repeat = 2131231303;
        public static final int right = 2131231307;
        public static final int right_icon = 2131231308;
        public static final int right_img_btn = 2131231309;
        public static final int right_side = 2131231311;
        public static final int right_title_text_btn = 2131231312;
        public static final int ring = 2131231313;
        public static final int rl_tab_strip = 2131231318;
        public static final int row = 2131231321;
        public static final int row_reverse = 2131231322;
        public static final int rv_item_position = 2131231323;
        public static final int rv_item_tag = 2131231324;
        public static final int rv_topbar = 2131231326;
        public static final int save_image_matrix = 2131231327;
        public static final int save_non_transition_alpha = 2131231328;
        public static final int save_scale_type = 2131231329;
        public static final int screen = 2131231330;
        public static final int scrollIndicatorDown = 2131231332;
        public static final int scrollIndicatorUp = 2131231333;
        public static final int scrollView = 2131231334;
        public static final int scrollable = 2131231335;
        /**
         * From searchBranchShopLayout through search_voice_btn the values run from 2131231336 to
         * 2131231353, 17 names over 18 numbers. 2131231347 is not declared between search_go_btn
         * and search_layout, so offsets past search_go_btn are off by one.
         */
        public static final int searchBranchShopLayout = 2131231336;
        public static final int searchEdit = 2131231337;
        public static final int searchText = 2131231338;
        public static final int search_badge = 2131231339;
        public static final int search_bar = 2131231340;
        public static final int search_button = 2131231341;
        public static final int search_close_btn = 2131231342;
        public static final int search_divider = 2131231343;
        public static final int search_edit_frame = 2131231344;
        public static final int search_empty_layout = 2131231345;
        public static final int search_go_btn = 2131231346;
        public static final int search_layout = 2131231348;
        public static final int search_mag_icon = 2131231349;
        public static final int search_plate = 2131231350;
        public static final int search_src_text = 2131231351;
        public static final int search_view = 2131231352;
        public static final int search_voice_btn = 2131231353;
        public static final int second = 2131231354;
        public static final int select_dialog_listview = 2131231360;
        public static final int shortcut = 2131231364;
        public static final int side_bar = 2131231368;
        public static final int smallLabel = 2131231370;
        public static final int smartisan = 2131231371;
        public static final int snackbar_action = 2131231372;
        public static final int snackbar_text = 2131231373;
        public static final int space_around = 2131231376;
        public static final int space_between = 2131231377;
        public static final int spacer = 2131231378;
        public static final int split_action_bar = 2131231379;
        /**
         * src_atop, src_in and src_over are consecutive (2131231380 to 2131231382), and start and
         * statusBarContainer continue the run to 2131231384, because those names sort right after
         * them.
         */
        public static final int src_atop = 2131231380;
        public static final int src_in = 2131231381;
        public static final int src_over = 2131231382;
        public static final int start = 2131231383;
        public static final int statusBarContainer = 2131231384;
        public static final int status_bar_latest_event_content = 2131231385;
        public static final int stretch = 2131231389;
        public static final int submenuarrow = 2131231390;
        public static final int submit_area = 2131231391;
        public static final int swipe = 2131231394;
        public static final int switch_button = 2131231398;
        public static final int tabMode = 2131231407;
        /**
         * text (2131231411) and text2 (2131231412) are consecutive. Their neighbours textContent
         * and textCount continue to 2131231414, so the digit in text2 is not an offset from text
         * in any wider sense.
         */
        public static final int text = 2131231411;
        public static final int text2 = 2131231412;
        public static final int textContent = 2131231413;
        public static final int textCount = 2131231414;
        public static final int textMenu = 2131231417;
        public static final int textSpacerNoButtons = 2131231419;
        public static final int textSpacerNoTitle = 2131231420;
        public static final int textTitle = 2131231421;
        public static final int text_exception = 2131231433;
        public static final int text_finish = 2131231436;
        public static final int text_input_password_toggle = 2131231438;
        public static final int text_input_type = 2131231439;
        public static final int text_more = 2131231447;
        public static final int text_name = 2131231448;
        /**
         * textinput_counter sorts after text_name because underscore (95) comes before the letter
         * i (105) in the names' fifth character. The value jumps accordingly from 2131231448 to
         * 2131231474.
         */
        public static final int textinput_counter = 2131231474;
        public static final int textinput_error = 2131231475;
        public static final int time = 2131231476;
        public static final int timepicker = 2131231478;
        public static final int title = 2131231479;
        public static final int titleAndImgLayout = 2131231480;
        public static final int titleBar = 2131231481;
        public static final int titleBarWithStatusBarContainer = 2131231482;
        public static final int titleDividerNoCustom = 2131231483;
        public static final int titleLayout = 2131231484;
        public static final int title_template = 2131231487;
        public static final int top = 2131231488;
        public static final int topPanel = 2131231489;
        public static final int touch_outside = 2131231492;
        /**
         * The five transition_ entries run from 2131231493 to 2131231497, and triangle
         * (2131231498) and tvTitle (2131231499) extend the unbroken sequence.
         */
        public static final int transition_current_scene = 2131231493;
        public static final int transition_layout_save = 2131231494;
        public static final int transition_position = 2131231495;
        public static final int transition_scene_layoutid_cache = 2131231496;
        public static final int transition_transform = 2131231497;
        public static final int triangle = 2131231498;
        public static final int tvTitle = 2131231499;
        public static final int tv_cancel = 2131231513;
        public static final int tv_empty_tip = 2131231527;
        public static final int tv_name = 2131231566;
        public static final int tv_progress = 2131231571;
        public static final int tv_title = 2131231593;
        /**
         * uiib_clear (2131231604) and uitb_cancel (2131231613) sit nine apart, with nothing
         * declared between them here.
         */
        public static final int uiib_clear = 2131231604;
        public static final int uitb_cancel = 2131231613;
        public static final int underline = 2131231618;
        public static final int uniform = 2131231619;
        public static final int up = 2131231620;
        public static final int view_offset_helper = 2131231626;
        public static final int visible = 2131231629;
        public static final int water_drop = 2131231632;
        public static final int wrap = 2131231636;
        public static final int wrap_content = 2131231637;
        public static final int wrap_reverse = 2131231638;
        /**
         * year is 2131231640, the largest value in this holder. It is 130,152 below the smallest
         * LayoutRes value (2131361792 − 2131231640), which keeps the view-id and layout ranges
         * from overlapping.
         */
        public static final int year = 2131231640;
    }
}
