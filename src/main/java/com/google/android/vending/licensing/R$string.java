/*
 * Maps names to Android resource IDs, one public static int per name, in a final class with no
 * methods, and the Android lookup calls that take a resource ID, such as Resources.getString(int),
 * resolve them. Each value uses the standard resource ID layout: 0x7f in the top byte for the
 * application package, 0x0d in the next byte as the type index that every field here shares, and a
 * 16-bit entry index below. No text is stored here, only the numbers. Fields are listed by name,
 * not by value, so neighbouring lines often hold distant IDs.
 */
package com.google.android.vending.licensing;

/**
 * Holds only static fields. The implicit public constructor makes objects with no state, and final
 * stops subclassing. The fields are not final, so they are not compile-time constants: callers
 * read the field at run time rather than having the number inlined, the fields cannot be case
 * labels in a switch, and any assignment to one changes the ID that every later reader passes on.
 * Base 0x7f0d0000 is 2131558400, so an entry of 215 gives 2131558615; the 0x7f top byte keeps the
 * sign bit clear, so every value is a positive int.
 */
public final class R$string {
    /**
     * Account_01 to Account_03 take entries 0x00d7 to 0x00d9, that is 215 to 217. Entry 214 just
     * below is global_58, and entry 218 just above is AddUpdateNoteActivity_01, so these three
     * fill one continuous run of the numbering.
     */
    public static int Account_01=0x7f0d00d7;
    public static int Account_02=0x7f0d00d8;

    public static int Account_03=0x7f0d00d9;

    /**
     * The two AddUpdateNoteActivity entries are 0x00da and 0x00db (218 and 219), and the two
     * AddUpdateTaskActivity entries that follow are 0x00dc and 0x00dd (220 and 221). Here listing
     * order and value order agree, which holds only for parts of this class.
     */
    public static int AddUpdateNoteActivity_01=0x7f0d00da;

    public static int AddUpdateNoteActivity_02=0x7f0d00db;

    public static int AddUpdateTaskActivity_01=0x7f0d00dc;

    public static int AddUpdateTaskActivity_02=0x7f0d00dd;

    /**
     * AlarmService suffixes run 01, 02, 100, 101, 102, yet the entries step by exactly one each
     * time, 0x00de through 0x00e2 (222 to 226). A suffix therefore says nothing about the offset:
     * _100 is 0x00e0, only one above _02 at 0x00df.
     */
    public static int AlarmService_01=0x7f0d00de;

    public static int AlarmService_02=0x7f0d00df;

    public static int AlarmService_100=0x7f0d00e0;

    public static int AlarmService_101=0x7f0d00e1;

    public static int AlarmService_102=0x7f0d00e2;

    /**
     * Attachment suffixes begin at 02 but the entries are still consecutive, 0x00e3, 0x00e4,
     * 0x00e5 (227 to 229), so the first listed name in a group is what gets the lowest entry,
     * whatever its suffix number.
     */
    public static int Attachment_02=0x7f0d00e3;

    public static int Attachment_03=0x7f0d00e4;

    public static int Attachment_04=0x7f0d00e5;

    /**
     * The Base64 group covers 0x00e6 to 0x00e9 (230 to 233). The next listed field, CalUtils_01,
     * jumps to 0x0123; the 57 entries from 0x00ea to 0x0122 belong to the CalendarActivity,
     * CalendarWeekActivity, CalendarItem and CalendarMonthActivity fields listed further down.
     */
    public static int Base64_01=0x7f0d00e6;

    public static int Base64_02=0x7f0d00e7;

    public static int Base64_03=0x7f0d00e8;

    public static int Base64_04=0x7f0d00e9;

    /**
     * CalUtils_01 to CalUtils_12 hold 0x0123 to 0x012e (291 to 302). The field is listed before
     * every CalendarActivity field, yet its entries come after all 57 Calendar entries, 0x00ea to
     * 0x0122. Working out an ID from the line position would therefore give the wrong resource.
     */
    public static int CalUtils_01=0x7f0d0123;

    public static int CalUtils_02=0x7f0d0124;

    public static int CalUtils_03=0x7f0d0125;

    public static int CalUtils_04=0x7f0d0126;

    public static int CalUtils_05=0x7f0d0127;

    public static int CalUtils_06=0x7f0d0128;

    public static int CalUtils_07=0x7f0d0129;

    public static int CalUtils_08=0x7f0d012a;

    public static int CalUtils_09=0x7f0d012b;

    public static int CalUtils_10=0x7f0d012c;

    public static int CalUtils_11=0x7f0d012d;

    public static int CalUtils_12=0x7f0d012e;

    /**
     * This single entry is 0x018b (395). It lies between ContactViewActivity_116 at 0x018a and
     * EditTextAlertDialog_01 at 0x018c, far from CalUtils and the Calendar fields beside it in the
     * listing, which shows again that value order cannot be inferred from names.
     */
    public static int CalWeekWidgetViewsFactory_100=0x7f0d018b;

    /**
     * CalendarActivity_01 starts the Calendar run at 0x00ea (234). Suffixes 01 to 13 take 0x00ea
     * to 0x00f6 in numeric suffix order, then 100 to 102 take 0x00f7 to 0x00f9, sixteen entries in
     * all.
     */
    public static int CalendarActivity_01=0x7f0d00ea;

    public static int CalendarActivity_02=0x7f0d00eb;

    public static int CalendarActivity_03=0x7f0d00ec;

    public static int CalendarActivity_04=0x7f0d00ed;

    public static int CalendarActivity_05=0x7f0d00ee;

    public static int CalendarActivity_06=0x7f0d00ef;

    public static int CalendarActivity_07=0x7f0d00f0;

    public static int CalendarActivity_08=0x7f0d00f1;

    public static int CalendarActivity_09=0x7f0d00f2;

    public static int CalendarActivity_10=0x7f0d00f3;

    /**
     * The listing sorts names as text, so _100 through _102 sit between _10 and _11. Their values
     * do not follow that order: _10 is 0x00f3, _11 continues at 0x00f4, and _100 is 0x00f7, the
     * entry right after _13 at 0x00f6.
     */
    public static int CalendarActivity_100=0x7f0d00f7;

    public static int CalendarActivity_101=0x7f0d00f8;

    public static int CalendarActivity_102=0x7f0d00f9;

    /**
     * _11 at 0x00f4 is one above _10 at 0x00f3 even though three _10x fields are listed between
     * them; _12 and _13 then continue to 0x00f6.
     */
    public static int CalendarActivity_11=0x7f0d00f4;

    public static int CalendarActivity_12=0x7f0d00f5;

    public static int CalendarActivity_13=0x7f0d00f6;

    /**
     * CalendarItemAddActivity_01 and _02 take 0x0102 and 0x0103 (258 and 259). In value order they
     * come directly after CalendarWeekActivity_103 at 0x0101, not after CalendarActivity_13 as the
     * listing suggests.
     */
    public static int CalendarItemAddActivity_01=0x7f0d0102;

    public static int CalendarItemAddActivity_02=0x7f0d0103;

    /**
     * The eleven CalendarItemEditActivity entries run from 0x0104 to 0x010e (260 to 270), one per
     * suffix 01 to 11 with no skips, so here _11 is 0x0104 plus 10.
     */
    public static int CalendarItemEditActivity_01=0x7f0d0104;

    public static int CalendarItemEditActivity_02=0x7f0d0105;

    public static int CalendarItemEditActivity_03=0x7f0d0106;

    public static int CalendarItemEditActivity_04=0x7f0d0107;

    public static int CalendarItemEditActivity_05=0x7f0d0108;

    public static int CalendarItemEditActivity_06=0x7f0d0109;

    public static int CalendarItemEditActivity_07=0x7f0d010a;

    public static int CalendarItemEditActivity_08=0x7f0d010b;

    public static int CalendarItemEditActivity_09=0x7f0d010c;

    public static int CalendarItemEditActivity_10=0x7f0d010d;

    public static int CalendarItemEditActivity_11=0x7f0d010e;

    /**
     * CalendarItemUpdateActivity suffixes are 01, 05 to 15, 18 to 21, 35, 36 and 38, nineteen
     * names in all. They take consecutive entries 0x010f to 0x0121 (271 to 289), so _38, the
     * nineteenth name, is 0x010f plus 18, not any offset derived from 38.
     */
    public static int CalendarItemUpdateActivity_01=0x7f0d010f;

    public static int CalendarItemUpdateActivity_05=0x7f0d0110;

    public static int CalendarItemUpdateActivity_06=0x7f0d0111;

    public static int CalendarItemUpdateActivity_07=0x7f0d0112;

    public static int CalendarItemUpdateActivity_08=0x7f0d0113;

    public static int CalendarItemUpdateActivity_09=0x7f0d0114;

    public static int CalendarItemUpdateActivity_10=0x7f0d0115;

    public static int CalendarItemUpdateActivity_11=0x7f0d0116;

    public static int CalendarItemUpdateActivity_12=0x7f0d0117;

    public static int CalendarItemUpdateActivity_13=0x7f0d0118;

    public static int CalendarItemUpdateActivity_14=0x7f0d0119;

    public static int CalendarItemUpdateActivity_15=0x7f0d011a;

    public static int CalendarItemUpdateActivity_18=0x7f0d011b;

    public static int CalendarItemUpdateActivity_19=0x7f0d011c;

    public static int CalendarItemUpdateActivity_20=0x7f0d011d;

    public static int CalendarItemUpdateActivity_21=0x7f0d011e;

    public static int CalendarItemUpdateActivity_35=0x7f0d011f;

    public static int CalendarItemUpdateActivity_36=0x7f0d0120;

    public static int CalendarItemUpdateActivity_38=0x7f0d0121;

    /**
     * CalendarMonthActivity_01 at 0x0122 (290) is the last of the 57 Calendar entries; CalUtils_01
     * at 0x0123 follows it in value order.
     */
    public static int CalendarMonthActivity_01=0x7f0d0122;

    /**
     * The eight CalendarWeekActivity fields take 0x00fa to 0x0101 (250 to 257). They are listed
     * after CalendarMonthActivity, yet their values sit between CalendarActivity_102 at 0x00f9 and
     * CalendarItemAddActivity_01 at 0x0102.
     */
    public static int CalendarWeekActivity_01=0x7f0d00fa;

    public static int CalendarWeekActivity_02=0x7f0d00fb;

    public static int CalendarWeekActivity_03=0x7f0d00fc;

    public static int CalendarWeekActivity_04=0x7f0d00fd;

    /**
     * The suffix jumps from 04 to 100 while the value only steps from 0x00fd to 0x00fe; _103 ends
     * the group at 0x0101.
     */
    public static int CalendarWeekActivity_100=0x7f0d00fe;

    public static int CalendarWeekActivity_101=0x7f0d00ff;

    public static int CalendarWeekActivity_102=0x7f0d0100;

    public static int CalendarWeekActivity_103=0x7f0d0101;

    /**
     * CatEditDialog_01 to _04 hold 0x012f to 0x0132 (303 to 306), continuing directly from
     * CalUtils_12 at 0x012e in value order.
     */
    public static int CatEditDialog_01=0x7f0d012f;

    public static int CatEditDialog_02=0x7f0d0130;

    public static int CatEditDialog_03=0x7f0d0131;

    public static int CatEditDialog_04=0x7f0d0132;

    /**
     * ColorPickerDialog_01 is entry 0x0133 (307), between CatEditDialog_04 at 0x0132 and
     * ComposeEmailActivity_01 at 0x0134.
     */
    public static int ColorPickerDialog_01=0x7f0d0133;

    /**
     * ComposeEmailActivity has suffix 01, then 03 to 25, then 100 and 101. The first twenty-four
     * take 0x0134 to 0x014b (308 to 331), one step per name, so _25 is 0x0134 plus 23.
     */
    public static int ComposeEmailActivity_01=0x7f0d0134;

    public static int ComposeEmailActivity_03=0x7f0d0135;

    public static int ComposeEmailActivity_04=0x7f0d0136;

    public static int ComposeEmailActivity_05=0x7f0d0137;

    public static int ComposeEmailActivity_06=0x7f0d0138;

    public static int ComposeEmailActivity_07=0x7f0d0139;

    public static int ComposeEmailActivity_08=0x7f0d013a;

    public static int ComposeEmailActivity_09=0x7f0d013b;

    public static int ComposeEmailActivity_10=0x7f0d013c;

    /**
     * _100 and _101 are listed between _10 and _11 by text order, but they hold 0x014c and 0x014d,
     * the two entries after _25 at 0x014b.
     */
    public static int ComposeEmailActivity_100=0x7f0d014c;

    public static int ComposeEmailActivity_101=0x7f0d014d;

    public static int ComposeEmailActivity_11=0x7f0d013d;

    public static int ComposeEmailActivity_12=0x7f0d013e;

    public static int ComposeEmailActivity_13=0x7f0d013f;

    public static int ComposeEmailActivity_14=0x7f0d0140;

    public static int ComposeEmailActivity_15=0x7f0d0141;

    public static int ComposeEmailActivity_16=0x7f0d0142;

    public static int ComposeEmailActivity_17=0x7f0d0143;

    public static int ComposeEmailActivity_18=0x7f0d0144;

    public static int ComposeEmailActivity_19=0x7f0d0145;

    public static int ComposeEmailActivity_20=0x7f0d0146;

    public static int ComposeEmailActivity_21=0x7f0d0147;

    public static int ComposeEmailActivity_22=0x7f0d0148;

    public static int ComposeEmailActivity_23=0x7f0d0149;

    public static int ComposeEmailActivity_24=0x7f0d014a;

    public static int ComposeEmailActivity_25=0x7f0d014b;

    /**
     * ConfirmDraftDeleteDialog_01 is 0x014e (334), directly after ComposeEmailActivity_101 at
     * 0x014d.
     */
    public static int ConfirmDraftDeleteDialog_01=0x7f0d014e;

    /**
     * ContactAttribs_01 to _04 take 0x014f to 0x0152 (335 to 338).
     */
    public static int ContactAttribs_01=0x7f0d014f;

    public static int ContactAttribs_02=0x7f0d0150;

    public static int ContactAttribs_03=0x7f0d0151;

    public static int ContactAttribs_04=0x7f0d0152;

    /**
     * ContactCollection_01 and _02 take 0x0153 and 0x0154 (339 and 340).
     */
    public static int ContactCollection_01=0x7f0d0153;

    public static int ContactCollection_02=0x7f0d0154;

    /**
     * The nineteen ContactSearchActivity fields run from 0x0155 to 0x0167 (341 to 359), suffix n
     * at 0x0155 plus n minus 1, for example _10 at 0x015e.
     */
    public static int ContactSearchActivity_01=0x7f0d0155;

    public static int ContactSearchActivity_02=0x7f0d0156;

    public static int ContactSearchActivity_03=0x7f0d0157;

    public static int ContactSearchActivity_04=0x7f0d0158;

    public static int ContactSearchActivity_05=0x7f0d0159;

    public static int ContactSearchActivity_06=0x7f0d015a;

    public static int ContactSearchActivity_07=0x7f0d015b;

    public static int ContactSearchActivity_08=0x7f0d015c;

    public static int ContactSearchActivity_09=0x7f0d015d;

    public static int ContactSearchActivity_10=0x7f0d015e;

    public static int ContactSearchActivity_11=0x7f0d015f;

    public static int ContactSearchActivity_12=0x7f0d0160;

    public static int ContactSearchActivity_13=0x7f0d0161;

    public static int ContactSearchActivity_14=0x7f0d0162;

    public static int ContactSearchActivity_15=0x7f0d0163;

    public static int ContactSearchActivity_16=0x7f0d0164;

    public static int ContactSearchActivity_17=0x7f0d0165;

    public static int ContactSearchActivity_18=0x7f0d0166;

    public static int ContactSearchActivity_19=0x7f0d0167;

    /**
     * ContactSearchDialog_01 to _07 hold 0x0168 to 0x016e (360 to 366).
     */
    public static int ContactSearchDialog_01=0x7f0d0168;

    public static int ContactSearchDialog_02=0x7f0d0169;

    public static int ContactSearchDialog_03=0x7f0d016a;

    public static int ContactSearchDialog_04=0x7f0d016b;

    public static int ContactSearchDialog_05=0x7f0d016c;

    public static int ContactSearchDialog_06=0x7f0d016d;

    public static int ContactSearchDialog_07=0x7f0d016e;

    /**
     * ContactSearchExchangeDialog_01 is 0x016f (367) and ContactSearchHelpDialog_01 below it is
     * 0x0170 (368).
     */
    public static int ContactSearchExchangeDialog_01=0x7f0d016f;

    public static int ContactSearchHelpDialog_01=0x7f0d0170;

    /**
     * ContactViewActivity_01 starts at 0x0171 (369). Suffixes 01 to 12 take 0x0171 to 0x017c,
     * suffixes 101 to 113 take 0x017d to 0x0189, and _116 takes 0x018a, twenty-six entries in all.
     */
    public static int ContactViewActivity_01=0x7f0d0171;

    public static int ContactViewActivity_02=0x7f0d0172;

    public static int ContactViewActivity_03=0x7f0d0173;

    public static int ContactViewActivity_04=0x7f0d0174;

    public static int ContactViewActivity_05=0x7f0d0175;

    public static int ContactViewActivity_06=0x7f0d0176;

    public static int ContactViewActivity_07=0x7f0d0177;

    public static int ContactViewActivity_08=0x7f0d0178;

    public static int ContactViewActivity_09=0x7f0d0179;

    public static int ContactViewActivity_10=0x7f0d017a;

    /**
     * _101 is 0x017d, one above _12 at 0x017c, although _12 is listed much further down; text
     * order puts every _10x and _11x name before it.
     */
    public static int ContactViewActivity_101=0x7f0d017d;

    public static int ContactViewActivity_102=0x7f0d017e;

    public static int ContactViewActivity_103=0x7f0d017f;

    public static int ContactViewActivity_104=0x7f0d0180;

    public static int ContactViewActivity_105=0x7f0d0181;

    public static int ContactViewActivity_106=0x7f0d0182;

    public static int ContactViewActivity_107=0x7f0d0183;

    public static int ContactViewActivity_108=0x7f0d0184;

    public static int ContactViewActivity_109=0x7f0d0185;

    /**
     * _11 at 0x017b falls between _10 at 0x017a and _12 at 0x017c in value, even though nine _10x
     * fields are listed between _10 and _11.
     */
    public static int ContactViewActivity_11=0x7f0d017b;

    public static int ContactViewActivity_110=0x7f0d0186;

    public static int ContactViewActivity_111=0x7f0d0187;

    public static int ContactViewActivity_112=0x7f0d0188;

    public static int ContactViewActivity_113=0x7f0d0189;

    /**
     * _116 at 0x018a (394) is the last ContactViewActivity entry; the next entry, 0x018b, belongs
     * to CalWeekWidgetViewsFactory_100 near the top of the listing.
     */
    public static int ContactViewActivity_116=0x7f0d018a;

    public static int ContactViewActivity_12=0x7f0d017c;

    /**
     * EWS2007Service_01 to _72 take 0x01de to 0x0225 (478 to 549), seventy-two consecutive entries
     * with suffix n at 0x01de plus n minus 1, for example _40 at 0x0205.
     */
    public static int EWS2007Service_01=0x7f0d01de;

    public static int EWS2007Service_02=0x7f0d01df;

    public static int EWS2007Service_03=0x7f0d01e0;

    public static int EWS2007Service_04=0x7f0d01e1;

    public static int EWS2007Service_05=0x7f0d01e2;

    public static int EWS2007Service_06=0x7f0d01e3;

    public static int EWS2007Service_07=0x7f0d01e4;

    public static int EWS2007Service_08=0x7f0d01e5;

    public static int EWS2007Service_09=0x7f0d01e6;

    public static int EWS2007Service_10=0x7f0d01e7;

    public static int EWS2007Service_11=0x7f0d01e8;

    public static int EWS2007Service_12=0x7f0d01e9;

    public static int EWS2007Service_13=0x7f0d01ea;

    public static int EWS2007Service_14=0x7f0d01eb;

    public static int EWS2007Service_15=0x7f0d01ec;

    public static int EWS2007Service_16=0x7f0d01ed;

    public static int EWS2007Service_17=0x7f0d01ee;

    public static int EWS2007Service_18=0x7f0d01ef;

    public static int EWS2007Service_19=0x7f0d01f0;

    public static int EWS2007Service_20=0x7f0d01f1;

    public static int EWS2007Service_21=0x7f0d01f2;

    public static int EWS2007Service_22=0x7f0d01f3;

    public static int EWS2007Service_23=0x7f0d01f4;

    public static int EWS2007Service_24=0x7f0d01f5;

    public static int EWS2007Service_25=0x7f0d01f6;

    public static int EWS2007Service_26=0x7f0d01f7;

    public static int EWS2007Service_27=0x7f0d01f8;

    public static int EWS2007Service_28=0x7f0d01f9;

    public static int EWS2007Service_29=0x7f0d01fa;

    public static int EWS2007Service_30=0x7f0d01fb;

    public static int EWS2007Service_31=0x7f0d01fc;

    public static int EWS2007Service_32=0x7f0d01fd;

    public static int EWS2007Service_33=0x7f0d01fe;

    public static int EWS2007Service_34=0x7f0d01ff;

    public static int EWS2007Service_35=0x7f0d0200;

    public static int EWS2007Service_36=0x7f0d0201;

    public static int EWS2007Service_37=0x7f0d0202;

    public static int EWS2007Service_38=0x7f0d0203;

    public static int EWS2007Service_39=0x7f0d0204;

    public static int EWS2007Service_40=0x7f0d0205;

    public static int EWS2007Service_41=0x7f0d0206;

    public static int EWS2007Service_42=0x7f0d0207;

    public static int EWS2007Service_43=0x7f0d0208;

    public static int EWS2007Service_44=0x7f0d0209;

    public static int EWS2007Service_45=0x7f0d020a;

    public static int EWS2007Service_46=0x7f0d020b;

    public static int EWS2007Service_47=0x7f0d020c;

    public static int EWS2007Service_48=0x7f0d020d;

    public static int EWS2007Service_49=0x7f0d020e;

    public static int EWS2007Service_50=0x7f0d020f;

    public static int EWS2007Service_51=0x7f0d0210;

    public static int EWS2007Service_52=0x7f0d0211;

    public static int EWS2007Service_53=0x7f0d0212;

    public static int EWS2007Service_54=0x7f0d0213;

    public static int EWS2007Service_55=0x7f0d0214;

    public static int EWS2007Service_56=0x7f0d0215;

    public static int EWS2007Service_57=0x7f0d0216;

    public static int EWS2007Service_58=0x7f0d0217;

    public static int EWS2007Service_59=0x7f0d0218;

    public static int EWS2007Service_60=0x7f0d0219;

    public static int EWS2007Service_61=0x7f0d021a;

    public static int EWS2007Service_62=0x7f0d021b;

    public static int EWS2007Service_63=0x7f0d021c;

    public static int EWS2007Service_64=0x7f0d021d;

    public static int EWS2007Service_65=0x7f0d021e;

    public static int EWS2007Service_66=0x7f0d021f;

    public static int EWS2007Service_67=0x7f0d0220;

    public static int EWS2007Service_68=0x7f0d0221;

    public static int EWS2007Service_69=0x7f0d0222;

    public static int EWS2007Service_70=0x7f0d0223;

    public static int EWS2007Service_71=0x7f0d0224;

    public static int EWS2007Service_72=0x7f0d0225;

    /**
     * The three EWSQueue entries 0x01db to 0x01dd (475 to 477) come just before EWS2007Service_01
     * at 0x01de in value, although all seventy-two EWS2007Service fields are listed before them.
     */
    public static int EWSQueue_01=0x7f0d01db;

    public static int EWSQueue_02=0x7f0d01dc;

    public static int EWSQueue_03=0x7f0d01dd;

    /**
     * EditTextAlertDialog_01 is 0x018c (396), directly after CalWeekWidgetViewsFactory_100 at
     * 0x018b and before Email_01 at 0x018d.
     */
    public static int EditTextAlertDialog_01=0x7f0d018c;

    /**
     * EmailCategoryUpdateDialog_01 and _02 are 0x0198 and 0x0199 (408 and 409); the Email_ fields
     * listed later hold the entries just below them.
     */
    public static int EmailCategoryUpdateDialog_01=0x7f0d0198;

    public static int EmailCategoryUpdateDialog_02=0x7f0d0199;

    /**
     * EmailFlagUpdateDialog_01 is 0x019a (410), directly before EmailService_01.
     */
    public static int EmailFlagUpdateDialog_01=0x7f0d019a;

    /**
     * EmailService_01 to _64 take 0x019b to 0x01da (411 to 474), suffix n at 0x019b plus n minus
     * 1; _64 is 0x019b plus 63, and EWSQueue_01 follows at 0x01db.
     */
    public static int EmailService_01=0x7f0d019b;

    public static int EmailService_02=0x7f0d019c;

    public static int EmailService_03=0x7f0d019d;

    public static int EmailService_04=0x7f0d019e;

    public static int EmailService_05=0x7f0d019f;

    public static int EmailService_06=0x7f0d01a0;

    public static int EmailService_07=0x7f0d01a1;

    public static int EmailService_08=0x7f0d01a2;

    public static int EmailService_09=0x7f0d01a3;

    public static int EmailService_10=0x7f0d01a4;

    public static int EmailService_11=0x7f0d01a5;

    public static int EmailService_12=0x7f0d01a6;

    public static int EmailService_13=0x7f0d01a7;

    public static int EmailService_14=0x7f0d01a8;

    public static int EmailService_15=0x7f0d01a9;

    public static int EmailService_16=0x7f0d01aa;

    public static int EmailService_17=0x7f0d01ab;

    public static int EmailService_18=0x7f0d01ac;

    public static int EmailService_19=0x7f0d01ad;

    public static int EmailService_20=0x7f0d01ae;

    public static int EmailService_21=0x7f0d01af;

    public static int EmailService_22=0x7f0d01b0;

    public static int EmailService_23=0x7f0d01b1;

    public static int EmailService_24=0x7f0d01b2;

    public static int EmailService_25=0x7f0d01b3;

    public static int EmailService_26=0x7f0d01b4;

    public static int EmailService_27=0x7f0d01b5;

    public static int EmailService_28=0x7f0d01b6;

    public static int EmailService_29=0x7f0d01b7;

    public static int EmailService_30=0x7f0d01b8;

    public static int EmailService_31=0x7f0d01b9;

    public static int EmailService_32=0x7f0d01ba;

    public static int EmailService_33=0x7f0d01bb;

    public static int EmailService_34=0x7f0d01bc;

    public static int EmailService_35=0x7f0d01bd;

    public static int EmailService_36=0x7f0d01be;

    public static int EmailService_37=0x7f0d01bf;

    public static int EmailService_38=0x7f0d01c0;

    public static int EmailService_39=0x7f0d01c1;

    public static int EmailService_40=0x7f0d01c2;

    public static int EmailService_41=0x7f0d01c3;

    public static int EmailService_42=0x7f0d01c4;

    public static int EmailService_43=0x7f0d01c5;

    public static int EmailService_44=0x7f0d01c6;

    public static int EmailService_45=0x7f0d01c7;

    public static int EmailService_46=0x7f0d01c8;

    public static int EmailService_47=0x7f0d01c9;

    public static int EmailService_48=0x7f0d01ca;

    public static int EmailService_49=0x7f0d01cb;

    public static int EmailService_50=0x7f0d01cc;

    public static int EmailService_51=0x7f0d01cd;

    public static int EmailService_52=0x7f0d01ce;

    public static int EmailService_53=0x7f0d01cf;

    public static int EmailService_54=0x7f0d01d0;

    public static int EmailService_55=0x7f0d01d1;

    public static int EmailService_56=0x7f0d01d2;

    public static int EmailService_57=0x7f0d01d3;

    public static int EmailService_58=0x7f0d01d4;

    public static int EmailService_59=0x7f0d01d5;

    public static int EmailService_60=0x7f0d01d6;

    public static int EmailService_61=0x7f0d01d7;

    public static int EmailService_62=0x7f0d01d8;

    public static int EmailService_63=0x7f0d01d9;

    public static int EmailService_64=0x7f0d01da;

    /**
     * Email_01 to _09 take 0x018d to 0x0195, then _100 and _101 take 0x0196 and 0x0197, eleven
     * entries from 397 to 407, between EditTextAlertDialog_01 and EmailCategoryUpdateDialog_01 in
     * value.
     */
    public static int Email_01=0x7f0d018d;

    public static int Email_02=0x7f0d018e;

    public static int Email_03=0x7f0d018f;

    public static int Email_04=0x7f0d0190;

    public static int Email_05=0x7f0d0191;

    public static int Email_06=0x7f0d0192;

    public static int Email_07=0x7f0d0193;

    public static int Email_08=0x7f0d0194;

    public static int Email_09=0x7f0d0195;

    public static int Email_100=0x7f0d0196;

    public static int Email_101=0x7f0d0197;

    /**
     * ExchCal_01 at 0x0226 (550) directly follows EWS2007Service_72 at 0x0225.
     */
    public static int ExchCal_01=0x7f0d0226;

    /**
     * FakeTrustManager_01 to _03 hold 0x0227 to 0x0229 (551 to 553).
     */
    public static int FakeTrustManager_01=0x7f0d0227;

    public static int FakeTrustManager_02=0x7f0d0228;

    public static int FakeTrustManager_03=0x7f0d0229;

    /**
     * FeedbackDialog_01 and _02 take 0x022a and 0x022b (554 and 555).
     */
    public static int FeedbackDialog_01=0x7f0d022a;

    public static int FeedbackDialog_02=0x7f0d022b;

    /**
     * Folder suffixes are 100, 101, 103, 104 and 105, yet the five entries are consecutive, 0x022c
     * to 0x0230 (556 to 560); _103 is 0x022e, the third entry.
     */
    public static int Folder_100=0x7f0d022c;

    public static int Folder_101=0x7f0d022d;

    public static int Folder_103=0x7f0d022e;

    public static int Folder_104=0x7f0d022f;

    public static int Folder_105=0x7f0d0230;

    /**
     * GetAttachmentActivity_01 is 0x0231 (561).
     */
    public static int GetAttachmentActivity_01=0x7f0d0231;

    /**
     * Get_pC_Activity_01 to _07 take 0x0232 to 0x0238 (562 to 568).
     */
    public static int Get_pC_Activity_01=0x7f0d0232;

    public static int Get_pC_Activity_02=0x7f0d0233;

    public static int Get_pC_Activity_03=0x7f0d0234;

    public static int Get_pC_Activity_04=0x7f0d0235;

    public static int Get_pC_Activity_05=0x7f0d0236;

    public static int Get_pC_Activity_06=0x7f0d0237;

    public static int Get_pC_Activity_07=0x7f0d0238;

    /**
     * HM_SendFeedbackTask_01 to _07 take 0x0239 to 0x023f (569 to 575).
     */
    public static int HM_SendFeedbackTask_01=0x7f0d0239;

    public static int HM_SendFeedbackTask_02=0x7f0d023a;

    public static int HM_SendFeedbackTask_03=0x7f0d023b;

    public static int HM_SendFeedbackTask_04=0x7f0d023c;

    public static int HM_SendFeedbackTask_05=0x7f0d023d;

    public static int HM_SendFeedbackTask_06=0x7f0d023e;

    public static int HM_SendFeedbackTask_07=0x7f0d023f;

    /**
     * Imap4Service_01 is 0x0240 and _25 is 0x0241 (576 and 577), adjacent entries despite the
     * suffix jump from 01 to 25.
     */
    public static int Imap4Service_01=0x7f0d0240;

    public static int Imap4Service_25=0x7f0d0241;

    /**
     * LicenseChecker suffixes 01 to 05 and 09 to 18 give fifteen names on consecutive entries
     * 0x0242 to 0x0250 (578 to 592).
     */
    public static int LicenseChecker_01=0x7f0d0242;

    public static int LicenseChecker_02=0x7f0d0243;

    public static int LicenseChecker_03=0x7f0d0244;

    public static int LicenseChecker_04=0x7f0d0245;

    public static int LicenseChecker_05=0x7f0d0246;

    /**
     * _09 is 0x0247, one above _05 at 0x0246, so the step from suffix 05 to 09 costs one entry,
     * not four.
     */
    public static int LicenseChecker_09=0x7f0d0247;

    public static int LicenseChecker_10=0x7f0d0248;

    public static int LicenseChecker_11=0x7f0d0249;

    public static int LicenseChecker_12=0x7f0d024a;

    public static int LicenseChecker_13=0x7f0d024b;

    public static int LicenseChecker_14=0x7f0d024c;

    public static int LicenseChecker_15=0x7f0d024d;

    public static int LicenseChecker_16=0x7f0d024e;

    public static int LicenseChecker_17=0x7f0d024f;

    public static int LicenseChecker_18=0x7f0d0250;

    /**
     * ListEmailsActivity has twenty-nine names with suffixes from 01 to 37, not every number used,
     * on consecutive entries 0x0251 to 0x026d (593 to 621). Look up a suffix by its own field, not
     * by offset from _01.
     */
    public static int ListEmailsActivity_01=0x7f0d0251;

    public static int ListEmailsActivity_02=0x7f0d0252;

    public static int ListEmailsActivity_03=0x7f0d0253;

    public static int ListEmailsActivity_05=0x7f0d0254;

    public static int ListEmailsActivity_06=0x7f0d0255;

    public static int ListEmailsActivity_07=0x7f0d0256;

    public static int ListEmailsActivity_08=0x7f0d0257;

    public static int ListEmailsActivity_09=0x7f0d0258;

    public static int ListEmailsActivity_10=0x7f0d0259;

    public static int ListEmailsActivity_11=0x7f0d025a;

    public static int ListEmailsActivity_13=0x7f0d025b;

    public static int ListEmailsActivity_14=0x7f0d025c;

    public static int ListEmailsActivity_15=0x7f0d025d;

    public static int ListEmailsActivity_16=0x7f0d025e;

    public static int ListEmailsActivity_18=0x7f0d025f;

    public static int ListEmailsActivity_19=0x7f0d0260;

    public static int ListEmailsActivity_20=0x7f0d0261;

    public static int ListEmailsActivity_21=0x7f0d0262;

    public static int ListEmailsActivity_22=0x7f0d0263;

    public static int ListEmailsActivity_23=0x7f0d0264;

    public static int ListEmailsActivity_24=0x7f0d0265;

    public static int ListEmailsActivity_25=0x7f0d0266;

    public static int ListEmailsActivity_29=0x7f0d0267;

    public static int ListEmailsActivity_32=0x7f0d0268;

    public static int ListEmailsActivity_33=0x7f0d0269;

    public static int ListEmailsActivity_34=0x7f0d026a;

    public static int ListEmailsActivity_35=0x7f0d026b;

    public static int ListEmailsActivity_36=0x7f0d026c;

    public static int ListEmailsActivity_37=0x7f0d026d;

    /**
     * ListEmailsAdapter_01 to _07 hold 0x026e to 0x0274 (622 to 628).
     */
    public static int ListEmailsAdapter_01=0x7f0d026e;

    public static int ListEmailsAdapter_02=0x7f0d026f;

    public static int ListEmailsAdapter_03=0x7f0d0270;

    public static int ListEmailsAdapter_04=0x7f0d0271;

    public static int ListEmailsAdapter_05=0x7f0d0272;

    public static int ListEmailsAdapter_06=0x7f0d0273;

    public static int ListEmailsAdapter_07=0x7f0d0274;

    /**
     * ListFoldersActivity suffixes 01, 02, 100 and 101 map to the four consecutive entries 0x0275
     * to 0x0278.
     */
    public static int ListFoldersActivity_01=0x7f0d0275;

    public static int ListFoldersActivity_02=0x7f0d0276;

    public static int ListFoldersActivity_100=0x7f0d0277;

    public static int ListFoldersActivity_101=0x7f0d0278;

    /**
     * ListFoldersAdaptor_01 and _02 take 0x0279 and 0x027a (633 and 634).
     */
    public static int ListFoldersAdaptor_01=0x7f0d0279;

    public static int ListFoldersAdaptor_02=0x7f0d027a;

    /**
     * ListNotesActivity_01 to _08 take 0x027b to 0x0282 (635 to 642).
     */
    public static int ListNotesActivity_01=0x7f0d027b;

    public static int ListNotesActivity_02=0x7f0d027c;

    public static int ListNotesActivity_03=0x7f0d027d;

    public static int ListNotesActivity_04=0x7f0d027e;

    public static int ListNotesActivity_05=0x7f0d027f;

    public static int ListNotesActivity_06=0x7f0d0280;

    public static int ListNotesActivity_07=0x7f0d0281;

    public static int ListNotesActivity_08=0x7f0d0282;

    /**
     * ListTasksActivity_01 to _08 take 0x0283 to 0x028a (643 to 650).
     */
    public static int ListTasksActivity_01=0x7f0d0283;

    public static int ListTasksActivity_02=0x7f0d0284;

    public static int ListTasksActivity_03=0x7f0d0285;

    public static int ListTasksActivity_04=0x7f0d0286;

    public static int ListTasksActivity_05=0x7f0d0287;

    public static int ListTasksActivity_06=0x7f0d0288;

    public static int ListTasksActivity_07=0x7f0d0289;

    public static int ListTasksActivity_08=0x7f0d028a;

    /**
     * ListTasksAdapter_01 to _05 take 0x028b to 0x028f (651 to 655).
     */
    public static int ListTasksAdapter_01=0x7f0d028b;

    public static int ListTasksAdapter_02=0x7f0d028c;

    public static int ListTasksAdapter_03=0x7f0d028d;

    public static int ListTasksAdapter_04=0x7f0d028e;

    public static int ListTasksAdapter_05=0x7f0d028f;

    /**
     * MMHome_01 and _02 are 0x0290 and 0x0291 (656 and 657).
     */
    public static int MMHome_01=0x7f0d0290;

    public static int MMHome_02=0x7f0d0291;

    /**
     * MobiAutoComplete_01 and _02 are 0x0292 and 0x0293. The next four entries, 0x0294 to 0x0297,
     * are the ptr_ fields near the end of the listing.
     */
    public static int MobiAutoComplete_01=0x7f0d0292;

    public static int MobiAutoComplete_02=0x7f0d0293;

    /**
     * PersonalContactsFolder_01 to _04 take 0x0298 to 0x029b (664 to 667), resuming right after
     * ptr_last_updated at 0x0297.
     */
    public static int PersonalContactsFolder_01=0x7f0d0298;

    public static int PersonalContactsFolder_02=0x7f0d0299;

    public static int PersonalContactsFolder_03=0x7f0d029a;

    public static int PersonalContactsFolder_04=0x7f0d029b;

    /**
     * Pop3Service suffixes 01 to 06 and 25 hold seven consecutive entries 0x029c to 0x02a2, so _25
     * is 0x02a2, only one above _06.
     */
    public static int Pop3Service_01=0x7f0d029c;

    public static int Pop3Service_02=0x7f0d029d;

    public static int Pop3Service_03=0x7f0d029e;

    public static int Pop3Service_04=0x7f0d029f;

    public static int Pop3Service_05=0x7f0d02a0;

    public static int Pop3Service_06=0x7f0d02a1;

    public static int Pop3Service_25=0x7f0d02a2;

    /**
     * PrefsAccountMenuActivity_01 to _21 take 0x02a3 to 0x02b7 (675 to 695), suffix n at 0x02a3
     * plus n minus 1.
     */
    public static int PrefsAccountMenuActivity_01=0x7f0d02a3;

    public static int PrefsAccountMenuActivity_02=0x7f0d02a4;

    public static int PrefsAccountMenuActivity_03=0x7f0d02a5;

    public static int PrefsAccountMenuActivity_04=0x7f0d02a6;

    public static int PrefsAccountMenuActivity_05=0x7f0d02a7;

    public static int PrefsAccountMenuActivity_06=0x7f0d02a8;

    public static int PrefsAccountMenuActivity_07=0x7f0d02a9;

    public static int PrefsAccountMenuActivity_08=0x7f0d02aa;

    public static int PrefsAccountMenuActivity_09=0x7f0d02ab;

    public static int PrefsAccountMenuActivity_10=0x7f0d02ac;

    public static int PrefsAccountMenuActivity_11=0x7f0d02ad;

    public static int PrefsAccountMenuActivity_12=0x7f0d02ae;

    public static int PrefsAccountMenuActivity_13=0x7f0d02af;

    public static int PrefsAccountMenuActivity_14=0x7f0d02b0;

    public static int PrefsAccountMenuActivity_15=0x7f0d02b1;

    public static int PrefsAccountMenuActivity_16=0x7f0d02b2;

    public static int PrefsAccountMenuActivity_17=0x7f0d02b3;

    public static int PrefsAccountMenuActivity_18=0x7f0d02b4;

    public static int PrefsAccountMenuActivity_19=0x7f0d02b5;

    public static int PrefsAccountMenuActivity_20=0x7f0d02b6;

    public static int PrefsAccountMenuActivity_21=0x7f0d02b7;

    /**
     * PrefsAccountsActivity suffixes 02 to 05 take 0x02b8 to 0x02bb; the lowest suffix gets the
     * lowest entry whatever its number.
     */
    public static int PrefsAccountsActivity_02=0x7f0d02b8;

    public static int PrefsAccountsActivity_03=0x7f0d02b9;

    public static int PrefsAccountsActivity_04=0x7f0d02ba;

    public static int PrefsAccountsActivity_05=0x7f0d02bb;

    /**
     * PrefsCalendarActivity uses suffixes 01 to 07 and 09 to 45, forty-four names on 0x02bc to
     * 0x02e7 (700 to 743). For suffixes up to 07 the entry is 0x02bc plus n minus 1.
     */
    public static int PrefsCalendarActivity_01=0x7f0d02bc;

    public static int PrefsCalendarActivity_02=0x7f0d02bd;

    public static int PrefsCalendarActivity_03=0x7f0d02be;

    public static int PrefsCalendarActivity_04=0x7f0d02bf;

    public static int PrefsCalendarActivity_05=0x7f0d02c0;

    public static int PrefsCalendarActivity_06=0x7f0d02c1;

    public static int PrefsCalendarActivity_07=0x7f0d02c2;

    /**
     * From _09 onward the entry is 0x02bc plus n minus 2, because _09 takes 0x02c3, right after
     * _07 at 0x02c2; for example _45 is 0x02bc plus 43, which is 0x02e7.
     */
    public static int PrefsCalendarActivity_09=0x7f0d02c3;

    public static int PrefsCalendarActivity_10=0x7f0d02c4;

    public static int PrefsCalendarActivity_11=0x7f0d02c5;

    public static int PrefsCalendarActivity_12=0x7f0d02c6;

    public static int PrefsCalendarActivity_13=0x7f0d02c7;

    public static int PrefsCalendarActivity_14=0x7f0d02c8;

    public static int PrefsCalendarActivity_15=0x7f0d02c9;

    public static int PrefsCalendarActivity_16=0x7f0d02ca;

    public static int PrefsCalendarActivity_17=0x7f0d02cb;

    public static int PrefsCalendarActivity_18=0x7f0d02cc;

    public static int PrefsCalendarActivity_19=0x7f0d02cd;

    public static int PrefsCalendarActivity_20=0x7f0d02ce;

    public static int PrefsCalendarActivity_21=0x7f0d02cf;

    public static int PrefsCalendarActivity_22=0x7f0d02d0;

    public static int PrefsCalendarActivity_23=0x7f0d02d1;

    public static int PrefsCalendarActivity_24=0x7f0d02d2;

    public static int PrefsCalendarActivity_25=0x7f0d02d3;

    public static int PrefsCalendarActivity_26=0x7f0d02d4;

    public static int PrefsCalendarActivity_27=0x7f0d02d5;

    public static int PrefsCalendarActivity_28=0x7f0d02d6;

    public static int PrefsCalendarActivity_29=0x7f0d02d7;

    public static int PrefsCalendarActivity_30=0x7f0d02d8;

    public static int PrefsCalendarActivity_31=0x7f0d02d9;

    public static int PrefsCalendarActivity_32=0x7f0d02da;

    public static int PrefsCalendarActivity_33=0x7f0d02db;

    public static int PrefsCalendarActivity_34=0x7f0d02dc;

    public static int PrefsCalendarActivity_35=0x7f0d02dd;

    public static int PrefsCalendarActivity_36=0x7f0d02de;

    public static int PrefsCalendarActivity_37=0x7f0d02df;

    public static int PrefsCalendarActivity_38=0x7f0d02e0;

    public static int PrefsCalendarActivity_39=0x7f0d02e1;

    public static int PrefsCalendarActivity_40=0x7f0d02e2;

    public static int PrefsCalendarActivity_41=0x7f0d02e3;

    public static int PrefsCalendarActivity_42=0x7f0d02e4;

    public static int PrefsCalendarActivity_43=0x7f0d02e5;

    public static int PrefsCalendarActivity_44=0x7f0d02e6;

    public static int PrefsCalendarActivity_45=0x7f0d02e7;

    /**
     * PrefsConnectionActivity_01 to _34 take 0x02e8 to 0x0309 (744 to 777), suffix n at 0x02e8
     * plus n minus 1.
     */
    public static int PrefsConnectionActivity_01=0x7f0d02e8;

    public static int PrefsConnectionActivity_02=0x7f0d02e9;

    public static int PrefsConnectionActivity_03=0x7f0d02ea;

    public static int PrefsConnectionActivity_04=0x7f0d02eb;

    public static int PrefsConnectionActivity_05=0x7f0d02ec;

    public static int PrefsConnectionActivity_06=0x7f0d02ed;

    public static int PrefsConnectionActivity_07=0x7f0d02ee;

    public static int PrefsConnectionActivity_08=0x7f0d02ef;

    public static int PrefsConnectionActivity_09=0x7f0d02f0;

    public static int PrefsConnectionActivity_10=0x7f0d02f1;

    public static int PrefsConnectionActivity_11=0x7f0d02f2;

    public static int PrefsConnectionActivity_12=0x7f0d02f3;

    public static int PrefsConnectionActivity_13=0x7f0d02f4;

    public static int PrefsConnectionActivity_14=0x7f0d02f5;

    public static int PrefsConnectionActivity_15=0x7f0d02f6;

    public static int PrefsConnectionActivity_16=0x7f0d02f7;

    public static int PrefsConnectionActivity_17=0x7f0d02f8;

    public static int PrefsConnectionActivity_18=0x7f0d02f9;

    public static int PrefsConnectionActivity_19=0x7f0d02fa;

    public static int PrefsConnectionActivity_20=0x7f0d02fb;

    public static int PrefsConnectionActivity_21=0x7f0d02fc;

    public static int PrefsConnectionActivity_22=0x7f0d02fd;

    public static int PrefsConnectionActivity_23=0x7f0d02fe;

    public static int PrefsConnectionActivity_24=0x7f0d02ff;

    public static int PrefsConnectionActivity_25=0x7f0d0300;

    public static int PrefsConnectionActivity_26=0x7f0d0301;

    public static int PrefsConnectionActivity_27=0x7f0d0302;

    public static int PrefsConnectionActivity_28=0x7f0d0303;

    public static int PrefsConnectionActivity_29=0x7f0d0304;

    public static int PrefsConnectionActivity_30=0x7f0d0305;

    public static int PrefsConnectionActivity_31=0x7f0d0306;

    public static int PrefsConnectionActivity_32=0x7f0d0307;

    public static int PrefsConnectionActivity_33=0x7f0d0308;

    public static int PrefsConnectionActivity_34=0x7f0d0309;

    /**
     * The eight _35_1 to _35_8 fields take 0x030a to 0x0311 (778 to 785), then _36 takes 0x0312,
     * so after suffix 35 the plain formula from _01 no longer holds.
     */
    public static int PrefsConnectionActivity_35_1=0x7f0d030a;

    public static int PrefsConnectionActivity_35_2=0x7f0d030b;

    public static int PrefsConnectionActivity_35_3=0x7f0d030c;

    public static int PrefsConnectionActivity_35_4=0x7f0d030d;

    public static int PrefsConnectionActivity_35_5=0x7f0d030e;

    public static int PrefsConnectionActivity_35_6=0x7f0d030f;

    public static int PrefsConnectionActivity_35_7=0x7f0d0310;

    public static int PrefsConnectionActivity_35_8=0x7f0d0311;

    public static int PrefsConnectionActivity_36=0x7f0d0312;

    /**
     * _41 is 0x0313, one above _36 at 0x0312; _41 to _52 continue one step per name to 0x031e.
     */
    public static int PrefsConnectionActivity_41=0x7f0d0313;

    public static int PrefsConnectionActivity_42=0x7f0d0314;

    public static int PrefsConnectionActivity_43=0x7f0d0315;

    public static int PrefsConnectionActivity_44=0x7f0d0316;

    public static int PrefsConnectionActivity_45=0x7f0d0317;

    public static int PrefsConnectionActivity_46=0x7f0d0318;

    public static int PrefsConnectionActivity_47=0x7f0d0319;

    public static int PrefsConnectionActivity_48=0x7f0d031a;

    public static int PrefsConnectionActivity_49=0x7f0d031b;

    public static int PrefsConnectionActivity_50=0x7f0d031c;

    public static int PrefsConnectionActivity_51=0x7f0d031d;

    public static int PrefsConnectionActivity_52=0x7f0d031e;

    /**
     * _54 is 0x031f, directly after _52 at 0x031e; _57 closes the group at 0x0322 (802).
     */
    public static int PrefsConnectionActivity_54=0x7f0d031f;

    public static int PrefsConnectionActivity_55=0x7f0d0320;

    public static int PrefsConnectionActivity_56=0x7f0d0321;

    public static int PrefsConnectionActivity_57=0x7f0d0322;

    /**
     * PrefsConnectionImap4Activity has suffixes 01 to 22, 25 to 28 and 31 to 34, thirty names on
     * consecutive entries 0x0323 to 0x0340 (803 to 832); _25 is 0x0339 and _31 is 0x033d.
     */
    public static int PrefsConnectionImap4Activity_01=0x7f0d0323;

    public static int PrefsConnectionImap4Activity_02=0x7f0d0324;

    public static int PrefsConnectionImap4Activity_03=0x7f0d0325;

    public static int PrefsConnectionImap4Activity_04=0x7f0d0326;

    public static int PrefsConnectionImap4Activity_05=0x7f0d0327;

    public static int PrefsConnectionImap4Activity_06=0x7f0d0328;

    public static int PrefsConnectionImap4Activity_07=0x7f0d0329;

    public static int PrefsConnectionImap4Activity_08=0x7f0d032a;

    public static int PrefsConnectionImap4Activity_09=0x7f0d032b;

    public static int PrefsConnectionImap4Activity_10=0x7f0d032c;

    public static int PrefsConnectionImap4Activity_11=0x7f0d032d;

    public static int PrefsConnectionImap4Activity_12=0x7f0d032e;

    public static int PrefsConnectionImap4Activity_13=0x7f0d032f;

    public static int PrefsConnectionImap4Activity_14=0x7f0d0330;

    public static int PrefsConnectionImap4Activity_15=0x7f0d0331;

    public static int PrefsConnectionImap4Activity_16=0x7f0d0332;

    public static int PrefsConnectionImap4Activity_17=0x7f0d0333;

    public static int PrefsConnectionImap4Activity_18=0x7f0d0334;

    public static int PrefsConnectionImap4Activity_19=0x7f0d0335;

    public static int PrefsConnectionImap4Activity_20=0x7f0d0336;

    public static int PrefsConnectionImap4Activity_21=0x7f0d0337;

    public static int PrefsConnectionImap4Activity_22=0x7f0d0338;

    public static int PrefsConnectionImap4Activity_25=0x7f0d0339;

    public static int PrefsConnectionImap4Activity_26=0x7f0d033a;

    public static int PrefsConnectionImap4Activity_27=0x7f0d033b;

    public static int PrefsConnectionImap4Activity_28=0x7f0d033c;

    public static int PrefsConnectionImap4Activity_31=0x7f0d033d;

    public static int PrefsConnectionImap4Activity_32=0x7f0d033e;

    public static int PrefsConnectionImap4Activity_33=0x7f0d033f;

    public static int PrefsConnectionImap4Activity_34=0x7f0d0340;

    /**
     * PrefsConnectionPop3Activity_01 to _03 are 0x0341 to 0x0343, _10 is 0x0344, and _20 to _30
     * continue from 0x0345 to 0x034a.
     */
    public static int PrefsConnectionPop3Activity_01=0x7f0d0341;

    public static int PrefsConnectionPop3Activity_02=0x7f0d0342;

    public static int PrefsConnectionPop3Activity_03=0x7f0d0343;

    public static int PrefsConnectionPop3Activity_10=0x7f0d0344;

    /**
     * _100 is listed between _10 and _20 by text order, but it holds 0x034b (843), the last entry
     * of the group, one above _30 at 0x034a.
     */
    public static int PrefsConnectionPop3Activity_100=0x7f0d034b;

    public static int PrefsConnectionPop3Activity_20=0x7f0d0345;

    public static int PrefsConnectionPop3Activity_21=0x7f0d0346;

    public static int PrefsConnectionPop3Activity_22=0x7f0d0347;

    public static int PrefsConnectionPop3Activity_24=0x7f0d0348;

    public static int PrefsConnectionPop3Activity_25=0x7f0d0349;

    public static int PrefsConnectionPop3Activity_30=0x7f0d034a;

    /**
     * PrefsEmailActivity_01 to _05 take 0x034c to 0x0350 (844 to 848).
     */
    public static int PrefsEmailActivity_01=0x7f0d034c;

    public static int PrefsEmailActivity_02=0x7f0d034d;

    public static int PrefsEmailActivity_03=0x7f0d034e;

    public static int PrefsEmailActivity_04=0x7f0d034f;

    public static int PrefsEmailActivity_05=0x7f0d0350;

    /**
     * PrefsGeneralActivity_01 to _10 take 0x0351 to 0x0359; suffixes 05 onward are one entry lower
     * than a plain count from _01, because _05 follows _03 directly at 0x0354.
     */
    public static int PrefsGeneralActivity_01=0x7f0d0351;

    public static int PrefsGeneralActivity_02=0x7f0d0352;

    public static int PrefsGeneralActivity_03=0x7f0d0353;

    public static int PrefsGeneralActivity_05=0x7f0d0354;

    public static int PrefsGeneralActivity_06=0x7f0d0355;

    public static int PrefsGeneralActivity_07=0x7f0d0356;

    public static int PrefsGeneralActivity_08=0x7f0d0357;

    public static int PrefsGeneralActivity_09=0x7f0d0358;

    public static int PrefsGeneralActivity_10=0x7f0d0359;

    /**
     * _100 and _101 hold 0x0370 and 0x0371 (880 and 881), after _32 at 0x036f, although the
     * listing puts them between _10 and _11.
     */
    public static int PrefsGeneralActivity_100=0x7f0d0370;

    public static int PrefsGeneralActivity_101=0x7f0d0371;

    /**
     * _11 at 0x035a continues from _10 at 0x0359, and the run goes on to _32 at 0x036f.
     */
    public static int PrefsGeneralActivity_11=0x7f0d035a;

    public static int PrefsGeneralActivity_12=0x7f0d035b;

    public static int PrefsGeneralActivity_13=0x7f0d035c;

    public static int PrefsGeneralActivity_14=0x7f0d035d;

    public static int PrefsGeneralActivity_15=0x7f0d035e;

    public static int PrefsGeneralActivity_16=0x7f0d035f;

    public static int PrefsGeneralActivity_17=0x7f0d0360;

    public static int PrefsGeneralActivity_18=0x7f0d0361;

    public static int PrefsGeneralActivity_19=0x7f0d0362;

    public static int PrefsGeneralActivity_20=0x7f0d0363;

    public static int PrefsGeneralActivity_21=0x7f0d0364;

    public static int PrefsGeneralActivity_22=0x7f0d0365;

    public static int PrefsGeneralActivity_23=0x7f0d0366;

    public static int PrefsGeneralActivity_24=0x7f0d0367;

    public static int PrefsGeneralActivity_25=0x7f0d0368;

    public static int PrefsGeneralActivity_26=0x7f0d0369;

    public static int PrefsGeneralActivity_27=0x7f0d036a;

    public static int PrefsGeneralActivity_28=0x7f0d036b;

    public static int PrefsGeneralActivity_29=0x7f0d036c;

    public static int PrefsGeneralActivity_30=0x7f0d036d;

    public static int PrefsGeneralActivity_31=0x7f0d036e;

    public static int PrefsGeneralActivity_32=0x7f0d036f;

    /**
     * PrefsMenuActivity_01 to _26 take 0x0372 to 0x038b (882 to 907), suffix n at 0x0372 plus n
     * minus 1.
     */
    public static int PrefsMenuActivity_01=0x7f0d0372;

    public static int PrefsMenuActivity_02=0x7f0d0373;

    public static int PrefsMenuActivity_03=0x7f0d0374;

    public static int PrefsMenuActivity_04=0x7f0d0375;

    public static int PrefsMenuActivity_05=0x7f0d0376;

    public static int PrefsMenuActivity_06=0x7f0d0377;

    public static int PrefsMenuActivity_07=0x7f0d0378;

    public static int PrefsMenuActivity_08=0x7f0d0379;

    public static int PrefsMenuActivity_09=0x7f0d037a;

    public static int PrefsMenuActivity_10=0x7f0d037b;

    public static int PrefsMenuActivity_11=0x7f0d037c;

    public static int PrefsMenuActivity_12=0x7f0d037d;

    public static int PrefsMenuActivity_13=0x7f0d037e;

    public static int PrefsMenuActivity_14=0x7f0d037f;

    public static int PrefsMenuActivity_15=0x7f0d0380;

    public static int PrefsMenuActivity_16=0x7f0d0381;

    public static int PrefsMenuActivity_17=0x7f0d0382;

    public static int PrefsMenuActivity_18=0x7f0d0383;

    public static int PrefsMenuActivity_19=0x7f0d0384;

    public static int PrefsMenuActivity_20=0x7f0d0385;

    public static int PrefsMenuActivity_21=0x7f0d0386;

    public static int PrefsMenuActivity_22=0x7f0d0387;

    public static int PrefsMenuActivity_23=0x7f0d0388;

    public static int PrefsMenuActivity_24=0x7f0d0389;

    public static int PrefsMenuActivity_25=0x7f0d038a;

    public static int PrefsMenuActivity_26=0x7f0d038b;

    /**
     * PrefsOofActivity suffixes 01, 02 and 04 to 08 use seven consecutive entries 0x038c to
     * 0x0392; _04 is 0x038e, the third entry.
     */
    public static int PrefsOofActivity_01=0x7f0d038c;

    public static int PrefsOofActivity_02=0x7f0d038d;

    public static int PrefsOofActivity_04=0x7f0d038e;

    public static int PrefsOofActivity_05=0x7f0d038f;

    public static int PrefsOofActivity_06=0x7f0d0390;

    public static int PrefsOofActivity_07=0x7f0d0391;

    public static int PrefsOofActivity_08=0x7f0d0392;

    /**
     * PrefsRequestBetaActivity suffixes 01 to 05 and 08 to 20, eighteen names, take 0x0393 to
     * 0x03a4 (915 to 932); _08 is 0x0398, right after _05 at 0x0397.
     */
    public static int PrefsRequestBetaActivity_01=0x7f0d0393;

    public static int PrefsRequestBetaActivity_02=0x7f0d0394;

    public static int PrefsRequestBetaActivity_03=0x7f0d0395;

    public static int PrefsRequestBetaActivity_04=0x7f0d0396;

    public static int PrefsRequestBetaActivity_05=0x7f0d0397;

    public static int PrefsRequestBetaActivity_08=0x7f0d0398;

    public static int PrefsRequestBetaActivity_09=0x7f0d0399;

    public static int PrefsRequestBetaActivity_10=0x7f0d039a;

    public static int PrefsRequestBetaActivity_11=0x7f0d039b;

    public static int PrefsRequestBetaActivity_12=0x7f0d039c;

    public static int PrefsRequestBetaActivity_13=0x7f0d039d;

    public static int PrefsRequestBetaActivity_14=0x7f0d039e;

    public static int PrefsRequestBetaActivity_15=0x7f0d039f;

    public static int PrefsRequestBetaActivity_16=0x7f0d03a0;

    public static int PrefsRequestBetaActivity_17=0x7f0d03a1;

    public static int PrefsRequestBetaActivity_18=0x7f0d03a2;

    public static int PrefsRequestBetaActivity_19=0x7f0d03a3;

    public static int PrefsRequestBetaActivity_20=0x7f0d03a4;

    /**
     * PrefsUtils_01 to _13 take 0x03a5 to 0x03b1 (933 to 945).
     */
    public static int PrefsUtils_01=0x7f0d03a5;

    public static int PrefsUtils_02=0x7f0d03a6;

    public static int PrefsUtils_03=0x7f0d03a7;

    public static int PrefsUtils_04=0x7f0d03a8;

    public static int PrefsUtils_05=0x7f0d03a9;

    public static int PrefsUtils_06=0x7f0d03aa;

    public static int PrefsUtils_07=0x7f0d03ab;

    public static int PrefsUtils_08=0x7f0d03ac;

    public static int PrefsUtils_09=0x7f0d03ad;

    public static int PrefsUtils_10=0x7f0d03ae;

    public static int PrefsUtils_11=0x7f0d03af;

    public static int PrefsUtils_12=0x7f0d03b0;

    public static int PrefsUtils_13=0x7f0d03b1;

    /**
     * SecurePrefsVariable_01 is 0x03b2 (946) and SlidingMenuFragment_01 below it is 0x03b3 (947).
     */
    public static int SecurePrefsVariable_01=0x7f0d03b2;

    public static int SlidingMenuFragment_01=0x7f0d03b3;

    /**
     * Task suffixes 01, 02 and 50 to 54 take seven consecutive entries 0x03b4 to 0x03ba; _50 is
     * 0x03b6, directly after _02.
     */
    public static int Task_01=0x7f0d03b4;

    public static int Task_02=0x7f0d03b5;

    public static int Task_50=0x7f0d03b6;

    public static int Task_51=0x7f0d03b7;

    public static int Task_52=0x7f0d03b8;

    public static int Task_53=0x7f0d03b9;

    public static int Task_54=0x7f0d03ba;

    /**
     * Utils suffixes 101, 104 and 105 map to consecutive entries 0x03bb, 0x03bc and 0x03bd.
     */
    public static int Utils_101=0x7f0d03bb;

    public static int Utils_104=0x7f0d03bc;

    public static int Utils_105=0x7f0d03bd;

    /**
     * ViewCalItemActivity_01 to _19 take 0x03be to 0x03d0 (958 to 976).
     */
    public static int ViewCalItemActivity_01=0x7f0d03be;

    public static int ViewCalItemActivity_02=0x7f0d03bf;

    public static int ViewCalItemActivity_03=0x7f0d03c0;

    public static int ViewCalItemActivity_04=0x7f0d03c1;

    public static int ViewCalItemActivity_05=0x7f0d03c2;

    public static int ViewCalItemActivity_06=0x7f0d03c3;

    public static int ViewCalItemActivity_07=0x7f0d03c4;

    public static int ViewCalItemActivity_08=0x7f0d03c5;

    public static int ViewCalItemActivity_09=0x7f0d03c6;

    public static int ViewCalItemActivity_10=0x7f0d03c7;

    public static int ViewCalItemActivity_11=0x7f0d03c8;

    public static int ViewCalItemActivity_12=0x7f0d03c9;

    public static int ViewCalItemActivity_13=0x7f0d03ca;

    public static int ViewCalItemActivity_14=0x7f0d03cb;

    public static int ViewCalItemActivity_15=0x7f0d03cc;

    public static int ViewCalItemActivity_16=0x7f0d03cd;

    public static int ViewCalItemActivity_17=0x7f0d03ce;

    public static int ViewCalItemActivity_18=0x7f0d03cf;

    public static int ViewCalItemActivity_19=0x7f0d03d0;

    /**
     * ViewEmailActivity has eleven names, suffixes 01 to 07 and 09 to 12, on 0x03d1 to 0x03db; _09
     * is 0x03d8, one above _07.
     */
    public static int ViewEmailActivity_01=0x7f0d03d1;

    public static int ViewEmailActivity_02=0x7f0d03d2;

    public static int ViewEmailActivity_03=0x7f0d03d3;

    public static int ViewEmailActivity_04=0x7f0d03d4;

    public static int ViewEmailActivity_05=0x7f0d03d5;

    public static int ViewEmailActivity_06=0x7f0d03d6;

    public static int ViewEmailActivity_07=0x7f0d03d7;

    public static int ViewEmailActivity_09=0x7f0d03d8;

    public static int ViewEmailActivity_10=0x7f0d03d9;

    public static int ViewEmailActivity_11=0x7f0d03da;

    public static int ViewEmailActivity_12=0x7f0d03db;

    /**
     * ViewEmailFragment_01 to _04 take 0x03dc to 0x03df (988 to 991), the highest entries among
     * the capitalised names.
     */
    public static int ViewEmailFragment_01=0x7f0d03dc;

    public static int ViewEmailFragment_02=0x7f0d03dd;

    public static int ViewEmailFragment_03=0x7f0d03de;

    public static int ViewEmailFragment_04=0x7f0d03df;

    /**
     * The abs__ fields hold the lowest entries of the table, 0x0000 to 0x000c. Within the group
     * name order and value order differ: searchview_description_search is 0x0008, query 0x0009 and
     * clear 0x000a, while the two shareactionprovider fields listed last hold 0x0006 and 0x0007.
     */
    public static int abs__action_bar_home_description=0x7f0d0000;

    public static int abs__action_bar_up_description=0x7f0d0001;

    public static int abs__action_menu_overflow_description=0x7f0d0002;

    public static int abs__action_mode_done=0x7f0d0003;

    public static int abs__activity_chooser_view_see_all=0x7f0d0004;

    public static int abs__activitychooserview_choose_application=0x7f0d0005;

    public static int abs__searchview_description_clear=0x7f0d000a;

    public static int abs__searchview_description_query=0x7f0d0009;

    public static int abs__searchview_description_search=0x7f0d0008;

    public static int abs__searchview_description_submit=0x7f0d000b;

    public static int abs__searchview_description_voice=0x7f0d000c;

    public static int abs__shareactionprovider_share_with=0x7f0d0006;

    public static int abs__shareactionprovider_share_with_application=0x7f0d0007;

    /**
     * activity_resolver_use_always and _use_once take 0x000d and 0x000e, straight after the abs__
     * block.
     */
    public static int activity_resolver_use_always=0x7f0d000d;

    public static int activity_resolver_use_once=0x7f0d000e;

    /**
     * add_task_xml_01 and _02 are 0x03e0 and 0x03e1, continuing in value from ViewEmailFragment_04
     * at 0x03df although they are listed far below it.
     */
    public static int add_task_xml_01=0x7f0d03e0;

    public static int add_task_xml_02=0x7f0d03e1;

    /**
     * arrays_recurring_01 and _02 take 0x03e2 and 0x03e3.
     */
    public static int arrays_recurring_01=0x7f0d03e2;

    public static int arrays_recurring_02=0x7f0d03e3;

    /**
     * back_button_label is 0x002e (46); next_button_label at 0x002f and skip_button_label at
     * 0x0030 complete a run of three adjacent entries listed far apart.
     */
    public static int back_button_label=0x7f0d002e;

    /**
     * cal_item_add_event_xml_01 to _14 take 0x03e4 to 0x03f1 (996 to 1009).
     */
    public static int cal_item_add_event_xml_01=0x7f0d03e4;

    public static int cal_item_add_event_xml_02=0x7f0d03e5;

    public static int cal_item_add_event_xml_03=0x7f0d03e6;

    public static int cal_item_add_event_xml_04=0x7f0d03e7;

    public static int cal_item_add_event_xml_05=0x7f0d03e8;

    public static int cal_item_add_event_xml_06=0x7f0d03e9;

    public static int cal_item_add_event_xml_07=0x7f0d03ea;

    public static int cal_item_add_event_xml_08=0x7f0d03eb;

    public static int cal_item_add_event_xml_09=0x7f0d03ec;

    public static int cal_item_add_event_xml_10=0x7f0d03ed;

    public static int cal_item_add_event_xml_11=0x7f0d03ee;

    public static int cal_item_add_event_xml_12=0x7f0d03ef;

    public static int cal_item_add_event_xml_13=0x7f0d03f0;

    public static int cal_item_add_event_xml_14=0x7f0d03f1;

    /**
     * The config field is listed first but holds 0x0400, one above cal_week_widget_xml_100 at
     * 0x03ff.
     */
    public static int cal_week_widget_config_xml_100=0x7f0d0400;

    public static int cal_week_widget_xml_100=0x7f0d03ff;

    /**
     * candidates_style 0x000f, capital_off 0x0010, capital_on 0x0011 and chooseActivity 0x0012
     * form one run of four entries.
     */
    public static int candidates_style=0x7f0d000f;

    public static int capital_off=0x7f0d0010;

    public static int capital_on=0x7f0d0011;

    /**
     * categories_edit_diag_01 is 0x03f2 and category_update_diag_01 is 0x03f3, continuing after
     * cal_item_add_event_xml_14.
     */
    public static int categories_edit_diag_01=0x7f0d03f2;

    public static int category_update_diag_01=0x7f0d03f3;

    public static int chooseActivity=0x7f0d0012;

    /**
     * This entry is 0x0039 (57), one above ga_trackingId at 0x0038, and global_aa at 0x003a
     * follows it.
     */
    public static int com_crashlytics_android_build_id=0x7f0d0039;

    /**
     * compose_attachment_line_xml_01 is 0x03f4 and compose_email_xml_01 to _07 continue from
     * 0x03f5 to 0x03fb.
     */
    public static int compose_attachment_line_xml_01=0x7f0d03f4;

    public static int compose_email_xml_01=0x7f0d03f5;

    public static int compose_email_xml_02=0x7f0d03f6;

    public static int compose_email_xml_03=0x7f0d03f7;

    public static int compose_email_xml_04=0x7f0d03f8;

    public static int compose_email_xml_05=0x7f0d03f9;

    public static int compose_email_xml_06=0x7f0d03fa;

    public static int compose_email_xml_07=0x7f0d03fb;

    /**
     * contacts_search_row_two_01 and _02 are listed first but hold 0x0401 and 0x0402, above
     * contacts_search_xml_01 to _03 at 0x03fc to 0x03fe and above the cal_week_widget entries
     * 0x03ff and 0x0400.
     */
    public static int contacts_search_row_two_01=0x7f0d0401;

    public static int contacts_search_row_two_02=0x7f0d0402;

    public static int contacts_search_xml_01=0x7f0d03fc;

    public static int contacts_search_xml_02=0x7f0d03fd;

    public static int contacts_search_xml_03=0x7f0d03fe;

    /**
     * The seven date_picker fields take 0x0013 to 0x0019, then date_time_done and date_time_set
     * take 0x001a and 0x001b.
     */
    public static int date_picker_decrement_day_button=0x7f0d0013;

    public static int date_picker_decrement_month_button=0x7f0d0014;

    public static int date_picker_decrement_year_button=0x7f0d0015;

    public static int date_picker_dialog_title=0x7f0d0016;

    public static int date_picker_increment_day_button=0x7f0d0017;

    public static int date_picker_increment_month_button=0x7f0d0018;

    public static int date_picker_increment_year_button=0x7f0d0019;

    public static int date_time_done=0x7f0d001a;

    public static int date_time_set=0x7f0d001b;

    /**
     * dialog_color_picker_01 and _02 are 0x0403 and 0x0404 (1027 and 1028).
     */
    public static int dialog_color_picker_01=0x7f0d0403;

    public static int dialog_color_picker_02=0x7f0d0404;

    /**
     * edit_oof_xml_01 to _09 take 0x0405 to 0x040d (1029 to 1037).
     */
    public static int edit_oof_xml_01=0x7f0d0405;

    public static int edit_oof_xml_02=0x7f0d0406;

    public static int edit_oof_xml_03=0x7f0d0407;

    public static int edit_oof_xml_04=0x7f0d0408;

    public static int edit_oof_xml_05=0x7f0d0409;

    public static int edit_oof_xml_06=0x7f0d040a;

    public static int edit_oof_xml_07=0x7f0d040b;

    public static int edit_oof_xml_08=0x7f0d040c;

    public static int edit_oof_xml_09=0x7f0d040d;

    /**
     * feedback_dialog_xml_01 to _07 take 0x040e to 0x0414 (1038 to 1044).
     */
    public static int feedback_dialog_xml_01=0x7f0d040e;

    public static int feedback_dialog_xml_02=0x7f0d040f;

    public static int feedback_dialog_xml_03=0x7f0d0410;

    public static int feedback_dialog_xml_04=0x7f0d0411;

    public static int feedback_dialog_xml_05=0x7f0d0412;

    public static int feedback_dialog_xml_06=0x7f0d0413;

    public static int feedback_dialog_xml_07=0x7f0d0414;

    /**
     * file_dialog_xml_01 and _02 are 0x0415 and 0x0416, and font_selection_diag_01 follows at
     * 0x0417.
     */
    public static int file_dialog_xml_01=0x7f0d0415;

    public static int file_dialog_xml_02=0x7f0d0416;

    public static int font_selection_diag_01=0x7f0d0417;

    /**
     * ga_trackingId is 0x0038 (56), directly after the login_ fields at 0x0031 to 0x0037.
     */
    public static int ga_trackingId=0x7f0d0038;

    /**
     * global_01 to _15 take 0x009b to 0x00a9 (155 to 169), directly after the short weekday names
     * that end at 0x009a.
     */
    public static int global_01=0x7f0d009b;

    public static int global_02=0x7f0d009c;

    public static int global_03=0x7f0d009d;

    public static int global_04=0x7f0d009e;

    public static int global_05=0x7f0d009f;

    public static int global_06=0x7f0d00a0;

    public static int global_07=0x7f0d00a1;

    public static int global_08=0x7f0d00a2;

    public static int global_09=0x7f0d00a3;

    public static int global_10=0x7f0d00a4;

    public static int global_11=0x7f0d00a5;

    public static int global_12=0x7f0d00a6;

    public static int global_13=0x7f0d00a7;

    public static int global_14=0x7f0d00a8;

    public static int global_15=0x7f0d00a9;

    /**
     * In each of the _16 and _17 pairs the _true field holds the lower entry although _false is
     * listed first: _16_true 0x00aa, _16_false 0x00ab, _17_true 0x00ac, _17_false 0x00ad.
     */
    public static int global_16_false=0x7f0d00ab;

    public static int global_16_true=0x7f0d00aa;

    public static int global_17_false=0x7f0d00ad;

    public static int global_17_true=0x7f0d00ac;

    /**
     * global_18 to _58 take 0x00ae to 0x00d6 (174 to 214), forty-one entries with suffix n at
     * 0x00ae plus n minus 18; Account_01 continues at 0x00d7.
     */
    public static int global_18=0x7f0d00ae;

    public static int global_19=0x7f0d00af;

    public static int global_20=0x7f0d00b0;

    public static int global_21=0x7f0d00b1;

    public static int global_22=0x7f0d00b2;

    public static int global_23=0x7f0d00b3;

    public static int global_24=0x7f0d00b4;

    public static int global_25=0x7f0d00b5;

    public static int global_26=0x7f0d00b6;

    public static int global_27=0x7f0d00b7;

    public static int global_28=0x7f0d00b8;

    public static int global_29=0x7f0d00b9;

    public static int global_30=0x7f0d00ba;

    public static int global_31=0x7f0d00bb;

    public static int global_32=0x7f0d00bc;

    public static int global_33=0x7f0d00bd;

    public static int global_34=0x7f0d00be;

    public static int global_35=0x7f0d00bf;

    public static int global_36=0x7f0d00c0;

    public static int global_37=0x7f0d00c1;

    public static int global_38=0x7f0d00c2;

    public static int global_39=0x7f0d00c3;

    public static int global_40=0x7f0d00c4;

    public static int global_41=0x7f0d00c5;

    public static int global_42=0x7f0d00c6;

    public static int global_43=0x7f0d00c7;

    public static int global_44=0x7f0d00c8;

    public static int global_45=0x7f0d00c9;

    public static int global_46=0x7f0d00ca;

    public static int global_47=0x7f0d00cb;

    public static int global_48=0x7f0d00cc;

    public static int global_49=0x7f0d00cd;

    public static int global_50=0x7f0d00ce;

    public static int global_51=0x7f0d00cf;

    public static int global_52=0x7f0d00d0;

    public static int global_53=0x7f0d00d1;

    public static int global_54=0x7f0d00d2;

    public static int global_55=0x7f0d00d3;

    public static int global_56=0x7f0d00d4;

    public static int global_57=0x7f0d00d5;

    public static int global_58=0x7f0d00d6;

    /**
     * Full weekday names hold 0x008d (Sunday) to 0x0093 (Saturday) and short names hold 0x0094
     * (Sun) to 0x009a (Sat), both Sunday first. For the values shown, adding 7 to a full-name
     * entry gives its short form, for example Monday 0x008e plus 7 is Mon at 0x0095.
     */
    public static int global_Fri=0x7f0d0099;

    public static int global_Friday=0x7f0d0092;

    public static int global_Mon=0x7f0d0095;

    public static int global_Monday=0x7f0d008e;

    public static int global_Sat=0x7f0d009a;

    public static int global_Saturday=0x7f0d0093;

    public static int global_Sun=0x7f0d0094;

    public static int global_Sunday=0x7f0d008d;

    public static int global_Thu=0x7f0d0098;

    public static int global_Thursday=0x7f0d0091;

    public static int global_Tue=0x7f0d0096;

    public static int global_Tuesday=0x7f0d008f;

    public static int global_Wed=0x7f0d0097;

    public static int global_Wednesday=0x7f0d0090;

    /**
     * global_aa begins a run at 0x003a (58) in which the word fields mostly take consecutive
     * entries in listing order, through global_yesterday at 0x0080; the exceptions are flagged
     * beside them below.
     */
    public static int global_aa=0x7f0d003a;

    public static int global_accept=0x7f0d003b;

    public static int global_accepted=0x7f0d003c;

    public static int global_accepttentative=0x7f0d003d;

    public static int global_action=0x7f0d003e;

    public static int global_add=0x7f0d003f;

    public static int global_all=0x7f0d0040;

    /**
     * global_apply is 0x0082, outside the run that starts at global_aa; it belongs to a later
     * block with version 0x0081, update 0x0083, categorize 0x0084, refreshing 0x0085, saving
     * 0x0086, notes 0x0087 and tasks 0x0088.
     */
    public static int global_apply=0x7f0d0082;

    public static int global_appointment=0x7f0d0041;

    public static int global_attachment=0x7f0d0042;

    public static int global_blank=0x7f0d0043;

    public static int global_cancel=0x7f0d0044;

    public static int global_case=0x7f0d0045;

    /**
     * global_categorize at 0x0084 belongs to the later block, so global_case at 0x0045 and
     * global_command at 0x0046 stay adjacent in value.
     */
    public static int global_categorize=0x7f0d0084;

    public static int global_command=0x7f0d0046;

    public static int global_compose=0x7f0d0047;

    public static int global_day=0x7f0d0048;

    public static int global_decline=0x7f0d0049;

    public static int global_declined=0x7f0d004a;

    public static int global_delete=0x7f0d004b;

    public static int global_delete_upper=0x7f0d004c;

    public static int global_discard=0x7f0d004d;

    public static int global_dismiss=0x7f0d004e;

    public static int global_download=0x7f0d004f;

    public static int global_edit=0x7f0d0050;

    public static int global_email=0x7f0d0051;

    public static int global_emails=0x7f0d0052;

    public static int global_end=0x7f0d0053;

    public static int global_error=0x7f0d0054;

    public static int global_example_text=0x7f0d008c;

    public static int global_folder=0x7f0d0055;

    public static int global_folders=0x7f0d0056;

    public static int global_forward=0x7f0d0057;

    public static int global_help=0x7f0d0058;

    public static int global_inbox=0x7f0d0059;

    public static int global_kb=0x7f0d005a;

    public static int global_keep=0x7f0d005b;

    public static int global_loading=0x7f0d005c;

    public static int global_meeting=0x7f0d005d;

    public static int global_minutes=0x7f0d005e;

    public static int global_mobimail=0x7f0d005f;

    public static int global_month=0x7f0d0061;

    public static int global_move=0x7f0d0062;

    public static int global_multiselect=0x7f0d0063;

    public static int global_new=0x7f0d0064;

    public static int global_next=0x7f0d0065;

    /**
     * global_no is 0x008b and global_none 0x0089; together with global_yes at 0x008a and
     * global_example_text at 0x008c they sit just before the weekday block at 0x008d.
     */
    public static int global_no=0x7f0d008b;

    public static int global_none=0x7f0d0089;

    public static int global_notes=0x7f0d0087;

    public static int global_ok=0x7f0d0066;

    public static int global_open=0x7f0d0067;

    public static int global_optional=0x7f0d0068;

    public static int global_organizer=0x7f0d0069;

    public static int global_quit=0x7f0d006a;

    public static int global_refresh=0x7f0d006b;

    public static int global_refreshed=0x7f0d006c;

    /**
     * global_refreshing at 0x0085 is in the later block, while global_refresh 0x006b and
     * global_refreshed 0x006c on either side of it stay in the main run.
     */
    public static int global_refreshing=0x7f0d0085;

    public static int global_reply=0x7f0d006d;

    public static int global_replyall=0x7f0d006e;

    public static int global_required=0x7f0d006f;

    public static int global_respond=0x7f0d0070;

    public static int global_retry=0x7f0d0071;

    public static int global_save=0x7f0d0072;

    public static int global_saving=0x7f0d0086;

    public static int global_search=0x7f0d0073;

    public static int global_send=0x7f0d0074;

    public static int global_set=0x7f0d0075;

    public static int global_settings=0x7f0d0076;

    public static int global_silent=0x7f0d0077;

    public static int global_start=0x7f0d0078;

    public static int global_status=0x7f0d0079;

    public static int global_subject=0x7f0d007a;

    public static int global_tasks=0x7f0d0088;

    public static int global_today=0x7f0d007b;

    public static int global_toggle_font_size=0x7f0d007c;

    /**
     * global_trial is 0x0060, placed between global_mobimail at 0x005f and global_month at 0x0061
     * in value, although the listing puts it near the end of the run.
     */
    public static int global_trial=0x7f0d0060;

    public static int global_unknownerror=0x7f0d007d;

    public static int global_update=0x7f0d0083;

    /**
     * global_version at 0x0081 is the first entry after global_yesterday at 0x0080, which ends the
     * main run.
     */
    public static int global_version=0x7f0d0081;

    public static int global_where=0x7f0d007e;

    public static int global_year=0x7f0d007f;

    public static int global_yes=0x7f0d008a;

    public static int global_yesterday=0x7f0d0080;

    /**
     * info_and_help_dialog_xml_01 is 0x0418 (1048), directly after font_selection_diag_01.
     */
    public static int info_and_help_dialog_xml_01=0x7f0d0418;

    /**
     * list_emails_search_dialog_xml uses suffixes 01, 03 to 12 and 14 to 21, nineteen names on
     * 0x0419 to 0x042b; _03 is 0x041a, one above _01, and _14 is 0x0424, one above _12.
     */
    public static int list_emails_search_dialog_xml_01=0x7f0d0419;

    public static int list_emails_search_dialog_xml_03=0x7f0d041a;

    public static int list_emails_search_dialog_xml_04=0x7f0d041b;

    public static int list_emails_search_dialog_xml_05=0x7f0d041c;

    public static int list_emails_search_dialog_xml_06=0x7f0d041d;

    public static int list_emails_search_dialog_xml_07=0x7f0d041e;

    public static int list_emails_search_dialog_xml_08=0x7f0d041f;

    public static int list_emails_search_dialog_xml_09=0x7f0d0420;

    public static int list_emails_search_dialog_xml_10=0x7f0d0421;

    public static int list_emails_search_dialog_xml_11=0x7f0d0422;

    public static int list_emails_search_dialog_xml_12=0x7f0d0423;

    public static int list_emails_search_dialog_xml_14=0x7f0d0424;

    public static int list_emails_search_dialog_xml_15=0x7f0d0425;

    public static int list_emails_search_dialog_xml_16=0x7f0d0426;

    public static int list_emails_search_dialog_xml_17=0x7f0d0427;

    public static int list_emails_search_dialog_xml_18=0x7f0d0428;

    public static int list_emails_search_dialog_xml_19=0x7f0d0429;

    public static int list_emails_search_dialog_xml_20=0x7f0d042a;

    public static int list_emails_search_dialog_xml_21=0x7f0d042b;

    /**
     * list_folders_xml_01, _02 and _04 take 0x042c to 0x042e, so _04 is the third entry.
     */
    public static int list_folders_xml_01=0x7f0d042c;

    public static int list_folders_xml_02=0x7f0d042d;

    public static int list_folders_xml_04=0x7f0d042e;

    /**
     * list_notes_search_dialog_xml_01 and _02 are 0x042f and 0x0430, and the six
     * list_tasks_search_dialog_xml fields continue at 0x0431 to 0x0436.
     */
    public static int list_notes_search_dialog_xml_01=0x7f0d042f;

    public static int list_notes_search_dialog_xml_02=0x7f0d0430;

    public static int list_tasks_search_dialog_xml_01=0x7f0d0431;

    public static int list_tasks_search_dialog_xml_02=0x7f0d0432;

    public static int list_tasks_search_dialog_xml_03=0x7f0d0433;

    public static int list_tasks_search_dialog_xml_04=0x7f0d0434;

    public static int list_tasks_search_dialog_xml_05=0x7f0d0435;

    public static int list_tasks_search_dialog_xml_06=0x7f0d0436;

    /**
     * loading is 0x001c, between date_time_set at 0x001b and noApplications at 0x001d in value.
     */
    public static int loading=0x7f0d001c;

    /**
     * The seven login_ fields span 0x0031 to 0x0037 in a different order from the listing:
     * dialog_title 0x0031, intro 0x0032, emailAddress 0x0033, password 0x0034, remember 0x0035,
     * button_login 0x0036, button_cancel 0x0037.
     */
    public static int login_button_cancel=0x7f0d0037;

    public static int login_button_login=0x7f0d0036;

    public static int login_dialog_emailAddress=0x7f0d0033;

    public static int login_dialog_intro=0x7f0d0032;

    public static int login_dialog_password=0x7f0d0034;

    public static int login_dialog_remember=0x7f0d0035;

    public static int login_dialog_title=0x7f0d0031;

    /**
     * next_button_label is 0x002f, the middle of the three button labels at 0x002e to 0x0030.
     */
    public static int next_button_label=0x7f0d002f;

    /**
     * noApplications is 0x001d, and the four number_picker fields after it take 0x001e to 0x0021.
     */
    public static int noApplications=0x7f0d001d;

    public static int number_picker_decrement_button=0x7f0d001e;

    public static int number_picker_increment_button=0x7f0d001f;

    public static int number_picker_increment_scroll_action=0x7f0d0020;

    public static int number_picker_increment_scroll_mode=0x7f0d0021;

    /**
     * pc_activity_xml_01 is 0x0437 (1079), after list_tasks_search_dialog_xml_06 at 0x0436.
     */
    public static int pc_activity_xml_01=0x7f0d0437;

    /**
     * prefs_calendar_xml_01 to _15 take 0x0438 to 0x0446, and _17 to _21 continue at 0x0447 to
     * 0x044b, so _17 sits right after _15.
     */
    public static int prefs_calendar_xml_01=0x7f0d0438;

    public static int prefs_calendar_xml_02=0x7f0d0439;

    public static int prefs_calendar_xml_03=0x7f0d043a;

    public static int prefs_calendar_xml_04=0x7f0d043b;

    public static int prefs_calendar_xml_05=0x7f0d043c;

    public static int prefs_calendar_xml_06=0x7f0d043d;

    public static int prefs_calendar_xml_07=0x7f0d043e;

    public static int prefs_calendar_xml_08=0x7f0d043f;

    public static int prefs_calendar_xml_09=0x7f0d0440;

    public static int prefs_calendar_xml_10=0x7f0d0441;

    public static int prefs_calendar_xml_11=0x7f0d0442;

    public static int prefs_calendar_xml_12=0x7f0d0443;

    public static int prefs_calendar_xml_13=0x7f0d0444;

    public static int prefs_calendar_xml_14=0x7f0d0445;

    public static int prefs_calendar_xml_15=0x7f0d0446;

    public static int prefs_calendar_xml_17=0x7f0d0447;

    public static int prefs_calendar_xml_18=0x7f0d0448;

    public static int prefs_calendar_xml_19=0x7f0d0449;

    public static int prefs_calendar_xml_20=0x7f0d044a;

    public static int prefs_calendar_xml_21=0x7f0d044b;

    /**
     * For _22 the title holds 0x044c, off 0x044d and on 0x044e, but for _23 the title is 0x044f,
     * on 0x0450 and off 0x0451; the on and off order differs between the two pairs.
     */
    public static int prefs_calendar_xml_22_off=0x7f0d044d;

    public static int prefs_calendar_xml_22_on=0x7f0d044e;

    public static int prefs_calendar_xml_22_title=0x7f0d044c;

    public static int prefs_calendar_xml_23_off=0x7f0d0451;

    public static int prefs_calendar_xml_23_on=0x7f0d0450;

    public static int prefs_calendar_xml_23_title=0x7f0d044f;

    /**
     * The five prefs_connection_ews2007_xml fields are listed before the list_xml group but hold
     * 0x0476 to 0x047a, after prefs_connection_list_xml_104 at 0x0475.
     */
    public static int prefs_connection_ews2007_xml_01=0x7f0d0476;

    public static int prefs_connection_ews2007_xml_02=0x7f0d0477;

    public static int prefs_connection_ews2007_xml_04=0x7f0d0478;

    public static int prefs_connection_ews2007_xml_05=0x7f0d0479;

    public static int prefs_connection_ews2007_xml_06=0x7f0d047a;

    /**
     * prefs_connection_list_xml_01 to _06 take 0x0452 to 0x0457, _10 is 0x0458, and _11 to _37
     * continue from 0x0459 to 0x0473, twenty-seven entries.
     */
    public static int prefs_connection_list_xml_01=0x7f0d0452;

    public static int prefs_connection_list_xml_02=0x7f0d0453;

    public static int prefs_connection_list_xml_03=0x7f0d0454;

    public static int prefs_connection_list_xml_04=0x7f0d0455;

    public static int prefs_connection_list_xml_05=0x7f0d0456;

    public static int prefs_connection_list_xml_06=0x7f0d0457;

    public static int prefs_connection_list_xml_10=0x7f0d0458;

    /**
     * _103 and _104 are listed between _10 and _11 by text order but hold 0x0474 and 0x0475, the
     * two entries after _37 at 0x0473.
     */
    public static int prefs_connection_list_xml_103=0x7f0d0474;

    public static int prefs_connection_list_xml_104=0x7f0d0475;

    public static int prefs_connection_list_xml_11=0x7f0d0459;

    public static int prefs_connection_list_xml_12=0x7f0d045a;

    public static int prefs_connection_list_xml_13=0x7f0d045b;

    public static int prefs_connection_list_xml_14=0x7f0d045c;

    public static int prefs_connection_list_xml_15=0x7f0d045d;

    public static int prefs_connection_list_xml_16=0x7f0d045e;

    public static int prefs_connection_list_xml_17=0x7f0d045f;

    public static int prefs_connection_list_xml_18=0x7f0d0460;

    public static int prefs_connection_list_xml_19=0x7f0d0461;

    public static int prefs_connection_list_xml_20=0x7f0d0462;

    public static int prefs_connection_list_xml_21=0x7f0d0463;

    public static int prefs_connection_list_xml_22=0x7f0d0464;

    public static int prefs_connection_list_xml_23=0x7f0d0465;

    public static int prefs_connection_list_xml_24=0x7f0d0466;

    public static int prefs_connection_list_xml_25=0x7f0d0467;

    public static int prefs_connection_list_xml_26=0x7f0d0468;

    public static int prefs_connection_list_xml_27=0x7f0d0469;

    public static int prefs_connection_list_xml_28=0x7f0d046a;

    public static int prefs_connection_list_xml_29=0x7f0d046b;

    public static int prefs_connection_list_xml_30=0x7f0d046c;

    public static int prefs_connection_list_xml_31=0x7f0d046d;

    public static int prefs_connection_list_xml_32=0x7f0d046e;

    public static int prefs_connection_list_xml_33=0x7f0d046f;

    public static int prefs_connection_list_xml_34=0x7f0d0470;

    public static int prefs_connection_list_xml_35=0x7f0d0471;

    public static int prefs_connection_list_xml_36=0x7f0d0472;

    public static int prefs_connection_list_xml_37=0x7f0d0473;

    /**
     * The six _01 variants take 0x047b to 0x0480 in the order pop, imap, in_pop, out_pop, in_imap,
     * out_imap, which differs from the listed order.
     */
    public static int prefs_connection_pop_imap_xml_01_imap=0x7f0d047c;

    public static int prefs_connection_pop_imap_xml_01_in_imap=0x7f0d047f;

    public static int prefs_connection_pop_imap_xml_01_in_pop=0x7f0d047d;

    public static int prefs_connection_pop_imap_xml_01_out_imap=0x7f0d0480;

    public static int prefs_connection_pop_imap_xml_01_out_pop=0x7f0d047e;

    public static int prefs_connection_pop_imap_xml_01_pop=0x7f0d047b;

    /**
     * prefs_connection_pop_imap_xml_02 to _08 are 0x0481 to 0x0487, _10 to _17 are 0x0488 to
     * 0x048f, _20 to _26 are 0x0490 to 0x0496, _28 and _29 are 0x0497 and 0x0498, _34 and _35 are
     * 0x0499 and 0x049a, and _36_title is 0x049b.
     */
    public static int prefs_connection_pop_imap_xml_02=0x7f0d0481;

    public static int prefs_connection_pop_imap_xml_03=0x7f0d0482;

    public static int prefs_connection_pop_imap_xml_04=0x7f0d0483;

    public static int prefs_connection_pop_imap_xml_05=0x7f0d0484;

    public static int prefs_connection_pop_imap_xml_06=0x7f0d0485;

    public static int prefs_connection_pop_imap_xml_07=0x7f0d0486;

    public static int prefs_connection_pop_imap_xml_08=0x7f0d0487;

    public static int prefs_connection_pop_imap_xml_10=0x7f0d0488;

    public static int prefs_connection_pop_imap_xml_11=0x7f0d0489;

    public static int prefs_connection_pop_imap_xml_12=0x7f0d048a;

    public static int prefs_connection_pop_imap_xml_13=0x7f0d048b;

    public static int prefs_connection_pop_imap_xml_14=0x7f0d048c;

    public static int prefs_connection_pop_imap_xml_15=0x7f0d048d;

    public static int prefs_connection_pop_imap_xml_16=0x7f0d048e;

    public static int prefs_connection_pop_imap_xml_17=0x7f0d048f;

    public static int prefs_connection_pop_imap_xml_20=0x7f0d0490;

    public static int prefs_connection_pop_imap_xml_21=0x7f0d0491;

    public static int prefs_connection_pop_imap_xml_22=0x7f0d0492;

    public static int prefs_connection_pop_imap_xml_23=0x7f0d0493;

    public static int prefs_connection_pop_imap_xml_24=0x7f0d0494;

    public static int prefs_connection_pop_imap_xml_25=0x7f0d0495;

    public static int prefs_connection_pop_imap_xml_26=0x7f0d0496;

    public static int prefs_connection_pop_imap_xml_28=0x7f0d0497;

    public static int prefs_connection_pop_imap_xml_29=0x7f0d0498;

    public static int prefs_connection_pop_imap_xml_34=0x7f0d0499;

    public static int prefs_connection_pop_imap_xml_35=0x7f0d049a;

    public static int prefs_connection_pop_imap_xml_36_title=0x7f0d049b;

    /**
     * The on and off pairs do not agree on which gets the lower entry: _01_on 0x049c, _01_off
     * 0x049d; _02_off 0x049e, _02_on 0x049f; _03_off 0x04a0, _03_on 0x04a1.
     */
    public static int prefs_email_xml_01_off=0x7f0d049d;

    public static int prefs_email_xml_01_on=0x7f0d049c;

    public static int prefs_email_xml_02_off=0x7f0d049e;

    public static int prefs_email_xml_02_on=0x7f0d049f;

    public static int prefs_email_xml_03_off=0x7f0d04a0;

    public static int prefs_email_xml_03_on=0x7f0d04a1;

    /**
     * prefs_email_xml_05 to _11 take 0x04a2 to 0x04a8, and _13 to _22 continue at 0x04a9 to
     * 0x04b2.
     */
    public static int prefs_email_xml_05=0x7f0d04a2;

    public static int prefs_email_xml_06=0x7f0d04a3;

    public static int prefs_email_xml_07=0x7f0d04a4;

    public static int prefs_email_xml_08=0x7f0d04a5;

    public static int prefs_email_xml_09=0x7f0d04a6;

    public static int prefs_email_xml_10=0x7f0d04a7;

    public static int prefs_email_xml_11=0x7f0d04a8;

    public static int prefs_email_xml_13=0x7f0d04a9;

    public static int prefs_email_xml_14=0x7f0d04aa;

    public static int prefs_email_xml_15=0x7f0d04ab;

    public static int prefs_email_xml_16=0x7f0d04ac;

    public static int prefs_email_xml_17=0x7f0d04ad;

    public static int prefs_email_xml_18=0x7f0d04ae;

    public static int prefs_email_xml_19=0x7f0d04af;

    public static int prefs_email_xml_20=0x7f0d04b0;

    public static int prefs_email_xml_21=0x7f0d04b1;

    public static int prefs_email_xml_22=0x7f0d04b2;

    /**
     * Each of _23 and _24 holds its plain field first, then _on, then _off: _23 0x04b3, _23_on
     * 0x04b4, _23_off 0x04b5, and _24 0x04b6, _24_on 0x04b7, _24_off 0x04b8.
     */
    public static int prefs_email_xml_23=0x7f0d04b3;

    public static int prefs_email_xml_23_off=0x7f0d04b5;

    public static int prefs_email_xml_23_on=0x7f0d04b4;

    public static int prefs_email_xml_24=0x7f0d04b6;

    public static int prefs_email_xml_24_off=0x7f0d04b8;

    public static int prefs_email_xml_24_on=0x7f0d04b7;

    /**
     * prefs_email_xml_25 to _28 take 0x04b9 to 0x04bc, ending the prefs_email_xml group.
     */
    public static int prefs_email_xml_25=0x7f0d04b9;

    public static int prefs_email_xml_26=0x7f0d04ba;

    public static int prefs_email_xml_27=0x7f0d04bb;

    public static int prefs_email_xml_28=0x7f0d04bc;

    /**
     * _01_true holds 0x04bd and _01_false 0x04be, the reverse of the listing; _02 to _10 then take
     * 0x04bf to 0x04c7.
     */
    public static int prefs_general_xml_01_false=0x7f0d04be;

    public static int prefs_general_xml_01_true=0x7f0d04bd;

    public static int prefs_general_xml_02=0x7f0d04bf;

    public static int prefs_general_xml_03=0x7f0d04c0;

    public static int prefs_general_xml_04=0x7f0d04c1;

    public static int prefs_general_xml_05=0x7f0d04c2;

    public static int prefs_general_xml_06=0x7f0d04c3;

    public static int prefs_general_xml_07=0x7f0d04c4;

    public static int prefs_general_xml_08=0x7f0d04c5;

    public static int prefs_general_xml_09=0x7f0d04c6;

    public static int prefs_general_xml_10=0x7f0d04c7;

    /**
     * _100 to _104 take 0x04ce to 0x04d2, after _12 at 0x04cd, although the listing puts them
     * between _10 and _10_off.
     */
    public static int prefs_general_xml_100=0x7f0d04ce;

    public static int prefs_general_xml_101=0x7f0d04cf;

    public static int prefs_general_xml_102=0x7f0d04d0;

    public static int prefs_general_xml_103=0x7f0d04d1;

    public static int prefs_general_xml_104=0x7f0d04d2;

    /**
     * For _105 the values run true 0x04d3, false 0x04d4, title 0x04d5; _106_title follows at
     * 0x04d6.
     */
    public static int prefs_general_xml_105_false=0x7f0d04d4;

    public static int prefs_general_xml_105_title=0x7f0d04d5;

    public static int prefs_general_xml_105_true=0x7f0d04d3;

    public static int prefs_general_xml_106_title=0x7f0d04d6;

    /**
     * For _107 the values run title 0x04d7, dtitle 0x04d8, dmsg 0x04d9, the reverse of their
     * listed order.
     */
    public static int prefs_general_xml_107_dmsg=0x7f0d04d9;

    public static int prefs_general_xml_107_dtitle=0x7f0d04d8;

    public static int prefs_general_xml_107_title=0x7f0d04d7;

    /**
     * _10_off is 0x04c8 and _10_on 0x04c9, then _11 is 0x04ca, _11_off 0x04cb, _11_on 0x04cc and
     * _12 0x04cd.
     */
    public static int prefs_general_xml_10_off=0x7f0d04c8;

    public static int prefs_general_xml_10_on=0x7f0d04c9;

    public static int prefs_general_xml_11=0x7f0d04ca;

    public static int prefs_general_xml_11_off=0x7f0d04cb;

    public static int prefs_general_xml_11_on=0x7f0d04cc;

    public static int prefs_general_xml_12=0x7f0d04cd;

    /**
     * prefs_menu_xml_01 and _02 are 0x04da and 0x04db, and prefs_request_beta_xml_01 to _09 follow
     * at 0x04dc to 0x04e4.
     */
    public static int prefs_menu_xml_01=0x7f0d04da;

    public static int prefs_menu_xml_02=0x7f0d04db;

    public static int prefs_request_beta_xml_01=0x7f0d04dc;

    public static int prefs_request_beta_xml_02=0x7f0d04dd;

    public static int prefs_request_beta_xml_03=0x7f0d04de;

    public static int prefs_request_beta_xml_04=0x7f0d04df;

    public static int prefs_request_beta_xml_05=0x7f0d04e0;

    public static int prefs_request_beta_xml_06=0x7f0d04e1;

    public static int prefs_request_beta_xml_07=0x7f0d04e2;

    public static int prefs_request_beta_xml_08=0x7f0d04e3;

    public static int prefs_request_beta_xml_09=0x7f0d04e4;

    /**
     * The four ptr_ fields take 0x0294 to 0x0297, between MobiAutoComplete_02 and
     * PersonalContactsFolder_01, in the order pull_to_refresh, release_to_refresh, refreshing,
     * last_updated rather than their listed order.
     */
    public static int ptr_last_updated=0x7f0d0297;

    public static int ptr_pull_to_refresh=0x7f0d0294;

    public static int ptr_refreshing=0x7f0d0296;

    public static int ptr_release_to_refresh=0x7f0d0295;

    /**
     * ringtone_default, ringtone_picker_title and ringtone_silent take 0x0022 to 0x0024, directly
     * after the number_picker fields.
     */
    public static int ringtone_default=0x7f0d0022;

    public static int ringtone_picker_title=0x7f0d0023;

    public static int ringtone_silent=0x7f0d0024;

    /**
     * show_folder_button_xml_01 is 0x04e5 (1253), after prefs_request_beta_xml_09 at 0x04e4.
     */
    public static int show_folder_button_xml_01=0x7f0d04e5;

    /**
     * skip_button_label at 0x0030 is the last of the three button labels; login_dialog_title
     * follows it at 0x0031.
     */
    public static int skip_button_label=0x7f0d0030;

    /**
     * The time_picker fields take 0x0025 to 0x002c, with time_picker_separator at 0x002c, and
     * whichApplication continues at 0x002d.
     */
    public static int time_picker_decrement_hour_button=0x7f0d0025;

    public static int time_picker_decrement_minute_button=0x7f0d0026;

    public static int time_picker_decrement_set_am_button=0x7f0d0027;

    public static int time_picker_dialog_title=0x7f0d0028;

    public static int time_picker_increment_hour_button=0x7f0d0029;

    public static int time_picker_increment_minute_button=0x7f0d002a;

    public static int time_picker_increment_set_pm_button=0x7f0d002b;

    public static int time_picker_separator=0x7f0d002c;

    /**
     * viewemail_xml_01 is 0x04e6, viewnote_header_xml_01 and _02 are 0x04e7 and 0x04e8, and
     * viewtask_header_xml_01 to _11 take 0x04e9 to 0x04f3 (1257 to 1267), the highest entry in the
     * table.
     */
    public static int viewemail_xml_01=0x7f0d04e6;

    public static int viewnote_header_xml_01=0x7f0d04e7;

    public static int viewnote_header_xml_02=0x7f0d04e8;

    public static int viewtask_header_xml_01=0x7f0d04e9;

    public static int viewtask_header_xml_02=0x7f0d04ea;

    public static int viewtask_header_xml_03=0x7f0d04eb;

    public static int viewtask_header_xml_04=0x7f0d04ec;

    public static int viewtask_header_xml_05=0x7f0d04ed;

    public static int viewtask_header_xml_06=0x7f0d04ee;

    public static int viewtask_header_xml_07=0x7f0d04ef;

    public static int viewtask_header_xml_08=0x7f0d04f0;

    public static int viewtask_header_xml_09=0x7f0d04f1;

    public static int viewtask_header_xml_10=0x7f0d04f2;

    public static int viewtask_header_xml_11=0x7f0d04f3;

    /**
     * whichApplication is 0x002d (45), listed last but placed low, just before back_button_label
     * at 0x002e.
     */
    public static int whichApplication=0x7f0d002d;


}
