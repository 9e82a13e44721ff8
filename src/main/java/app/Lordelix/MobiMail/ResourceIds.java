/*
 * Gives more than a thousand symbolic names a fixed int value each, so callers can write a name
 * such as ResourceIds.EmailService_12 instead of a raw number like 2131558822. There are no
 * methods and no instance state; each member is a public static final int read straight off the
 * class. Names are grouped by prefix: first per class (Account_ through ViewEmailFragment_), then
 * lowercase file-style names such as compose_email_xml_, then global_ and other shared names.
 * Values rise by one with nearly every declaration through the first two parts, then drop back to
 * a lower range from back_button_label onward.
 */
package app.Lordelix.MobiMail;

/**
 * Resource ids of the strings used by the program at runtime.
 */
public final class ResourceIds {
	/**
	 * Each constant here is a compile-time constant, so javac copies its number into every class
	 * that reads it instead of loading this field at runtime. If a value is changed, classes
	 * compiled against the old one keep the old number until they are rebuilt. Because they are
	 * constants, these names can also serve as case labels in a switch on an int. The Account_ run
	 * begins the per-class part at 2131558615 and climbs by one to Account_03 at 2131558617.
	 */
	public static final int Account_01 = 2131558615;
	public static final int Account_02 = 2131558616;
	public static final int Account_03 = 2131558617;
	public static final int AddUpdateNoteActivity_01 = 2131558618;
	public static final int AddUpdateNoteActivity_02 = 2131558619;
	public static final int AddUpdateTaskActivity_01 = 2131558620;
	public static final int AddUpdateTaskActivity_02 = 2131558621;
	/**
	 * The suffix jumps from _02 to _100 while the value only steps by one, from 2131558623 to
	 * 2131558624. The number after the underscore therefore names an entry and is not an offset:
	 * AlarmService_102 is 2131558626, not 2131558623 plus 100.
	 */
	public static final int AlarmService_01 = 2131558622;
	public static final int AlarmService_02 = 2131558623;
	public static final int AlarmService_100 = 2131558624;
	public static final int AlarmService_101 = 2131558625;
	public static final int AlarmService_102 = 2131558626;
	
	/**
	 * This group starts at _02 and has no _01. Its three values, 2131558627 to 2131558629, follow
	 * straight on from AlarmService_102 (2131558626), so the absent suffix leaves no hole in the
	 * numbers.
	 */
	public static final int Attachment_02 = 2131558627;
	public static final int Attachment_03 = 2131558628;
	public static final int Attachment_04 = 2131558629;
	
	/**
	 * Four ids, Base64_01 to Base64_04, take 2131558630 to 2131558633. Within an unbroken run like
	 * this the value is 2131558629 plus the suffix; Base64_03 gives 2131558629 + 3 = 2131558632.
	 */
	public static final int Base64_01  = 2131558630;
	public static final int Base64_02  = 2131558631;
	public static final int Base64_03  = 2131558632;
	public static final int Base64_04  = 2131558633;
	
	/**
	 * Sixteen ids: _01 to _13 take 2131558634 to 2131558646, and _100 to _102 continue at
	 * 2131558647 to 2131558649. A formula from the suffix holds only within each run, for example
	 * 2131558633 + n for n from 1 to 13, and breaks at _100.
	 */
	public static final int CalendarActivity_01  = 2131558634;
	public static final int CalendarActivity_02  = 2131558635;
	public static final int CalendarActivity_03  = 2131558636;
	public static final int CalendarActivity_04  = 2131558637;
	public static final int CalendarActivity_05  = 2131558638;
	public static final int CalendarActivity_06  = 2131558639;
	public static final int CalendarActivity_07  = 2131558640;
	public static final int CalendarActivity_08  = 2131558641;
	public static final int CalendarActivity_09  = 2131558642;
	public static final int CalendarActivity_10  = 2131558643;
	public static final int CalendarActivity_11  = 2131558644;
	public static final int CalendarActivity_12  = 2131558645;
	public static final int CalendarActivity_13  = 2131558646;
	public static final int CalendarActivity_100 = 2131558647;
	public static final int CalendarActivity_101 = 2131558648;
	public static final int CalendarActivity_102 = 2131558649;
	
	/**
	 * The week ids have the same two-run shape. _01 to _04 are 2131558650 to 2131558653 and _100
	 * to _103 are 2131558654 to 2131558657, so CalendarWeekActivity_100 sits just one above
	 * CalendarWeekActivity_04.
	 */
	public static final int CalendarWeekActivity_01 = 2131558650;
	public static final int CalendarWeekActivity_02 = 2131558651;
	public static final int CalendarWeekActivity_03 = 2131558652;
	public static final int CalendarWeekActivity_04 = 2131558653;
	public static final int CalendarWeekActivity_100 = 2131558654;
	public static final int CalendarWeekActivity_101 = 2131558655;
	public static final int CalendarWeekActivity_102 = 2131558656;
	public static final int CalendarWeekActivity_103 = 2131558657;
	/**
	 * The two add-item ids follow the week group with no blank line between them, yet they carry
	 * their own prefix. Their values, 2131558658 and 2131558659, continue the count after
	 * CalendarWeekActivity_103.
	 */
	public static final int CalendarItemAddActivity_01 = 2131558658;
	public static final int CalendarItemAddActivity_02 = 2131558659;
	
	/**
	 * Eleven edit ids form one unbroken run, 2131558660 to 2131558670, so
	 * CalendarItemEditActivity_n equals 2131558659 + n; _07, for example, is 2131558666.
	 */
	public static final int CalendarItemEditActivity_01 = 2131558660;
	public static final int CalendarItemEditActivity_02 = 2131558661;
	public static final int CalendarItemEditActivity_03 = 2131558662;
	public static final int CalendarItemEditActivity_04 = 2131558663;
	public static final int CalendarItemEditActivity_05 = 2131558664;
	public static final int CalendarItemEditActivity_06 = 2131558665;
	public static final int CalendarItemEditActivity_07 = 2131558666;
	public static final int CalendarItemEditActivity_08 = 2131558667;
	public static final int CalendarItemEditActivity_09 = 2131558668;
	public static final int CalendarItemEditActivity_10 = 2131558669;
	public static final int CalendarItemEditActivity_11 = 2131558670;
	
	/**
	 * Nineteen update ids carry gapped suffixes (_01, then _05 to _15, _18 to _21, _35, _36, _38)
	 * but take nineteen consecutive values, 2131558671 to 2131558689. No arithmetic from the
	 * suffix reaches the value here: _05 is 2131558672 and _35 is 2131558687, so each one has to
	 * be read from its own line.
	 */
	public static final int CalendarItemUpdateActivity_01 = 2131558671;
	public static final int CalendarItemUpdateActivity_05 = 2131558672;
	public static final int CalendarItemUpdateActivity_06 = 2131558673;
	public static final int CalendarItemUpdateActivity_07 = 2131558674;
	public static final int CalendarItemUpdateActivity_08 = 2131558675;
	public static final int CalendarItemUpdateActivity_09 = 2131558676;
	public static final int CalendarItemUpdateActivity_10 = 2131558677;
	public static final int CalendarItemUpdateActivity_11 = 2131558678;
	public static final int CalendarItemUpdateActivity_12 = 2131558679;
	public static final int CalendarItemUpdateActivity_13 = 2131558680;
	public static final int CalendarItemUpdateActivity_14 = 2131558681;
	public static final int CalendarItemUpdateActivity_15 = 2131558682;
	public static final int CalendarItemUpdateActivity_18 = 2131558683;
	public static final int CalendarItemUpdateActivity_19 = 2131558684;
	public static final int CalendarItemUpdateActivity_20 = 2131558685;
	public static final int CalendarItemUpdateActivity_21 = 2131558686;
	public static final int CalendarItemUpdateActivity_35 = 2131558687;
	public static final int CalendarItemUpdateActivity_36 = 2131558688;
	public static final int CalendarItemUpdateActivity_38 = 2131558689;
	
	/**
	 * A single month id, 2131558690, sits between the update run ending at 2131558689 and
	 * CalUtils_01 at 2131558691.
	 */
	public static final int CalendarMonthActivity_01 = 2131558690;
	
	/**
	 * Twelve ids, 2131558691 to 2131558702, so CalUtils_n is 2131558690 + n; CalUtils_12 gives
	 * 2131558702.
	 */
	public static final int CalUtils_01 = 2131558691;
	public static final int CalUtils_02 = 2131558692;
	public static final int CalUtils_03 = 2131558693;
	public static final int CalUtils_04 = 2131558694;
	public static final int CalUtils_05 = 2131558695;
	public static final int CalUtils_06 = 2131558696;
	public static final int CalUtils_07 = 2131558697;
	public static final int CalUtils_08 = 2131558698;
	public static final int CalUtils_09 = 2131558699;
	public static final int CalUtils_10 = 2131558700;
	public static final int CalUtils_11 = 2131558701;
	public static final int CalUtils_12 = 2131558702;

	/**
	 * Category-edit ids _01 to _04 take 2131558703 to 2131558706. The color-picker id shares this
	 * block at 2131558707 under a different prefix.
	 */
	public static final int CatEditDialog_01 = 2131558703;
	public static final int CatEditDialog_02 = 2131558704;
	public static final int CatEditDialog_03 = 2131558705;
	public static final int CatEditDialog_04 = 2131558706;
	public static final int ColorPickerDialog_01 = 2131558707;
	
	/**
	 * There is no ComposeEmailActivity_02, so _01 is 2131558708 and _03 is the very next value,
	 * 2131558709. From _03 to _25 the value is 2131558706 + n, which gives 2131558731 for _25. The
	 * _100 and _101 ids follow at 2131558732 and 2131558733.
	 */
	public static final int ComposeEmailActivity_01 = 2131558708;
	public static final int ComposeEmailActivity_03 = 2131558709;
	public static final int ComposeEmailActivity_04 = 2131558710;
	public static final int ComposeEmailActivity_05 = 2131558711;
	public static final int ComposeEmailActivity_06 = 2131558712;
	public static final int ComposeEmailActivity_07 = 2131558713;
	public static final int ComposeEmailActivity_08 = 2131558714;
	public static final int ComposeEmailActivity_09 = 2131558715;
	public static final int ComposeEmailActivity_10 = 2131558716;
	public static final int ComposeEmailActivity_11 = 2131558717;
	public static final int ComposeEmailActivity_12 = 2131558718;
	public static final int ComposeEmailActivity_13 = 2131558719;
	public static final int ComposeEmailActivity_14 = 2131558720;
	public static final int ComposeEmailActivity_15 = 2131558721;
	public static final int ComposeEmailActivity_16 = 2131558722;
	public static final int ComposeEmailActivity_17 = 2131558723;
	public static final int ComposeEmailActivity_18 = 2131558724;
	public static final int ComposeEmailActivity_19 = 2131558725;
	public static final int ComposeEmailActivity_20 = 2131558726;
	public static final int ComposeEmailActivity_21 = 2131558727;
	public static final int ComposeEmailActivity_22 = 2131558728;
	public static final int ComposeEmailActivity_23 = 2131558729;
	public static final int ComposeEmailActivity_24 = 2131558730;
	public static final int ComposeEmailActivity_25 = 2131558731;
	public static final int ComposeEmailActivity_100 = 2131558732;
	public static final int ComposeEmailActivity_101 = 2131558733;
	/**
	 * The draft-delete dialog id, 2131558734, is declared inside the compose block but has its own
	 * prefix.
	 */
	public static final int ConfirmDraftDeleteDialog_01 = 2131558734;
	
	/**
	 * Four contact attribute ids take 2131558735 to 2131558738, and the two collection ids below
	 * follow at 2131558739 and 2131558740.
	 */
	public static final int ContactAttribs_01 = 2131558735;
	public static final int ContactAttribs_02 = 2131558736;
	public static final int ContactAttribs_03 = 2131558737;
	public static final int ContactAttribs_04 = 2131558738;
	
	public static final int ContactCollection_01 = 2131558739;
	public static final int ContactCollection_02 = 2131558740;

	/**
	 * Nineteen search ids form one run, 2131558741 to 2131558759, so ContactSearchActivity_n is
	 * 2131558740 + n; _10 is 2131558750.
	 */
	public static final int ContactSearchActivity_01 = 2131558741;
	public static final int ContactSearchActivity_02 = 2131558742;
	public static final int ContactSearchActivity_03 = 2131558743;
	public static final int ContactSearchActivity_04 = 2131558744;
	public static final int ContactSearchActivity_05 = 2131558745;
	public static final int ContactSearchActivity_06 = 2131558746;
	public static final int ContactSearchActivity_07 = 2131558747;
	public static final int ContactSearchActivity_08 = 2131558748;
	public static final int ContactSearchActivity_09 = 2131558749;
	public static final int ContactSearchActivity_10 = 2131558750;
	public static final int ContactSearchActivity_11 = 2131558751;
	public static final int ContactSearchActivity_12 = 2131558752;
	public static final int ContactSearchActivity_13 = 2131558753;
	public static final int ContactSearchActivity_14 = 2131558754;
	public static final int ContactSearchActivity_15 = 2131558755;
	public static final int ContactSearchActivity_16 = 2131558756;
	public static final int ContactSearchActivity_17 = 2131558757;
	public static final int ContactSearchActivity_18 = 2131558758;
	public static final int ContactSearchActivity_19 = 2131558759;
	
	/**
	 * Seven dialog ids take 2131558760 to 2131558766. The single exchange-dialog and help-dialog
	 * ids below continue at 2131558767 and 2131558768.
	 */
	public static final int ContactSearchDialog_01 = 2131558760;
	public static final int ContactSearchDialog_02 = 2131558761;
	public static final int ContactSearchDialog_03 = 2131558762;
	public static final int ContactSearchDialog_04 = 2131558763;
	public static final int ContactSearchDialog_05 = 2131558764;
	public static final int ContactSearchDialog_06 = 2131558765;
	public static final int ContactSearchDialog_07 = 2131558766;
	
	public static final int ContactSearchExchangeDialog_01 = 2131558767;
	
	public static final int ContactSearchHelpDialog_01 = 2131558768;

	/**
	 * Contact view ids come in three runs: _01 to _12 at 2131558769 to 2131558780, _101 to _113 at
	 * 2131558781 to 2131558793, and a lone _116 at 2131558794. There is no _114 or _115, so _116
	 * is only one above _113.
	 */
	public static final int ContactViewActivity_01 = 2131558769;
	public static final int ContactViewActivity_02 = 2131558770;
	public static final int ContactViewActivity_03 = 2131558771;
	public static final int ContactViewActivity_04 = 2131558772;
	public static final int ContactViewActivity_05 = 2131558773;
	public static final int ContactViewActivity_06 = 2131558774;
	public static final int ContactViewActivity_07 = 2131558775;
	public static final int ContactViewActivity_08 = 2131558776;
	public static final int ContactViewActivity_09 = 2131558777;
	public static final int ContactViewActivity_10 = 2131558778;
	public static final int ContactViewActivity_11 = 2131558779;
	public static final int ContactViewActivity_12 = 2131558780;
	public static final int ContactViewActivity_101 = 2131558781;
	public static final int ContactViewActivity_102 = 2131558782;
	public static final int ContactViewActivity_103 = 2131558783;
	public static final int ContactViewActivity_104 = 2131558784;
	public static final int ContactViewActivity_105 = 2131558785;
	public static final int ContactViewActivity_106 = 2131558786;
	public static final int ContactViewActivity_107 = 2131558787;
	public static final int ContactViewActivity_108 = 2131558788;
	public static final int ContactViewActivity_109 = 2131558789;
	public static final int ContactViewActivity_110 = 2131558790;
	public static final int ContactViewActivity_111 = 2131558791;
	public static final int ContactViewActivity_112 = 2131558792;
	public static final int ContactViewActivity_113 = 2131558793;
	public static final int ContactViewActivity_116 = 2131558794;

	/**
	 * This widget id starts with Cal but is declared after the contact groups. Its value,
	 * 2131558795, follows ContactViewActivity_116 (2131558794) instead of lying near the other Cal
	 * ids, which sit around 2131558634 to 2131558702.
	 */
	public static final int CalWeekWidgetViewsFactory_100 = 2131558795;
	
	/**
	 * One alert dialog id, 2131558796, between the widget id and the Email run.
	 */
	public static final int EditTextAlertDialog_01 = 2131558796;
	
	/**
	 * Email ids _01 to _09 are 2131558797 to 2131558805, and _100 and _101 follow at 2131558806
	 * and 2131558807.
	 */
	public static final int Email_01 = 2131558797;
	public static final int Email_02 = 2131558798;
	public static final int Email_03 = 2131558799;
	public static final int Email_04 = 2131558800;
	public static final int Email_05 = 2131558801;
	public static final int Email_06 = 2131558802;
	public static final int Email_07 = 2131558803;
	public static final int Email_08 = 2131558804;
	public static final int Email_09 = 2131558805;
	public static final int Email_100 = 2131558806;
	public static final int Email_101 = 2131558807;
	
	/**
	 * Two category-update dialog ids take 2131558808 and 2131558809, and the flag-update dialog id
	 * below is 2131558810.
	 */
	public static final int EmailCategoryUpdateDialog_01 = 2131558808;
	public static final int EmailCategoryUpdateDialog_02 = 2131558809;
	
	public static final int EmailFlagUpdateDialog_01 = 2131558810;
	
	/**
	 * Sixty-four service ids form one unbroken run from 2131558811 to 2131558874, so
	 * EmailService_n is 2131558810 + n; EmailService_40 is 2131558850.
	 */
	public static final int EmailService_01 = 2131558811;
	public static final int EmailService_02 = 2131558812;
	public static final int EmailService_03 = 2131558813;
	public static final int EmailService_04 = 2131558814;
	public static final int EmailService_05 = 2131558815;
	public static final int EmailService_06 = 2131558816;
	public static final int EmailService_07 = 2131558817;
	public static final int EmailService_08 = 2131558818;
	public static final int EmailService_09 = 2131558819;
	public static final int EmailService_10 = 2131558820;
	public static final int EmailService_11 = 2131558821;
	public static final int EmailService_12 = 2131558822;
	public static final int EmailService_13 = 2131558823;
	public static final int EmailService_14 = 2131558824;
	public static final int EmailService_15 = 2131558825;
	public static final int EmailService_16 = 2131558826;
	public static final int EmailService_17 = 2131558827;
	public static final int EmailService_18 = 2131558828;
	public static final int EmailService_19 = 2131558829;
	public static final int EmailService_20 = 2131558830;
	public static final int EmailService_21 = 2131558831;
	public static final int EmailService_22 = 2131558832;
	public static final int EmailService_23 = 2131558833;
	public static final int EmailService_24 = 2131558834;
	public static final int EmailService_25 = 2131558835;
	public static final int EmailService_26 = 2131558836;
	public static final int EmailService_27 = 2131558837;
	public static final int EmailService_28 = 2131558838;
	public static final int EmailService_29 = 2131558839;
	public static final int EmailService_30 = 2131558840;
	public static final int EmailService_31 = 2131558841;
	public static final int EmailService_32 = 2131558842;
	public static final int EmailService_33 = 2131558843;
	public static final int EmailService_34 = 2131558844;
	public static final int EmailService_35 = 2131558845;
	public static final int EmailService_36 = 2131558846;
	public static final int EmailService_37 = 2131558847;
	public static final int EmailService_38 = 2131558848;
	public static final int EmailService_39 = 2131558849;
	public static final int EmailService_40 = 2131558850;
	public static final int EmailService_41 = 2131558851;
	public static final int EmailService_42 = 2131558852;
	public static final int EmailService_43 = 2131558853;
	public static final int EmailService_44 = 2131558854;
	public static final int EmailService_45 = 2131558855;
	public static final int EmailService_46 = 2131558856;
	public static final int EmailService_47 = 2131558857;
	public static final int EmailService_48 = 2131558858;
	public static final int EmailService_49 = 2131558859;
	public static final int EmailService_50 = 2131558860;
	public static final int EmailService_51 = 2131558861;
	public static final int EmailService_52 = 2131558862;
	public static final int EmailService_53 = 2131558863;
	public static final int EmailService_54 = 2131558864;
	public static final int EmailService_55 = 2131558865;
	public static final int EmailService_56 = 2131558866;
	public static final int EmailService_57 = 2131558867;
	public static final int EmailService_58 = 2131558868;
	public static final int EmailService_59 = 2131558869;
	public static final int EmailService_60 = 2131558870;
	public static final int EmailService_61 = 2131558871;
	public static final int EmailService_62 = 2131558872;
	public static final int EmailService_63 = 2131558873;
	public static final int EmailService_64 = 2131558874;

	/**
	 * Three queue ids, 2131558875 to 2131558877, placed directly after EmailService_64.
	 */
	public static final int EWSQueue_01 = 2131558875;
	public static final int EWSQueue_02 = 2131558876;
	public static final int EWSQueue_03 = 2131558877;

	/**
	 * Seventy-two ids with no gaps take 2131558878 to 2131558949, so EWS2007Service_n equals
	 * 2131558877 + n; _50 is 2131558927. The digits inside the prefix belong only to the name and
	 * play no part in the values.
	 */
	public static final int EWS2007Service_01 = 2131558878;
	public static final int EWS2007Service_02 = 2131558879;
	public static final int EWS2007Service_03 = 2131558880;
	public static final int EWS2007Service_04 = 2131558881;
	public static final int EWS2007Service_05 = 2131558882;
	public static final int EWS2007Service_06 = 2131558883;
	public static final int EWS2007Service_07 = 2131558884;
	public static final int EWS2007Service_08 = 2131558885;
	public static final int EWS2007Service_09 = 2131558886;
	public static final int EWS2007Service_10 = 2131558887;
	public static final int EWS2007Service_11 = 2131558888;
	public static final int EWS2007Service_12 = 2131558889;
	public static final int EWS2007Service_13 = 2131558890;
	public static final int EWS2007Service_14 = 2131558891;
	public static final int EWS2007Service_15 = 2131558892;
	public static final int EWS2007Service_16 = 2131558893;
	public static final int EWS2007Service_17 = 2131558894;
	public static final int EWS2007Service_18 = 2131558895;
	public static final int EWS2007Service_19 = 2131558896;
	public static final int EWS2007Service_20 = 2131558897;
	public static final int EWS2007Service_21 = 2131558898;
	public static final int EWS2007Service_22 = 2131558899;
	public static final int EWS2007Service_23 = 2131558900;
	public static final int EWS2007Service_24 = 2131558901;
	public static final int EWS2007Service_25 = 2131558902;
	public static final int EWS2007Service_26 = 2131558903;
	public static final int EWS2007Service_27 = 2131558904;
	public static final int EWS2007Service_28 = 2131558905;
	public static final int EWS2007Service_29 = 2131558906;
	public static final int EWS2007Service_30 = 2131558907;
	public static final int EWS2007Service_31 = 2131558908;
	public static final int EWS2007Service_32 = 2131558909;
	public static final int EWS2007Service_33 = 2131558910;
	public static final int EWS2007Service_34 = 2131558911;
	public static final int EWS2007Service_35 = 2131558912;
	public static final int EWS2007Service_36 = 2131558913;
	public static final int EWS2007Service_37 = 2131558914;
	public static final int EWS2007Service_38 = 2131558915;
	public static final int EWS2007Service_39 = 2131558916;
	public static final int EWS2007Service_40 = 2131558917;
	public static final int EWS2007Service_41 = 2131558918;
	public static final int EWS2007Service_42 = 2131558919;
	public static final int EWS2007Service_43 = 2131558920;
	public static final int EWS2007Service_44 = 2131558921;
	public static final int EWS2007Service_45 = 2131558922;
	public static final int EWS2007Service_46 = 2131558923;
	public static final int EWS2007Service_47 = 2131558924;
	public static final int EWS2007Service_48 = 2131558925;
	public static final int EWS2007Service_49 = 2131558926;
	public static final int EWS2007Service_50 = 2131558927;
	public static final int EWS2007Service_51 = 2131558928;
	public static final int EWS2007Service_52 = 2131558929;
	public static final int EWS2007Service_53 = 2131558930;
	public static final int EWS2007Service_54 = 2131558931;
	public static final int EWS2007Service_55 = 2131558932;
	public static final int EWS2007Service_56 = 2131558933;
	public static final int EWS2007Service_57 = 2131558934;
	public static final int EWS2007Service_58 = 2131558935;
	public static final int EWS2007Service_59 = 2131558936;
	public static final int EWS2007Service_60 = 2131558937;
	public static final int EWS2007Service_61 = 2131558938;
	public static final int EWS2007Service_62 = 2131558939;
	public static final int EWS2007Service_63 = 2131558940;
	public static final int EWS2007Service_64 = 2131558941;
	public static final int EWS2007Service_65 = 2131558942;
	public static final int EWS2007Service_66 = 2131558943;
	public static final int EWS2007Service_67 = 2131558944;
	public static final int EWS2007Service_68 = 2131558945;
	public static final int EWS2007Service_69 = 2131558946;
	public static final int EWS2007Service_70 = 2131558947;
	public static final int EWS2007Service_71 = 2131558948;
	public static final int EWS2007Service_72 = 2131558949;
	
	/**
	 * ExchCal_01 takes 2131558950. The three FakeTrustManager ids (2131558951 to 2131558953) and
	 * the two FeedbackDialog ids (2131558954, 2131558955) continue the same ascending stretch.
	 */
	public static final int ExchCal_01 = 2131558950;
	
	public static final int FakeTrustManager_01 = 2131558951;
	public static final int FakeTrustManager_02 = 2131558952;
	public static final int FakeTrustManager_03 = 2131558953;

	public static final int FeedbackDialog_01 = 2131558954;
	public static final int FeedbackDialog_02 = 2131558955;
	
	/**
	 * Folder ids use _100, _101, then _103 to _105, with no _102. Their five values run 2131558956
	 * to 2131558960, so Folder_103 is 2131558958, not 2131558959.
	 */
	public static final int Folder_100 = 2131558956;
	public static final int Folder_101 = 2131558957;
	public static final int Folder_103 = 2131558958;
	public static final int Folder_104 = 2131558959;
	public static final int Folder_105 = 2131558960;

	/**
	 * The attachment-fetch id is 2131558961. The seven Get_pC_Activity ids below run 2131558962 to
	 * 2131558968, that is 2131558961 + n.
	 */
	public static final int GetAttachmentActivity_01 = 2131558961;
	
	public static final int Get_pC_Activity_01 = 2131558962;
	public static final int Get_pC_Activity_02 = 2131558963;
	public static final int Get_pC_Activity_03 = 2131558964;
	public static final int Get_pC_Activity_04 = 2131558965;
	public static final int Get_pC_Activity_05 = 2131558966;
	public static final int Get_pC_Activity_06 = 2131558967;
	public static final int Get_pC_Activity_07 = 2131558968;

	/**
	 * Seven ids, 2131558969 to 2131558975, so HM_SendFeedbackTask_n is 2131558968 + n.
	 */
	public static final int HM_SendFeedbackTask_01 = 2131558969;
	public static final int HM_SendFeedbackTask_02 = 2131558970;
	public static final int HM_SendFeedbackTask_03 = 2131558971;
	public static final int HM_SendFeedbackTask_04 = 2131558972;
	public static final int HM_SendFeedbackTask_05 = 2131558973;
	public static final int HM_SendFeedbackTask_06 = 2131558974;
	public static final int HM_SendFeedbackTask_07 = 2131558975;
	
	/**
	 * Only _01 and _25 exist for this prefix, and they take the neighbouring values 2131558976 and
	 * 2131558977. Pop3Service_25 further down is a separate constant, 2131559074, despite the
	 * matching suffix.
	 */
	public static final int Imap4Service_01 = 2131558976;
	public static final int Imap4Service_25 = 2131558977;
	
	/**
	 * Fifteen ids: _01 to _05 at 2131558978 to 2131558982, then _09 to _18 at 2131558983 to
	 * 2131558992. Because _06 to _08 are absent, LicenseChecker_09 is 2131558983, not 2131558986.
	 * Within the second run the value is 2131558974 + n.
	 */
	public static final int LicenseChecker_01 = 2131558978;
	public static final int LicenseChecker_02 = 2131558979;
	public static final int LicenseChecker_03 = 2131558980;
	public static final int LicenseChecker_04 = 2131558981;
	public static final int LicenseChecker_05 = 2131558982;
	public static final int LicenseChecker_09 = 2131558983;
	public static final int LicenseChecker_10 = 2131558984;
	public static final int LicenseChecker_11 = 2131558985;
	public static final int LicenseChecker_12 = 2131558986;
	public static final int LicenseChecker_13 = 2131558987;
	public static final int LicenseChecker_14 = 2131558988;
	public static final int LicenseChecker_15 = 2131558989;
	public static final int LicenseChecker_16 = 2131558990;
	public static final int LicenseChecker_17 = 2131558991;
	public static final int LicenseChecker_18 = 2131558992;
	
	/**
	 * Twenty-nine ids with gapped suffixes (no _04, _12, _17, _26 to _28, _30 or _31) take the
	 * unbroken values 2131558993 to 2131559021. The value crosses from 2131558999 (_08) to
	 * 2131559000 (_09) here, so the leading digits change partway through the group. Compare whole
	 * numbers, not digit prefixes.
	 */
	public static final int ListEmailsActivity_01 = 2131558993;
	public static final int ListEmailsActivity_02 = 2131558994;
	public static final int ListEmailsActivity_03 = 2131558995;
	public static final int ListEmailsActivity_05 = 2131558996;
	public static final int ListEmailsActivity_06 = 2131558997;
	public static final int ListEmailsActivity_07 = 2131558998;
	public static final int ListEmailsActivity_08 = 2131558999;
	public static final int ListEmailsActivity_09 = 2131559000;
	public static final int ListEmailsActivity_10 = 2131559001;
	public static final int ListEmailsActivity_11 = 2131559002;
	public static final int ListEmailsActivity_13 = 2131559003;
	public static final int ListEmailsActivity_14 = 2131559004;
	public static final int ListEmailsActivity_15 = 2131559005;
	public static final int ListEmailsActivity_16 = 2131559006;
	public static final int ListEmailsActivity_18 = 2131559007;
	public static final int ListEmailsActivity_19 = 2131559008;
	public static final int ListEmailsActivity_20 = 2131559009;
	public static final int ListEmailsActivity_21 = 2131559010;
	public static final int ListEmailsActivity_22 = 2131559011;
	public static final int ListEmailsActivity_23 = 2131559012;
	public static final int ListEmailsActivity_24 = 2131559013;
	public static final int ListEmailsActivity_25 = 2131559014;
	public static final int ListEmailsActivity_29 = 2131559015;
	public static final int ListEmailsActivity_32 = 2131559016;
	public static final int ListEmailsActivity_33 = 2131559017;
	public static final int ListEmailsActivity_34 = 2131559018;
	public static final int ListEmailsActivity_35 = 2131559019;
	public static final int ListEmailsActivity_36 = 2131559020;
	public static final int ListEmailsActivity_37 = 2131559021;

	/**
	 * Seven adapter ids, 2131559022 to 2131559028, so ListEmailsAdapter_n is 2131559021 + n.
	 */
	public static final int ListEmailsAdapter_01 = 2131559022;
	public static final int ListEmailsAdapter_02 = 2131559023;
	public static final int ListEmailsAdapter_03 = 2131559024;
	public static final int ListEmailsAdapter_04 = 2131559025;
	public static final int ListEmailsAdapter_05 = 2131559026;
	public static final int ListEmailsAdapter_06 = 2131559027;
	public static final int ListEmailsAdapter_07 = 2131559028;

	/**
	 * Folder list ids _01, _02, _100 and _101 take 2131559029 to 2131559032. The two
	 * ListFoldersAdaptor ids below are separate constants at 2131559033 and 2131559034.
	 */
	public static final int ListFoldersActivity_01 = 2131559029;
	public static final int ListFoldersActivity_02 = 2131559030;
	public static final int ListFoldersActivity_100 = 2131559031;
	public static final int ListFoldersActivity_101 = 2131559032;

	public static final int ListFoldersAdaptor_01 = 2131559033;
	public static final int ListFoldersAdaptor_02 = 2131559034;

	/**
	 * Notes and tasks each have _01 to _08 in adjacent runs, 2131559035 to 2131559042 and
	 * 2131559043 to 2131559050. So ListTasksActivity_n is exactly ListNotesActivity_n + 8; _03,
	 * for instance, is 2131559037 for notes and 2131559045 for tasks.
	 */
	public static final int ListNotesActivity_01 = 2131559035;
	public static final int ListNotesActivity_02 = 2131559036;
	public static final int ListNotesActivity_03 = 2131559037;
	public static final int ListNotesActivity_04 = 2131559038;
	public static final int ListNotesActivity_05 = 2131559039;
	public static final int ListNotesActivity_06 = 2131559040;
	public static final int ListNotesActivity_07 = 2131559041;
	public static final int ListNotesActivity_08 = 2131559042;
	
	public static final int ListTasksActivity_01 = 2131559043;
	public static final int ListTasksActivity_02 = 2131559044;
	public static final int ListTasksActivity_03 = 2131559045;
	public static final int ListTasksActivity_04 = 2131559046;
	public static final int ListTasksActivity_05 = 2131559047;
	public static final int ListTasksActivity_06 = 2131559048;
	public static final int ListTasksActivity_07 = 2131559049;
	public static final int ListTasksActivity_08 = 2131559050;
	
	/**
	 * Five task adapter ids, 2131559051 to 2131559055, directly after ListTasksActivity_08.
	 */
	public static final int ListTasksAdapter_01 = 2131559051;
	public static final int ListTasksAdapter_02 = 2131559052;
	public static final int ListTasksAdapter_03 = 2131559053;
	public static final int ListTasksAdapter_04 = 2131559054;
	public static final int ListTasksAdapter_05 = 2131559055;

	/**
	 * Two home ids, 2131559056 and 2131559057, followed by two auto-complete ids at 2131559058 and
	 * 2131559059.
	 */
	public static final int MMHome_01 = 2131559056;
	public static final int MMHome_02 = 2131559057;
	
	public static final int MobiAutoComplete_01 = 2131559058;
	public static final int MobiAutoComplete_02 = 2131559059;
	
	/**
	 * These four use descriptive lowercase names instead of numbered suffixes. Their values,
	 * 2131559060 to 2131559063, still continue the same ascending count between
	 * MobiAutoComplete_02 and PersonalContactsFolder_01.
	 */
	public static final int ptr_pull_to_refresh = 2131559060;
	public static final int ptr_release_to_refresh = 2131559061;
	public static final int ptr_refreshing = 2131559062;
	public static final int ptr_last_updated = 2131559063;
	
	/**
	 * Four folder ids, 2131559064 to 2131559067.
	 */
	public static final int PersonalContactsFolder_01 = 2131559064;
	public static final int PersonalContactsFolder_02 = 2131559065;
	public static final int PersonalContactsFolder_03 = 2131559066;
	public static final int PersonalContactsFolder_04 = 2131559067;

	/**
	 * Pop3Service has _01 to _06 at 2131559068 to 2131559073 and a lone _25 at 2131559074. This is
	 * the same shape as the Imap4Service pair, but with different numbers.
	 */
	public static final int Pop3Service_01 = 2131559068;
	public static final int Pop3Service_02 = 2131559069;
	public static final int Pop3Service_03 = 2131559070;
	public static final int Pop3Service_04 = 2131559071;
	public static final int Pop3Service_05 = 2131559072;
	public static final int Pop3Service_06 = 2131559073;
	public static final int Pop3Service_25 = 2131559074;

	/**
	 * Twenty-one account menu ids, 2131559075 to 2131559095, so PrefsAccountMenuActivity_n is
	 * 2131559074 + n.
	 */
	public static final int PrefsAccountMenuActivity_01 = 2131559075;
	public static final int PrefsAccountMenuActivity_02 = 2131559076;
	public static final int PrefsAccountMenuActivity_03 = 2131559077;
	public static final int PrefsAccountMenuActivity_04 = 2131559078;
	public static final int PrefsAccountMenuActivity_05 = 2131559079;
	public static final int PrefsAccountMenuActivity_06 = 2131559080;
	public static final int PrefsAccountMenuActivity_07 = 2131559081;
	public static final int PrefsAccountMenuActivity_08 = 2131559082;
	public static final int PrefsAccountMenuActivity_09 = 2131559083;
	public static final int PrefsAccountMenuActivity_10 = 2131559084;
	public static final int PrefsAccountMenuActivity_11 = 2131559085;
	public static final int PrefsAccountMenuActivity_12 = 2131559086;
	public static final int PrefsAccountMenuActivity_13 = 2131559087;
	public static final int PrefsAccountMenuActivity_14 = 2131559088;
	public static final int PrefsAccountMenuActivity_15 = 2131559089;
	public static final int PrefsAccountMenuActivity_16 = 2131559090;
	public static final int PrefsAccountMenuActivity_17 = 2131559091;
	public static final int PrefsAccountMenuActivity_18 = 2131559092;
	public static final int PrefsAccountMenuActivity_19 = 2131559093;
	public static final int PrefsAccountMenuActivity_20 = 2131559094;
	public static final int PrefsAccountMenuActivity_21 = 2131559095;
	
	/**
	 * This group starts at _02. Ids _02 to _05 are 2131559096 to 2131559099, which is 2131559094 +
	 * n.
	 */
	public static final int PrefsAccountsActivity_02 = 2131559096;
	public static final int PrefsAccountsActivity_03 = 2131559097;
	public static final int PrefsAccountsActivity_04 = 2131559098;
	public static final int PrefsAccountsActivity_05 = 2131559099;

	/**
	 * Forty-four calendar preference ids: _01 to _07 at 2131559100 to 2131559106, then _09 to _45
	 * at 2131559107 to 2131559143. Since _08 is absent, the second run is 2131559098 + n, so _20
	 * is 2131559118, one less than a single unbroken run would give.
	 */
	public static final int PrefsCalendarActivity_01 = 2131559100;
	public static final int PrefsCalendarActivity_02 = 2131559101;
	public static final int PrefsCalendarActivity_03 = 2131559102;
	public static final int PrefsCalendarActivity_04 = 2131559103;
	public static final int PrefsCalendarActivity_05 = 2131559104;
	public static final int PrefsCalendarActivity_06 = 2131559105;
	public static final int PrefsCalendarActivity_07 = 2131559106;
	public static final int PrefsCalendarActivity_09 = 2131559107;
	public static final int PrefsCalendarActivity_10 = 2131559108;
	public static final int PrefsCalendarActivity_11 = 2131559109;
	public static final int PrefsCalendarActivity_12 = 2131559110;
	public static final int PrefsCalendarActivity_13 = 2131559111;
	public static final int PrefsCalendarActivity_14 = 2131559112;
	public static final int PrefsCalendarActivity_15 = 2131559113;
	public static final int PrefsCalendarActivity_16 = 2131559114;
	public static final int PrefsCalendarActivity_17 = 2131559115;
	public static final int PrefsCalendarActivity_18 = 2131559116;
	public static final int PrefsCalendarActivity_19 = 2131559117;
	public static final int PrefsCalendarActivity_20 = 2131559118;
	public static final int PrefsCalendarActivity_21 = 2131559119;
	public static final int PrefsCalendarActivity_22 = 2131559120;
	public static final int PrefsCalendarActivity_23 = 2131559121;
	public static final int PrefsCalendarActivity_24 = 2131559122;
	public static final int PrefsCalendarActivity_25 = 2131559123;
	public static final int PrefsCalendarActivity_26 = 2131559124;
	public static final int PrefsCalendarActivity_27 = 2131559125;
	public static final int PrefsCalendarActivity_28 = 2131559126;
	public static final int PrefsCalendarActivity_29 = 2131559127;
	public static final int PrefsCalendarActivity_30 = 2131559128;
	public static final int PrefsCalendarActivity_31 = 2131559129;
	public static final int PrefsCalendarActivity_32 = 2131559130;
	public static final int PrefsCalendarActivity_33 = 2131559131;
	public static final int PrefsCalendarActivity_34 = 2131559132;
	public static final int PrefsCalendarActivity_35 = 2131559133;
	public static final int PrefsCalendarActivity_36 = 2131559134;
	public static final int PrefsCalendarActivity_37 = 2131559135;
	public static final int PrefsCalendarActivity_38 = 2131559136;
	public static final int PrefsCalendarActivity_39 = 2131559137;
	public static final int PrefsCalendarActivity_40 = 2131559138;
	public static final int PrefsCalendarActivity_41 = 2131559139;
	public static final int PrefsCalendarActivity_42 = 2131559140;
	public static final int PrefsCalendarActivity_43 = 2131559141;
	public static final int PrefsCalendarActivity_44 = 2131559142;
	public static final int PrefsCalendarActivity_45 = 2131559143;

	/**
	 * Connection ids _01 to _34 run from 2131559144 to 2131559177, that is 2131559143 + n. After
	 * that the numbering branches into sub-ids and gaps, so from _35_1 onward each value has to be
	 * read off its own line.
	 */
	public static final int PrefsConnectionActivity_01 = 2131559144;
	public static final int PrefsConnectionActivity_02 = 2131559145;
	public static final int PrefsConnectionActivity_03 = 2131559146;
	public static final int PrefsConnectionActivity_04 = 2131559147;
	public static final int PrefsConnectionActivity_05 = 2131559148;
	public static final int PrefsConnectionActivity_06 = 2131559149;
	public static final int PrefsConnectionActivity_07 = 2131559150;
	public static final int PrefsConnectionActivity_08 = 2131559151;
	public static final int PrefsConnectionActivity_09 = 2131559152;
	public static final int PrefsConnectionActivity_10 = 2131559153;
	public static final int PrefsConnectionActivity_11 = 2131559154;
	public static final int PrefsConnectionActivity_12 = 2131559155;
	public static final int PrefsConnectionActivity_13 = 2131559156;
	public static final int PrefsConnectionActivity_14 = 2131559157;
	public static final int PrefsConnectionActivity_15 = 2131559158;
	public static final int PrefsConnectionActivity_16 = 2131559159;
	public static final int PrefsConnectionActivity_17 = 2131559160;
	public static final int PrefsConnectionActivity_18 = 2131559161;
	public static final int PrefsConnectionActivity_19 = 2131559162;
	public static final int PrefsConnectionActivity_20 = 2131559163;
	public static final int PrefsConnectionActivity_21 = 2131559164;
	public static final int PrefsConnectionActivity_22 = 2131559165;
	public static final int PrefsConnectionActivity_23 = 2131559166;
	public static final int PrefsConnectionActivity_24 = 2131559167;
	public static final int PrefsConnectionActivity_25 = 2131559168;
	public static final int PrefsConnectionActivity_26 = 2131559169;
	public static final int PrefsConnectionActivity_27 = 2131559170;
	public static final int PrefsConnectionActivity_28 = 2131559171;
	public static final int PrefsConnectionActivity_29 = 2131559172;
	public static final int PrefsConnectionActivity_30 = 2131559173;
	public static final int PrefsConnectionActivity_31 = 2131559174;
	public static final int PrefsConnectionActivity_32 = 2131559175;
	public static final int PrefsConnectionActivity_33 = 2131559176;
	public static final int PrefsConnectionActivity_34 = 2131559177;
	/**
	 * The eight _35_ sub-ids take 2131559178 to 2131559185 in order of their second number. _36
	 * follows at 2131559186, and there is no plain _35.
	 */
	public static final int PrefsConnectionActivity_35_1 = 2131559178;
	public static final int PrefsConnectionActivity_35_2 = 2131559179;
	public static final int PrefsConnectionActivity_35_3 = 2131559180;
	public static final int PrefsConnectionActivity_35_4 = 2131559181;
	public static final int PrefsConnectionActivity_35_5 = 2131559182;
	public static final int PrefsConnectionActivity_35_6 = 2131559183;
	public static final int PrefsConnectionActivity_35_7 = 2131559184;
	public static final int PrefsConnectionActivity_35_8 = 2131559185;
	public static final int PrefsConnectionActivity_36 = 2131559186;
	/**
	 * Suffixes jump from _36 to _41, but the value only steps from 2131559186 to 2131559187. Ids
	 * _41 to _52 run to 2131559198, there is no _53, and _54 to _57 close the group at 2131559199
	 * to 2131559202.
	 */
	public static final int PrefsConnectionActivity_41 = 2131559187;
	public static final int PrefsConnectionActivity_42 = 2131559188;
	public static final int PrefsConnectionActivity_43 = 2131559189;
	public static final int PrefsConnectionActivity_44 = 2131559190;
	public static final int PrefsConnectionActivity_45 = 2131559191;
	public static final int PrefsConnectionActivity_46 = 2131559192;
	public static final int PrefsConnectionActivity_47 = 2131559193;
	public static final int PrefsConnectionActivity_48 = 2131559194;
	public static final int PrefsConnectionActivity_49 = 2131559195;
	public static final int PrefsConnectionActivity_50 = 2131559196;
	public static final int PrefsConnectionActivity_51 = 2131559197;
	public static final int PrefsConnectionActivity_52 = 2131559198;
	public static final int PrefsConnectionActivity_54 = 2131559199;
	public static final int PrefsConnectionActivity_55 = 2131559200;
	public static final int PrefsConnectionActivity_56 = 2131559201;
	public static final int PrefsConnectionActivity_57 = 2131559202;

	/**
	 * IMAP connection ids come in three runs: _01 to _22 (2131559203 to 2131559224), _25 to _28
	 * (2131559225 to 2131559228) and _31 to _34 (2131559229 to 2131559232). The absent suffixes
	 * _23, _24, _29 and _30 leave no holes in the values.
	 */
	public static final int PrefsConnectionImap4Activity_01 = 2131559203;
	public static final int PrefsConnectionImap4Activity_02 = 2131559204;
	public static final int PrefsConnectionImap4Activity_03 = 2131559205;
	public static final int PrefsConnectionImap4Activity_04 = 2131559206;
	public static final int PrefsConnectionImap4Activity_05 = 2131559207;
	public static final int PrefsConnectionImap4Activity_06 = 2131559208;
	public static final int PrefsConnectionImap4Activity_07 = 2131559209;
	public static final int PrefsConnectionImap4Activity_08 = 2131559210;
	public static final int PrefsConnectionImap4Activity_09 = 2131559211;
	public static final int PrefsConnectionImap4Activity_10 = 2131559212;
	public static final int PrefsConnectionImap4Activity_11 = 2131559213;
	public static final int PrefsConnectionImap4Activity_12 = 2131559214;
	public static final int PrefsConnectionImap4Activity_13 = 2131559215;
	public static final int PrefsConnectionImap4Activity_14 = 2131559216;
	public static final int PrefsConnectionImap4Activity_15 = 2131559217;
	public static final int PrefsConnectionImap4Activity_16 = 2131559218;
	public static final int PrefsConnectionImap4Activity_17 = 2131559219;
	public static final int PrefsConnectionImap4Activity_18 = 2131559220;
	public static final int PrefsConnectionImap4Activity_19 = 2131559221;
	public static final int PrefsConnectionImap4Activity_20 = 2131559222;
	public static final int PrefsConnectionImap4Activity_21 = 2131559223;
	public static final int PrefsConnectionImap4Activity_22 = 2131559224;
	public static final int PrefsConnectionImap4Activity_25 = 2131559225;
	public static final int PrefsConnectionImap4Activity_26 = 2131559226;
	public static final int PrefsConnectionImap4Activity_27 = 2131559227;
	public static final int PrefsConnectionImap4Activity_28 = 2131559228;
	public static final int PrefsConnectionImap4Activity_31 = 2131559229;
	public static final int PrefsConnectionImap4Activity_32 = 2131559230;
	public static final int PrefsConnectionImap4Activity_33 = 2131559231;
	public static final int PrefsConnectionImap4Activity_34 = 2131559232;
	
	/**
	 * Eleven POP3 connection ids have widely spread suffixes (_01, _02, _03, _10, _20, _21, _22,
	 * _24, _25, _30, _100) but take eleven consecutive values, 2131559233 to 2131559243. So _10 is
	 * 2131559236 and _100 is 2131559243.
	 */
	public static final int PrefsConnectionPop3Activity_01 = 2131559233;
	public static final int PrefsConnectionPop3Activity_02 = 2131559234;
	public static final int PrefsConnectionPop3Activity_03 = 2131559235;
	public static final int PrefsConnectionPop3Activity_10 = 2131559236;
	public static final int PrefsConnectionPop3Activity_20 = 2131559237;
	public static final int PrefsConnectionPop3Activity_21 = 2131559238;
	public static final int PrefsConnectionPop3Activity_22 = 2131559239;
	public static final int PrefsConnectionPop3Activity_24 = 2131559240;
	public static final int PrefsConnectionPop3Activity_25 = 2131559241;
	public static final int PrefsConnectionPop3Activity_30 = 2131559242;
	public static final int PrefsConnectionPop3Activity_100 = 2131559243;

	/**
	 * Five email preference ids, 2131559244 to 2131559248.
	 */
	public static final int PrefsEmailActivity_01 = 2131559244;
	public static final int PrefsEmailActivity_02 = 2131559245;
	public static final int PrefsEmailActivity_03 = 2131559246;
	public static final int PrefsEmailActivity_04 = 2131559247;
	public static final int PrefsEmailActivity_05 = 2131559248;

	/**
	 * General preference ids skip _04. Ids _01 to _03 are 2131559249 to 2131559251, and _05 to _32
	 * are 2131559247 + n, so _05 is 2131559252 and _32 is 2131559279. Ids _100 and _101 end the
	 * group at 2131559280 and 2131559281.
	 */
	public static final int PrefsGeneralActivity_01 = 2131559249;
	public static final int PrefsGeneralActivity_02 = 2131559250;
	public static final int PrefsGeneralActivity_03 = 2131559251;
	public static final int PrefsGeneralActivity_05 = 2131559252;
	public static final int PrefsGeneralActivity_06 = 2131559253;
	public static final int PrefsGeneralActivity_07 = 2131559254;
	public static final int PrefsGeneralActivity_08 = 2131559255;
	public static final int PrefsGeneralActivity_09 = 2131559256;
	public static final int PrefsGeneralActivity_10 = 2131559257;
	public static final int PrefsGeneralActivity_11 = 2131559258;
	public static final int PrefsGeneralActivity_12 = 2131559259;
	public static final int PrefsGeneralActivity_13 = 2131559260;
	public static final int PrefsGeneralActivity_14 = 2131559261;
	public static final int PrefsGeneralActivity_15 = 2131559262;
	public static final int PrefsGeneralActivity_16 = 2131559263;
	public static final int PrefsGeneralActivity_17 = 2131559264;
	public static final int PrefsGeneralActivity_18 = 2131559265;
	public static final int PrefsGeneralActivity_19 = 2131559266;
	public static final int PrefsGeneralActivity_20 = 2131559267;
	public static final int PrefsGeneralActivity_21 = 2131559268;
	public static final int PrefsGeneralActivity_22 = 2131559269;
	public static final int PrefsGeneralActivity_23 = 2131559270;
	public static final int PrefsGeneralActivity_24 = 2131559271;
	public static final int PrefsGeneralActivity_25 = 2131559272;
	public static final int PrefsGeneralActivity_26 = 2131559273;
	public static final int PrefsGeneralActivity_27 = 2131559274;
	public static final int PrefsGeneralActivity_28 = 2131559275;
	public static final int PrefsGeneralActivity_29 = 2131559276;
	public static final int PrefsGeneralActivity_30 = 2131559277;
	public static final int PrefsGeneralActivity_31 = 2131559278;
	public static final int PrefsGeneralActivity_32 = 2131559279;
	public static final int PrefsGeneralActivity_100 = 2131559280;
	public static final int PrefsGeneralActivity_101 = 2131559281;
	
	/**
	 * Twenty-six menu ids with no gaps, 2131559282 to 2131559307, so PrefsMenuActivity_n is
	 * 2131559281 + n.
	 */
	public static final int PrefsMenuActivity_01 = 2131559282;
	public static final int PrefsMenuActivity_02 = 2131559283;
	public static final int PrefsMenuActivity_03 = 2131559284;
	public static final int PrefsMenuActivity_04 = 2131559285;
	public static final int PrefsMenuActivity_05 = 2131559286;
	public static final int PrefsMenuActivity_06 = 2131559287;
	public static final int PrefsMenuActivity_07 = 2131559288;
	public static final int PrefsMenuActivity_08 = 2131559289;
	public static final int PrefsMenuActivity_09 = 2131559290;
	public static final int PrefsMenuActivity_10 = 2131559291;
	public static final int PrefsMenuActivity_11 = 2131559292;
	public static final int PrefsMenuActivity_12 = 2131559293;
	public static final int PrefsMenuActivity_13 = 2131559294;
	public static final int PrefsMenuActivity_14 = 2131559295;
	public static final int PrefsMenuActivity_15 = 2131559296;
	public static final int PrefsMenuActivity_16 = 2131559297;
	public static final int PrefsMenuActivity_17 = 2131559298;
	public static final int PrefsMenuActivity_18 = 2131559299;
	public static final int PrefsMenuActivity_19 = 2131559300;
	public static final int PrefsMenuActivity_20 = 2131559301;
	public static final int PrefsMenuActivity_21 = 2131559302;
	public static final int PrefsMenuActivity_22 = 2131559303;
	public static final int PrefsMenuActivity_23 = 2131559304;
	public static final int PrefsMenuActivity_24 = 2131559305;
	public static final int PrefsMenuActivity_25 = 2131559306;
	public static final int PrefsMenuActivity_26 = 2131559307;
	
	/**
	 * There is no PrefsOofActivity_03, so _04 is 2131559310, directly after _02 at 2131559309. The
	 * group ends with _08 at 2131559314.
	 */
	public static final int PrefsOofActivity_01 = 2131559308;
	public static final int PrefsOofActivity_02 = 2131559309;
	public static final int PrefsOofActivity_04 = 2131559310;
	public static final int PrefsOofActivity_05 = 2131559311;
	public static final int PrefsOofActivity_06 = 2131559312;
	public static final int PrefsOofActivity_07 = 2131559313;
	public static final int PrefsOofActivity_08 = 2131559314;

	/**
	 * Eighteen ids: _01 to _05 at 2131559315 to 2131559319, then _08 to _20 at 2131559320 to
	 * 2131559332, which is 2131559312 + n for that run.
	 */
	public static final int PrefsRequestBetaActivity_01 = 2131559315;
	public static final int PrefsRequestBetaActivity_02 = 2131559316;
	public static final int PrefsRequestBetaActivity_03 = 2131559317;
	public static final int PrefsRequestBetaActivity_04 = 2131559318;
	public static final int PrefsRequestBetaActivity_05 = 2131559319;
	public static final int PrefsRequestBetaActivity_08 = 2131559320;
	public static final int PrefsRequestBetaActivity_09 = 2131559321;
	public static final int PrefsRequestBetaActivity_10 = 2131559322;
	public static final int PrefsRequestBetaActivity_11 = 2131559323;
	public static final int PrefsRequestBetaActivity_12 = 2131559324;
	public static final int PrefsRequestBetaActivity_13 = 2131559325;
	public static final int PrefsRequestBetaActivity_14 = 2131559326;
	public static final int PrefsRequestBetaActivity_15 = 2131559327;
	public static final int PrefsRequestBetaActivity_16 = 2131559328;
	public static final int PrefsRequestBetaActivity_17 = 2131559329;
	public static final int PrefsRequestBetaActivity_18 = 2131559330;
	public static final int PrefsRequestBetaActivity_19 = 2131559331;
	public static final int PrefsRequestBetaActivity_20 = 2131559332;
	
	
	
	/**
	 * Thirteen utility ids, 2131559333 to 2131559345. The value after PrefsRequestBetaActivity_20
	 * (2131559332) is PrefsUtils_01; the blank lines above do not change the count.
	 */
	public static final int PrefsUtils_01 = 2131559333;
	public static final int PrefsUtils_02 = 2131559334;
	public static final int PrefsUtils_03 = 2131559335;
	public static final int PrefsUtils_04 = 2131559336;
	public static final int PrefsUtils_05 = 2131559337;
	public static final int PrefsUtils_06 = 2131559338;
	public static final int PrefsUtils_07 = 2131559339;
	public static final int PrefsUtils_08 = 2131559340;
	public static final int PrefsUtils_09 = 2131559341;
	public static final int PrefsUtils_10 = 2131559342;
	public static final int PrefsUtils_11 = 2131559343;
	public static final int PrefsUtils_12 = 2131559344;
	public static final int PrefsUtils_13 = 2131559345;
	
	/**
	 * Two single ids from different prefixes share this spot, at 2131559346 and 2131559347.
	 */
	public static final int SecurePrefsVariable_01 = 2131559346;
	public static final int SlidingMenuFragment_01 = 2131559347;
	
	/**
	 * Task ids use _01 and _02, then _50 to _54. The seven values, 2131559348 to 2131559354, have
	 * no gap, so Task_50 is 2131559350.
	 */
	public static final int Task_01 = 2131559348;
	public static final int Task_02 = 2131559349;
	public static final int Task_50 = 2131559350;
	public static final int Task_51 = 2131559351;
	public static final int Task_52 = 2131559352;
	public static final int Task_53 = 2131559353;
	public static final int Task_54 = 2131559354;
	
	/**
	 * Three ids with the suffixes _101, _104 and _105 take 2131559355 to 2131559357.
	 */
	public static final int Utils_101 = 2131559355;
	public static final int Utils_104 = 2131559356;
	public static final int Utils_105 = 2131559357;

	/**
	 * Nineteen calendar item view ids, 2131559358 to 2131559376, so ViewCalItemActivity_n is
	 * 2131559357 + n.
	 */
	public static final int ViewCalItemActivity_01 = 2131559358;
	public static final int ViewCalItemActivity_02 = 2131559359;
	public static final int ViewCalItemActivity_03 = 2131559360;
	public static final int ViewCalItemActivity_04 = 2131559361;
	public static final int ViewCalItemActivity_05 = 2131559362;
	public static final int ViewCalItemActivity_06 = 2131559363;
	public static final int ViewCalItemActivity_07 = 2131559364;
	public static final int ViewCalItemActivity_08 = 2131559365;
	public static final int ViewCalItemActivity_09 = 2131559366;
	public static final int ViewCalItemActivity_10 = 2131559367;
	public static final int ViewCalItemActivity_11 = 2131559368;
	public static final int ViewCalItemActivity_12 = 2131559369;
	public static final int ViewCalItemActivity_13 = 2131559370;
	public static final int ViewCalItemActivity_14 = 2131559371;
	public static final int ViewCalItemActivity_15 = 2131559372;
	public static final int ViewCalItemActivity_16 = 2131559373;
	public static final int ViewCalItemActivity_17 = 2131559374;
	public static final int ViewCalItemActivity_18 = 2131559375;
	public static final int ViewCalItemActivity_19 = 2131559376;

	/**
	 * Email view ids have no _08. Ids _01 to _07 are 2131559377 to 2131559383, and _09 to _12 are
	 * 2131559384 to 2131559387.
	 */
	public static final int ViewEmailActivity_01 = 2131559377;
	public static final int ViewEmailActivity_02 = 2131559378;
	public static final int ViewEmailActivity_03 = 2131559379;
	public static final int ViewEmailActivity_04 = 2131559380;
	public static final int ViewEmailActivity_05 = 2131559381;
	public static final int ViewEmailActivity_06 = 2131559382;
	public static final int ViewEmailActivity_07 = 2131559383;
	public static final int ViewEmailActivity_09 = 2131559384;
	public static final int ViewEmailActivity_10 = 2131559385;
	public static final int ViewEmailActivity_11 = 2131559386;
	public static final int ViewEmailActivity_12 = 2131559387;

	/**
	 * Four fragment ids, 2131559388 to 2131559391, close the per-class part. The first id after
	 * the marker below, add_task_xml_01, is 2131559392.
	 */
	public static final int ViewEmailFragment_01 = 2131559388;
	public static final int ViewEmailFragment_02 = 2131559389;
	public static final int ViewEmailFragment_03 = 2131559390;
	public static final int ViewEmailFragment_04 = 2131559391;
	
	//
	// .xml files
	//
	
	public static final int add_task_xml_01 = 2131559392;
	/**
	 * The names from here on use lowercase file-style prefixes. add_task_xml_02 is 2131559393, one
	 * above add_task_xml_01 just before it.
	 */
	public static final int add_task_xml_02 = 2131559393;
	
	/**
	 * Two ids, 2131559394 and 2131559395, under the arrays_recurring prefix.
	 */
	public static final int arrays_recurring_01 = 2131559394;
	public static final int arrays_recurring_02 = 2131559395;
	
	/**
	 * Fourteen ids, 2131559396 to 2131559409, so cal_item_add_event_xml_n is 2131559395 + n.
	 */
	public static final int cal_item_add_event_xml_01 = 2131559396;
	public static final int cal_item_add_event_xml_02 = 2131559397;
	public static final int cal_item_add_event_xml_03 = 2131559398;
	public static final int cal_item_add_event_xml_04 = 2131559399;
	public static final int cal_item_add_event_xml_05 = 2131559400;
	public static final int cal_item_add_event_xml_06 = 2131559401;
	public static final int cal_item_add_event_xml_07 = 2131559402;
	public static final int cal_item_add_event_xml_08 = 2131559403;
	public static final int cal_item_add_event_xml_09 = 2131559404;
	public static final int cal_item_add_event_xml_10 = 2131559405;
	public static final int cal_item_add_event_xml_11 = 2131559406;
	public static final int cal_item_add_event_xml_12 = 2131559407;
	public static final int cal_item_add_event_xml_13 = 2131559408;
	public static final int cal_item_add_event_xml_14 = 2131559409;
	
	/**
	 * Two similar but distinct prefixes, categories_edit_diag and category_update_diag, name the
	 * separate values 2131559410 and 2131559411.
	 */
	public static final int categories_edit_diag_01 = 2131559410;
	public static final int category_update_diag_01 = 2131559411;
	
	public static final int compose_attachment_line_xml_01 = 2131559412;
	
	/**
	 * Seven compose ids, 2131559413 to 2131559419, following the single attachment-line id
	 * 2131559412.
	 */
	public static final int compose_email_xml_01 = 2131559413;
	public static final int compose_email_xml_02 = 2131559414;
	public static final int compose_email_xml_03 = 2131559415;
	public static final int compose_email_xml_04 = 2131559416;
	public static final int compose_email_xml_05 = 2131559417;
	public static final int compose_email_xml_06 = 2131559418;
	public static final int compose_email_xml_07 = 2131559419;
	
	/**
	 * Three search ids take 2131559420 to 2131559422. They are followed by two widget ids, each
	 * carrying only a _100 suffix, at 2131559423 and 2131559424.
	 */
	public static final int contacts_search_xml_01 = 2131559420;
	public static final int contacts_search_xml_02 = 2131559421;
	public static final int contacts_search_xml_03 = 2131559422;
	
	public static final int cal_week_widget_xml_100 = 2131559423;
	public static final int cal_week_widget_config_xml_100 = 2131559424;
	
	/**
	 * Two row ids (2131559425, 2131559426), followed by two color picker ids (2131559427,
	 * 2131559428).
	 */
	public static final int contacts_search_row_two_01 = 2131559425;
	public static final int contacts_search_row_two_02 = 2131559426;
	
	public static final int dialog_color_picker_01 = 2131559427;
	public static final int dialog_color_picker_02 = 2131559428;
	
	/**
	 * Nine ids, 2131559429 to 2131559437, so edit_oof_xml_n is 2131559428 + n.
	 */
	public static final int edit_oof_xml_01 = 2131559429;
	public static final int edit_oof_xml_02 = 2131559430;
	public static final int edit_oof_xml_03 = 2131559431;
	public static final int edit_oof_xml_04 = 2131559432;
	public static final int edit_oof_xml_05 = 2131559433;
	public static final int edit_oof_xml_06 = 2131559434;
	public static final int edit_oof_xml_07 = 2131559435;
	public static final int edit_oof_xml_08 = 2131559436;
	public static final int edit_oof_xml_09 = 2131559437;
	
	/**
	 * Seven ids, 2131559438 to 2131559444. After them come single ids for the file dialog pair and
	 * for the font and help dialogs, up to 2131559448.
	 */
	public static final int feedback_dialog_xml_01 = 2131559438;
	public static final int feedback_dialog_xml_02 = 2131559439;
	public static final int feedback_dialog_xml_03 = 2131559440;
	public static final int feedback_dialog_xml_04 = 2131559441;
	public static final int feedback_dialog_xml_05 = 2131559442;
	public static final int feedback_dialog_xml_06 = 2131559443;
	public static final int feedback_dialog_xml_07 = 2131559444;
	
	public static final int file_dialog_xml_01 = 2131559445;
	public static final int file_dialog_xml_02 = 2131559446;
	
	public static final int font_selection_diag_01 = 2131559447;
	
	public static final int info_and_help_dialog_xml_01 = 2131559448;
	
	/**
	 * Nineteen search dialog ids, with no _02 or _13. _01 is 2131559449, _03 to _12 are 2131559447
	 * + n, and _14 to _21 are 2131559446 + n, ending at 2131559467.
	 */
	public static final int list_emails_search_dialog_xml_01 = 2131559449;
	public static final int list_emails_search_dialog_xml_03 = 2131559450;
	public static final int list_emails_search_dialog_xml_04 = 2131559451;
	public static final int list_emails_search_dialog_xml_05 = 2131559452;
	public static final int list_emails_search_dialog_xml_06 = 2131559453;
	public static final int list_emails_search_dialog_xml_07 = 2131559454;
	public static final int list_emails_search_dialog_xml_08 = 2131559455;
	public static final int list_emails_search_dialog_xml_09 = 2131559456;
	public static final int list_emails_search_dialog_xml_10 = 2131559457;
	public static final int list_emails_search_dialog_xml_11 = 2131559458;
	public static final int list_emails_search_dialog_xml_12 = 2131559459;
	public static final int list_emails_search_dialog_xml_14 = 2131559460;
	public static final int list_emails_search_dialog_xml_15 = 2131559461;
	public static final int list_emails_search_dialog_xml_16 = 2131559462;
	public static final int list_emails_search_dialog_xml_17 = 2131559463;
	public static final int list_emails_search_dialog_xml_18 = 2131559464;
	public static final int list_emails_search_dialog_xml_19 = 2131559465;
	public static final int list_emails_search_dialog_xml_20 = 2131559466;
	public static final int list_emails_search_dialog_xml_21 = 2131559467;
	
	/**
	 * Folder list ids _01, _02 and _04 take 2131559468 to 2131559470, so _04 is only one above
	 * _02.
	 */
	public static final int list_folders_xml_01 = 2131559468;
	public static final int list_folders_xml_02 = 2131559469;
	public static final int list_folders_xml_04 = 2131559470;
	
	/**
	 * Two note search ids (2131559471, 2131559472), followed by six task search ids (2131559473 to
	 * 2131559478).
	 */
	public static final int list_notes_search_dialog_xml_01 = 2131559471;
	public static final int list_notes_search_dialog_xml_02 = 2131559472;
	
	public static final int list_tasks_search_dialog_xml_01 = 2131559473;
	public static final int list_tasks_search_dialog_xml_02 = 2131559474;
	public static final int list_tasks_search_dialog_xml_03 = 2131559475;
	public static final int list_tasks_search_dialog_xml_04 = 2131559476;
	public static final int list_tasks_search_dialog_xml_05 = 2131559477;
	public static final int list_tasks_search_dialog_xml_06 = 2131559478;
	
	/**
	 * One id, 2131559479, just before the calendar preference file ids.
	 */
	public static final int pc_activity_xml_01 = 2131559479;
	
	/**
	 * Calendar preference file ids _01 to _15 are 2131559480 to 2131559494, that is 2131559479 +
	 * n. There is no _16, so _17 to _21 are 2131559478 + n, ending at 2131559499.
	 */
	public static final int prefs_calendar_xml_01 = 2131559480;
	public static final int prefs_calendar_xml_02 = 2131559481;
	public static final int prefs_calendar_xml_03 = 2131559482;
	public static final int prefs_calendar_xml_04 = 2131559483;
	public static final int prefs_calendar_xml_05 = 2131559484;
	public static final int prefs_calendar_xml_06 = 2131559485;
	public static final int prefs_calendar_xml_07 = 2131559486;
	public static final int prefs_calendar_xml_08 = 2131559487;
	public static final int prefs_calendar_xml_09 = 2131559488;
	public static final int prefs_calendar_xml_10 = 2131559489;
	public static final int prefs_calendar_xml_11 = 2131559490;
	public static final int prefs_calendar_xml_12 = 2131559491;
	public static final int prefs_calendar_xml_13 = 2131559492;
	public static final int prefs_calendar_xml_14 = 2131559493;
	public static final int prefs_calendar_xml_15 = 2131559494;
	public static final int prefs_calendar_xml_17 = 2131559495;
	public static final int prefs_calendar_xml_18 = 2131559496;
	public static final int prefs_calendar_xml_19 = 2131559497;
	public static final int prefs_calendar_xml_20 = 2131559498;
	public static final int prefs_calendar_xml_21 = 2131559499;
	/**
	 * Settings 22 and 23 each split into _title, _on and _off ids. For 22, the on value 2131559502
	 * is above the off value 2131559501, even though on is declared first. For 23, on is
	 * 2131559504 and off is 2131559505, matching declaration order. So the numeric order of on and
	 * off differs between the two settings.
	 */
	public static final int prefs_calendar_xml_22_title = 2131559500;
	public static final int prefs_calendar_xml_22_on = 2131559502;
	public static final int prefs_calendar_xml_22_off = 2131559501;
	public static final int prefs_calendar_xml_23_title = 2131559503;
	public static final int prefs_calendar_xml_23_on = 2131559504;
	public static final int prefs_calendar_xml_23_off = 2131559505;

	/**
	 * Thirty-six connection list ids: _01 to _06 at 2131559506 to 2131559511, _10 to _37 at
	 * 2131559502 + n (so _10 is 2131559512), and _103 and _104 at 2131559540 and 2131559541.
	 */
	public static final int prefs_connection_list_xml_01 = 2131559506;
	public static final int prefs_connection_list_xml_02 = 2131559507;
	public static final int prefs_connection_list_xml_03 = 2131559508;
	public static final int prefs_connection_list_xml_04 = 2131559509;
	public static final int prefs_connection_list_xml_05 = 2131559510;
	public static final int prefs_connection_list_xml_06 = 2131559511;
	public static final int prefs_connection_list_xml_10 = 2131559512;
	public static final int prefs_connection_list_xml_11 = 2131559513;
	public static final int prefs_connection_list_xml_12 = 2131559514;
	public static final int prefs_connection_list_xml_13 = 2131559515;
	public static final int prefs_connection_list_xml_14 = 2131559516;
	public static final int prefs_connection_list_xml_15 = 2131559517;
	public static final int prefs_connection_list_xml_16 = 2131559518;
	public static final int prefs_connection_list_xml_17 = 2131559519;
	public static final int prefs_connection_list_xml_18 = 2131559520;
	public static final int prefs_connection_list_xml_19 = 2131559521;
	public static final int prefs_connection_list_xml_20 = 2131559522;
	public static final int prefs_connection_list_xml_21 = 2131559523;
	public static final int prefs_connection_list_xml_22 = 2131559524;
	public static final int prefs_connection_list_xml_23 = 2131559525;
	public static final int prefs_connection_list_xml_24 = 2131559526;
	public static final int prefs_connection_list_xml_25 = 2131559527;
	public static final int prefs_connection_list_xml_26 = 2131559528;
	public static final int prefs_connection_list_xml_27 = 2131559529;
	public static final int prefs_connection_list_xml_28 = 2131559530;
	public static final int prefs_connection_list_xml_29 = 2131559531;
	public static final int prefs_connection_list_xml_30 = 2131559532;
	public static final int prefs_connection_list_xml_31 = 2131559533;
	public static final int prefs_connection_list_xml_32 = 2131559534;
	public static final int prefs_connection_list_xml_33 = 2131559535;
	public static final int prefs_connection_list_xml_34 = 2131559536;
	public static final int prefs_connection_list_xml_35 = 2131559537;
	public static final int prefs_connection_list_xml_36 = 2131559538;
	public static final int prefs_connection_list_xml_37 = 2131559539;
	public static final int prefs_connection_list_xml_103 = 2131559540;
	public static final int prefs_connection_list_xml_104 = 2131559541;
	
	/**
	 * Five ids with no _03. _01 and _02 are 2131559542 and 2131559543, and _04 to _06 are
	 * 2131559544 to 2131559546.
	 */
	public static final int prefs_connection_ews2007_xml_01 = 2131559542;
	public static final int prefs_connection_ews2007_xml_02 = 2131559543;
	public static final int prefs_connection_ews2007_xml_04 = 2131559544;
	public static final int prefs_connection_ews2007_xml_05 = 2131559545;
	public static final int prefs_connection_ews2007_xml_06 = 2131559546;
	
	/**
	 * The _01 entry splits into six variants: pop, imap, in_pop, out_pop, in_imap and out_imap.
	 * They take 2131559547 to 2131559552 in declaration order, and numbered ids resume with _02 at
	 * 2131559553.
	 */
	public static final int prefs_connection_pop_imap_xml_01_pop = 2131559547;
	public static final int prefs_connection_pop_imap_xml_01_imap = 2131559548;
	public static final int prefs_connection_pop_imap_xml_01_in_pop = 2131559549;
	public static final int prefs_connection_pop_imap_xml_01_out_pop = 2131559550;
	public static final int prefs_connection_pop_imap_xml_01_in_imap = 2131559551;
	public static final int prefs_connection_pop_imap_xml_01_out_imap = 2131559552;
	/**
	 * From _02 on, the suffixes come in runs with gaps: _02 to _08 at 2131559553 to 2131559559,
	 * _10 to _17 at 2131559560 to 2131559567, and _20 to _26 at 2131559568 to 2131559574. Then
	 * _28, _29, _34 and _35 take 2131559575 to 2131559578.
	 */
	public static final int prefs_connection_pop_imap_xml_02 = 2131559553;
	public static final int prefs_connection_pop_imap_xml_03 = 2131559554;
	public static final int prefs_connection_pop_imap_xml_04 = 2131559555;
	public static final int prefs_connection_pop_imap_xml_05 = 2131559556;
	public static final int prefs_connection_pop_imap_xml_06 = 2131559557;
	public static final int prefs_connection_pop_imap_xml_07 = 2131559558;
	public static final int prefs_connection_pop_imap_xml_08 = 2131559559;
	public static final int prefs_connection_pop_imap_xml_10 = 2131559560;
	public static final int prefs_connection_pop_imap_xml_11 = 2131559561;
	public static final int prefs_connection_pop_imap_xml_12 = 2131559562;
	public static final int prefs_connection_pop_imap_xml_13 = 2131559563;
	public static final int prefs_connection_pop_imap_xml_14 = 2131559564;
	public static final int prefs_connection_pop_imap_xml_15 = 2131559565;
	public static final int prefs_connection_pop_imap_xml_16 = 2131559566;
	public static final int prefs_connection_pop_imap_xml_17 = 2131559567;
	public static final int prefs_connection_pop_imap_xml_20 = 2131559568;
	public static final int prefs_connection_pop_imap_xml_21 = 2131559569;
	public static final int prefs_connection_pop_imap_xml_22 = 2131559570;
	public static final int prefs_connection_pop_imap_xml_23 = 2131559571;
	public static final int prefs_connection_pop_imap_xml_24 = 2131559572;
	public static final int prefs_connection_pop_imap_xml_25 = 2131559573;
	public static final int prefs_connection_pop_imap_xml_26 = 2131559574;
	public static final int prefs_connection_pop_imap_xml_28 = 2131559575;
	public static final int prefs_connection_pop_imap_xml_29 = 2131559576;
	public static final int prefs_connection_pop_imap_xml_34 = 2131559577;
	public static final int prefs_connection_pop_imap_xml_35 = 2131559578;
	/**
	 * The last id under this prefix has only a _title form, 2131559579, with no matching _on or
	 * _off.
	 */
	public static final int prefs_connection_pop_imap_xml_36_title = 2131559579;
	
	/**
	 * The first three settings each have _on and _off ids, but their numeric order varies. For 01,
	 * on (2131559580) is below off (2131559581). For 02, off (2131559582) is below on
	 * (2131559583). For 03, on is declared first, yet on is 2131559585 and off is 2131559584.
	 */
	public static final int prefs_email_xml_01_on = 2131559580;
	public static final int prefs_email_xml_01_off = 2131559581;
	public static final int prefs_email_xml_02_off = 2131559582;
	public static final int prefs_email_xml_02_on = 2131559583;
	public static final int prefs_email_xml_03_on = 2131559585;
	public static final int prefs_email_xml_03_off = 2131559584;
	/**
	 * Plain ids resume at _05 (2131559586), since there is no _04. There is no _12 either, so _11
	 * at 2131559592 is followed by _13 at 2131559593.
	 */
	public static final int prefs_email_xml_05 = 2131559586;
	public static final int prefs_email_xml_06 = 2131559587;
	public static final int prefs_email_xml_07 = 2131559588;
	public static final int prefs_email_xml_08 = 2131559589;
	public static final int prefs_email_xml_09 = 2131559590;
	public static final int prefs_email_xml_10 = 2131559591;
	public static final int prefs_email_xml_11 = 2131559592;
	public static final int prefs_email_xml_13 = 2131559593;
	public static final int prefs_email_xml_14 = 2131559594;
	public static final int prefs_email_xml_15 = 2131559595;
	public static final int prefs_email_xml_16 = 2131559596;
	public static final int prefs_email_xml_17 = 2131559597;
	public static final int prefs_email_xml_18 = 2131559598;
	public static final int prefs_email_xml_19 = 2131559599;
	public static final int prefs_email_xml_20 = 2131559600;
	public static final int prefs_email_xml_21 = 2131559601;
	public static final int prefs_email_xml_22 = 2131559602;
	/**
	 * Settings 23 and 24 each have a plain id followed by _on and _off in that numeric order:
	 * 2131559603, 2131559604 and 2131559605 for 23, and 2131559606 to 2131559608 for 24. Ids _25
	 * to _28 then run to 2131559612.
	 */
	public static final int prefs_email_xml_23 = 2131559603;
	public static final int prefs_email_xml_23_on = 2131559604;
	public static final int prefs_email_xml_23_off = 2131559605;
	public static final int prefs_email_xml_24 = 2131559606;
	public static final int prefs_email_xml_24_on = 2131559607;
	public static final int prefs_email_xml_24_off = 2131559608;
	public static final int prefs_email_xml_25 = 2131559609;
	public static final int prefs_email_xml_26 = 2131559610;
	public static final int prefs_email_xml_27 = 2131559611;
	public static final int prefs_email_xml_28 = 2131559612;

	/**
	 * Setting 01 in this file uses _true and _false suffixes, at 2131559613 and 2131559614, where
	 * the email group above used _on and _off. Ids _02 to _10 follow at 2131559615 to 2131559623.
	 */
	public static final int prefs_general_xml_01_true = 2131559613;
	public static final int prefs_general_xml_01_false = 2131559614;
	public static final int prefs_general_xml_02 = 2131559615;
	public static final int prefs_general_xml_03 = 2131559616;
	public static final int prefs_general_xml_04 = 2131559617;
	public static final int prefs_general_xml_05 = 2131559618;
	public static final int prefs_general_xml_06 = 2131559619;
	public static final int prefs_general_xml_07 = 2131559620;
	public static final int prefs_general_xml_08 = 2131559621;
	public static final int prefs_general_xml_09 = 2131559622;
	public static final int prefs_general_xml_10 = 2131559623;
	/**
	 * Setting 10's _off is 2131559624 and its _on is 2131559625, the reverse of their declaration
	 * order. Setting 11 has plain 2131559626, _off 2131559627 and _on 2131559628, in declared
	 * order, and _12 follows at 2131559629.
	 */
	public static final int prefs_general_xml_10_on = 2131559625;
	public static final int prefs_general_xml_10_off = 2131559624;
	public static final int prefs_general_xml_11 = 2131559626;
	public static final int prefs_general_xml_11_off = 2131559627;
	public static final int prefs_general_xml_11_on = 2131559628;
	public static final int prefs_general_xml_12 = 2131559629;
	/**
	 * Ids _100 to _104 take 2131559630 to 2131559634. Setting 105 has _true, _false and _title at
	 * 2131559635 to 2131559637, and 106 has only a _title at 2131559638. Setting 107 has a _title,
	 * _dtitle and _dmsg at 2131559639 to 2131559641.
	 */
	public static final int prefs_general_xml_100 = 2131559630;
	public static final int prefs_general_xml_101 = 2131559631;
	public static final int prefs_general_xml_102 = 2131559632;
	public static final int prefs_general_xml_103 = 2131559633;
	public static final int prefs_general_xml_104 = 2131559634;
	public static final int prefs_general_xml_105_true = 2131559635;
	public static final int prefs_general_xml_105_false = 2131559636;
	public static final int prefs_general_xml_105_title = 2131559637;
	public static final int prefs_general_xml_106_title = 2131559638;
	public static final int prefs_general_xml_107_title = 2131559639;
	public static final int prefs_general_xml_107_dtitle = 2131559640;
	public static final int prefs_general_xml_107_dmsg = 2131559641;
	
	/**
	 * Two menu ids (2131559642, 2131559643), followed by nine beta-request ids at 2131559644 to
	 * 2131559652, that is 2131559643 + n.
	 */
	public static final int prefs_menu_xml_01 = 2131559642;
	public static final int prefs_menu_xml_02 = 2131559643;
	
	public static final int prefs_request_beta_xml_01 = 2131559644;
	public static final int prefs_request_beta_xml_02 = 2131559645;
	public static final int prefs_request_beta_xml_03 = 2131559646;
	public static final int prefs_request_beta_xml_04 = 2131559647;
	public static final int prefs_request_beta_xml_05 = 2131559648;
	public static final int prefs_request_beta_xml_06 = 2131559649;
	public static final int prefs_request_beta_xml_07 = 2131559650;
	public static final int prefs_request_beta_xml_08 = 2131559651;
	public static final int prefs_request_beta_xml_09 = 2131559652;
	

	/**
	 * Single ids for the folder button and the email view, followed by the two note header
	 * entries, together spanning 2131559653 to 2131559656.
	 */
	public static final int show_folder_button_xml_01 = 2131559653;

	public static final int viewemail_xml_01 = 2131559654;

	public static final int viewnote_header_xml_01 = 2131559655;
	public static final int viewnote_header_xml_02 = 2131559656;

	/**
	 * Task header ids _01 to _10 run from 2131559657 to 2131559666. _11 is declared after a blank
	 * line and continues at 2131559667.
	 */
	public static final int viewtask_header_xml_01 = 2131559657;
	public static final int viewtask_header_xml_02 = 2131559658;
	public static final int viewtask_header_xml_03 = 2131559659;
	public static final int viewtask_header_xml_04 = 2131559660;
	public static final int viewtask_header_xml_05 = 2131559661;
	public static final int viewtask_header_xml_06 = 2131559662;
	public static final int viewtask_header_xml_07 = 2131559663;
	public static final int viewtask_header_xml_08 = 2131559664;
	public static final int viewtask_header_xml_09 = 2131559665;
	public static final int viewtask_header_xml_10 = 2131559666;
	
	/**
	 * At 2131559667 this is the largest value in the class; the declarations after it return to
	 * much smaller numbers.
	 */
	public static final int viewtask_header_xml_11 = 2131559667;

	/**
	 * From here the values drop below Account_01 (2131558615) and no longer follow declaration
	 * order. back_button_label, next_button_label and skip_button_label are declared far apart,
	 * yet they hold the adjacent values 2131558446, 2131558447 and 2131558448.
	 */
	public static final int back_button_label = 2131558446;
	/**
	 * This constant holds 2131558457, and the next one holds 2131558456, one below it, even though
	 * this one is declared first.
	 */
	public static final int com_crashlytics_android_build_id = 2131558457;
	public static final int ga_trackingId = 2131558456;
	/**
	 * The global_ names from global_aa (2131558458) to global_Sat (2131558554) rise by one per
	 * line in declaration order, which is not alphabetical. global_trial, at 2131558496, sits
	 * between global_mobimail and global_month. global_version through global_example_text
	 * (2131558529 to 2131558540) come after global_yesterday.
	 */
	public static final int global_aa = 2131558458;
	public static final int global_accept = 2131558459;
	public static final int global_accepted = 2131558460;
	public static final int global_accepttentative = 2131558461;
	public static final int global_action = 2131558462;
	public static final int global_add = 2131558463;
	public static final int global_all = 2131558464;
	public static final int global_appointment = 2131558465;
	public static final int global_attachment = 2131558466;
	public static final int global_blank = 2131558467;
	public static final int global_cancel = 2131558468;
	public static final int global_case = 2131558469;
	public static final int global_command = 2131558470;
	public static final int global_compose = 2131558471;
	public static final int global_day = 2131558472;
	public static final int global_decline = 2131558473;
	public static final int global_declined = 2131558474;
	public static final int global_delete = 2131558475;
	public static final int global_delete_upper = 2131558476;
	public static final int global_discard = 2131558477;
	public static final int global_dismiss = 2131558478;
	public static final int global_download = 2131558479;
	public static final int global_edit = 2131558480;
	public static final int global_email = 2131558481;
	public static final int global_emails = 2131558482;
	public static final int global_end = 2131558483;
	public static final int global_error = 2131558484;
	public static final int global_folder = 2131558485;
	public static final int global_folders = 2131558486;
	public static final int global_forward = 2131558487;
	public static final int global_help = 2131558488;
	public static final int global_inbox = 2131558489;
	public static final int global_kb = 2131558490;
	public static final int global_keep = 2131558491;
	/**
	 * global_loading is 2131558492, a different value from the plain loading constant further down
	 * (2131558428), so the two names are not interchangeable as ids.
	 */
	public static final int global_loading = 2131558492;
	public static final int global_meeting = 2131558493;
	public static final int global_minutes = 2131558494;
	public static final int global_mobimail = 2131558495;
	public static final int global_trial = 2131558496;
	public static final int global_month = 2131558497;
	public static final int global_move = 2131558498;
	public static final int global_multiselect = 2131558499;
	public static final int global_new = 2131558500;
	public static final int global_next = 2131558501;
	public static final int global_ok = 2131558502;
	public static final int global_open = 2131558503;
	public static final int global_optional = 2131558504;
	public static final int global_organizer = 2131558505;
	public static final int global_quit = 2131558506;
	public static final int global_refresh = 2131558507;
	public static final int global_refreshed = 2131558508;
	public static final int global_reply = 2131558509;
	public static final int global_replyall = 2131558510;
	public static final int global_required = 2131558511;
	public static final int global_respond = 2131558512;
	public static final int global_retry = 2131558513;
	public static final int global_save = 2131558514;
	public static final int global_search = 2131558515;
	public static final int global_send = 2131558516;
	public static final int global_set = 2131558517;
	public static final int global_settings = 2131558518;
	public static final int global_silent = 2131558519;
	public static final int global_start = 2131558520;
	public static final int global_status = 2131558521;
	public static final int global_subject = 2131558522;
	public static final int global_today = 2131558523;
	public static final int global_toggle_font_size = 2131558524;
	public static final int global_unknownerror = 2131558525;
	public static final int global_where = 2131558526;
	public static final int global_year = 2131558527;
	public static final int global_yesterday = 2131558528;
	public static final int global_version = 2131558529;
	public static final int global_apply = 2131558530;
	public static final int global_update = 2131558531;
	public static final int global_categorize = 2131558532;
	public static final int global_refreshing = 2131558533;
	public static final int global_saving = 2131558534;
	public static final int global_notes = 2131558535;
	public static final int global_tasks = 2131558536;
	public static final int global_none = 2131558537;
	public static final int global_yes = 2131558538;
	public static final int global_no = 2131558539;
	public static final int global_example_text = 2131558540;
	/**
	 * The seven full day names run from Sunday to Saturday on consecutive values, 2131558541 to
	 * 2131558547, so global_Sunday + 3 equals global_Wednesday. The short names repeat that order
	 * from global_Sun (2131558548) to global_Sat (2131558554), each exactly seven above its full
	 * name.
	 */
	public static final int global_Sunday = 2131558541;
	public static final int global_Monday = 2131558542;
	public static final int global_Tuesday = 2131558543;
	public static final int global_Wednesday = 2131558544;
	public static final int global_Thursday = 2131558545;
	public static final int global_Friday = 2131558546;
	public static final int global_Saturday = 2131558547;
	public static final int global_Sun = 2131558548;
	public static final int global_Mon = 2131558549;
	public static final int global_Tue = 2131558550;
	public static final int global_Wed = 2131558551;
	public static final int global_Thu = 2131558552;
	public static final int global_Fri = 2131558553;
	public static final int global_Sat = 2131558554;
	
	/**
	 * global_01 to global_15 are 2131558554 + n, so global_15 is 2131558569. global_58, at
	 * 2131558614, lies one below Account_01 (2131558615), which joins this block to the per-class
	 * ids.
	 */
	public static final int global_01 = 2131558555;
	public static final int global_02 = 2131558556;
	public static final int global_03 = 2131558557;
	public static final int global_04 = 2131558558;
	public static final int global_05 = 2131558559;
	public static final int global_06 = 2131558560;
	public static final int global_07 = 2131558561;
	public static final int global_08 = 2131558562;
	public static final int global_09 = 2131558563;
	public static final int global_10 = 2131558564;
	public static final int global_11 = 2131558565;
	public static final int global_12 = 2131558566;
	public static final int global_13 = 2131558567;
	public static final int global_14 = 2131558568;
	public static final int global_15 = 2131558569;
	/**
	 * Entries 16 and 17 each split into _true and _false, taking the four values 2131558570 to
	 * 2131558573. Plain numbering resumes with global_18 at 2131558574, so from 18 to 58 the value
	 * is 2131558556 + n, two more than the formula for _01 to _15.
	 */
	public static final int global_16_true = 2131558570;
	public static final int global_16_false = 2131558571;
	public static final int global_17_true = 2131558572;
	public static final int global_17_false = 2131558573;
	public static final int global_18 = 2131558574;
	public static final int global_19 = 2131558575;
	public static final int global_20 = 2131558576;
	public static final int global_21 = 2131558577;
	public static final int global_22 = 2131558578;
	public static final int global_23 = 2131558579;
	public static final int global_24 = 2131558580;
	public static final int global_25 = 2131558581;
	public static final int global_26 = 2131558582;
	public static final int global_27 = 2131558583;
	public static final int global_28 = 2131558584;
	public static final int global_29 = 2131558585;
	public static final int global_30 = 2131558586;
	public static final int global_31 = 2131558587;
	public static final int global_32 = 2131558588;
	public static final int global_33 = 2131558589;
	public static final int global_34 = 2131558590;
	public static final int global_35 = 2131558591;
	public static final int global_36 = 2131558592;
	public static final int global_37 = 2131558593;
	public static final int global_38 = 2131558594;
	public static final int global_39 = 2131558595;
	public static final int global_40 = 2131558596;
	public static final int global_41 = 2131558597;
	public static final int global_42 = 2131558598;
	public static final int global_43 = 2131558599;
	public static final int global_44 = 2131558600;
	public static final int global_45 = 2131558601;
	public static final int global_46 = 2131558602;
	public static final int global_47 = 2131558603;
	public static final int global_48 = 2131558604;
	public static final int global_49 = 2131558605;
	public static final int global_50 = 2131558606;
	public static final int global_51 = 2131558607;
	public static final int global_52 = 2131558608;
	public static final int global_53 = 2131558609;
	public static final int global_54 = 2131558610;
	public static final int global_55 = 2131558611;
	public static final int global_56 = 2131558612;
	public static final int global_57 = 2131558613;
	public static final int global_58 = 2131558614;
		
	/**
	 * This group is declared out of numeric order. chooseActivity is 2131558418, while
	 * candidates_style, capital_off and capital_on, declared after it, are 2131558415 to
	 * 2131558417.
	 */
	public static final int chooseActivity = 2131558418;
	public static final int candidates_style = 2131558415;
	public static final int capital_off = 2131558416;
	public static final int capital_on = 2131558417;
	/**
	 * By value, the date picker ids run: decrement day, month and year (2131558419 to 2131558421),
	 * then the title (2131558422), then increment day, month and year (2131558423 to 2131558425).
	 * The lines, however, list the title first and month before day. date_time_done and
	 * date_time_set follow at 2131558426 and 2131558427.
	 */
	public static final int date_picker_dialog_title = 2131558422;
	public static final int date_picker_decrement_month_button = 2131558420;
	public static final int date_picker_decrement_day_button = 2131558419;
	public static final int date_picker_decrement_year_button = 2131558421;
	public static final int date_picker_increment_month_button = 2131558424;
	public static final int date_picker_increment_day_button = 2131558423;
	public static final int date_picker_increment_year_button = 2131558425;
	public static final int date_time_done = 2131558426;
	public static final int date_time_set = 2131558427;
	/**
	 * The seven login ids run from 2131558449 to 2131558455 in declaration order.
	 */
	public static final int login_dialog_title = 2131558449;
	public static final int login_dialog_intro = 2131558450;
	public static final int login_dialog_emailAddress = 2131558451;
	public static final int login_dialog_password = 2131558452;
	public static final int login_dialog_remember = 2131558453;
	public static final int login_button_login = 2131558454;
	public static final int login_button_cancel = 2131558455;

	/**
	 * loading (2131558428) and noApplications (2131558429) have adjacent values, though
	 * noApplications is declared several lines later. The number picker ids between them in the
	 * source take 2131558430 to 2131558433.
	 */
	public static final int loading = 2131558428;
	public static final int number_picker_decrement_button = 2131558430;
	public static final int number_picker_increment_button = 2131558431;
	public static final int number_picker_increment_scroll_action = 2131558432;
	public static final int number_picker_increment_scroll_mode = 2131558433;
	public static final int next_button_label = 2131558447;
	public static final int noApplications = 2131558429;
	/**
	 * Three ringtone ids take 2131558434 to 2131558436. skip_button_label, just after them,
	 * returns to 2131558448, beside back and next.
	 */
	public static final int ringtone_default = 2131558434;
	public static final int ringtone_picker_title = 2131558435;
	public static final int ringtone_silent = 2131558436;
	public static final int skip_button_label = 2131558448;
	/**
	 * The time picker ids rise in declaration order from 2131558437 to 2131558444. The order is
	 * the decrement hour, minute and set_am entries, then the title, then the increment hour,
	 * minute and set_pm entries, and finally the separator.
	 */
	public static final int time_picker_decrement_hour_button = 2131558437;
	public static final int time_picker_decrement_minute_button = 2131558438;
	public static final int time_picker_decrement_set_am_button = 2131558439;
	public static final int time_picker_dialog_title = 2131558440;
	public static final int time_picker_increment_hour_button = 2131558441;
	public static final int time_picker_increment_minute_button = 2131558442;
	public static final int time_picker_increment_set_pm_button = 2131558443;
	public static final int time_picker_separator = 2131558444;
	/**
	 * whichApplication, at 2131558445, sits one below back_button_label (2131558446).
	 */
	public static final int whichApplication = 2131558445;

	/**
	 * The abs__ ids take the smallest values in the class, 2131558400 to 2131558412, in
	 * declaration order. The two activity_resolver ids follow at 2131558413 and 2131558414, just
	 * below candidates_style (2131558415).
	 */
	public static final int abs__action_bar_home_description = 2131558400;
	public static final int abs__action_bar_up_description = 2131558401;
	public static final int abs__action_menu_overflow_description = 2131558402;
	public static final int abs__action_mode_done = 2131558403;
	public static final int abs__activity_chooser_view_see_all = 2131558404;
	public static final int abs__activitychooserview_choose_application = 2131558405;
	public static final int abs__shareactionprovider_share_with = 2131558406;
	public static final int abs__shareactionprovider_share_with_application = 2131558407;
	public static final int abs__searchview_description_search = 2131558408;
	public static final int abs__searchview_description_query = 2131558409;
	public static final int abs__searchview_description_clear = 2131558410;
	public static final int abs__searchview_description_submit = 2131558411;
	public static final int abs__searchview_description_voice = 2131558412;
	public static final int activity_resolver_use_always = 2131558413;
	public static final int activity_resolver_use_once = 2131558414;
}
