/*
 * Names the app's color resources as int constants, with no state and no methods. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it. A changed value
 * therefore reaches a reader only after that reader is recompiled. The 84 values are all different
 * and together fill the unbroken run 2131361792 to 2131361875, but the fields are not listed in
 * value order.
 */
package app.Lordelix.MobiMail;

/**
 * Constants for color resources.
 * Works like R.
 */
public final class ColorResources {
	/**
	 * transparent is 2131361809 and the next field, GOLD, is 2131361847, so a field's position in
	 * the listing tells nothing about its value.
	 */
	public static final int transparent = 2131361809;
	/**
	 * GOLD through WHITE take the eleven consecutive values 2131361847 to 2131361857 in the order
	 * listed.
	 */
	public static final int GOLD = 2131361847;
	public static final int GREY = 2131361848;
	public static final int GREY_LETTER = 2131361849;
	public static final int DARK_GREY = 2131361850;
	public static final int EXTRA_DARK_GREY = 2131361851;
	public static final int LIGHT_GREY = 2131361852;
	public static final int EXTRA_LIGHT_GREY = 2131361853;
	public static final int BLUE = 2131361854;
	public static final int LIGHT_BLUE = 2131361855;
	public static final int PURPLE = 2131361856;
	public static final int WHITE = 2131361857;
	/**
	 * ACTION_BAR_BLUE is 2131361843, LIGHT_RED and LIGHTEST_RED are 2131361845 and 2131361846, and
	 * TAB_BLUE drops back to 2131361842; HOLO_DARK, declared lower, fills 2131361844 between them.
	 */
	public static final int ACTION_BAR_BLUE = 2131361843;
	public static final int LIGHT_RED = 2131361845;
	public static final int LIGHTEST_RED = 2131361846;
	public static final int TAB_BLUE = 2131361842;
	/**
	 * The holo_ names here take 2131361798 to 2131361808 except 2131361801, which goes to
	 * holo_blue_dark further down. Light and dark partners are not always adjacent:
	 * holo_green_light is 2131361799 but holo_green_dark is 2131361802.
	 */
	public static final int holo_blue_light = 2131361798;
	public static final int holo_green_light = 2131361799;
	public static final int holo_green_dark = 2131361802;
	public static final int holo_red_light = 2131361800;
	public static final int holo_red_dark = 2131361803;
	public static final int holo_purple_light = 2131361804;
	public static final int holo_purple_dark = 2131361805;
	public static final int holo_orange_light = 2131361806;
	public static final int holo_orange_dark = 2131361807;
	public static final int holo_blue_bright = 2131361808;
	/**
	 * These three abs__ dark values are 2131361792, 2131361794 and 2131361796; their _light
	 * partners below each take the value one above.
	 */
	public static final int abs__background_holo_dark = 2131361792;
	public static final int abs__bright_foreground_holo_dark = 2131361794;
	public static final int abs__bright_foreground_disabled_holo_dark = 2131361796;
	
	public static final int background_holo_dark = 2131361820;
	public static final int background_holo_light = 2131361821;
	public static final int holo_blue_dark = 2131361801;

	public static final int HOLO_DARK = 2131361844;
	public static final int abs__background_holo_light = 2131361793;
	public static final int abs__bright_foreground_holo_light = 2131361795;
	public static final int abs__bright_foreground_disabled_holo_light = 2131361797;
	/**
	 * The abs__primary_text entries take 2131361860 to 2131361863, alternating dark and light,
	 * just below the primary_text entries further down.
	 */
	public static final int abs__primary_text_disable_only_holo_dark = 2131361860;
	public static final int abs__primary_text_disable_only_holo_light = 2131361861;
	public static final int abs__primary_text_holo_dark = 2131361862;
	public static final int abs__primary_text_holo_light = 2131361863;
	public static final int background_dark = 2131361810;
	public static final int background_light = 2131361811;
	/**
	 * The non-holo bright_foreground entries pair as dark then light on adjacent values: plain at
	 * 2131361812 and 2131361813, _disabled at 2131361814 and 2131361815, _inverse at 2131361816
	 * and 2131361817.
	 */
	public static final int bright_foreground_dark = 2131361812;
	public static final int bright_foreground_dark_disabled = 2131361814;
	public static final int bright_foreground_dark_inverse = 2131361816;
	public static final int bright_foreground_disabled_holo_dark = 2131361824;
	public static final int bright_foreground_disabled_holo_light = 2131361825;
	public static final int bright_foreground_holo_dark = 2131361822;
	public static final int bright_foreground_holo_light = 2131361823;
	public static final int bright_foreground_inverse_holo_dark = 2131361826;
	public static final int bright_foreground_inverse_holo_light = 2131361827;
	public static final int bright_foreground_light = 2131361813;
	public static final int bright_foreground_light_disabled = 2131361815;
	public static final int bright_foreground_light_inverse = 2131361817;
	public static final int dim_foreground_dark = 2131361818;
	public static final int dim_foreground_dark_inverse = 2131361819;
	/**
	 * Unlike the pairs above, the dim_foreground holo entries group by theme: the four _holo_dark
	 * ones take 2131361828 to 2131361831 and the four _holo_light ones take 2131361832 to
	 * 2131361835.
	 */
	public static final int dim_foreground_disabled_holo_dark = 2131361829;
	public static final int dim_foreground_disabled_holo_light = 2131361833;
	public static final int dim_foreground_holo_dark = 2131361828;
	public static final int dim_foreground_holo_light = 2131361832;
	public static final int dim_foreground_inverse_disabled_holo_dark = 2131361831;
	public static final int dim_foreground_inverse_disabled_holo_light = 2131361835;
	public static final int dim_foreground_inverse_holo_dark = 2131361830;
	public static final int dim_foreground_inverse_holo_light = 2131361834;
	public static final int highlighted_text_holo_dark = 2131361838;
	public static final int highlighted_text_holo_light = 2131361839;
	public static final int hint_foreground_holo_dark = 2131361836;
	public static final int hint_foreground_holo_light = 2131361837;
	public static final int link_text_holo_dark = 2131361840;
	public static final int link_text_holo_light = 2131361841;
	/**
	 * From here the primary, secondary and tertiary text entries rise by one each, from 2131361864
	 * to 2131361875, the top of the run.
	 */
	public static final int primary_text_disable_only_holo_dark = 2131361864;
	public static final int primary_text_disable_only_holo_light = 2131361865;
	public static final int primary_text_holo_dark = 2131361866;
	public static final int primary_text_holo_light = 2131361867;
	public static final int primary_text_nodisable_holo_dark = 2131361868;
	public static final int primary_text_nodisable_holo_light = 2131361869;
	public static final int secondary_text_holo_dark = 2131361870;
	public static final int secondary_text_holo_light = 2131361871;
	public static final int secondary_text_nodisable_holo_dark = 2131361872;
	public static final int secondary_text_nodisable_holo_light = 2131361873;
	public static final int tertiary_text_holo_dark = 2131361874;
	public static final int tertiary_text_holo_light = 2131361875;
	/**
	 * titlebar_background_end is listed first but is one higher, 2131361859, than
	 * titlebar_background_start.
	 */
	public static final int titlebar_background_end = 2131361859;
	public static final int titlebar_background_start = 2131361858;
}
