/*
 * Maps boolean resource names to int IDs with the high half 0x7f09; the nine low halves run from
 * 0x0000 to 0x0008 without gaps.
 */
package com.google.android.vending.licensing;

public final class R$bool
{

    public static int abs__action_bar_embed_tabs = 0x7f090000;
    public static int abs__action_bar_expanded_action_views_exclusive = 0x7f090002;
    public static int abs__config_actionMenuItemAllCaps = 0x7f090004;
    public static int abs__config_allowActionMenuItemTextWithIcon = 0x7f090005;
    public static int abs__config_showMenuShortcutsWhenKeyboardPresent = 0x7f090003;
    public static int abs__split_action_bar_is_narrow = 0x7f090001;
    public static int ga_autoActivityTracking = 0x7f090007;
    public static int ga_reportUncaughtExceptions = 0x7f090008;
    /**
     * Declared last, yet its entry 0x0006 sits below the two ga_ fields above it.
     */
    public static int preferences_prefer_dual_pane = 0x7f090006;
}
