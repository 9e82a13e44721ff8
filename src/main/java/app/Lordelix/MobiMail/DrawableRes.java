/*
 * Defines 600 named int constants with no methods and no instance state, so other code can write
 * DrawableRes.name instead of a bare number. The values run from 2130837504 to 2130838103 and rise
 * by exactly one from each field to the next, so every value is distinct and positive. Each field
 * is static final with a literal initializer, which makes it a compile-time constant: the compiler
 * copies the number into every class that reads it, and the field can serve as a switch case
 * label.
 */
package app.Lordelix.MobiMail;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would hold nothing because every member is static.
 */
public final class DrawableRes {
    /**
     * First and lowest value. Subtracting it from any constant gives that entry's zero-based
     * position in the listing. For example, abs__ab_solid_dark_holo is 2130837511, so its position
     * is 7, the eighth field. The abs__ group that starts here ends at abs__toast_frame
     * (2130837615), 112 constants in all.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 2130837504;
    public static final int abs__ab_bottom_solid_inverse_holo = 2130837505;
    /**
     * Dark and light twins are not always one apart. abs__ab_bottom_solid_dark_holo is 2130837504,
     * but the light one is 2130837506 because abs__ab_bottom_solid_inverse_holo sits between them.
     * Code that needs the other variant must name that field rather than add one to a value.
     */
    public static final int abs__ab_bottom_solid_light_holo = 2130837506;
    public static final int abs__ab_bottom_transparent_dark_holo = 2130837507;
    public static final int abs__ab_bottom_transparent_light_holo = 2130837508;
    public static final int abs__ab_share_pack_holo_dark = 2130837509;
    public static final int abs__ab_share_pack_holo_light = 2130837510;
    public static final int abs__ab_solid_dark_holo = 2130837511;
    public static final int abs__ab_solid_light_holo = 2130837512;
    /**
     * Values are only distinct here, not grouped by size or kind. A caller that tests a range of
     * numbers to find out what family an entry belongs to would have to change whenever a field is
     * added in the middle, so compare with the named fields instead.
     */
    public static final int abs__ab_solid_shadow_holo = 2130837513;
    public static final int abs__ab_stacked_solid_dark_holo = 2130837514;
    public static final int abs__ab_stacked_solid_light_holo = 2130837515;
    public static final int abs__ab_stacked_transparent_dark_holo = 2130837516;
    public static final int abs__ab_stacked_transparent_light_holo = 2130837517;
    public static final int abs__ab_transparent_dark_holo = 2130837518;
    public static final int abs__ab_transparent_light_holo = 2130837519;
    public static final int abs__activated_background_holo_dark = 2130837520;
    public static final int abs__activated_background_holo_light = 2130837521;
    public static final int abs__btn_cab_done_default_holo_dark = 2130837522;
    public static final int abs__btn_cab_done_default_holo_light = 2130837523;
    public static final int abs__btn_cab_done_focused_holo_dark = 2130837524;
    public static final int abs__btn_cab_done_focused_holo_light = 2130837525;
    public static final int abs__btn_cab_done_holo_dark = 2130837526;
    public static final int abs__btn_cab_done_holo_light = 2130837527;
    public static final int abs__btn_cab_done_pressed_holo_dark = 2130837528;
    public static final int abs__btn_cab_done_pressed_holo_light = 2130837529;
    public static final int abs__cab_background_bottom_holo_dark = 2130837530;
    public static final int abs__cab_background_bottom_holo_light = 2130837531;
    public static final int abs__cab_background_top_holo_dark = 2130837532;
    public static final int abs__cab_background_top_holo_light = 2130837533;
    public static final int abs__ic_ab_back_holo_dark = 2130837534;
    public static final int abs__ic_ab_back_holo_light = 2130837535;
    public static final int abs__ic_cab_done_holo_dark = 2130837536;
    public static final int abs__ic_cab_done_holo_light = 2130837537;
    /**
     * The six abs__ic_clear entries take 2130837538 through 2130837543. Nothing but the shared
     * prefix ties them together, so a caller that picks one per state has to map each state to its
     * own field.
     */
    public static final int abs__ic_clear = 2130837538;
    public static final int abs__ic_clear_disabled = 2130837539;
    public static final int abs__ic_clear_holo_light = 2130837540;
    public static final int abs__ic_clear_normal = 2130837541;
    public static final int abs__ic_clear_search_api_disabled_holo_light = 2130837542;
    public static final int abs__ic_clear_search_api_holo_light = 2130837543;
    public static final int abs__ic_commit_search_api_holo_dark = 2130837544;
    public static final int abs__ic_commit_search_api_holo_light = 2130837545;
    public static final int abs__ic_go = 2130837546;
    public static final int abs__ic_go_search_api_holo_light = 2130837547;
    public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837548;
    public static final int abs__ic_menu_moreoverflow_holo_light = 2130837549;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837550;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837551;
    public static final int abs__ic_menu_share_holo_dark = 2130837552;
    public static final int abs__ic_menu_share_holo_light = 2130837553;
    /**
     * abs__ic_search (2130837554) and the unprefixed ic_search (2130837926) are separate entries,
     * 372 apart. Dropping or adding the prefix in a reference changes the number the caller gets,
     * even though the rest of the name is the same.
     */
    public static final int abs__ic_search = 2130837554;
    public static final int abs__ic_search_api_holo_light = 2130837555;
    public static final int abs__ic_voice_search = 2130837556;
    public static final int abs__ic_voice_search_api_holo_light = 2130837557;
    public static final int abs__item_background_holo_dark = 2130837558;
    public static final int abs__item_background_holo_light = 2130837559;
    /**
     * abs__list_activated_holo is 2130837560, while the later list_activated_holo is 2130837939.
     * The two are not equal, so a switch may list both as separate cases without a duplicate-label
     * error.
     */
    public static final int abs__list_activated_holo = 2130837560;
    public static final int abs__list_divider_holo_dark = 2130837561;
    public static final int abs__list_divider_holo_light = 2130837562;
    public static final int abs__list_focused_holo = 2130837563;
    public static final int abs__list_longpressed_holo = 2130837564;
    public static final int abs__list_pressed_holo_dark = 2130837565;
    public static final int abs__list_pressed_holo_light = 2130837566;
    public static final int abs__list_selector_background_transition_holo_dark = 2130837567;
    public static final int abs__list_selector_background_transition_holo_light = 2130837568;
    public static final int abs__list_selector_disabled_holo_dark = 2130837569;
    public static final int abs__list_selector_disabled_holo_light = 2130837570;
    /**
     * abs__list_selector_holo_dark (2130837571) and list_selector_holo_dark (2130837953) differ by
     * 382. A lookup table keyed by these ints keeps them apart. Code that compares one against the
     * other will find them unequal.
     */
    public static final int abs__list_selector_holo_dark = 2130837571;
    public static final int abs__list_selector_holo_light = 2130837572;
    public static final int abs__menu_dropdown_panel_holo_dark = 2130837573;
    public static final int abs__menu_dropdown_panel_holo_light = 2130837574;
    public static final int abs__progress_bg_holo_dark = 2130837575;
    public static final int abs__progress_bg_holo_light = 2130837576;
    public static final int abs__progress_horizontal_holo_dark = 2130837577;
    public static final int abs__progress_horizontal_holo_light = 2130837578;
    /**
     * abs__progress_medium_holo is 2130837579 and progress_medium_holo is 2130837983, a gap of
     * 404. The same rule as above holds: the prefixed and unprefixed names are independent
     * entries.
     */
    public static final int abs__progress_medium_holo = 2130837579;
    public static final int abs__progress_primary_holo_dark = 2130837580;
    public static final int abs__progress_primary_holo_light = 2130837581;
    public static final int abs__progress_secondary_holo_dark = 2130837582;
    public static final int abs__progress_secondary_holo_light = 2130837583;
    public static final int abs__search_dropdown_dark = 2130837584;
    public static final int abs__search_dropdown_light = 2130837585;
    /**
     * abs__spinner_48_inner_holo (2130837586) and spinner_48_inner_holo (2130838041) lie 455
     * apart. Both exist at once, so the right one is chosen only by the name written at the call
     * site.
     */
    public static final int abs__spinner_48_inner_holo = 2130837586;
    public static final int abs__spinner_48_outer_holo = 2130837587;
    public static final int abs__spinner_ab_default_holo_dark = 2130837588;
    public static final int abs__spinner_ab_default_holo_light = 2130837589;
    public static final int abs__spinner_ab_disabled_holo_dark = 2130837590;
    public static final int abs__spinner_ab_disabled_holo_light = 2130837591;
    public static final int abs__spinner_ab_focused_holo_dark = 2130837592;
    public static final int abs__spinner_ab_focused_holo_light = 2130837593;
    public static final int abs__spinner_ab_holo_dark = 2130837594;
    public static final int abs__spinner_ab_holo_light = 2130837595;
    public static final int abs__spinner_ab_pressed_holo_dark = 2130837596;
    public static final int abs__spinner_ab_pressed_holo_light = 2130837597;
    /**
     * The five abs__tab entries occupy 2130837598 to 2130837602. No unprefixed tab_ names appear
     * later in the listing, so these are the only tab values in the class.
     */
    public static final int abs__tab_indicator_ab_holo = 2130837598;
    public static final int abs__tab_selected_focused_holo = 2130837599;
    public static final int abs__tab_selected_holo = 2130837600;
    public static final int abs__tab_selected_pressed_holo = 2130837601;
    public static final int abs__tab_unselected_pressed_holo = 2130837602;
    public static final int abs__textfield_search_default_holo_dark = 2130837603;
    public static final int abs__textfield_search_default_holo_light = 2130837604;
    public static final int abs__textfield_search_right_default_holo_dark = 2130837605;
    public static final int abs__textfield_search_right_default_holo_light = 2130837606;
    public static final int abs__textfield_search_right_selected_holo_dark = 2130837607;
    public static final int abs__textfield_search_right_selected_holo_light = 2130837608;
    public static final int abs__textfield_search_selected_holo_dark = 2130837609;
    public static final int abs__textfield_search_selected_holo_light = 2130837610;
    public static final int abs__textfield_searchview_holo_dark = 2130837611;
    public static final int abs__textfield_searchview_holo_light = 2130837612;
    public static final int abs__textfield_searchview_right_holo_dark = 2130837613;
    public static final int abs__textfield_searchview_right_holo_light = 2130837614;
    /**
     * Last value of the abs__ group. Its unprefixed counterpart toast_frame is 2130838101, 486
     * higher.
     */
    public static final int abs__toast_frame = 2130837615;
    /**
     * Unprefixed names begin here at position 112 (2130837616 minus 2130837504) and continue to
     * the end of the class.
     */
    public static final int activated_background_holo = 2130837616;
    public static final int activity_picker_bg = 2130837617;
    public static final int activity_picker_bg_activated = 2130837618;
    public static final int activity_picker_bg_focused = 2130837619;
    /**
     * This plain name is 2130837620 and is a different entry from home_background (2130837809).
     * Each name maps to one value only, and no value appears twice.
     */
    public static final int background = 2130837620;
    public static final int background_cache_hint_selector_holo_dark = 2130837621;
    public static final int background_cache_hint_selector_holo_light = 2130837622;
    public static final int background_holo_dark = 2130837623;
    public static final int background_holo_light = 2130837624;
    public static final int background_rounded_dark = 2130837625;
    /**
     * The btn_check entries span 2130837626 to 2130837658, 33 values. Both the spellings disable
     * and disabled occur. For example, btn_check_off_disable_holo_dark is 2130837628 and
     * btn_check_off_disabled_holo_dark is 2130837632, so a reference must match the exact spelling
     * to get the intended number.
     */
    public static final int btn_check_label_background = 2130837626;
    public static final int btn_check_off_disable_focused_holo_light = 2130837627;
    public static final int btn_check_off_disable_holo_dark = 2130837628;
    public static final int btn_check_off_disable_holo_light = 2130837629;
    public static final int btn_check_off_disabled_focused_holo_dark = 2130837630;
    public static final int btn_check_off_disabled_focused_holo_light = 2130837631;
    public static final int btn_check_off_disabled_holo_dark = 2130837632;
    public static final int btn_check_off_disabled_holo_light = 2130837633;
    public static final int btn_check_off_focused_holo_dark = 2130837634;
    public static final int btn_check_off_focused_holo_light = 2130837635;
    /**
     * btn_check_off_holo has no dark or light suffix and comes directly before its suffixed forms:
     * 2130837636, then 2130837637 and 2130837638.
     */
    public static final int btn_check_off_holo = 2130837636;
    public static final int btn_check_off_holo_dark = 2130837637;
    public static final int btn_check_off_holo_light = 2130837638;
    public static final int btn_check_off_normal_holo_dark = 2130837639;
    public static final int btn_check_off_normal_holo_light = 2130837640;
    public static final int btn_check_off_pressed_holo_dark = 2130837641;
    public static final int btn_check_off_pressed_holo_light = 2130837642;
    public static final int btn_check_on_disable_focused_holo_light = 2130837643;
    public static final int btn_check_on_disable_holo_dark = 2130837644;
    public static final int btn_check_on_disable_holo_light = 2130837645;
    public static final int btn_check_on_disabled_focused_holo_dark = 2130837646;
    public static final int btn_check_on_disabled_focused_holo_light = 2130837647;
    public static final int btn_check_on_disabled_holo_dark = 2130837648;
    public static final int btn_check_on_disabled_holo_light = 2130837649;
    public static final int btn_check_on_focused_holo_dark = 2130837650;
    public static final int btn_check_on_focused_holo_light = 2130837651;
    public static final int btn_check_on_holo = 2130837652;
    public static final int btn_check_on_holo_dark = 2130837653;
    public static final int btn_check_on_holo_light = 2130837654;
    public static final int btn_check_on_pressed_holo_dark = 2130837655;
    public static final int btn_check_on_pressed_holo_light = 2130837656;
    public static final int btn_checkbox_holo_dark = 2130837657;
    public static final int btn_checkbox_holo_light = 2130837658;
    /**
     * The btn_default entries take 12 values, 2130837659 to 2130837670. That is six state names,
     * each with a holo_dark and a holo_light form, and within each pair the light value is the
     * dark value plus one.
     */
    public static final int btn_default_disabled_focused_holo_dark = 2130837659;
    public static final int btn_default_disabled_focused_holo_light = 2130837660;
    public static final int btn_default_disabled_holo_dark = 2130837661;
    public static final int btn_default_disabled_holo_light = 2130837662;
    public static final int btn_default_focused_holo_dark = 2130837663;
    public static final int btn_default_focused_holo_light = 2130837664;
    public static final int btn_default_holo_dark = 2130837665;
    public static final int btn_default_holo_light = 2130837666;
    public static final int btn_default_normal_holo_dark = 2130837667;
    public static final int btn_default_normal_holo_light = 2130837668;
    public static final int btn_default_pressed_holo_dark = 2130837669;
    public static final int btn_default_pressed_holo_light = 2130837670;
    /**
     * The btn_group entries fill 2130837671 to 2130837680: five state names times two variants
     * gives ten values.
     */
    public static final int btn_group_disabled_holo_dark = 2130837671;
    public static final int btn_group_disabled_holo_light = 2130837672;
    public static final int btn_group_focused_holo_dark = 2130837673;
    public static final int btn_group_focused_holo_light = 2130837674;
    public static final int btn_group_holo_dark = 2130837675;
    public static final int btn_group_holo_light = 2130837676;
    public static final int btn_group_normal_holo_dark = 2130837677;
    public static final int btn_group_normal_holo_light = 2130837678;
    public static final int btn_group_pressed_holo_dark = 2130837679;
    public static final int btn_group_pressed_holo_light = 2130837680;
    /**
     * The btn_radio entries span 2130837681 to 2130837704, 24 values. There is an unsuffixed
     * btn_radio_off_holo (2130837690) but no unsuffixed btn_radio_on_holo; only its dark and light
     * forms exist, at 2130837701 and 2130837702.
     */
    public static final int btn_radio_holo_dark = 2130837681;
    public static final int btn_radio_holo_light = 2130837682;
    public static final int btn_radio_label_background = 2130837683;
    public static final int btn_radio_off_disabled_focused_holo_dark = 2130837684;
    public static final int btn_radio_off_disabled_focused_holo_light = 2130837685;
    public static final int btn_radio_off_disabled_holo_dark = 2130837686;
    public static final int btn_radio_off_disabled_holo_light = 2130837687;
    public static final int btn_radio_off_focused_holo_dark = 2130837688;
    public static final int btn_radio_off_focused_holo_light = 2130837689;
    public static final int btn_radio_off_holo = 2130837690;
    public static final int btn_radio_off_holo_dark = 2130837691;
    public static final int btn_radio_off_holo_light = 2130837692;
    public static final int btn_radio_off_pressed_holo_dark = 2130837693;
    public static final int btn_radio_off_pressed_holo_light = 2130837694;
    public static final int btn_radio_on_disabled_focused_holo_dark = 2130837695;
    public static final int btn_radio_on_disabled_focused_holo_light = 2130837696;
    public static final int btn_radio_on_disabled_holo_dark = 2130837697;
    public static final int btn_radio_on_disabled_holo_light = 2130837698;
    public static final int btn_radio_on_focused_holo_dark = 2130837699;
    public static final int btn_radio_on_focused_holo_light = 2130837700;
    public static final int btn_radio_on_holo_dark = 2130837701;
    public static final int btn_radio_on_holo_light = 2130837702;
    public static final int btn_radio_on_pressed_holo_dark = 2130837703;
    public static final int btn_radio_on_pressed_holo_light = 2130837704;
    /**
     * The btn_rating_star entries take 20 values, 2130837705 to 2130837724. That is off and on,
     * times five states, times dark and light, so 2 × 5 × 2 = 20.
     */
    public static final int btn_rating_star_off_disabled_focused_holo_dark = 2130837705;
    public static final int btn_rating_star_off_disabled_focused_holo_light = 2130837706;
    public static final int btn_rating_star_off_disabled_holo_dark = 2130837707;
    public static final int btn_rating_star_off_disabled_holo_light = 2130837708;
    public static final int btn_rating_star_off_focused_holo_dark = 2130837709;
    public static final int btn_rating_star_off_focused_holo_light = 2130837710;
    public static final int btn_rating_star_off_normal_holo_dark = 2130837711;
    public static final int btn_rating_star_off_normal_holo_light = 2130837712;
    public static final int btn_rating_star_off_pressed_holo_dark = 2130837713;
    public static final int btn_rating_star_off_pressed_holo_light = 2130837714;
    public static final int btn_rating_star_on_disabled_focused_holo_dark = 2130837715;
    public static final int btn_rating_star_on_disabled_focused_holo_light = 2130837716;
    public static final int btn_rating_star_on_disabled_holo_dark = 2130837717;
    public static final int btn_rating_star_on_disabled_holo_light = 2130837718;
    public static final int btn_rating_star_on_focused_holo_dark = 2130837719;
    public static final int btn_rating_star_on_focused_holo_light = 2130837720;
    public static final int btn_rating_star_on_normal_holo_dark = 2130837721;
    public static final int btn_rating_star_on_normal_holo_light = 2130837722;
    public static final int btn_rating_star_on_pressed_holo_dark = 2130837723;
    public static final int btn_rating_star_on_pressed_holo_light = 2130837724;
    /**
     * The btn_toggle entries run from 2130837725 to 2130837746, 22 values: two unsuffixed-state
     * forms plus off and on, times five states, times two variants (2 + 2 × 5 × 2).
     */
    public static final int btn_toggle_holo_dark = 2130837725;
    public static final int btn_toggle_holo_light = 2130837726;
    public static final int btn_toggle_off_disabled_focused_holo_dark = 2130837727;
    public static final int btn_toggle_off_disabled_focused_holo_light = 2130837728;
    public static final int btn_toggle_off_disabled_holo_dark = 2130837729;
    public static final int btn_toggle_off_disabled_holo_light = 2130837730;
    public static final int btn_toggle_off_focused_holo_dark = 2130837731;
    public static final int btn_toggle_off_focused_holo_light = 2130837732;
    public static final int btn_toggle_off_normal_holo_dark = 2130837733;
    public static final int btn_toggle_off_normal_holo_light = 2130837734;
    public static final int btn_toggle_off_pressed_holo_dark = 2130837735;
    public static final int btn_toggle_off_pressed_holo_light = 2130837736;
    public static final int btn_toggle_on_disabled_focused_holo_dark = 2130837737;
    public static final int btn_toggle_on_disabled_focused_holo_light = 2130837738;
    public static final int btn_toggle_on_disabled_holo_dark = 2130837739;
    public static final int btn_toggle_on_disabled_holo_light = 2130837740;
    public static final int btn_toggle_on_focused_holo_dark = 2130837741;
    public static final int btn_toggle_on_focused_holo_light = 2130837742;
    public static final int btn_toggle_on_normal_holo_dark = 2130837743;
    public static final int btn_toggle_on_normal_holo_light = 2130837744;
    public static final int btn_toggle_on_pressed_holo_dark = 2130837745;
    public static final int btn_toggle_on_pressed_holo_light = 2130837746;
    /**
     * The but_ prefix is spelled differently from btn_. These seven entries, 2130837747 to
     * 2130837753, are a separate set, and none of them equals a btn_ value.
     */
    public static final int but_lay_title_bar = 2130837747;
    public static final int but_shape_blue = 2130837748;
    public static final int but_shape_disabled = 2130837749;
    public static final int but_shape_grey = 2130837750;
    public static final int but_shape_open_attachment = 2130837751;
    public static final int but_shape_solid_light_grey = 2130837752;
    public static final int but_shape_title_bar = 2130837753;
    /**
     * calendar_week is 2130837754. The other calendar name near the end, typeb_calendar_today, is
     * 2130838103, so the two are far apart in the listing and unrelated by value.
     */
    public static final int calendar_week = 2130837754;
    /**
     * The four checkbox entries take 2130837755 through 2130837758. They do not overlap the
     * btn_check values, which end at 2130837658.
     */
    public static final int checkbox_background = 2130837755;
    public static final int checkbox_buttonstate = 2130837756;
    public static final int checkbox_off_background = 2130837757;
    public static final int checkbox_on_background = 2130837758;
    /**
     * The clickme entries end in holodark and hololight, without the underscore used elsewhere. A
     * name built as a string with holo_dark would not match them. Their values are 2130837759 to
     * 2130837762.
     */
    public static final int clickme_down_holodark = 2130837759;
    public static final int clickme_down_hololight = 2130837760;
    public static final int clickme_up_holodark = 2130837761;
    public static final int clickme_up_hololight = 2130837762;
    /**
     * The six contact entries take 2130837763 to 2130837768. contact_bk2 (2130837764) is an
     * ordinary distinct field, not derived from contact_bk.
     */
    public static final int contact_bk = 2130837763;
    public static final int contact_bk2 = 2130837764;
    public static final int contact_view_hdr_bk = 2130837765;
    public static final int contact_view_title_bk = 2130837766;
    public static final int contact_view_type_bk = 2130837767;
    public static final int contacts_view_bg2 = 2130837768;
    public static final int day_picker_week_view_dayline_holo = 2130837769;
    /**
     * The dialog entries cover 2130837770 to 2130837780, 11 values. dialog_middle_holo has a plain
     * form (2130837776) as well as dark (2130837777) and light (2130837778) forms.
     */
    public static final int dialog_bottom_holo_dark = 2130837770;
    public static final int dialog_bottom_holo_light = 2130837771;
    public static final int dialog_divider_horizontal_holo_dark = 2130837772;
    public static final int dialog_divider_horizontal_holo_light = 2130837773;
    public static final int dialog_full_holo_dark = 2130837774;
    public static final int dialog_full_holo_light = 2130837775;
    public static final int dialog_middle_holo = 2130837776;
    public static final int dialog_middle_holo_dark = 2130837777;
    public static final int dialog_middle_holo_light = 2130837778;
    public static final int dialog_top_holo_dark = 2130837779;
    public static final int dialog_top_holo_light = 2130837780;
    /**
     * edit_text_rounded is 2130837783, and text_view_rounded further down is 2130838075. They
     * share a suffix but are independent values.
     */
    public static final int edit_text_holo_dark = 2130837781;
    public static final int edit_text_holo_light = 2130837782;
    public static final int edit_text_rounded = 2130837783;
    /**
     * Nine expander entries occupy 2130837784 to 2130837792. Entries with and without the holo
     * suffix are all separate fields.
     */
    public static final int expander_close_holo_dark = 2130837784;
    public static final int expander_close_holo_light = 2130837785;
    public static final int expander_group = 2130837786;
    public static final int expander_group_holo_dark = 2130837787;
    public static final int expander_group_holo_light = 2130837788;
    public static final int expander_ic_maximized = 2130837789;
    public static final int expander_ic_minimized = 2130837790;
    public static final int expander_open_holo_dark = 2130837791;
    public static final int expander_open_holo_light = 2130837792;
    /**
     * The fastscroll entries take 13 values, 2130837793 to 2130837805. The thumb names carry no
     * dark or light suffix, while the label and track names do.
     */
    public static final int fastscroll_label_left_holo_dark = 2130837793;
    public static final int fastscroll_label_left_holo_light = 2130837794;
    public static final int fastscroll_label_right_holo_dark = 2130837795;
    public static final int fastscroll_label_right_holo_light = 2130837796;
    public static final int fastscroll_thumb_default_holo = 2130837797;
    public static final int fastscroll_thumb_holo = 2130837798;
    public static final int fastscroll_thumb_pressed_holo = 2130837799;
    public static final int fastscroll_track_default_holo_dark = 2130837800;
    public static final int fastscroll_track_default_holo_light = 2130837801;
    public static final int fastscroll_track_holo_dark = 2130837802;
    public static final int fastscroll_track_holo_light = 2130837803;
    public static final int fastscroll_track_pressed_holo_dark = 2130837804;
    public static final int fastscroll_track_pressed_holo_light = 2130837805;
    /**
     * These two folder_unread_count entries, 2130837806 and 2130837807, are the only names in the
     * class ending in plain _dark and _light after shape.
     */
    public static final int folder_unread_count_shape_dark = 2130837806;
    public static final int folder_unread_count_shape_light = 2130837807;
    /**
     * Every value exceeds half of Integer.MAX_VALUE, so adding two of them overflows int. For
     * example, 2130837504 + 2130837504 = 4261675008, which wraps to -33292288.
     */
    public static final int full_holo_dark = 2130837808;
    /**
     * The home entries fill 2130837809 to 2130837817. Each _trial name is one above its base name,
     * for example home_banner_horizontal 2130837810 and home_banner_horizontal_trial 2130837811.
     * That spacing comes from the name order, not from any rule code could rely on.
     */
    public static final int home_background = 2130837809;
    public static final int home_banner_horizontal = 2130837810;
    public static final int home_banner_horizontal_trial = 2130837811;
    public static final int home_banner_vertical = 2130837812;
    public static final int home_banner_vertical_trial = 2130837813;
    public static final int home_horizontal = 2130837814;
    public static final int home_horizontal_trial = 2130837815;
    public static final int home_vertical = 2130837816;
    public static final int home_vertical_trial = 2130837817;
    /**
     * The ic_ entries form the largest group: 119 values from 2130837818 to 2130837936, positions
     * 314 to 432.
     */
    public static final int ic_action_back = 2130837818;
    public static final int ic_action_forward = 2130837819;
    /**
     * Names in threes share a base: the plain form, then buttonstate, then pressed. For example,
     * ic_action_forward is 2130837819, ic_action_forward_buttonstate is 2130837820 and
     * ic_action_forward_pressed is 2130837821. The same pattern holds for ic_contact_call at
     * 2130837833 to 2130837835.
     */
    public static final int ic_action_forward_buttonstate = 2130837820;
    public static final int ic_action_forward_pressed = 2130837821;
    /**
     * These two names use the holodark and hololight spelling, like the clickme entries, rather
     * than holo_dark and holo_light.
     */
    public static final int ic_attachment_clip_holodark = 2130837822;
    public static final int ic_attachment_clip_hololight = 2130837823;
    /**
     * ic_blank is an ordinary entry at 2130837824, not zero. No value in the class is 0 or
     * negative, so a caller that uses 0 to mean none cannot mistake it for one of these constants.
     */
    public static final int ic_blank = 2130837824;
    public static final int ic_blank_small_spacer = 2130837825;
    public static final int ic_cal_widget_home_buttonstate = 2130837826;
    public static final int ic_calendar = 2130837827;
    public static final int ic_calendar_unread = 2130837828;
    public static final int ic_category = 2130837829;
    public static final int ic_check_green = 2130837830;
    public static final int ic_checkerboard = 2130837831;
    public static final int ic_checkerboard_pattern = 2130837832;
    public static final int ic_contact_call = 2130837833;
    public static final int ic_contact_call_buttonstate = 2130837834;
    public static final int ic_contact_call_pressed = 2130837835;
    public static final int ic_contact_email = 2130837836;
    public static final int ic_contact_email_buttonstate = 2130837837;
    public static final int ic_contact_email_pressed = 2130837838;
    public static final int ic_contact_view_address = 2130837839;
    public static final int ic_contact_view_address_buttonstate = 2130837840;
    public static final int ic_contact_view_address_pressed = 2130837841;
    public static final int ic_contact_view_name = 2130837842;
    public static final int ic_contact_view_title = 2130837843;
    public static final int ic_contacts = 2130837844;
    /**
     * ic_delete (2130837845) and ic_delete_attachment (2130837846) are neighbours only because of
     * name order. The latter begins its own three-name set ending at ic_delete_attachment_pressed,
     * 2130837848.
     */
    public static final int ic_delete = 2130837845;
    public static final int ic_delete_attachment = 2130837846;
    public static final int ic_delete_attachment_buttonstate = 2130837847;
    public static final int ic_delete_attachment_pressed = 2130837848;
    /**
     * The four ic_email entries run 2130837849 to 2130837852. Read and unread forms are separate
     * values, so a caller switches between two fields rather than flipping a bit.
     */
    public static final int ic_email_read = 2130837849;
    public static final int ic_email_read_forward = 2130837850;
    public static final int ic_email_read_reply = 2130837851;
    public static final int ic_email_unread = 2130837852;
    public static final int ic_emailtype_google = 2130837853;
    public static final int ic_flag_red = 2130837854;
    public static final int ic_flag_red_off = 2130837855;
    public static final int ic_folder_for_list = 2130837856;
    public static final int ic_folders = 2130837857;
    public static final int ic_font_button = 2130837858;
    public static final int ic_font_button_pressed = 2130837859;
    public static final int ic_ga_file = 2130837860;
    public static final int ic_ga_folder = 2130837861;
    public static final int ic_inbox = 2130837862;
    public static final int ic_inbox_for_list = 2130837863;
    /**
     * The ic_menu entries take 42 values, 2130837864 to 2130837905. This is a single alphabetic
     * block inside the ic_ group, with no gaps.
     */
    public static final int ic_menu_accept = 2130837864;
    public static final int ic_menu_attachment = 2130837865;
    public static final int ic_menu_attachment_add = 2130837866;
    public static final int ic_menu_cal_add_event = 2130837867;
    public static final int ic_menu_cal_edit_event = 2130837868;
    public static final int ic_menu_cal_save = 2130837869;
    public static final int ic_menu_cal_send = 2130837870;
    public static final int ic_menu_calendar = 2130837871;
    public static final int ic_menu_calendar_add = 2130837872;
    public static final int ic_menu_calendar_dd = 2130837873;
    public static final int ic_menu_compose = 2130837874;
    public static final int ic_menu_contacts = 2130837875;
    public static final int ic_menu_download = 2130837876;
    public static final int ic_menu_file = 2130837877;
    public static final int ic_menu_folders = 2130837878;
    public static final int ic_menu_font = 2130837879;
    public static final int ic_menu_help = 2130837880;
    public static final int ic_menu_inbox = 2130837881;
    public static final int ic_menu_mobimail = 2130837882;
    public static final int ic_menu_mobimail_pressed = 2130837883;
    public static final int ic_menu_month = 2130837884;
    public static final int ic_menu_multi_select = 2130837885;
    public static final int ic_menu_note_add = 2130837886;
    public static final int ic_menu_note_edit = 2130837887;
    public static final int ic_menu_note_save = 2130837888;
    public static final int ic_menu_notes = 2130837889;
    public static final int ic_menu_refresh = 2130837890;
    public static final int ic_menu_reply = 2130837891;
    public static final int ic_menu_save = 2130837892;
    public static final int ic_menu_search = 2130837893;
    public static final int ic_menu_send = 2130837894;
    public static final int ic_menu_set_read = 2130837895;
    public static final int ic_menu_set_unread = 2130837896;
    /**
     * These two end in _dark and _light without holo, at 2130837897 and 2130837898. A name pattern
     * that expects holo_dark would miss them.
     */
    public static final int ic_menu_settings_dark = 2130837897;
    public static final int ic_menu_settings_light = 2130837898;
    public static final int ic_menu_task_add = 2130837899;
    public static final int ic_menu_task_edit = 2130837900;
    public static final int ic_menu_task_save = 2130837901;
    public static final int ic_menu_tasks = 2130837902;
    public static final int ic_menu_today = 2130837903;
    public static final int ic_menu_trash = 2130837904;
    public static final int ic_menu_week = 2130837905;
    public static final int ic_mobimail = 2130837906;
    public static final int ic_note = 2130837907;
    public static final int ic_prefs_category_icon = 2130837908;
    public static final int ic_prefs_category_small_icon = 2130837909;
    public static final int ic_private_dark = 2130837910;
    public static final int ic_private_light = 2130837911;
    /**
     * The ic_provider entries take twelve consecutive values, 2130837912 through 2130837923. Each
     * one is a separate field, and their order here follows the names only.
     */
    public static final int ic_provider_aolmail = 2130837912;
    public static final int ic_provider_ews2007 = 2130837913;
    public static final int ic_provider_gmail = 2130837914;
    public static final int ic_provider_gmx = 2130837915;
    public static final int ic_provider_hotmail = 2130837916;
    public static final int ic_provider_imap4 = 2130837917;
    public static final int ic_provider_inbox = 2130837918;
    public static final int ic_provider_lycos = 2130837919;
    public static final int ic_provider_mailcom = 2130837920;
    public static final int ic_provider_outlook = 2130837921;
    public static final int ic_provider_pop3 = 2130837922;
    public static final int ic_provider_yahoo = 2130837923;
    public static final int ic_recurrence_dark = 2130837924;
    public static final int ic_recurrence_light = 2130837925;
    public static final int ic_search = 2130837926;
    public static final int ic_search_buttonstate = 2130837927;
    public static final int ic_search_pressed = 2130837928;
    public static final int ic_separator = 2130837929;
    /**
     * The three ic_stat_notify entries are 2130837930, 2130837931 and 2130837932.
     */
    public static final int ic_stat_notify_cal = 2130837930;
    public static final int ic_stat_notify_email = 2130837931;
    public static final int ic_stat_notify_error = 2130837932;
    public static final int ic_task = 2130837933;
    public static final int ic_trashcolor = 2130837934;
    public static final int ic_update = 2130837935;
    public static final int ic_update_pressed = 2130837936;
    /**
     * The unprefixed item and list entries span 2130837937 to 2130837954, 18 values. Each has an
     * abs__ twin with a lower value, for example list_focused_holo 2130837943 against
     * abs__list_focused_holo 2130837563.
     */
    public static final int item_background_holo_dark = 2130837937;
    public static final int item_background_holo_light = 2130837938;
    public static final int list_activated_holo = 2130837939;
    public static final int list_divider_holo_dark = 2130837940;
    public static final int list_divider_holo_light = 2130837941;
    public static final int list_emails_search_ll_border = 2130837942;
    public static final int list_focused_holo = 2130837943;
    public static final int list_longpressed_holo = 2130837944;
    public static final int list_pressed_holo_dark = 2130837945;
    public static final int list_pressed_holo_light = 2130837946;
    public static final int list_section_divider_holo_dark = 2130837947;
    public static final int list_section_divider_holo_light = 2130837948;
    public static final int list_selector_background_transition_holo_dark = 2130837949;
    public static final int list_selector_background_transition_holo_light = 2130837950;
    public static final int list_selector_disabled_holo_dark = 2130837951;
    public static final int list_selector_disabled_holo_light = 2130837952;
    public static final int list_selector_holo_dark = 2130837953;
    public static final int list_selector_holo_light = 2130837954;
    /**
     * The six menu entries take 2130837955 to 2130837960 and include a hardkey panel pair that has
     * no abs__ counterpart.
     */
    public static final int menu_background_fill_parent_width_holo_dark = 2130837955;
    public static final int menu_background_fill_parent_width_holo_light = 2130837956;
    public static final int menu_dropdown_panel_holo_dark = 2130837957;
    public static final int menu_dropdown_panel_holo_light = 2130837958;
    public static final int menu_hardkey_panel_holo_dark = 2130837959;
    public static final int menu_hardkey_panel_holo_light = 2130837960;
    /**
     * This line and the next give only holo_dark forms (2130837961 and 2130837962). No light
     * counterpart is declared for them.
     */
    public static final int mobi_btn_radio_holo_dark = 2130837961;
    public static final int mobi_btn_radio_off_holo_dark = 2130837962;
    public static final int numberpicker_selection_divider = 2130837963;
    /**
     * The old_switch entries (2130837964 to 2130837971) are separate from the switch_ entries
     * further down. For example, old_switch_thumb_holo_dark is 2130837968 and
     * switch_thumb_holo_dark is 2130838069, 101 apart.
     */
    public static final int old_switch_thumb_activated_holo_dark = 2130837964;
    public static final int old_switch_thumb_activated_holo_light = 2130837965;
    public static final int old_switch_thumb_disabled_holo_dark = 2130837966;
    public static final int old_switch_thumb_disabled_holo_light = 2130837967;
    public static final int old_switch_thumb_holo_dark = 2130837968;
    public static final int old_switch_thumb_holo_light = 2130837969;
    public static final int old_switch_thumb_pressed_holo_dark = 2130837970;
    public static final int old_switch_thumb_pressed_holo_light = 2130837971;
    public static final int overscroll_edge = 2130837972;
    public static final int overscroll_glow = 2130837973;
    public static final int panel_bg_holo_dark = 2130837974;
    public static final int panel_bg_holo_light = 2130837975;
    /**
     * The progress entries span 2130837976 to 2130837996, 21 values. The numbered
     * progressbar_indeterminate_holo frames 1 to 8 equal 2130837988 plus the frame number, so
     * frame 5 is 2130837993. Naming each field keeps a caller correct even if that spacing
     * changes.
     */
    public static final int progress_bg_holo_dark = 2130837976;
    public static final int progress_bg_holo_light = 2130837977;
    public static final int progress_dialog_shape = 2130837978;
    public static final int progress_horizontal_holo_dark = 2130837979;
    public static final int progress_horizontal_holo_light = 2130837980;
    public static final int progress_indeterminate_horizontal_holo = 2130837981;
    public static final int progress_large_holo = 2130837982;
    public static final int progress_medium_holo = 2130837983;
    public static final int progress_primary_holo_dark = 2130837984;
    public static final int progress_primary_holo_light = 2130837985;
    public static final int progress_secondary_holo_dark = 2130837986;
    public static final int progress_secondary_holo_light = 2130837987;
    public static final int progress_small_holo = 2130837988;
    public static final int progressbar_indeterminate_holo1 = 2130837989;
    public static final int progressbar_indeterminate_holo2 = 2130837990;
    public static final int progressbar_indeterminate_holo3 = 2130837991;
    public static final int progressbar_indeterminate_holo4 = 2130837992;
    public static final int progressbar_indeterminate_holo5 = 2130837993;
    public static final int progressbar_indeterminate_holo6 = 2130837994;
    public static final int progressbar_indeterminate_holo7 = 2130837995;
    public static final int progressbar_indeterminate_holo8 = 2130837996;
    public static final int ptr_pulltorefresh_arrow = 2130837997;
    /**
     * The rate_star entries use twelve values, 2130837998 to 2130838009: big and small, times
     * half, off and on, times dark and light, so 2 × 3 × 2 = 12.
     */
    public static final int rate_star_big_half_holo_dark = 2130837998;
    public static final int rate_star_big_half_holo_light = 2130837999;
    public static final int rate_star_big_off_holo_dark = 2130838000;
    public static final int rate_star_big_off_holo_light = 2130838001;
    public static final int rate_star_big_on_holo_dark = 2130838002;
    public static final int rate_star_big_on_holo_light = 2130838003;
    public static final int rate_star_small_half_holo_dark = 2130838004;
    public static final int rate_star_small_half_holo_light = 2130838005;
    public static final int rate_star_small_off_holo_dark = 2130838006;
    public static final int rate_star_small_off_holo_light = 2130838007;
    public static final int rate_star_small_on_holo_dark = 2130838008;
    public static final int rate_star_small_on_holo_light = 2130838009;
    /**
     * The ten ratingbar entries take 2130838010 to 2130838019. They follow the rate_star names
     * because ratingbar sorts after rate_star.
     */
    public static final int ratingbar_full_empty_holo_dark = 2130838010;
    public static final int ratingbar_full_empty_holo_light = 2130838011;
    public static final int ratingbar_full_filled_holo_dark = 2130838012;
    public static final int ratingbar_full_filled_holo_light = 2130838013;
    public static final int ratingbar_full_holo_dark = 2130838014;
    public static final int ratingbar_full_holo_light = 2130838015;
    public static final int ratingbar_holo_dark = 2130838016;
    public static final int ratingbar_holo_light = 2130838017;
    public static final int ratingbar_small_holo_dark = 2130838018;
    public static final int ratingbar_small_holo_light = 2130838019;
    /**
     * scollbar and scrollbar are different spellings, and each has its own value: scollbar_dark is
     * 2130838020 and scrollbar_handle_holo_dark is 2130838022.
     */
    public static final int scollbar_dark = 2130838020;
    public static final int scollbar_light = 2130838021;
    public static final int scrollbar_handle_holo_dark = 2130838022;
    public static final int scrollbar_handle_holo_light = 2130838023;
    /**
     * The scrubber entries take 2130838024 to 2130838034, 11 values. Only the progress and track
     * names carry dark and light forms.
     */
    public static final int scrubber_control_disabled_holo = 2130838024;
    public static final int scrubber_control_focused_holo = 2130838025;
    public static final int scrubber_control_normal_holo = 2130838026;
    public static final int scrubber_control_pressed_holo = 2130838027;
    public static final int scrubber_control_selector_holo = 2130838028;
    public static final int scrubber_primary_holo = 2130838029;
    public static final int scrubber_progress_horizontal_holo_dark = 2130838030;
    public static final int scrubber_progress_horizontal_holo_light = 2130838031;
    public static final int scrubber_secondary_holo = 2130838032;
    public static final int scrubber_track_holo_dark = 2130838033;
    public static final int scrubber_track_holo_light = 2130838034;
    public static final int shadow_holo_dark = 2130838035;
    public static final int shadow_holo_light = 2130838036;
    /**
     * The spinner entries span 2130838037 to 2130838054. The numbered sizes 16, 20, 48 and 76 each
     * have an inner and an outer entry, in that order, so spinner_16_inner_holo is 2130838037 and
     * spinner_16_outer_holo is 2130838038.
     */
    public static final int spinner_16_inner_holo = 2130838037;
    public static final int spinner_16_outer_holo = 2130838038;
    public static final int spinner_20_inner_holo = 2130838039;
    public static final int spinner_20_outer_holo = 2130838040;
    public static final int spinner_48_inner_holo = 2130838041;
    public static final int spinner_48_outer_holo = 2130838042;
    public static final int spinner_76_inner_holo = 2130838043;
    public static final int spinner_76_outer_holo = 2130838044;
    public static final int spinner_background_holo_dark = 2130838045;
    public static final int spinner_background_holo_light = 2130838046;
    public static final int spinner_default_holo_dark = 2130838047;
    public static final int spinner_default_holo_light = 2130838048;
    public static final int spinner_disabled_holo_dark = 2130838049;
    public static final int spinner_disabled_holo_light = 2130838050;
    public static final int spinner_focused_holo_dark = 2130838051;
    public static final int spinner_focused_holo_light = 2130838052;
    public static final int spinner_pressed_holo_dark = 2130838053;
    public static final int spinner_pressed_holo_light = 2130838054;
    /**
     * The switch entries take 20 values, 2130838055 to 2130838074, and are distinct from the
     * old_switch values above.
     */
    public static final int switch_bg_disabled_holo_dark = 2130838055;
    public static final int switch_bg_disabled_holo_light = 2130838056;
    public static final int switch_bg_focused_holo_dark = 2130838057;
    public static final int switch_bg_focused_holo_light = 2130838058;
    public static final int switch_bg_holo_dark = 2130838059;
    public static final int switch_bg_holo_light = 2130838060;
    public static final int switch_inner_holo_dark = 2130838061;
    public static final int switch_inner_holo_light = 2130838062;
    public static final int switch_old_inner_holo_dark = 2130838063;
    public static final int switch_old_inner_holo_light = 2130838064;
    public static final int switch_thumb_activated_holo_dark = 2130838065;
    public static final int switch_thumb_activated_holo_light = 2130838066;
    public static final int switch_thumb_disabled_holo_dark = 2130838067;
    public static final int switch_thumb_disabled_holo_light = 2130838068;
    public static final int switch_thumb_holo_dark = 2130838069;
    public static final int switch_thumb_holo_light = 2130838070;
    public static final int switch_thumb_pressed_holo_dark = 2130838071;
    public static final int switch_thumb_pressed_holo_light = 2130838072;
    public static final int switch_track_holo_dark = 2130838073;
    public static final int switch_track_holo_light = 2130838074;
    public static final int text_view_rounded = 2130838075;
    /**
     * The textfield entries run from 2130838076 to 2130838100, 25 values. The textfield_bg names
     * (2130838078 to 2130838082) come only in holo_dark form.
     */
    public static final int textfield_activated_holo_dark = 2130838076;
    public static final int textfield_activated_holo_light = 2130838077;
    public static final int textfield_bg_activated_holo_dark = 2130838078;
    public static final int textfield_bg_default_holo_dark = 2130838079;
    public static final int textfield_bg_disabled_focused_holo_dark = 2130838080;
    public static final int textfield_bg_disabled_holo_dark = 2130838081;
    public static final int textfield_bg_focused_holo_dark = 2130838082;
    public static final int textfield_default_holo_dark = 2130838083;
    public static final int textfield_default_holo_light = 2130838084;
    public static final int textfield_disabled_focused_holo_dark = 2130838085;
    public static final int textfield_disabled_focused_holo_light = 2130838086;
    public static final int textfield_disabled_holo_dark = 2130838087;
    public static final int textfield_disabled_holo_light = 2130838088;
    public static final int textfield_focused_holo_dark = 2130838089;
    public static final int textfield_focused_holo_light = 2130838090;
    public static final int textfield_multiline_activated_holo_dark = 2130838091;
    public static final int textfield_multiline_activated_holo_light = 2130838092;
    public static final int textfield_multiline_default_holo_dark = 2130838093;
    public static final int textfield_multiline_default_holo_light = 2130838094;
    public static final int textfield_multiline_disabled_focused_holo_dark = 2130838095;
    public static final int textfield_multiline_disabled_focused_holo_light = 2130838096;
    public static final int textfield_multiline_disabled_holo_dark = 2130838097;
    public static final int textfield_multiline_disabled_holo_light = 2130838098;
    public static final int textfield_multiline_focused_holo_dark = 2130838099;
    public static final int textfield_multiline_focused_holo_light = 2130838100;
    /**
     * toast_frame is 2130838101, the unprefixed twin of abs__toast_frame.
     */
    public static final int toast_frame = 2130838101;
    /**
     * transparent is an ordinary value, 2130838102, like every other entry here.
     */
    public static final int transparent = 2130838102;
    /**
     * Last and highest value, at position 599. It leaves 16645544 below Integer.MAX_VALUE. Because
     * readers get these numbers copied in at compile time, changing any value here without
     * recompiling those classes leaves them using the old number.
     */
    public static final int typeb_calendar_today = 2130838103;
}
