/*
 * Holds integer identifiers as public static final int fields, grouped by name prefix: Sherlock,
 * TextAppearance_Sherlock, Theme_Sherlock, Widget_Sherlock, the app's own MM theme, text-size and
 * screen-part entries, Holo, and ptr. The class has no methods and does no lookup or checking, so
 * its only behavior is the value each field hands to whatever reads it. Most fields carry a
 * literal initializer, which makes them compile-time constants that the Java compiler copies into
 * every class that reads them. Fourteen are blank finals assigned once in the static block, so
 * readers fetch them from this class at run time, and the first such read initializes it.
 */
package app.Lordelix.MobiMail;

/**
 * Declared final with no explicit constructor, so it keeps the implicit public no-argument
 * constructor; an instance would carry no state, as every field here is static.
 */
public final class StyleIds
{
	/**
	 * Widget holds the smallest value in the class, 2131623936; the Sherlock-related entries that
	 * follow count upward from it, but they are not declared in value order.
	 */
	public static final int Widget = 2131623936;
	/**
	 * The triple-underscore names are used as they stand; their values interleave with the
	 * TextAppearance and Widget entries below, for example Sherlock___Widget_ActionBar is
	 * 2131623937, one below Widget_Sherlock_ActionBar at 2131623938.
	 */
	public static final int Sherlock___TextAppearance_Small = 2131624006;
	/**
	 * Sherlock___Theme (2131624017), Sherlock___Theme_Light (2131624018) and
	 * Sherlock___Theme_DarkActionBar (2131624019) are consecutive, but DarkActionBar is declared
	 * before Light, so source order cannot be used to infer a value.
	 */
	public static final int Sherlock___Theme = 2131624017;
	public static final int Sherlock___Theme_DarkActionBar = 2131624019;
	public static final int Sherlock___Theme_Light = 2131624018;
	public static final int Sherlock___Widget_ActionBar = 2131623937;
	public static final int Sherlock___Widget_ActionMode = 2131623958;
	public static final int Sherlock___Widget_ActivityChooserView = 2131623966;
	public static final int Sherlock___Widget_Holo_DropDownItem = 2131623977;
	public static final int Sherlock___Widget_Holo_ListView = 2131623974;
	public static final int Sherlock___Widget_Holo_Spinner = 2131623971;
	public static final int Sherlock___Widget_SearchAutoCompleteTextView = 2131623987;
	/**
	 * The TextAppearance_Sherlock group spans 2131623990 to 2131624016, with a few other fields'
	 * values falling in between; for example SearchResult is 2131624011, Title 2131624012 and
	 * Subtitle 2131624013, although Subtitle is declared before Title.
	 */
	public static final int TextAppearance_Sherlock = 2131624010;
	public static final int TextAppearance_Sherlock_Light_SearchResult = 2131624014;
	public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 2131624016;
	public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 2131624015;
	public static final int TextAppearance_Sherlock_Light_Small = 2131624008;
	public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131624001;
	public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131624003;
	public static final int TextAppearance_Sherlock_SearchResult = 2131624011;
	public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 2131624013;
	public static final int TextAppearance_Sherlock_SearchResult_Title = 2131624012;
	public static final int TextAppearance_Sherlock_Small = 2131624007;
	/**
	 * ActionBar Menu, Title, Title_Inverse, Subtitle and Subtitle_Inverse take 2131623990 through
	 * 2131623994 in that order, and the four ActionMode entries continue at 2131623995 with Title
	 * first and Subtitle_Inverse last at 2131623998.
	 */
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131623990;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131623993;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131623994;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131623991;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131623992;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131623997;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131623998;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131623995;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131623996;
	public static final int TextAppearance_Sherlock_Widget_DropDownHint = 2131624009;
	public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131624005;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu = 2131623999;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131624000;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131624002;
	public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131624004;
	/**
	 * Theme_Sherlock entries occupy 2131624020 to 2131624024, directly after the three
	 * Sherlock___Theme values; NoActionBar is 2131624023 and Light_NoActionBar 2131624024, the
	 * reverse of their declaration order.
	 */
	public static final int Theme_Sherlock = 2131624020;
	public static final int Theme_Sherlock_Light = 2131624021;
	public static final int Theme_Sherlock_Light_DarkActionBar = 2131624022;
	public static final int Theme_Sherlock_Light_NoActionBar = 2131624024;
	public static final int Theme_Sherlock_NoActionBar = 2131624023;
	/**
	 * The Widget_Sherlock group starts at 2131623938, just after Sherlock___Widget_ActionBar, and
	 * a dark entry and its Light variant usually sit side by side in value, such as
	 * ActionBar_TabView at 2131623943 and Light_ActionBar_TabView at 2131623944.
	 */
	public static final int Widget_Sherlock_ActionBar = 2131623938;
	public static final int Widget_Sherlock_ActionBar_Solid = 2131623939;
	public static final int Widget_Sherlock_ActionBar_TabBar = 2131623946;
	public static final int Widget_Sherlock_ActionBar_TabText = 2131623949;
	public static final int Widget_Sherlock_ActionBar_TabView = 2131623943;
	public static final int Widget_Sherlock_ActionButton = 2131623952;
	public static final int Widget_Sherlock_ActionButton_CloseMode = 2131623954;
	public static final int Widget_Sherlock_ActionButton_Overflow = 2131623956;
	public static final int Widget_Sherlock_ActionMode = 2131623959;
	/**
	 * Sherlock___Widget_ActivityChooserView (2131623966), this field (2131623967) and the Light
	 * variant (2131623968) form one consecutive run even though they are declared in three
	 * separate places.
	 */
	public static final int Widget_Sherlock_ActivityChooserView = 2131623967;
	public static final int Widget_Sherlock_Button_Small = 2131623969;
	public static final int Widget_Sherlock_DropDownItem_Spinner = 2131623978;
	public static final int Widget_Sherlock_Light_ActionBar = 2131623940;
	public static final int Widget_Sherlock_Light_ActionBar_Solid = 2131623941;
	public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131623942;
	public static final int Widget_Sherlock_Light_ActionBar_TabBar = 2131623947;
	public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131623948;
	public static final int Widget_Sherlock_Light_ActionBar_TabText = 2131623950;
	public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131623951;
	public static final int Widget_Sherlock_Light_ActionBar_TabView = 2131623944;
	public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131623945;
	public static final int Widget_Sherlock_Light_ActionButton = 2131623953;
	public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 2131623955;
	public static final int Widget_Sherlock_Light_ActionButton_Overflow = 2131623957;
	public static final int Widget_Sherlock_Light_ActionMode = 2131623960;
	public static final int Widget_Sherlock_Light_ActionMode_Inverse = 2131623961;
	public static final int Widget_Sherlock_Light_ActivityChooserView = 2131623968;
	public static final int Widget_Sherlock_Light_Button_Small = 2131623970;
	public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 2131623979;
	public static final int Widget_Sherlock_Light_ListPopupWindow = 2131623963;
	public static final int Widget_Sherlock_Light_ListView_DropDown = 2131623976;
	public static final int Widget_Sherlock_Light_PopupMenu = 2131623965;
	public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131623981;
	public static final int Widget_Sherlock_Light_ProgressBar = 2131623983;
	public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131623985;
	public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 2131623989;
	public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131623973;
	public static final int Widget_Sherlock_ListPopupWindow = 2131623962;
	public static final int Widget_Sherlock_ListView_DropDown = 2131623975;
	public static final int Widget_Sherlock_PopupMenu = 2131623964;
	public static final int Widget_Sherlock_PopupWindow_ActionMode = 2131623980;
	public static final int Widget_Sherlock_ProgressBar = 2131623982;
	public static final int Widget_Sherlock_ProgressBar_Horizontal = 2131623984;
	public static final int Widget_Sherlock_SearchAutoCompleteTextView = 2131623988;
	public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131623972;
	public static final int Widget_Sherlock_TextView_SpinnerItem = 2131623986;

	/**
	 * MMThemeDark and MMThemeLight are blank finals filled in by the static block, so unlike their
	 * NoAB neighbours they are not constant expressions: they cannot serve as switch case labels
	 * or annotation values, and every read goes to this class at run time.
	 */
	public static final int MMThemeDark;
	/**
	 * MMThemeDarkNoAB and MMThemeDarkNoABTrial are literal constants, so 2131624207 and 2131624208
	 * are compiled into any class that uses them; changing either here without recompiling those
	 * classes leaves the old number in place there.
	 */
	public static final int MMThemeDarkNoAB = 2131624207;
	public static final int MMThemeDarkNoABTrial = 2131624208;
	public static final int MMThemeLight;

	/**
	 * From CalItems (2131624209) to WidgetTitle (2131624253) the values rise by exactly one per
	 * declared line, which holds for the twelve text-size fields as well, even though their values
	 * are set in the static block.
	 */
	public static final int CalItems = 2131624209;
	public static final int CalItemsEvent = 2131624210;
	public static final int CalItemsSubj = 2131624211;
	public static final int CalItemsTime = 2131624212;
	public static final int CalActivityTitle = 2131624213;
	public static final int CalActivityMessage = 2131624214;
	public static final int ComposeContactSearch = 2131624215;
	public static final int DiagTitleLine = 2131624216;
	public static final int EmailBody = 2131624217;
	public static final int EmailHeaderReply = 2131624218;
	/**
	 * The TitleText sizes run Standard, Large, Larger, Largest as 2131624219 to 2131624222, and
	 * the Large, Medium and Small groups repeat that order in blocks of four from 2131624223 to
	 * 2131624234.
	 */
	public static final int TitleTextStandard = 2131624219;
	public static final int TitleTextLarge = 2131624220;
	public static final int TitleTextLarger = 2131624221;
	public static final int TitleTextLargest = 2131624222;
	/**
	 * The twelve Large, Medium and Small text fields are blank finals with the same run-time-only
	 * behavior as MMThemeDark. Within each group the value rises by one per size step from
	 * Standard, for example MediumTextLarger = 2131624227 + 2 = 2131624229.
	 */
	public static final int LargeTextStandard;
	public static final int LargeTextLarge;
	public static final int LargeTextLarger;
	public static final int LargeTextLargest;
	public static final int MediumTextStandard;
	public static final int MediumTextLarge;
	public static final int MediumTextLarger;
	public static final int MediumTextLargest;
	public static final int SmallTextStandard;
	public static final int SmallTextLarge;
	public static final int SmallTextLarger;
	public static final int SmallTextLargest;
	public static final int FlingBar = 2131624235;
	public static final int FlingBarPreHolo = 2131624236;
	public static final int HomeButtons = 2131624237;
	public static final int LoadMoreRowsMain = 2131624238;
	public static final int LoadMoreRowsSub = 2131624239;
	public static final int MenuFields = 2131624240;
	public static final int RecipDescriptor = 2131624241;
	public static final int RecipList = 2131624242;
	public static final int PrefsLine = 2131624243;
	/**
	 * rowSep is the one lowercase name in this run; its value 2131624244 still directly follows
	 * PrefsLine at 2131624243.
	 */
	public static final int rowSep = 2131624244;
	public static final int SendFields = 2131624245;
	public static final int Separator = 2131624246;
	public static final int SettingsItemsContent = 2131624247;
	public static final int SettingsItemsTitle = 2131624248;
	public static final int SettingsTitleBar = 2131624249;
	public static final int SubjectLine = 2131624250;
	public static final int SubjectLineReply = 2131624251;
	public static final int TitleBar = 2131624252;
	public static final int WidgetTitle = 2131624253;
	/**
	 * The Holo group covers 2131624025 to 2131624197 and is not declared in value order; plain
	 * Holo is 2131624040, while Holo_AlertDialog, declared next, holds the group's lowest value,
	 * 2131624025.
	 */
	public static final int Holo = 2131624040;
	public static final int Holo_AlertDialog = 2131624025;
	public static final int Holo_AlertDialog_Light = 2131624026;
	public static final int Holo_Animation = 2131624041;
	/**
	 * Holo_AlertDialog, Holo_Animation_Dialog, the DialogWindowTitle entries and the
	 * Holo_Theme_Dialog variants fill the low end of the range, 2131624025 to 2131624039, below
	 * plain Holo at 2131624040.
	 */
	public static final int Holo_Animation_Dialog = 2131624027;
	public static final int Holo_Animation_DropDownDown = 2131624042;
	public static final int Holo_Animation_DropDownUp = 2131624043;
	public static final int Holo_Animation_PopupWindow = 2131624044;
	public static final int Holo_AutoCompleteTextView = 2131624045;
	public static final int Holo_AutoCompleteTextView_Light = 2131624046;
	public static final int Holo_Base_Theme = 2131624144;
	public static final int Holo_Base_Theme_Light = 2131624145;
	public static final int Holo_Base_Theme_Light_DarkActionBar = 2131624146;
	public static final int Holo_Button = 2131624047;
	public static final int Holo_ButtonBar = 2131624057;
	public static final int Holo_ButtonBar_AlertDialog = 2131624058;
	public static final int Holo_Button_Borderless = 2131624048;
	public static final int Holo_Button_Borderless_Light = 2131624049;
	public static final int Holo_Button_Borderless_Small = 2131624050;
	public static final int Holo_Button_Borderless_Small_Light = 2131624051;
	public static final int Holo_Button_Light = 2131624052;
	public static final int Holo_Button_Small = 2131624053;
	public static final int Holo_Button_Small_Light = 2131624054;
	public static final int Holo_Button_Toggle = 2131624055;
	public static final int Holo_Button_Toggle_Light = 2131624056;
	public static final int Holo_CalendarView = 2131624059;
	public static final int Holo_CalendarView_Light = 2131624060;
	public static final int Holo_CompoundButton = 2131624061;
	public static final int Holo_CompoundButton_CheckBox = 2131624062;
	public static final int Holo_CompoundButton_CheckBox_Light = 2131624063;
	public static final int Holo_CompoundButton_RadioButton = 2131624064;
	public static final int Holo_CompoundButton_RadioButton_Light = 2131624065;
	public static final int Holo_DatePicker = 2131624066;
	public static final int Holo_DialogWindowTitle = 2131624028;
	public static final int Holo_DialogWindowTitle_Light = 2131624029;
	public static final int Holo_DropDownItem = 2131624067;
	public static final int Holo_EditText = 2131624068;
	public static final int Holo_EditText_Light = 2131624069;
	public static final int Holo_EditText_NumberPickerInputText = 2131624070;
	public static final int Holo_ExpandableListView = 2131624071;
	public static final int Holo_ExpandableListView_Light = 2131624072;
	public static final int Holo_GridView = 2131624073;
	public static final int Holo_ImageButton = 2131624074;
	public static final int Holo_ImageButton_Light = 2131624075;
	public static final int Holo_Internal_Preference = 2131624196;
	public static final int Holo_Internal_Preference_Light = 2131624197;
	public static final int Holo_ListPopupWindow = 2131624076;
	public static final int Holo_ListPopupWindow_Light = 2131624077;
	public static final int Holo_ListView = 2131624078;
	public static final int Holo_ListView_DropDown = 2131624079;
	public static final int Holo_ListView_DropDown_Light = 2131624080;
	public static final int Holo_ListView_Light = 2131624081;
	public static final int Holo_NumberPicker = 2131624082;
	public static final int Holo_PopupWindow = 2131624083;
	public static final int Holo_PopupWindow_Light = 2131624084;
	/**
	 * The Holo_Preference entries run from 2131624177 to 2131624195 in declaration order, and
	 * Holo_Internal_Preference and its Light variant, at 2131624196 and 2131624197, close the Holo
	 * range even though they are declared much earlier.
	 */
	public static final int Holo_Preference = 2131624177;
	public static final int Holo_PreferenceCategory = 2131624178;
	public static final int Holo_PreferenceCheckBox = 2131624179;
	public static final int Holo_PreferenceDate = 2131624180;
	public static final int Holo_PreferenceDialog = 2131624181;
	public static final int Holo_PreferenceDialog_EditTextPreference = 2131624182;
	public static final int Holo_PreferenceDialog_NumberPickerPreference = 2131624183;
	public static final int Holo_PreferenceDialog_SeekBarDialogPreference = 2131624184;
	public static final int Holo_PreferenceDialog_YesNoPreference = 2131624185;
	public static final int Holo_PreferenceFragment = 2131624186;
	public static final int Holo_PreferenceFrameLayout = 2131624187;
	public static final int Holo_PreferenceInformation = 2131624188;
	public static final int Holo_PreferencePanel = 2131624189;
	public static final int Holo_PreferenceRingtone = 2131624190;
	public static final int Holo_PreferenceScreen = 2131624191;
	public static final int Holo_PreferenceSeekBar = 2131624192;
	public static final int Holo_PreferenceSwitch = 2131624193;
	public static final int Holo_PreferenceTime = 2131624194;
	public static final int Holo_PreferenceTwoState = 2131624195;
	public static final int Holo_ProgressBar = 2131624085;
	public static final int Holo_ProgressBar_Horizontal = 2131624086;
	public static final int Holo_ProgressBar_Horizontal_Light = 2131624087;
	public static final int Holo_ProgressBar_Large = 2131624088;
	public static final int Holo_ProgressBar_Small = 2131624089;
	public static final int Holo_RatingBar = 2131624090;
	public static final int Holo_RatingBar_Indicator = 2131624091;
	public static final int Holo_RatingBar_Indicator_Light = 2131624092;
	public static final int Holo_RatingBar_Light = 2131624093;
	public static final int Holo_RatingBar_Small = 2131624094;
	public static final int Holo_RatingBar_Small_Light = 2131624095;
	public static final int Holo_SeekBar = 2131624096;
	public static final int Holo_SeekBar_Light = 2131624097;
	public static final int Holo_SegmentedButton = 2131624098;
	public static final int Holo_SegmentedButton_Light = 2131624099;
	public static final int Holo_Spinner = 2131624100;
	public static final int Holo_Spinner_Light = 2131624101;
	public static final int Holo_Switch = 2131624102;
	public static final int Holo_Switch_Light = 2131624103;
	public static final int Holo_Switch_Light_Old = 2131624104;
	public static final int Holo_Switch_Old = 2131624105;
	public static final int Holo_Switch_TextAppearance = 2131624106;
	public static final int Holo_Switch_TextAppearance_Light = 2131624107;
	/**
	 * Holo_TextAppearance entries run from 2131624116 to 2131624143, apart from the two
	 * DialogWindowTitle ones, which sit at 2131624030 and 2131624031 with the other dialog values.
	 */
	public static final int Holo_TextAppearance = 2131624116;
	public static final int Holo_TextAppearance_CalendarView_WeekDayView = 2131624117;
	public static final int Holo_TextAppearance_DialogWindowTitle = 2131624030;
	public static final int Holo_TextAppearance_DialogWindowTitle_Light = 2131624031;
	public static final int Holo_TextAppearance_DropDownItem = 2131624118;
	public static final int Holo_TextAppearance_Inverse = 2131624119;
	public static final int Holo_TextAppearance_Inverse_Light = 2131624120;
	public static final int Holo_TextAppearance_Large = 2131624121;
	public static final int Holo_TextAppearance_Large_Inverse = 2131624122;
	public static final int Holo_TextAppearance_Large_Inverse_Light = 2131624123;
	public static final int Holo_TextAppearance_Large_Light = 2131624124;
	public static final int Holo_TextAppearance_Light = 2131624125;
	public static final int Holo_TextAppearance_Medium = 2131624126;
	public static final int Holo_TextAppearance_Medium_Inverse = 2131624127;
	public static final int Holo_TextAppearance_Medium_Inverse_Light = 2131624128;
	public static final int Holo_TextAppearance_Medium_Light = 2131624129;
	public static final int Holo_TextAppearance_PopupMenu = 2131624130;
	public static final int Holo_TextAppearance_PopupMenu_Large = 2131624131;
	public static final int Holo_TextAppearance_PopupMenu_Light = 2131624132;
	public static final int Holo_TextAppearance_PopupMenu_Light_Large = 2131624133;
	public static final int Holo_TextAppearance_PopupMenu_Light_Small = 2131624134;
	public static final int Holo_TextAppearance_PopupMenu_Small = 2131624135;
	public static final int Holo_TextAppearance_Small = 2131624136;
	public static final int Holo_TextAppearance_Small_Inverse = 2131624137;
	public static final int Holo_TextAppearance_Small_Inverse_Light = 2131624138;
	public static final int Holo_TextAppearance_Small_Light = 2131624139;
	public static final int Holo_TextAppearance_TextView = 2131624140;
	public static final int Holo_TextAppearance_TextView_SpinnerItem = 2131624141;
	public static final int Holo_TextAppearance_TextView_SpinnerItem_Light = 2131624142;
	public static final int Holo_TextAppearance_Widget_IconMenu_Item = 2131624143;
	public static final int Holo_TextView = 2131624108;
	public static final int Holo_TextView_ListSeparator = 2131624109;
	public static final int Holo_TextView_ListSeparator_Light = 2131624110;
	public static final int Holo_TextView_SpinnerItem = 2131624111;
	public static final int Holo_TextView_SpinnerItem_DropDown = 2131624112;
	public static final int Holo_TextView_SpinnerItem_DropDown_Light = 2131624113;
	public static final int Holo_TextView_SpinnerItem_Light = 2131624114;
	/**
	 * Holo_Theme is 2131624147, right after the three Holo_Base_Theme values 2131624144 to
	 * 2131624146, and the non-dialog Holo_Theme variants continue up to Holo_Theme_Wallpaper at
	 * 2131624176.
	 */
	public static final int Holo_Theme = 2131624147;
	public static final int Holo_Theme_Dialog = 2131624032;
	public static final int Holo_Theme_DialogWhenLarge = 2131624148;
	public static final int Holo_Theme_DialogWhenLarge_Light = 2131624149;
	public static final int Holo_Theme_DialogWhenLarge_Light_DarkActionBar = 2131624150;
	public static final int Holo_Theme_DialogWhenLarge_Light_DarkActionBar_NoActionBar = 2131624151;
	public static final int Holo_Theme_DialogWhenLarge_Light_NoActionBar = 2131624152;
	public static final int Holo_Theme_DialogWhenLarge_NoActionBar = 2131624153;
	public static final int Holo_Theme_Dialog_Alert = 2131624033;
	public static final int Holo_Theme_Dialog_Alert_Light = 2131624034;
	public static final int Holo_Theme_Dialog_FixedSize = 2131624035;
	public static final int Holo_Theme_Dialog_Light = 2131624036;
	public static final int Holo_Theme_Dialog_Light_FixedSize = 2131624037;
	public static final int Holo_Theme_Dialog_Light_NoFrame = 2131624038;
	public static final int Holo_Theme_Dialog_NoFrame = 2131624039;
	public static final int Holo_Theme_Fullscreen = 2131624154;
	public static final int Holo_Theme_Fullscreen_Wallpaper = 2131624155;
	public static final int Holo_Theme_Light = 2131624156;
	public static final int Holo_Theme_Light_DarkActionBar = 2131624157;
	public static final int Holo_Theme_Light_DarkActionBar_Fullscreen = 2131624158;
	public static final int Holo_Theme_Light_DarkActionBar_Fullscreen_Wallpaper = 2131624159;
	public static final int Holo_Theme_Light_DarkActionBar_NoActionBar = 2131624160;
	public static final int Holo_Theme_Light_DarkActionBar_NoActionBar_Fullscreen = 2131624161;
	public static final int Holo_Theme_Light_DarkActionBar_NoActionBar_Fullscreen_Wallpaper = 2131624162;
	public static final int Holo_Theme_Light_DarkActionBar_NoActionBar_Wallpaper = 2131624163;
	public static final int Holo_Theme_Light_DarkActionBar_Wallpaper = 2131624164;
	public static final int Holo_Theme_Light_Fullscreen = 2131624165;
	public static final int Holo_Theme_Light_Fullscreen_Wallpaper = 2131624166;
	public static final int Holo_Theme_Light_NoActionBar = 2131624167;
	public static final int Holo_Theme_Light_NoActionBar_Fullscreen = 2131624168;
	public static final int Holo_Theme_Light_NoActionBar_Fullscreen_Wallpaper = 2131624169;
	public static final int Holo_Theme_Light_NoActionBar_Wallpaper = 2131624170;
	public static final int Holo_Theme_Light_Wallpaper = 2131624171;
	public static final int Holo_Theme_NoActionBar = 2131624172;
	public static final int Holo_Theme_NoActionBar_Fullscreen = 2131624173;
	public static final int Holo_Theme_NoActionBar_Fullscreen_Wallpaper = 2131624174;
	public static final int Holo_Theme_NoActionBar_Wallpaper = 2131624175;
	public static final int Holo_Theme_Wallpaper = 2131624176;
	/**
	 * Holo_TimePicker (2131624115) is declared last among the Holo entries but sits just below
	 * Holo_TextAppearance at 2131624116.
	 */
	public static final int Holo_TimePicker = 2131624115;
	/**
	 * The ptr entries take 2131624198 to 2131624204, directly above the Holo range, in the value
	 * order headerContainer, header, arrow, spinner, textwrapper, text, last_updated rather than
	 * the declared order; MMThemeLight at 2131624205 continues the sequence.
	 */
	public static final int ptr_arrow = 2131624200;
	public static final int ptr_header = 2131624199;
	public static final int ptr_headerContainer = 2131624198;
	public static final int ptr_last_updated = 2131624204;
	public static final int ptr_spinner = 2131624201;
	public static final int ptr_text = 2131624203;
	public static final int ptr_textwrapper = 2131624202;

    /**
     * Runs once, when the class is first initialized, and gives each of the fourteen blank finals
     * its only value, which Java requires for every blank final. None of these assignments reads
     * another field, so their order here, which differs from the declarations, has no effect.
     * Reading one of these fields initializes StyleIds, which reading a literal constant field
     * does not.
     */
    static
    {
		// Each size group is assigned Large, Larger, Largest and then Standard, yet Standard holds
		// the lowest of the four values, for example LargeTextStandard = 2131624223.
		LargeTextLarge = 2131624224;
		LargeTextLarger = 2131624225;
		LargeTextLargest = 2131624226;
		LargeTextStandard = 2131624223;
		// MMThemeLight (2131624205) is one below MMThemeDark (2131624206), and both sit just below
		// MMThemeDarkNoAB at 2131624207.
		MMThemeDark = 2131624206;
		MMThemeLight = 2131624205;
		MediumTextLarge = 2131624228;
		MediumTextLarger = 2131624229;
		MediumTextLargest = 2131624230;
		MediumTextStandard = 2131624227;
		SmallTextLarge = 2131624232;
		SmallTextLarger = 2131624233;
		SmallTextLargest = 2131624234;
		SmallTextStandard = 2131624231;
    }
}
