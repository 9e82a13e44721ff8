/*
 * Names the app's layout resources as int constants, with no state and no methods. Each field is a
 * compile-time constant that javac copies into every class that reads it, so a changed value
 * reaches a reader only after that reader is recompiled. The 173 values are all different and fill
 * the unbroken run 2130903040 to 2130903212. Up to abs__action_menu_layout the fields follow no
 * value order; from actionbar_dropdown_list_item to the end, each field is higher than the one
 * before.
 */
package app.Lordelix.MobiMail;

/**
 * Constants for layout resources.
 */
public final class LayoutResources {
	/**
	 * calendar_view is 2130903080 and the next field, pc_activity, is 2130903133, so neighbours in
	 * this part of the listing are not neighbours in value.
	 */
	public static final int calendar_view = 2130903080;
	public static final int pc_activity = 2130903133;
	public static final int contacts_view = 2130903096;
	public static final int contacts_search = 2130903093;
	/**
	 * show_folder_button, at 2130903174, sits in value between the sherlock_spinner_ entries and
	 * simple_dropdown_hint, which are declared near the end.
	 */
	public static final int show_folder_button = 2130903174;
	public static final int popup_menu_item_layout = 2130903134;
	public static final int resolve_list_item = 2130903164;
	/**
	 * All 21 abs__ names, including abs__action_menu_layout declared far below, take exactly
	 * 2130903040 to 2130903060, and no other name uses a value in that span.
	 */
	public static final int abs__popup_menu_item_layout = 2130903053;
	public static final int abs__list_menu_item_icon = 2130903051;
	/**
	 * list_menu_item_icon, at 2130903123, lies far from abs__list_menu_item_icon at 2130903051;
	 * the checkbox and radio forms are spread apart in the same way.
	 */
	public static final int list_menu_item_icon = 2130903123;
	public static final int abs__screen_action_bar = 2130903054;
	public static final int abs__activity_chooser_view = 2130903048;
	public static final int abs__action_bar_home = 2130903040;
	public static final int abs__action_mode_bar = 2130903046;
	public static final int abs__screen_action_bar_overlay = 2130903055;
	public static final int abs__action_mode_close_item = 2130903047;
	public static final int abs__action_menu_item_layout = 2130903044;
	public static final int abs__action_bar_title_item = 2130903043;
	public static final int abs__action_bar_tab = 2130903041;
	public static final int abs__screen_simple = 2130903056;
	public static final int abs__screen_simple_overlay_action_mode = 2130903057;
	public static final int abs__simple_dropdown_hint = 2130903060;
	public static final int abs__action_bar_tab_bar_view = 2130903042;
	public static final int list_menu_item_layout = 2130903124;
	public static final int expanded_menu_layout = 2130903103;
	public static final int abs__list_menu_item_checkbox = 2130903050;
	public static final int abs__list_menu_item_radio = 2130903052;
	public static final int preference_category_holo = 2130903135;
	public static final int alert_dialog_holo = 2130903065;
	public static final int alert_dialog_progress_holo = 2130903066;
	/**
	 * The three select_dialog_ layouts here take 2130903167 to 2130903169 in listing order, and
	 * select_dialog_holo further down is 2130903166, just below them.
	 */
	public static final int select_dialog_item_holo = 2130903167;
	public static final int select_dialog_multichoice_holo = 2130903168;
	public static final int select_dialog_singlechoice_holo = 2130903169;
	/**
	 * date_picker_holo is 2130903098, one above date_picker_dialog at 2130903097, and
	 * time_picker_holo is 2130903198, one above time_picker_dialog.
	 */
	public static final int date_picker_holo = 2130903098;
	public static final int time_picker_dialog = 2130903197;
	public static final int time_picker_holo = 2130903198;
	public static final int abs__activity_chooser_view_list_item = 2130903049;
	public static final int abs__search_view = 2130903059;
	public static final int abs__search_dropdown_item_icons_2line = 2130903058;
	/**
	 * add_note and add_task are adjacent at 2130903063 and 2130903064, while viewnote_header and
	 * viewtask_header are 2130903208 and 2130903211.
	 */
	public static final int add_note = 2130903063;
	public static final int viewnote_header = 2130903208;
	public static final int add_task = 2130903064;
	public static final int viewtask_header = 2130903211;
	public static final int border_grey = 2130903069;
	public static final int ptr_header = 2130903162;
	public static final int feedback_dialog = 2130903104;
	public static final int authenticate = 2130903067;
	public static final int test = 2130903195;
	public static final int list_content = 2130903115;
	public static final int info_and_help_dialog = 2130903114;
	public static final int flag_update_diag = 2130903105;
	public static final int get_attachment = 2130903111;
	public static final int compose_attachment_line = 2130903089;
	/**
	 * list_emails, list_emails_row_layout1 and list_emails_search_dialog hold 2130903116 to
	 * 2130903118, though they are spread through the listing.
	 */
	public static final int list_emails = 2130903116;
	public static final int cal_month = 2130903074;
	public static final int list_emails_search_dialog = 2130903118;
	public static final int categories_edit_line = 2130903082;
	public static final int prefs_layout = 2130903154;
	public static final int list_emails_row_layout1 = 2130903117;
	public static final int contacts_dialog = 2130903092;
	public static final int edit_text = 2130903101;
	/**
	 * viewemail is 2130903203, viewemail_fragment is 2130903204 and viewemail_header is
	 * 2130903205. The viewnote and viewtask trios follow the same base, fragment, header pattern
	 * at 2130903206 to 2130903208 and 2130903209 to 2130903211.
	 */
	public static final int viewemail_fragment = 2130903204;
	public static final int cal_event = 2130903072;
	public static final int viewemail = 2130903203;
	public static final int simple_spinner_dropdown_item = 2130903185;
	/**
	 * list_folders is 2130903119, with list_folders_row_layout1 and list_folders_row_layout2 at
	 * 2130903120 and 2130903121.
	 */
	public static final int list_folders_row_layout2 = 2130903121;
	/**
	 * list_notes with its row and search dialog takes 2130903126 to 2130903128, and list_tasks
	 * with its row and search dialog takes 2130903129 to 2130903131.
	 */
	public static final int list_tasks = 2130903129;
	public static final int category_view_short = 2130903087;
	public static final int settings = 2130903170;
	public static final int compose_email = 2130903091;
	public static final int settings_diag = 2130903171;
	public static final int fragment_bread_crumb_item = 2130903109;
	public static final int contacts_search_row = 2130903094;
	public static final int dialog_color_picker = 2130903099;
	public static final int list_tasks_row = 2130903130;
	public static final int category_update_line = 2130903085;
	public static final int list_tasks_search_dialog = 2130903131;
	public static final int list_notes_search_dialog = 2130903128;
	public static final int number_picker_with_selector_wheel = 2130903132;
	public static final int category_view_long = 2130903086;
	public static final int viewnote_fragment = 2130903207;
	public static final int breadcrumbs_in_fragment = 2130903070;
	public static final int list_folders = 2130903119;
	public static final int categories_edit_diag = 2130903081;
	public static final int cal_day = 2130903071;
	public static final int preference_dialog_edittext = 2130903137;
	public static final int cal_week_widget_config = 2130903076;
	public static final int list_notes_row = 2130903127;
	public static final int cal_item_add_event = 2130903073;
	public static final int viewtask_fragment = 2130903210;
	public static final int list_notes = 2130903126;
	public static final int preference_list_content = 2130903144;
	public static final int contacts_search_row_two = 2130903095;
	/**
	 * sm_connection_row, at 2130903190, sits between sm_activity_row at 2130903189 and sm_list at
	 * 2130903191.
	 */
	public static final int sm_connection_row = 2130903190;
	public static final int category_add_diag = 2130903083;
	public static final int simple_list_item_activated_2 = 2130903181;
	public static final int get_attachment_row = 2130903112;
	public static final int simple_list_item_multiple_choice = 2130903183;
	/**
	 * abs__action_menu_layout, at 2130903045, fills the one value between
	 * abs__action_menu_item_layout and abs__action_mode_bar.
	 */
	public static final int abs__action_menu_layout = 2130903045;
	/**
	 * From here to welcome_dialog each value is higher than the one before, and each is a value
	 * the fields above leave unused.
	 */
	public static final int actionbar_dropdown_list_item = 2130903061;
	public static final int actionbar_dropdown_titlebar_item = 2130903062;
	public static final int border = 2130903068;
	public static final int cal_week = 2130903075;
	public static final int cal_week_widget_dark = 2130903077;
	public static final int cal_week_widget_light = 2130903078;
	public static final int cal_weekday_line = 2130903079;
	public static final int category_update_diag = 2130903084;
	public static final int compose_attachment_border = 2130903088;
	public static final int compose_contact_search_dialog = 2130903090;
	public static final int date_picker_dialog = 2130903097;
	public static final int edit_oof = 2130903100;
	public static final int expandable_list_content = 2130903102;
	public static final int font_button = 2130903106;
	public static final int font_button_pressed = 2130903107;
	public static final int font_selection_diag = 2130903108;
	public static final int fragment_bread_crumbs = 2130903110;
	public static final int grid_content = 2130903113;
	public static final int list_folders_row_layout1 = 2130903120;
	public static final int list_menu_item_checkbox = 2130903122;
	public static final int list_menu_item_radio = 2130903125;
	/**
	 * The 15 preference_ layouts, counting the three declared higher up, fill 2130903135 to
	 * 2130903149.
	 */
	public static final int preference_child_holo = 2130903136;
	public static final int preference_dialog_numberpicker = 2130903138;
	public static final int preference_dialog_seekbar = 2130903139;
	public static final int preference_dialog_seekbar_widget = 2130903140;
	public static final int preference_header_item = 2130903141;
	public static final int preference_holo = 2130903142;
	public static final int preference_information_holo = 2130903143;
	public static final int preference_list_content_single = 2130903145;
	public static final int preference_list_fragment = 2130903146;
	public static final int preference_widget_checkbox = 2130903147;
	public static final int preference_widget_seekbar = 2130903148;
	public static final int preference_widget_switch = 2130903149;
	/**
	 * The ten prefs_ layouts, counting prefs_layout higher up, fill 2130903150 to 2130903159.
	 */
	public static final int prefs_add_account_footer = 2130903150;
	public static final int prefs_connection_footer = 2130903151;
	public static final int prefs_connection_list = 2130903152;
	public static final int prefs_empty_dropdown = 2130903153;
	public static final int prefs_no_cat_title_dark = 2130903155;
	public static final int prefs_no_cat_title_light = 2130903156;
	public static final int prefs_no_cat_title_nodiv = 2130903157;
	public static final int prefs_request_beta_footer = 2130903158;
	public static final int prefs_signature = 2130903159;
	public static final int progress_dialog = 2130903160;
	public static final int progress_dialog_holo = 2130903161;
	public static final int radiobutton_diag = 2130903163;
	public static final int resolver_grid = 2130903165;
	public static final int select_dialog_holo = 2130903166;
	public static final int sherlock_spinner_dropdown_item = 2130903172;
	public static final int sherlock_spinner_item = 2130903173;
	/**
	 * The twelve simple_ layouts, three of them declared higher up, fill 2130903175 to 2130903186.
	 */
	public static final int simple_dropdown_hint = 2130903175;
	public static final int simple_dropdown_item_1line = 2130903176;
	public static final int simple_list_item_1 = 2130903177;
	public static final int simple_list_item_2 = 2130903178;
	public static final int simple_list_item_2_single_choice = 2130903179;
	public static final int simple_list_item_activated_1 = 2130903180;
	public static final int simple_list_item_checked = 2130903182;
	public static final int simple_list_item_single_choice = 2130903184;
	public static final int simple_spinner_item = 2130903186;
	public static final int sliding_menu = 2130903187;
	public static final int slidingmenumain = 2130903188;
	public static final int sm_activity_row = 2130903189;
	public static final int sm_list = 2130903191;
	public static final int sm_title_row = 2130903192;
	public static final int tab_swipe = 2130903193;
	public static final int tab_view = 2130903194;
	public static final int three_button_diag = 2130903196;
	/**
	 * time_preference is 2130903199, just above time_picker_holo at 2130903198 higher up.
	 */
	public static final int time_preference = 2130903199;
	public static final int title_bar = 2130903200;
	public static final int two_button_diag = 2130903201;
	public static final int view_cal_item = 2130903202;
	public static final int viewemail_header = 2130903205;
	public static final int viewnote = 2130903206;
	public static final int viewtask = 2130903209;
	/**
	 * welcome_dialog holds the highest value of the run, 2130903212.
	 */
	public static final int welcome_dialog = 2130903212;
}
