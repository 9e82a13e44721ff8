/*
 * Maps color resource names to int IDs through public static fields, declared in name order with
 * uppercase names first. Every value has the high half 0x7f0a. The 84 low halves fill 0x0000
 * through 0x0053 exactly once each, so no two names share an ID.
 */
package com.google.android.vending.licensing;

public final class R$color
{

    /**
     * Although this uppercase block is declared first, its IDs start at entry 0x0032 and end with
     * WHITE at 0x0041.
     */
    public static int ACTION_BAR_BLUE = 0x7f0a0033;
    public static int BLUE = 0x7f0a003e;
    public static int DARK_GREY = 0x7f0a003a;
    public static int EXTRA_DARK_GREY = 0x7f0a003b;
    public static int EXTRA_LIGHT_GREY = 0x7f0a003d;
    public static int GOLD = 0x7f0a0037;
    public static int GREY = 0x7f0a0038;
    public static int GREY_LETTER = 0x7f0a0039;
    public static int HOLO_DARK = 0x7f0a0034;
    public static int LIGHTEST_RED = 0x7f0a0036;
    public static int LIGHT_BLUE = 0x7f0a003f;
    public static int LIGHT_GREY = 0x7f0a003c;
    public static int LIGHT_RED = 0x7f0a0035;
    public static int PURPLE = 0x7f0a0040;
    public static int TAB_BLUE = 0x7f0a0032;
    public static int WHITE = 0x7f0a0041;
    /**
     * abs__ entries are separate resources from unprefixed ones with the same suffix:
     * abs__background_holo_dark is 0x7f0a0000 while background_holo_dark is 0x7f0a001c, so
     * swapping one name for the other selects a different color.
     */
    public static int abs__background_holo_dark = 0x7f0a0000;
    public static int abs__background_holo_light = 0x7f0a0001;
    public static int abs__bright_foreground_disabled_holo_dark = 0x7f0a0004;
    public static int abs__bright_foreground_disabled_holo_light = 0x7f0a0005;
    public static int abs__bright_foreground_holo_dark = 0x7f0a0002;
    public static int abs__bright_foreground_holo_light = 0x7f0a0003;
    /**
     * These four abs__ text entries take 0x0044 to 0x0047, after the titlebar pair at 0x0042 and
     * 0x0043, instead of following the other abs__ IDs at 0x0000 to 0x0005.
     */
    public static int abs__primary_text_disable_only_holo_dark = 0x7f0a0044;
    public static int abs__primary_text_disable_only_holo_light = 0x7f0a0045;
    public static int abs__primary_text_holo_dark = 0x7f0a0046;
    public static int abs__primary_text_holo_light = 0x7f0a0047;
    /**
     * The background and foreground entries without holo in the name take 0x0012 to 0x001b; the
     * holo ones start at 0x001c.
     */
    public static int background_dark = 0x7f0a0012;
    public static int background_holo_dark = 0x7f0a001c;
    public static int background_holo_light = 0x7f0a001d;
    public static int background_light = 0x7f0a0013;
    public static int bright_foreground_dark = 0x7f0a0014;
    public static int bright_foreground_dark_disabled = 0x7f0a0016;
    public static int bright_foreground_dark_inverse = 0x7f0a0018;
    public static int bright_foreground_disabled_holo_dark = 0x7f0a0020;
    public static int bright_foreground_disabled_holo_light = 0x7f0a0021;
    public static int bright_foreground_holo_dark = 0x7f0a001e;
    public static int bright_foreground_holo_light = 0x7f0a001f;
    public static int bright_foreground_inverse_holo_dark = 0x7f0a0022;
    public static int bright_foreground_inverse_holo_light = 0x7f0a0023;
    public static int bright_foreground_light = 0x7f0a0015;
    public static int bright_foreground_light_disabled = 0x7f0a0017;
    public static int bright_foreground_light_inverse = 0x7f0a0019;
    public static int dim_foreground_dark = 0x7f0a001a;
    public static int dim_foreground_dark_inverse = 0x7f0a001b;
    public static int dim_foreground_disabled_holo_dark = 0x7f0a0025;
    public static int dim_foreground_disabled_holo_light = 0x7f0a0029;
    public static int dim_foreground_holo_dark = 0x7f0a0024;
    public static int dim_foreground_holo_light = 0x7f0a0028;
    public static int dim_foreground_inverse_disabled_holo_dark = 0x7f0a0027;
    public static int dim_foreground_inverse_disabled_holo_light = 0x7f0a002b;
    public static int dim_foreground_inverse_holo_dark = 0x7f0a0026;
    public static int dim_foreground_inverse_holo_light = 0x7f0a002a;
    public static int highlighted_text_holo_dark = 0x7f0a002e;
    public static int highlighted_text_holo_light = 0x7f0a002f;
    public static int hint_foreground_holo_dark = 0x7f0a002c;
    public static int hint_foreground_holo_light = 0x7f0a002d;
    /**
     * holo_ colors occupy 0x0006 to 0x0010 out of name order: holo_blue_light is 0x0006 and
     * holo_blue_bright is 0x0010.
     */
    public static int holo_blue_bright = 0x7f0a0010;
    public static int holo_blue_dark = 0x7f0a0009;
    public static int holo_blue_light = 0x7f0a0006;
    public static int holo_green_dark = 0x7f0a000a;
    public static int holo_green_light = 0x7f0a0007;
    public static int holo_orange_dark = 0x7f0a000f;
    public static int holo_orange_light = 0x7f0a000e;
    public static int holo_purple_dark = 0x7f0a000d;
    public static int holo_purple_light = 0x7f0a000c;
    public static int holo_red_dark = 0x7f0a000b;
    public static int holo_red_light = 0x7f0a0008;
    public static int link_text_holo_dark = 0x7f0a0030;
    public static int link_text_holo_light = 0x7f0a0031;
    public static int primary_text_disable_only_holo_dark = 0x7f0a0048;
    public static int primary_text_disable_only_holo_light = 0x7f0a0049;
    public static int primary_text_holo_dark = 0x7f0a004a;
    /**
     * Like every field here, this one is static and non-final, so the value is read at runtime and
     * any reassignment changes what later readers get.
     */
    public static int primary_text_holo_light = 0x7f0a004b;
    public static int primary_text_nodisable_holo_dark = 0x7f0a004c;
    public static int primary_text_nodisable_holo_light = 0x7f0a004d;
    public static int secondary_text_holo_dark = 0x7f0a004e;
    public static int secondary_text_holo_light = 0x7f0a004f;
    public static int secondary_text_nodisable_holo_dark = 0x7f0a0050;
    public static int secondary_text_nodisable_holo_light = 0x7f0a0051;
    public static int tertiary_text_holo_dark = 0x7f0a0052;
    public static int tertiary_text_holo_light = 0x7f0a0053;
    /**
     * titlebar_background_end is 0x0043, one above titlebar_background_start, though it is
     * declared before it.
     */
    public static int titlebar_background_end = 0x7f0a0043;
    public static int titlebar_background_start = 0x7f0a0042;
    /**
     * Entry 0x0011 directly follows holo_blue_bright, not the last ID, even though it is declared
     * last.
     */
    public static int transparent = 0x7f0a0011;
}
