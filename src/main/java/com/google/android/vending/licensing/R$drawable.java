/*
 * Holds the Android resource ids for the drawables, as one public static int per drawable name.
 * Android calls that take a drawable resource id, such as Resources.getDrawable(int) or
 * View.setBackgroundResource(int), expect an int from this class. Each value packs three parts
 * into one int: the high byte 0x7f is the package id, the next byte 0x02 is the resource type, and
 * the low 16 bits are the entry index. In this listing the entry index starts at 0x0000 and rises
 * by one per field, following the order of the names. The class has no methods, no shared mutable
 * logic and no required call order; code only reads fields.
 */
package com.google.android.vending.licensing;

/**
 * The class is final and declares no constructor, so javac supplies a public no-argument one, and
 * an instance carries no state because every member is static. The fields are not declared final,
 * so they are not compile-time constants. A field here cannot be a case label in a switch
 * statement, and javac does not copy the value into other classes, so every read fetches the
 * field's current value at runtime. Renaming a field breaks every reference to it at compile time.
 * Changing a value so it no longer matches the packaged resource table makes a lookup hit another
 * drawable, or makes Resources.getDrawable throw Resources.NotFoundException if no entry has that
 * id.
 */
public final class R$drawable {
    /**
     * This is the first entry in the listing. Worked split: 0x7f020000 is package 0x7f, type 0x02
     * and entry 0x0000 (decimal 0), and each later value shares the 0x7f02 upper half. Read each
     * id by its field name and never derive one id from another by arithmetic. The spacing of one
     * between neighbours holds only for names that sort next to each other in this set.
     */
    public static int abs__ab_bottom_solid_dark_holo = 0x7f020000;
    public static int abs__ab_bottom_solid_inverse_holo = 0x7f020001;
    public static int abs__ab_bottom_solid_light_holo = 0x7f020002;
    public static int abs__ab_bottom_transparent_dark_holo = 0x7f020003;
    public static int abs__ab_bottom_transparent_light_holo = 0x7f020004;
    public static int abs__ab_share_pack_holo_dark = 0x7f020005;
    public static int abs__ab_share_pack_holo_light = 0x7f020006;
    public static int abs__ab_solid_dark_holo = 0x7f020007;
    public static int abs__ab_solid_light_holo = 0x7f020008;
    public static int abs__ab_solid_shadow_holo = 0x7f020009;
    /**
     * The entry index is written in hex, so after 0x...09 comes 0x...0a, not 0x...10. Worked
     * example: abs__ab_solid_shadow_holo is entry 9, and abs__ab_stacked_solid_dark_holo is entry
     * 10.
     */
    public static int abs__ab_stacked_solid_dark_holo = 0x7f02000a;
    public static int abs__ab_stacked_solid_light_holo = 0x7f02000b;
    public static int abs__ab_stacked_transparent_dark_holo = 0x7f02000c;
    public static int abs__ab_stacked_transparent_light_holo = 0x7f02000d;
    public static int abs__ab_transparent_dark_holo = 0x7f02000e;
    public static int abs__ab_transparent_light_holo = 0x7f02000f;
    public static int abs__activated_background_holo_dark = 0x7f020010;
    public static int abs__activated_background_holo_light = 0x7f020011;
    public static int abs__btn_cab_done_default_holo_dark = 0x7f020012;
    public static int abs__btn_cab_done_default_holo_light = 0x7f020013;
    public static int abs__btn_cab_done_focused_holo_dark = 0x7f020014;
    public static int abs__btn_cab_done_focused_holo_light = 0x7f020015;
    public static int abs__btn_cab_done_holo_dark = 0x7f020016;
    public static int abs__btn_cab_done_holo_light = 0x7f020017;
    public static int abs__btn_cab_done_pressed_holo_dark = 0x7f020018;
    public static int abs__btn_cab_done_pressed_holo_light = 0x7f020019;
    public static int abs__cab_background_bottom_holo_dark = 0x7f02001a;
    public static int abs__cab_background_bottom_holo_light = 0x7f02001b;
    public static int abs__cab_background_top_holo_dark = 0x7f02001c;
    public static int abs__cab_background_top_holo_light = 0x7f02001d;
    public static int abs__ic_ab_back_holo_dark = 0x7f02001e;
    public static int abs__ic_ab_back_holo_light = 0x7f02001f;
    public static int abs__ic_cab_done_holo_dark = 0x7f020020;
    public static int abs__ic_cab_done_holo_light = 0x7f020021;
    public static int abs__ic_clear = 0x7f020022;
    public static int abs__ic_clear_disabled = 0x7f020023;
    public static int abs__ic_clear_holo_light = 0x7f020024;
    public static int abs__ic_clear_normal = 0x7f020025;
    public static int abs__ic_clear_search_api_disabled_holo_light = 0x7f020026;
    public static int abs__ic_clear_search_api_holo_light = 0x7f020027;
    public static int abs__ic_commit_search_api_holo_dark = 0x7f020028;
    public static int abs__ic_commit_search_api_holo_light = 0x7f020029;
    public static int abs__ic_go = 0x7f02002a;
    public static int abs__ic_go_search_api_holo_light = 0x7f02002b;
    public static int abs__ic_menu_moreoverflow_holo_dark = 0x7f02002c;
    public static int abs__ic_menu_moreoverflow_holo_light = 0x7f02002d;
    public static int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f02002e;
    public static int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f02002f;
    public static int abs__ic_menu_share_holo_dark = 0x7f020030;
    public static int abs__ic_menu_share_holo_light = 0x7f020031;
    public static int abs__ic_search = 0x7f020032;
    public static int abs__ic_search_api_holo_light = 0x7f020033;
    public static int abs__ic_voice_search = 0x7f020034;
    public static int abs__ic_voice_search_api_holo_light = 0x7f020035;
    public static int abs__item_background_holo_dark = 0x7f020036;
    public static int abs__item_background_holo_light = 0x7f020037;
    /**
     * Names sort by character code, and a shorter name that is a prefix of a longer one comes
     * first. abs__list_activated_holo (entry 0x38) precedes abs__list_divider_holo_dark (0x39)
     * because 'a' is lower than 'd'.
     */
    public static int abs__list_activated_holo = 0x7f020038;
    public static int abs__list_divider_holo_dark = 0x7f020039;
    public static int abs__list_divider_holo_light = 0x7f02003a;
    public static int abs__list_focused_holo = 0x7f02003b;
    public static int abs__list_longpressed_holo = 0x7f02003c;
    public static int abs__list_pressed_holo_dark = 0x7f02003d;
    public static int abs__list_pressed_holo_light = 0x7f02003e;
    public static int abs__list_selector_background_transition_holo_dark = 0x7f02003f;
    public static int abs__list_selector_background_transition_holo_light = 0x7f020040;
    public static int abs__list_selector_disabled_holo_dark = 0x7f020041;
    public static int abs__list_selector_disabled_holo_light = 0x7f020042;
    public static int abs__list_selector_holo_dark = 0x7f020043;
    public static int abs__list_selector_holo_light = 0x7f020044;
    public static int abs__menu_dropdown_panel_holo_dark = 0x7f020045;
    public static int abs__menu_dropdown_panel_holo_light = 0x7f020046;
    public static int abs__progress_bg_holo_dark = 0x7f020047;
    public static int abs__progress_bg_holo_light = 0x7f020048;
    public static int abs__progress_horizontal_holo_dark = 0x7f020049;
    public static int abs__progress_horizontal_holo_light = 0x7f02004a;
    public static int abs__progress_medium_holo = 0x7f02004b;
    public static int abs__progress_primary_holo_dark = 0x7f02004c;
    public static int abs__progress_primary_holo_light = 0x7f02004d;
    public static int abs__progress_secondary_holo_dark = 0x7f02004e;
    public static int abs__progress_secondary_holo_light = 0x7f02004f;
    public static int abs__search_dropdown_dark = 0x7f020050;
    public static int abs__search_dropdown_light = 0x7f020051;
    /**
     * This name has its own id, 0x7f020052, distinct from the unprefixed spinner_48_inner_holo
     * further down (0x7f020219). The abs__ prefix makes them two separate resources even though
     * the rest of the name is the same.
     */
    public static int abs__spinner_48_inner_holo = 0x7f020052;
    public static int abs__spinner_48_outer_holo = 0x7f020053;
    public static int abs__spinner_ab_default_holo_dark = 0x7f020054;
    public static int abs__spinner_ab_default_holo_light = 0x7f020055;
    public static int abs__spinner_ab_disabled_holo_dark = 0x7f020056;
    public static int abs__spinner_ab_disabled_holo_light = 0x7f020057;
    public static int abs__spinner_ab_focused_holo_dark = 0x7f020058;
    public static int abs__spinner_ab_focused_holo_light = 0x7f020059;
    public static int abs__spinner_ab_holo_dark = 0x7f02005a;
    public static int abs__spinner_ab_holo_light = 0x7f02005b;
    public static int abs__spinner_ab_pressed_holo_dark = 0x7f02005c;
    public static int abs__spinner_ab_pressed_holo_light = 0x7f02005d;
    public static int abs__tab_indicator_ab_holo = 0x7f02005e;
    public static int abs__tab_selected_focused_holo = 0x7f02005f;
    public static int abs__tab_selected_holo = 0x7f020060;
    public static int abs__tab_selected_pressed_holo = 0x7f020061;
    public static int abs__tab_unselected_pressed_holo = 0x7f020062;
    public static int abs__textfield_search_default_holo_dark = 0x7f020063;
    public static int abs__textfield_search_default_holo_light = 0x7f020064;
    public static int abs__textfield_search_right_default_holo_dark = 0x7f020065;
    public static int abs__textfield_search_right_default_holo_light = 0x7f020066;
    public static int abs__textfield_search_right_selected_holo_dark = 0x7f020067;
    public static int abs__textfield_search_right_selected_holo_light = 0x7f020068;
    public static int abs__textfield_search_selected_holo_dark = 0x7f020069;
    public static int abs__textfield_search_selected_holo_light = 0x7f02006a;
    public static int abs__textfield_searchview_holo_dark = 0x7f02006b;
    public static int abs__textfield_searchview_holo_light = 0x7f02006c;
    public static int abs__textfield_searchview_right_holo_dark = 0x7f02006d;
    public static int abs__textfield_searchview_right_holo_light = 0x7f02006e;
    /**
     * This is the last field with the abs__ prefix. Its entry is 0x6f (111), so that group spans
     * entries 0 to 111, which is 112 fields. The next name, activated_background_holo, takes entry
     * 0x70 (112), because "abs__" sorts before "act" ('b' is lower than 'c').
     */
    public static int abs__toast_frame = 0x7f02006f;
    public static int activated_background_holo = 0x7f020070;
    public static int activity_picker_bg = 0x7f020071;
    public static int activity_picker_bg_activated = 0x7f020072;
    public static int activity_picker_bg_focused = 0x7f020073;
    /**
     * The single-word name background sits between activity_picker_bg_focused and
     * background_cache_hint_selector_holo_dark. A whole name that is a prefix of another sorts
     * before it, so it takes 0x74 (116) and the longer name takes 0x75 (117).
     */
    public static int background = 0x7f020074;
    public static int background_cache_hint_selector_holo_dark = 0x7f020075;
    public static int background_cache_hint_selector_holo_light = 0x7f020076;
    public static int background_holo_dark = 0x7f020077;
    public static int background_holo_light = 0x7f020078;
    public static int background_rounded_dark = 0x7f020079;
    public static int btn_check_label_background = 0x7f02007a;
    public static int btn_check_off_disable_focused_holo_light = 0x7f02007b;
    public static int btn_check_off_disable_holo_dark = 0x7f02007c;
    public static int btn_check_off_disable_holo_light = 0x7f02007d;
    /**
     * This shows the sort rule around underscores. btn_check_off_disabled_focused_holo_dark (0x7e)
     * comes after btn_check_off_disable_holo_light (0x7d). The two names match up to "disable",
     * and then '_' (0x5F) is lower than 'd' (0x64), so every "disable_" name sorts before every
     * "disabled" name.
     */
    public static int btn_check_off_disabled_focused_holo_dark = 0x7f02007e;
    public static int btn_check_off_disabled_focused_holo_light = 0x7f02007f;
    public static int btn_check_off_disabled_holo_dark = 0x7f020080;
    public static int btn_check_off_disabled_holo_light = 0x7f020081;
    public static int btn_check_off_focused_holo_dark = 0x7f020082;
    public static int btn_check_off_focused_holo_light = 0x7f020083;
    /**
     * btn_check_off_holo (0x84) comes before btn_check_off_holo_dark (0x85) and
     * btn_check_off_holo_light (0x86). The shorter name is a prefix of both longer ones, so it
     * sorts first and gets the lower entry.
     */
    public static int btn_check_off_holo = 0x7f020084;
    public static int btn_check_off_holo_dark = 0x7f020085;
    public static int btn_check_off_holo_light = 0x7f020086;
    public static int btn_check_off_normal_holo_dark = 0x7f020087;
    public static int btn_check_off_normal_holo_light = 0x7f020088;
    public static int btn_check_off_pressed_holo_dark = 0x7f020089;
    public static int btn_check_off_pressed_holo_light = 0x7f02008a;
    public static int btn_check_on_disable_focused_holo_light = 0x7f02008b;
    public static int btn_check_on_disable_holo_dark = 0x7f02008c;
    public static int btn_check_on_disable_holo_light = 0x7f02008d;
    public static int btn_check_on_disabled_focused_holo_dark = 0x7f02008e;
    public static int btn_check_on_disabled_focused_holo_light = 0x7f02008f;
    public static int btn_check_on_disabled_holo_dark = 0x7f020090;
    public static int btn_check_on_disabled_holo_light = 0x7f020091;
    public static int btn_check_on_focused_holo_dark = 0x7f020092;
    public static int btn_check_on_focused_holo_light = 0x7f020093;
    public static int btn_check_on_holo = 0x7f020094;
    public static int btn_check_on_holo_dark = 0x7f020095;
    public static int btn_check_on_holo_light = 0x7f020096;
    public static int btn_check_on_pressed_holo_dark = 0x7f020097;
    public static int btn_check_on_pressed_holo_light = 0x7f020098;
    /**
     * btn_checkbox_holo_dark (0x99) follows the whole btn_check_on_ run. After "check" the names
     * compare '_' (0x5F) against 'b' (0x62), so "btn_check_" names come first.
     */
    public static int btn_checkbox_holo_dark = 0x7f020099;
    public static int btn_checkbox_holo_light = 0x7f02009a;
    public static int btn_default_disabled_focused_holo_dark = 0x7f02009b;
    public static int btn_default_disabled_focused_holo_light = 0x7f02009c;
    public static int btn_default_disabled_holo_dark = 0x7f02009d;
    public static int btn_default_disabled_holo_light = 0x7f02009e;
    public static int btn_default_focused_holo_dark = 0x7f02009f;
    public static int btn_default_focused_holo_light = 0x7f0200a0;
    public static int btn_default_holo_dark = 0x7f0200a1;
    public static int btn_default_holo_light = 0x7f0200a2;
    public static int btn_default_normal_holo_dark = 0x7f0200a3;
    public static int btn_default_normal_holo_light = 0x7f0200a4;
    public static int btn_default_pressed_holo_dark = 0x7f0200a5;
    public static int btn_default_pressed_holo_light = 0x7f0200a6;
    public static int btn_group_disabled_holo_dark = 0x7f0200a7;
    public static int btn_group_disabled_holo_light = 0x7f0200a8;
    public static int btn_group_focused_holo_dark = 0x7f0200a9;
    public static int btn_group_focused_holo_light = 0x7f0200aa;
    public static int btn_group_holo_dark = 0x7f0200ab;
    public static int btn_group_holo_light = 0x7f0200ac;
    public static int btn_group_normal_holo_dark = 0x7f0200ad;
    public static int btn_group_normal_holo_light = 0x7f0200ae;
    public static int btn_group_pressed_holo_dark = 0x7f0200af;
    public static int btn_group_pressed_holo_light = 0x7f0200b0;
    public static int btn_radio_holo_dark = 0x7f0200b1;
    public static int btn_radio_holo_light = 0x7f0200b2;
    public static int btn_radio_label_background = 0x7f0200b3;
    public static int btn_radio_off_disabled_focused_holo_dark = 0x7f0200b4;
    public static int btn_radio_off_disabled_focused_holo_light = 0x7f0200b5;
    public static int btn_radio_off_disabled_holo_dark = 0x7f0200b6;
    public static int btn_radio_off_disabled_holo_light = 0x7f0200b7;
    public static int btn_radio_off_focused_holo_dark = 0x7f0200b8;
    public static int btn_radio_off_focused_holo_light = 0x7f0200b9;
    public static int btn_radio_off_holo = 0x7f0200ba;
    public static int btn_radio_off_holo_dark = 0x7f0200bb;
    public static int btn_radio_off_holo_light = 0x7f0200bc;
    public static int btn_radio_off_pressed_holo_dark = 0x7f0200bd;
    public static int btn_radio_off_pressed_holo_light = 0x7f0200be;
    public static int btn_radio_on_disabled_focused_holo_dark = 0x7f0200bf;
    public static int btn_radio_on_disabled_focused_holo_light = 0x7f0200c0;
    public static int btn_radio_on_disabled_holo_dark = 0x7f0200c1;
    public static int btn_radio_on_disabled_holo_light = 0x7f0200c2;
    public static int btn_radio_on_focused_holo_dark = 0x7f0200c3;
    public static int btn_radio_on_focused_holo_light = 0x7f0200c4;
    public static int btn_radio_on_holo_dark = 0x7f0200c5;
    public static int btn_radio_on_holo_light = 0x7f0200c6;
    public static int btn_radio_on_pressed_holo_dark = 0x7f0200c7;
    public static int btn_radio_on_pressed_holo_light = 0x7f0200c8;
    public static int btn_rating_star_off_disabled_focused_holo_dark = 0x7f0200c9;
    public static int btn_rating_star_off_disabled_focused_holo_light = 0x7f0200ca;
    public static int btn_rating_star_off_disabled_holo_dark = 0x7f0200cb;
    public static int btn_rating_star_off_disabled_holo_light = 0x7f0200cc;
    public static int btn_rating_star_off_focused_holo_dark = 0x7f0200cd;
    public static int btn_rating_star_off_focused_holo_light = 0x7f0200ce;
    public static int btn_rating_star_off_normal_holo_dark = 0x7f0200cf;
    public static int btn_rating_star_off_normal_holo_light = 0x7f0200d0;
    public static int btn_rating_star_off_pressed_holo_dark = 0x7f0200d1;
    public static int btn_rating_star_off_pressed_holo_light = 0x7f0200d2;
    public static int btn_rating_star_on_disabled_focused_holo_dark = 0x7f0200d3;
    public static int btn_rating_star_on_disabled_focused_holo_light = 0x7f0200d4;
    public static int btn_rating_star_on_disabled_holo_dark = 0x7f0200d5;
    public static int btn_rating_star_on_disabled_holo_light = 0x7f0200d6;
    public static int btn_rating_star_on_focused_holo_dark = 0x7f0200d7;
    public static int btn_rating_star_on_focused_holo_light = 0x7f0200d8;
    public static int btn_rating_star_on_normal_holo_dark = 0x7f0200d9;
    public static int btn_rating_star_on_normal_holo_light = 0x7f0200da;
    public static int btn_rating_star_on_pressed_holo_dark = 0x7f0200db;
    public static int btn_rating_star_on_pressed_holo_light = 0x7f0200dc;
    public static int btn_toggle_holo_dark = 0x7f0200dd;
    public static int btn_toggle_holo_light = 0x7f0200de;
    public static int btn_toggle_off_disabled_focused_holo_dark = 0x7f0200df;
    public static int btn_toggle_off_disabled_focused_holo_light = 0x7f0200e0;
    public static int btn_toggle_off_disabled_holo_dark = 0x7f0200e1;
    public static int btn_toggle_off_disabled_holo_light = 0x7f0200e2;
    public static int btn_toggle_off_focused_holo_dark = 0x7f0200e3;
    public static int btn_toggle_off_focused_holo_light = 0x7f0200e4;
    public static int btn_toggle_off_normal_holo_dark = 0x7f0200e5;
    public static int btn_toggle_off_normal_holo_light = 0x7f0200e6;
    public static int btn_toggle_off_pressed_holo_dark = 0x7f0200e7;
    public static int btn_toggle_off_pressed_holo_light = 0x7f0200e8;
    public static int btn_toggle_on_disabled_focused_holo_dark = 0x7f0200e9;
    public static int btn_toggle_on_disabled_focused_holo_light = 0x7f0200ea;
    public static int btn_toggle_on_disabled_holo_dark = 0x7f0200eb;
    public static int btn_toggle_on_disabled_holo_light = 0x7f0200ec;
    public static int btn_toggle_on_focused_holo_dark = 0x7f0200ed;
    public static int btn_toggle_on_focused_holo_light = 0x7f0200ee;
    public static int btn_toggle_on_normal_holo_dark = 0x7f0200ef;
    public static int btn_toggle_on_normal_holo_light = 0x7f0200f0;
    public static int btn_toggle_on_pressed_holo_dark = 0x7f0200f1;
    public static int btn_toggle_on_pressed_holo_light = 0x7f0200f2;
    /**
     * The but_ run starts at 0xf3 (243), right after the last btn_ field. "but" sorts after "btn"
     * because 'u' is higher than 't'.
     */
    public static int but_lay_title_bar = 0x7f0200f3;
    public static int but_shape_blue = 0x7f0200f4;
    public static int but_shape_disabled = 0x7f0200f5;
    public static int but_shape_grey = 0x7f0200f6;
    public static int but_shape_open_attachment = 0x7f0200f7;
    public static int but_shape_solid_light_grey = 0x7f0200f8;
    public static int but_shape_title_bar = 0x7f0200f9;
    public static int calendar_week = 0x7f0200fa;
    public static int checkbox_background = 0x7f0200fb;
    public static int checkbox_buttonstate = 0x7f0200fc;
    public static int checkbox_off_background = 0x7f0200fd;
    public static int checkbox_on_background = 0x7f0200fe;
    /**
     * The entry index here reaches 0xff (255). The next field, clickme_down_hololight, takes 0x100
     * (256), so the entry now needs more than one byte. The type byte stays 0x02, since the entry
     * field is 16 bits wide and holds indexes up to 0xffff.
     */
    public static int clickme_down_holodark = 0x7f0200ff;
    public static int clickme_down_hololight = 0x7f020100;
    public static int clickme_up_holodark = 0x7f020101;
    public static int clickme_up_hololight = 0x7f020102;
    /**
     * contact_bk (0x103) and contact_bk2 (0x104) are separate ids. The name without the trailing
     * digit sorts first because it is a prefix of the other.
     */
    public static int contact_bk = 0x7f020103;
    public static int contact_bk2 = 0x7f020104;
    public static int contact_view_hdr_bk = 0x7f020105;
    public static int contact_view_title_bk = 0x7f020106;
    public static int contact_view_type_bk = 0x7f020107;
    public static int contacts_view_bg2 = 0x7f020108;
    public static int day_picker_week_view_dayline_holo = 0x7f020109;
    public static int dialog_bottom_holo_dark = 0x7f02010a;
    public static int dialog_bottom_holo_light = 0x7f02010b;
    public static int dialog_divider_horizontal_holo_dark = 0x7f02010c;
    public static int dialog_divider_horizontal_holo_light = 0x7f02010d;
    public static int dialog_full_holo_dark = 0x7f02010e;
    public static int dialog_full_holo_light = 0x7f02010f;
    public static int dialog_middle_holo = 0x7f020110;
    public static int dialog_middle_holo_dark = 0x7f020111;
    public static int dialog_middle_holo_light = 0x7f020112;
    public static int dialog_top_holo_dark = 0x7f020113;
    public static int dialog_top_holo_light = 0x7f020114;
    public static int edit_text_holo_dark = 0x7f020115;
    public static int edit_text_holo_light = 0x7f020116;
    public static int edit_text_rounded = 0x7f020117;
    public static int expander_close_holo_dark = 0x7f020118;
    public static int expander_close_holo_light = 0x7f020119;
    public static int expander_group = 0x7f02011a;
    public static int expander_group_holo_dark = 0x7f02011b;
    public static int expander_group_holo_light = 0x7f02011c;
    public static int expander_ic_maximized = 0x7f02011d;
    public static int expander_ic_minimized = 0x7f02011e;
    public static int expander_open_holo_dark = 0x7f02011f;
    public static int expander_open_holo_light = 0x7f020120;
    public static int fastscroll_label_left_holo_dark = 0x7f020121;
    public static int fastscroll_label_left_holo_light = 0x7f020122;
    public static int fastscroll_label_right_holo_dark = 0x7f020123;
    public static int fastscroll_label_right_holo_light = 0x7f020124;
    public static int fastscroll_thumb_default_holo = 0x7f020125;
    public static int fastscroll_thumb_holo = 0x7f020126;
    public static int fastscroll_thumb_pressed_holo = 0x7f020127;
    public static int fastscroll_track_default_holo_dark = 0x7f020128;
    public static int fastscroll_track_default_holo_light = 0x7f020129;
    public static int fastscroll_track_holo_dark = 0x7f02012a;
    public static int fastscroll_track_holo_light = 0x7f02012b;
    public static int fastscroll_track_pressed_holo_dark = 0x7f02012c;
    public static int fastscroll_track_pressed_holo_light = 0x7f02012d;
    public static int folder_unread_count_shape_dark = 0x7f02012e;
    public static int folder_unread_count_shape_light = 0x7f02012f;
    public static int full_holo_dark = 0x7f020130;
    public static int home_background = 0x7f020131;
    public static int home_banner_horizontal = 0x7f020132;
    public static int home_banner_horizontal_trial = 0x7f020133;
    public static int home_banner_vertical = 0x7f020134;
    public static int home_banner_vertical_trial = 0x7f020135;
    public static int home_horizontal = 0x7f020136;
    public static int home_horizontal_trial = 0x7f020137;
    public static int home_vertical = 0x7f020138;
    public static int home_vertical_trial = 0x7f020139;
    /**
     * ic_action_forward (0x13b), ic_action_forward_buttonstate (0x13c) and
     * ic_action_forward_pressed (0x13d) are three separate ids. Only the field names tie them
     * together; nothing in this class links one id to another.
     */
    public static int ic_action_back = 0x7f02013a;
    public static int ic_action_forward = 0x7f02013b;
    public static int ic_action_forward_buttonstate = 0x7f02013c;
    public static int ic_action_forward_pressed = 0x7f02013d;
    public static int ic_attachment_clip_holodark = 0x7f02013e;
    public static int ic_attachment_clip_hololight = 0x7f02013f;
    public static int ic_blank = 0x7f020140;
    public static int ic_blank_small_spacer = 0x7f020141;
    /**
     * From this field on, most of the remaining names start with ic_. Their entries run from 0x142
     * up to ic_update_pressed at 0x1b0 (432) and keep the same one-per-field spacing.
     */
    public static int ic_cal_widget_home_buttonstate = 0x7f020142;
    public static int ic_calendar = 0x7f020143;
    public static int ic_calendar_unread = 0x7f020144;
    public static int ic_category = 0x7f020145;
    public static int ic_check_green = 0x7f020146;
    public static int ic_checkerboard = 0x7f020147;
    public static int ic_checkerboard_pattern = 0x7f020148;
    public static int ic_contact_call = 0x7f020149;
    public static int ic_contact_call_buttonstate = 0x7f02014a;
    public static int ic_contact_call_pressed = 0x7f02014b;
    public static int ic_contact_email = 0x7f02014c;
    public static int ic_contact_email_buttonstate = 0x7f02014d;
    public static int ic_contact_email_pressed = 0x7f02014e;
    public static int ic_contact_view_address = 0x7f02014f;
    public static int ic_contact_view_address_buttonstate = 0x7f020150;
    public static int ic_contact_view_address_pressed = 0x7f020151;
    public static int ic_contact_view_name = 0x7f020152;
    public static int ic_contact_view_title = 0x7f020153;
    public static int ic_contacts = 0x7f020154;
    public static int ic_delete = 0x7f020155;
    public static int ic_delete_attachment = 0x7f020156;
    public static int ic_delete_attachment_buttonstate = 0x7f020157;
    public static int ic_delete_attachment_pressed = 0x7f020158;
    public static int ic_email_read = 0x7f020159;
    public static int ic_email_read_forward = 0x7f02015a;
    public static int ic_email_read_reply = 0x7f02015b;
    public static int ic_email_unread = 0x7f02015c;
    public static int ic_emailtype_google = 0x7f02015d;
    public static int ic_flag_red = 0x7f02015e;
    public static int ic_flag_red_off = 0x7f02015f;
    public static int ic_folder_for_list = 0x7f020160;
    public static int ic_folders = 0x7f020161;
    public static int ic_font_button = 0x7f020162;
    public static int ic_font_button_pressed = 0x7f020163;
    public static int ic_ga_file = 0x7f020164;
    public static int ic_ga_folder = 0x7f020165;
    public static int ic_inbox = 0x7f020166;
    public static int ic_inbox_for_list = 0x7f020167;
    public static int ic_menu_accept = 0x7f020168;
    public static int ic_menu_attachment = 0x7f020169;
    public static int ic_menu_attachment_add = 0x7f02016a;
    public static int ic_menu_cal_add_event = 0x7f02016b;
    public static int ic_menu_cal_edit_event = 0x7f02016c;
    public static int ic_menu_cal_save = 0x7f02016d;
    public static int ic_menu_cal_send = 0x7f02016e;
    public static int ic_menu_calendar = 0x7f02016f;
    public static int ic_menu_calendar_add = 0x7f020170;
    public static int ic_menu_calendar_dd = 0x7f020171;
    public static int ic_menu_compose = 0x7f020172;
    public static int ic_menu_contacts = 0x7f020173;
    public static int ic_menu_download = 0x7f020174;
    public static int ic_menu_file = 0x7f020175;
    public static int ic_menu_folders = 0x7f020176;
    public static int ic_menu_font = 0x7f020177;
    public static int ic_menu_help = 0x7f020178;
    public static int ic_menu_inbox = 0x7f020179;
    public static int ic_menu_mobimail = 0x7f02017a;
    public static int ic_menu_mobimail_pressed = 0x7f02017b;
    public static int ic_menu_month = 0x7f02017c;
    public static int ic_menu_multi_select = 0x7f02017d;
    public static int ic_menu_note_add = 0x7f02017e;
    public static int ic_menu_note_edit = 0x7f02017f;
    public static int ic_menu_note_save = 0x7f020180;
    public static int ic_menu_notes = 0x7f020181;
    public static int ic_menu_refresh = 0x7f020182;
    public static int ic_menu_reply = 0x7f020183;
    public static int ic_menu_save = 0x7f020184;
    public static int ic_menu_search = 0x7f020185;
    public static int ic_menu_send = 0x7f020186;
    public static int ic_menu_set_read = 0x7f020187;
    public static int ic_menu_set_unread = 0x7f020188;
    public static int ic_menu_settings_dark = 0x7f020189;
    public static int ic_menu_settings_light = 0x7f02018a;
    public static int ic_menu_task_add = 0x7f02018b;
    public static int ic_menu_task_edit = 0x7f02018c;
    public static int ic_menu_task_save = 0x7f02018d;
    public static int ic_menu_tasks = 0x7f02018e;
    public static int ic_menu_today = 0x7f02018f;
    public static int ic_menu_trash = 0x7f020190;
    public static int ic_menu_week = 0x7f020191;
    public static int ic_mobimail = 0x7f020192;
    public static int ic_note = 0x7f020193;
    public static int ic_prefs_category_icon = 0x7f020194;
    /**
     * ic_prefs_category_icon (0x194) precedes ic_prefs_category_small_icon (0x195) because 'i' is
     * lower than 's' at the first point where the names differ.
     */
    public static int ic_prefs_category_small_icon = 0x7f020195;
    public static int ic_private_dark = 0x7f020196;
    public static int ic_private_light = 0x7f020197;
    public static int ic_provider_aolmail = 0x7f020198;
    public static int ic_provider_ews2007 = 0x7f020199;
    public static int ic_provider_gmail = 0x7f02019a;
    public static int ic_provider_gmx = 0x7f02019b;
    public static int ic_provider_hotmail = 0x7f02019c;
    public static int ic_provider_imap4 = 0x7f02019d;
    public static int ic_provider_inbox = 0x7f02019e;
    public static int ic_provider_lycos = 0x7f02019f;
    public static int ic_provider_mailcom = 0x7f0201a0;
    public static int ic_provider_outlook = 0x7f0201a1;
    public static int ic_provider_pop3 = 0x7f0201a2;
    public static int ic_provider_yahoo = 0x7f0201a3;
    public static int ic_recurrence_dark = 0x7f0201a4;
    public static int ic_recurrence_light = 0x7f0201a5;
    public static int ic_search = 0x7f0201a6;
    public static int ic_search_buttonstate = 0x7f0201a7;
    public static int ic_search_pressed = 0x7f0201a8;
    public static int ic_separator = 0x7f0201a9;
    public static int ic_stat_notify_cal = 0x7f0201aa;
    public static int ic_stat_notify_email = 0x7f0201ab;
    public static int ic_stat_notify_error = 0x7f0201ac;
    public static int ic_task = 0x7f0201ad;
    public static int ic_trashcolor = 0x7f0201ae;
    public static int ic_update = 0x7f0201af;
    public static int ic_update_pressed = 0x7f0201b0;
    /**
     * The item_, list_ and later runs below reuse name endings from the abs__ run, for example
     * item_background_holo_dark here versus abs__item_background_holo_dark at 0x36. Each is a
     * different field with a different value, so swapping one field for the other in calling code
     * changes which drawable loads.
     */
    public static int item_background_holo_dark = 0x7f0201b1;
    public static int item_background_holo_light = 0x7f0201b2;
    public static int list_activated_holo = 0x7f0201b3;
    public static int list_divider_holo_dark = 0x7f0201b4;
    public static int list_divider_holo_light = 0x7f0201b5;
    public static int list_emails_search_ll_border = 0x7f0201b6;
    public static int list_focused_holo = 0x7f0201b7;
    public static int list_longpressed_holo = 0x7f0201b8;
    public static int list_pressed_holo_dark = 0x7f0201b9;
    public static int list_pressed_holo_light = 0x7f0201ba;
    public static int list_section_divider_holo_dark = 0x7f0201bb;
    public static int list_section_divider_holo_light = 0x7f0201bc;
    public static int list_selector_background_transition_holo_dark = 0x7f0201bd;
    public static int list_selector_background_transition_holo_light = 0x7f0201be;
    public static int list_selector_disabled_holo_dark = 0x7f0201bf;
    public static int list_selector_disabled_holo_light = 0x7f0201c0;
    public static int list_selector_holo_dark = 0x7f0201c1;
    public static int list_selector_holo_light = 0x7f0201c2;
    public static int menu_background_fill_parent_width_holo_dark = 0x7f0201c3;
    public static int menu_background_fill_parent_width_holo_light = 0x7f0201c4;
    public static int menu_dropdown_panel_holo_dark = 0x7f0201c5;
    public static int menu_dropdown_panel_holo_light = 0x7f0201c6;
    public static int menu_hardkey_panel_holo_dark = 0x7f0201c7;
    public static int menu_hardkey_panel_holo_light = 0x7f0201c8;
    public static int mobi_btn_radio_holo_dark = 0x7f0201c9;
    public static int mobi_btn_radio_off_holo_dark = 0x7f0201ca;
    public static int numberpicker_selection_divider = 0x7f0201cb;
    public static int old_switch_thumb_activated_holo_dark = 0x7f0201cc;
    public static int old_switch_thumb_activated_holo_light = 0x7f0201cd;
    public static int old_switch_thumb_disabled_holo_dark = 0x7f0201ce;
    public static int old_switch_thumb_disabled_holo_light = 0x7f0201cf;
    public static int old_switch_thumb_holo_dark = 0x7f0201d0;
    public static int old_switch_thumb_holo_light = 0x7f0201d1;
    public static int old_switch_thumb_pressed_holo_dark = 0x7f0201d2;
    public static int old_switch_thumb_pressed_holo_light = 0x7f0201d3;
    public static int overscroll_edge = 0x7f0201d4;
    public static int overscroll_glow = 0x7f0201d5;
    public static int panel_bg_holo_dark = 0x7f0201d6;
    public static int panel_bg_holo_light = 0x7f0201d7;
    public static int progress_bg_holo_dark = 0x7f0201d8;
    public static int progress_bg_holo_light = 0x7f0201d9;
    public static int progress_dialog_shape = 0x7f0201da;
    public static int progress_horizontal_holo_dark = 0x7f0201db;
    public static int progress_horizontal_holo_light = 0x7f0201dc;
    public static int progress_indeterminate_horizontal_holo = 0x7f0201dd;
    public static int progress_large_holo = 0x7f0201de;
    public static int progress_medium_holo = 0x7f0201df;
    public static int progress_primary_holo_dark = 0x7f0201e0;
    public static int progress_primary_holo_light = 0x7f0201e1;
    public static int progress_secondary_holo_dark = 0x7f0201e2;
    public static int progress_secondary_holo_light = 0x7f0201e3;
    public static int progress_small_holo = 0x7f0201e4;
    /**
     * The eight progressbar_indeterminate_holo fields with suffixes 1 to 8 have the consecutive
     * entries 0x1e5 (485) to 0x1ec (492). They are consecutive only because no other name in this
     * set sorts between them, so each should still be read by name rather than as the first id
     * plus an offset.
     */
    public static int progressbar_indeterminate_holo1 = 0x7f0201e5;
    public static int progressbar_indeterminate_holo2 = 0x7f0201e6;
    public static int progressbar_indeterminate_holo3 = 0x7f0201e7;
    public static int progressbar_indeterminate_holo4 = 0x7f0201e8;
    public static int progressbar_indeterminate_holo5 = 0x7f0201e9;
    public static int progressbar_indeterminate_holo6 = 0x7f0201ea;
    public static int progressbar_indeterminate_holo7 = 0x7f0201eb;
    public static int progressbar_indeterminate_holo8 = 0x7f0201ec;
    public static int ptr_pulltorefresh_arrow = 0x7f0201ed;
    public static int rate_star_big_half_holo_dark = 0x7f0201ee;
    public static int rate_star_big_half_holo_light = 0x7f0201ef;
    public static int rate_star_big_off_holo_dark = 0x7f0201f0;
    public static int rate_star_big_off_holo_light = 0x7f0201f1;
    public static int rate_star_big_on_holo_dark = 0x7f0201f2;
    public static int rate_star_big_on_holo_light = 0x7f0201f3;
    public static int rate_star_small_half_holo_dark = 0x7f0201f4;
    public static int rate_star_small_half_holo_light = 0x7f0201f5;
    public static int rate_star_small_off_holo_dark = 0x7f0201f6;
    public static int rate_star_small_off_holo_light = 0x7f0201f7;
    public static int rate_star_small_on_holo_dark = 0x7f0201f8;
    public static int rate_star_small_on_holo_light = 0x7f0201f9;
    public static int ratingbar_full_empty_holo_dark = 0x7f0201fa;
    public static int ratingbar_full_empty_holo_light = 0x7f0201fb;
    public static int ratingbar_full_filled_holo_dark = 0x7f0201fc;
    public static int ratingbar_full_filled_holo_light = 0x7f0201fd;
    public static int ratingbar_full_holo_dark = 0x7f0201fe;
    public static int ratingbar_full_holo_light = 0x7f0201ff;
    public static int ratingbar_holo_dark = 0x7f020200;
    public static int ratingbar_holo_light = 0x7f020201;
    public static int ratingbar_small_holo_dark = 0x7f020202;
    public static int ratingbar_small_holo_light = 0x7f020203;
    /**
     * These two names are used exactly as spelled. They sort before the scrollbar_handle fields
     * because "sco" and "scr" differ at 'o' (0x6F), which is lower than 'r' (0x72).
     */
    public static int scollbar_dark = 0x7f020204;
    public static int scollbar_light = 0x7f020205;
    public static int scrollbar_handle_holo_dark = 0x7f020206;
    public static int scrollbar_handle_holo_light = 0x7f020207;
    public static int scrubber_control_disabled_holo = 0x7f020208;
    public static int scrubber_control_focused_holo = 0x7f020209;
    public static int scrubber_control_normal_holo = 0x7f02020a;
    public static int scrubber_control_pressed_holo = 0x7f02020b;
    public static int scrubber_control_selector_holo = 0x7f02020c;
    public static int scrubber_primary_holo = 0x7f02020d;
    public static int scrubber_progress_horizontal_holo_dark = 0x7f02020e;
    public static int scrubber_progress_horizontal_holo_light = 0x7f02020f;
    public static int scrubber_secondary_holo = 0x7f020210;
    public static int scrubber_track_holo_dark = 0x7f020211;
    public static int scrubber_track_holo_light = 0x7f020212;
    public static int shadow_holo_dark = 0x7f020213;
    public static int shadow_holo_light = 0x7f020214;
    /**
     * The size digits sort as text, not as numbers: 16, 20, 48 and 76 happen to come out in
     * numeric order only because they all have two digits. The inner and outer pairs take entries
     * 0x215 (533) through 0x21c (540), with inner before outer in each pair since 'i' is lower
     * than 'o'.
     */
    public static int spinner_16_inner_holo = 0x7f020215;
    public static int spinner_16_outer_holo = 0x7f020216;
    public static int spinner_20_inner_holo = 0x7f020217;
    public static int spinner_20_outer_holo = 0x7f020218;
    public static int spinner_48_inner_holo = 0x7f020219;
    public static int spinner_48_outer_holo = 0x7f02021a;
    public static int spinner_76_inner_holo = 0x7f02021b;
    public static int spinner_76_outer_holo = 0x7f02021c;
    public static int spinner_background_holo_dark = 0x7f02021d;
    public static int spinner_background_holo_light = 0x7f02021e;
    public static int spinner_default_holo_dark = 0x7f02021f;
    public static int spinner_default_holo_light = 0x7f020220;
    public static int spinner_disabled_holo_dark = 0x7f020221;
    public static int spinner_disabled_holo_light = 0x7f020222;
    public static int spinner_focused_holo_dark = 0x7f020223;
    public static int spinner_focused_holo_light = 0x7f020224;
    public static int spinner_pressed_holo_dark = 0x7f020225;
    public static int spinner_pressed_holo_light = 0x7f020226;
    /**
     * The switch_ fields share the same scheme. switch_bg_disabled_holo_dark (0x227) comes first
     * because "bg" sorts before "inner", "old" and "thumb".
     */
    public static int switch_bg_disabled_holo_dark = 0x7f020227;
    public static int switch_bg_disabled_holo_light = 0x7f020228;
    public static int switch_bg_focused_holo_dark = 0x7f020229;
    public static int switch_bg_focused_holo_light = 0x7f02022a;
    public static int switch_bg_holo_dark = 0x7f02022b;
    public static int switch_bg_holo_light = 0x7f02022c;
    public static int switch_inner_holo_dark = 0x7f02022d;
    public static int switch_inner_holo_light = 0x7f02022e;
    public static int switch_old_inner_holo_dark = 0x7f02022f;
    public static int switch_old_inner_holo_light = 0x7f020230;
    public static int switch_thumb_activated_holo_dark = 0x7f020231;
    public static int switch_thumb_activated_holo_light = 0x7f020232;
    public static int switch_thumb_disabled_holo_dark = 0x7f020233;
    public static int switch_thumb_disabled_holo_light = 0x7f020234;
    public static int switch_thumb_holo_dark = 0x7f020235;
    public static int switch_thumb_holo_light = 0x7f020236;
    public static int switch_thumb_pressed_holo_dark = 0x7f020237;
    public static int switch_thumb_pressed_holo_light = 0x7f020238;
    public static int switch_track_holo_dark = 0x7f020239;
    public static int switch_track_holo_light = 0x7f02023a;
    /**
     * text_view_rounded (0x23b) precedes every textfield_ name because '_' (0x5F) sorts before 'f'
     * (0x66) after "text". The textfield_ run then fills entries 0x23c to 0x254.
     */
    public static int text_view_rounded = 0x7f02023b;
    public static int textfield_activated_holo_dark = 0x7f02023c;
    public static int textfield_activated_holo_light = 0x7f02023d;
    public static int textfield_bg_activated_holo_dark = 0x7f02023e;
    public static int textfield_bg_default_holo_dark = 0x7f02023f;
    public static int textfield_bg_disabled_focused_holo_dark = 0x7f020240;
    public static int textfield_bg_disabled_holo_dark = 0x7f020241;
    public static int textfield_bg_focused_holo_dark = 0x7f020242;
    public static int textfield_default_holo_dark = 0x7f020243;
    public static int textfield_default_holo_light = 0x7f020244;
    public static int textfield_disabled_focused_holo_dark = 0x7f020245;
    public static int textfield_disabled_focused_holo_light = 0x7f020246;
    public static int textfield_disabled_holo_dark = 0x7f020247;
    public static int textfield_disabled_holo_light = 0x7f020248;
    public static int textfield_focused_holo_dark = 0x7f020249;
    public static int textfield_focused_holo_light = 0x7f02024a;
    public static int textfield_multiline_activated_holo_dark = 0x7f02024b;
    public static int textfield_multiline_activated_holo_light = 0x7f02024c;
    public static int textfield_multiline_default_holo_dark = 0x7f02024d;
    public static int textfield_multiline_default_holo_light = 0x7f02024e;
    public static int textfield_multiline_disabled_focused_holo_dark = 0x7f02024f;
    public static int textfield_multiline_disabled_focused_holo_light = 0x7f020250;
    public static int textfield_multiline_disabled_holo_dark = 0x7f020251;
    public static int textfield_multiline_disabled_holo_light = 0x7f020252;
    public static int textfield_multiline_focused_holo_dark = 0x7f020253;
    public static int textfield_multiline_focused_holo_light = 0x7f020254;
    /**
     * toast_frame (0x255) is distinct from abs__toast_frame (0x6f). The two fields differ only by
     * prefix but hold different ids, so each loads its own drawable.
     */
    public static int toast_frame = 0x7f020255;
    public static int transparent = 0x7f020256;
    /**
     * This is the last field. Its entry 0x257 is decimal 599, so the class declares 600 drawable
     * ids, with entries 0 through 599 and no gaps in this listing. A new field added here has to
     * keep the 0x7f02 upper half and an entry index no other field uses, or two names would
     * resolve to the same drawable.
     */
    public static int typeb_calendar_today = 0x7f020257;
}
