/*
 * Maps animation names to int resource IDs held in public static fields; all ten share the high
 * half 0x7f04, with low halves 0x0000 to 0x0009.
 */
package com.google.android.vending.licensing;

public final class R$anim
{

    /**
     * Not final, so the value is read at runtime and cannot serve as a switch case label.
     */
    public static int dialog_enter = 0x7f040000;
    public static int dialog_exit = 0x7f040001;
    public static int fade_in = 0x7f040002;
    public static int fade_out = 0x7f040003;
    public static int grow_fade_in = 0x7f040004;
    public static int grow_fade_in_center = 0x7f040005;
    public static int grow_fade_in_from_bottom = 0x7f040006;
    public static int shrink_fade_out = 0x7f040007;
    public static int shrink_fade_out_center = 0x7f040008;
    public static int shrink_fade_out_from_bottom = 0x7f040009;
}
