package com.ralvatia;

/**
 * Each field is a compile-time constant int, so javac copies its value into every class that reads
 * it. Editing a number here without rebuilding those classes leaves them using the old value. The
 * 198 values run without gaps from 2131296256 to 2131296453, and none repeats, so each ID maps
 * back to exactly one string name. Fields are ordered by name, not by value.
 */
public final class R$string {
    public static final int about = 2131296320;
    public static final int about_app = 2131296321;
    public static final int about_the_author = 2131296322;
    public static final int action_settings = 2131296323;
    public static final int app_name = 2131296324;
    public static final int application_settings = 2131296325;
    public static final int application_settings_title = 2131296326;
    public static final int backup_save = 2131296327;
    public static final int can_not_create_synfile = 2131296328;
    public static final int can_not_create_temp_path = 2131296329;
    public static final int can_not_gotoline = 2131296330;
    public static final int cancel = 2131296331;
    public static final int check_update = 2131296332;
    public static final int close = 2131296333;
    public static final int configure_script = 2131296334;
    public static final int controlbar_shrink_at_10 = 2131296335;
    public static final int controlbar_size_set = 2131296336;
    public static final int copy = 2131296337;
    public static final int copyAll = 2131296338;
    public static final int copyUrl = 2131296339;
    public static final int corner = 2131296340;
    public static final int cut = 2131296341;
    public static final int cutAll = 2131296342;
    public static final int delete = 2131296343;
    public static final int delete_confirm_message = 2131296344;
    public static final int dialog_importscript_title = 2131296345;
    public static final int dialog_output_script_title = 2131296346;
    public static final int dialog_scriptinfo_title = 2131296347;
    public static final int doc_stat = 2131296348;
    public static final int download = 2131296349;
    public static final int downloading = 2131296350;
    public static final int duplicate_line = 2131296351;
    public static final int duplicate_selected_text = 2131296352;
    public static final int editTextMenuTitle = 2131296353;
    public static final int edit_script = 2131296354;
    public static final int edit_time = 2131296355;
    public static final int empty_current_script = 2131296356;
    public static final int equipment_compatibility_mode = 2131296357;
    public static final int exit = 2131296358;
    public static final int exit_confirm_message = 2131296359;
    public static final int exit_edit_message = 2131296360;
    public static final int exit_soft = 2131296361;
    public static final int exit_tip = 2131296362;
    public static final int feedback = 2131296363;
    public static final int file_info_empty = 2131296364;
    public static final int file_not_exists = 2131296365;
    public static final int filename = 2131296366;
    public static final int fit_color_bits = 2131296367;
    public static final int fit_display = 2131296368;
    public static final int friendly_sponsored = 2131296369;
    public static final int geili_click = 2131296370;
    public static final int go_to_begin = 2131296371;
    public static final int go_to_end = 2131296372;
    public static final int goto_bbs = 2131296373;
    public static final int goto_line = 2131296374;
    public static final int goto_parent_folder = 2131296375;
    public static final int has_copy_to_clipboard = 2131296376;
    public static final int help = 2131296377;
    public static final int hide = 2131296378;
    public static final int hide_ime = 2131296379;
    public static final int import_function = 2131296380;
    public static final int installed = 2131296381;
    public static final int is_need_return_value = 2131296382;
    public static final int key_set_showwindow = 2131296383;
    public static final int key_set_volumn_down_control = 2131296384;
    public static final int key_set_volumn_up_control = 2131296385;
    public static final int key_set_window_control = 2131296386;
    public static final int label_import = 2131296387;
    public static final int label_parent = 2131296388;
    public static final int load = 2131296389;
    public static final int loading = 2131296390;
    public static final int manage_script = 2131296391;
    public static final int maximize = 2131296392;
    public static final int more = 2131296393;
    public static final int net_not_conneted = 2131296394;
    public static final int none_selected = 2131296395;
    public static final int ok = 2131296396;
    public static final int open_file_failed = 2131296397;
    public static final int open_process_guardian = 2131296398;
    public static final int operation_setting = 2131296399;
    public static final int package_info = 2131296400;
    public static final int paste = 2131296401;
    public static final int performance_settings = 2131296402;
    public static final int play = 2131296403;
    public static final int play_interval = 2131296404;
    public static final int play_keep_screen_on = 2131296405;
    public static final int play_key_settings = 2131296406;
    public static final int play_loop = 2131296407;
    public static final int play_times = 2131296408;
    public static final int play_when_incoming_SMS = 2131296409;
    public static final int play_when_incoming_call = 2131296410;
    public static final int prompt_settings = 2131296411;
    public static final int record_key_settings = 2131296412;
    public static final int save = 2131296413;
    public static final int save_file_failed = 2131296414;
    public static final int save_script = 2131296415;
    public static final int script_description = 2131296416;
    public static final int script_list = 2131296417;
    public static final int script_name = 2131296418;
    public static final int script_start = 2131296419;
    public static final int script_ui_mode_before_load = 2131296420;
    public static final int script_ui_mode_before_play = 2131296421;
    public static final int selectAll = 2131296422;
    public static final int selectText = 2131296423;
    public static final int select_script = 2131296424;
    public static final int set = 2131296425;
    public static final int set_shortcut_message = 2131296426;
    public static final int setting_window_show_settings = 2131296427;
    public static final int show_ime = 2131296428;
    public static final int software_settings = 2131296429;
    public static final int software_tutorial = 2131296430;
    public static final int special_applist_head = 2131296431;
    public static final int start_playing = 2131296432;
    public static final int stopSelectingText = 2131296433;
    public static final int system_info = 2131296434;
    public static final int tb_munion_tip_download_prefix = 2131296435;
    public static final int test_env = 2131296436;
    public static final int text_prompt = 2131296437;
    public static final int tips = 2131296438;
    public static final int tips_failed_to_get_script = 2131296439;
    public static final int title_activity_test_env = 2131296440;
    public static final int to_lower = 2131296441;
    public static final int to_upper = 2131296442;
    public static final int total_chars = 2131296443;
    public static final int total_lines = 2131296444;
    public static final int total_words = 2131296445;
    /**
     * The umeng_ and UM entries hold most of the 64 lowest values, 2131296256 (UMAppUpdate) up to
     * 2131296319 (UMUpdateCheck). The value for about, 2131296320, follows right after. Moving a
     * field within the file changes nothing; only the number matters.
     */
    public static final int umeng_common_action_cancel = 2131296269;
    public static final int umeng_common_action_continue = 2131296270;
    public static final int umeng_common_action_info_exist = 2131296271;
    public static final int umeng_common_action_pause = 2131296272;
    public static final int umeng_common_download_failed = 2131296273;
    public static final int umeng_common_download_finish = 2131296274;
    public static final int umeng_common_download_notification_prefix = 2131296275;
    /**
     * Unlike the other umeng_common_ entries, this one sits in the upper run. Its value 2131296446
     * is the next after total_words at 2131296445.
     */
    public static final int umeng_common_icon = 2131296446;
    public static final int umeng_common_info_interrupt = 2131296276;
    public static final int umeng_common_network_break_alert = 2131296277;
    public static final int umeng_common_patch_finish = 2131296278;
    public static final int umeng_common_pause_notification_prefix = 2131296279;
    public static final int umeng_common_silent_download_finish = 2131296280;
    public static final int umeng_common_start_download_notification = 2131296281;
    public static final int umeng_common_start_patch_notification = 2131296282;
    public static final int umeng_fb_back = 2131296283;
    public static final int umeng_fb_change_contact_title = 2131296284;
    public static final int umeng_fb_contact_email = 2131296285;
    public static final int umeng_fb_contact_info = 2131296286;
    public static final int umeng_fb_contact_info_hint = 2131296287;
    public static final int umeng_fb_contact_key_email = 2131296288;
    public static final int umeng_fb_contact_key_other = 2131296289;
    public static final int umeng_fb_contact_key_phone = 2131296290;
    public static final int umeng_fb_contact_key_qq = 2131296291;
    public static final int umeng_fb_contact_other = 2131296292;
    public static final int umeng_fb_contact_phone = 2131296293;
    public static final int umeng_fb_contact_qq = 2131296294;
    public static final int umeng_fb_contact_save = 2131296295;
    public static final int umeng_fb_count_down = 2131296296;
    public static final int umeng_fb_feedback = 2131296297;
    public static final int umeng_fb_no_record_permission = 2131296298;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131296299;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131296300;
    public static final int umeng_fb_notification_ticker_text = 2131296301;
    public static final int umeng_fb_please_select_picture = 2131296302;
    public static final int umeng_fb_press_speech = 2131296303;
    /**
     * These two also continue the upper run, at 2131296447 and 2131296448. So the umeng_fb_ names
     * do not form one contiguous block of values.
     */
    public static final int umeng_fb_questions_anwser = 2131296447;
    public static final int umeng_fb_questions_question = 2131296448;
    public static final int umeng_fb_record_fail = 2131296304;
    public static final int umeng_fb_record_time_short = 2131296305;
    public static final int umeng_fb_release_cancel = 2131296306;
    public static final int umeng_fb_release_send = 2131296307;
    public static final int umeng_fb_reply_content_default = 2131296308;
    public static final int umeng_fb_send = 2131296309;
    public static final int umeng_fb_send_fail = 2131296310;
    public static final int umeng_fb_sending = 2131296311;
    public static final int umeng_fb_slide_up_cancel = 2131296312;
    public static final int umeng_fb_time_minutes_ago = 2131296313;
    public static final int umeng_fb_time_pre_year_format = 2131296314;
    public static final int umeng_fb_time_right_now = 2131296315;
    public static final int umeng_fb_time_this_year_format = 2131296316;
    public static final int umeng_fb_title = 2131296317;
    public static final int umeng_fb_write_contact_title = 2131296318;
    /**
     * UMUpdateCheck is declared among lowercase names, but its value 2131296319 ends the low run,
     * one below about.
     */
    public static final int UMUpdateCheck = 2131296319;
    /**
     * update resumes the upper run at 2131296449, right after umeng_fb_questions_question.
     */
    public static final int update = 2131296449;
    public static final int user_feedback = 2131296450;
    public static final int vibrating_alert = 2131296451;
    public static final int window_icon = 2131296452;
    public static final int yes = 2131296453;
    /**
     * These thirteen hold 2131296256 through 2131296268, the lowest values in the class. The run
     * continues at umeng_common_action_cancel with 2131296269.
     */
    public static final int UMAppUpdate = 2131296256;
    public static final int UMBreak_Network = 2131296257;
    public static final int UMDialog_InstallAPK = 2131296258;
    public static final int UMGprsCondition = 2131296259;
    public static final int UMIgnore = 2131296260;
    public static final int UMNewVersion = 2131296261;
    public static final int UMNotNow = 2131296262;
    public static final int UMTargetSize = 2131296263;
    public static final int UMToast_IsUpdating = 2131296264;
    public static final int UMUpdateContent = 2131296265;
    public static final int UMUpdateNow = 2131296266;
    public static final int UMUpdateSize = 2131296267;
    public static final int UMUpdateTitle = 2131296268;
}
