/*
 * Names the app's dimen resources as int constants, with no state and no methods. Each field is a
 * compile-time constant that javac copies into every class that reads it, so a changed value
 * reaches a reader only after that reader is recompiled. The 51 values are all different and fill
 * the unbroken run 2131427328 to 2131427378, though not in listing order.
 */
package app.Lordelix.MobiMail;

/**
 * Constants for dimen resources.
 */
public final class DimenResources {
	public static final int list_padding = 2131427370;
	public static final int shadow_width = 2131427371;
	/**
	 * Together with abs__action_bar_default_height and abs__action_bar_icon_vertical_padding
	 * further down, the abs__action_bar_ entries hold each of 2131427329 to 2131427334 once.
	 */
	public static final int abs__action_bar_subtitle_top_margin = 2131427333;
	public static final int abs__action_bar_subtitle_bottom_margin = 2131427334;
	public static final int abs__action_bar_subtitle_text_size = 2131427332;
	public static final int abs__action_bar_title_text_size = 2131427331;
	/**
	 * The cell_ and week_ entries take 2131427372 to 2131427378, the top of the run; cell_heigh,
	 * at 2131427375, is one above cell_width even though it is listed first.
	 */
	public static final int cell_heigh = 2131427375;
	public static final int cell_width = 2131427374;
	public static final int week_left_margin = 2131427373;
	public static final int week_top_margin = 2131427372;
	public static final int cell_margin_top = 2131427376;
	public static final int cell_margin_left = 2131427377;
	public static final int cell_text_size = 2131427378;
	public static final int abs__action_bar_default_height = 2131427329;
	/**
	 * The dialog_fixed_ minor entries here and their _major partners lower down together fill
	 * 2131427351 to 2131427354.
	 */
	public static final int dialog_fixed_height_minor = 2131427354;
	public static final int dialog_fixed_width_minor = 2131427352;
	/**
	 * The fastscroll_ entries are listed in falling value, from 2131427348 down to 2131427346.
	 */
	public static final int fastscroll_overlay_size = 2131427348;
	public static final int fastscroll_thumb_height = 2131427347;
	public static final int fastscroll_thumb_width = 2131427346;
	public static final int abs__action_bar_icon_vertical_padding = 2131427330;
	public static final int abs__action_button_min_width = 2131427335;
	/**
	 * abs__config_prefDialogWidth holds the lowest value of the run, 2131427328, while
	 * config_prefDialogWidth is 2131427343.
	 */
	public static final int abs__config_prefDialogWidth = 2131427328;
	public static final int abs__dialog_min_width_major = 2131427341;
	public static final int abs__dialog_min_width_minor = 2131427342;
	public static final int abs__dropdownitem_icon_width = 2131427338;
	public static final int abs__dropdownitem_text_padding_left = 2131427336;
	public static final int abs__dropdownitem_text_padding_right = 2131427337;
	public static final int abs__search_view_preferred_width = 2131427340;
	public static final int abs__search_view_text_min_width = 2131427339;
	public static final int alert_dialog_button_bar_height = 2131427345;
	public static final int alert_dialog_title_height = 2131427344;
	public static final int config_prefDialogWidth = 2131427343;
	public static final int dialog_fixed_height_major = 2131427353;
	public static final int dialog_fixed_width_major = 2131427351;
	public static final int dialog_min_width_major = 2131427349;
	public static final int dialog_min_width_minor = 2131427350;
	/**
	 * The 15 preference_ entries from here down fill 2131427355 to 2131427369 with no gaps.
	 */
	public static final int preference_breadcrumb_paddingLeft = 2131427368;
	public static final int preference_breadcrumb_paddingRight = 2131427369;
	public static final int preference_child_padding_side = 2131427359;
	public static final int preference_fragment_padding_bottom = 2131427366;
	public static final int preference_fragment_padding_side = 2131427367;
	public static final int preference_icon_minWidth = 2131427360;
	public static final int preference_item_padding_inner = 2131427358;
	public static final int preference_item_padding_side = 2131427357;
	public static final int preference_screen_bottom_margin = 2131427364;
	public static final int preference_screen_header_padding_side = 2131427356;
	public static final int preference_screen_header_vertical_padding = 2131427355;
	public static final int preference_screen_side_margin = 2131427361;
	/**
	 * preference_screen_side_margin_negative is 2131427362, one above
	 * preference_screen_side_margin and one below preference_screen_top_margin.
	 */
	public static final int preference_screen_side_margin_negative = 2131427362;
	public static final int preference_screen_top_margin = 2131427363;
	public static final int preference_widget_width = 2131427365;
}
