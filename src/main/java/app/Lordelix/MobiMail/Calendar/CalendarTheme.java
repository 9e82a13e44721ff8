/*
 * Holds the calendar's fixed colors and text sizes in one lazily created instance, and picks
 * between them by the app theme value: 0 selects one set and any other value the other.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;

/**
 * Calendar colors and text sizes.
 *
 */
public final class CalendarTheme {

    protected static float titleTextSize = 22.0F;
    protected static float subtitleTextSize = 12.0F;
    private static CalendarTheme instance = null;
    /**
     * Colors are packed ARGB ints written in signed decimal; fully opaque values come out negative
     * because the alpha byte sets the sign bit.
     */
    protected int colorWhite = -1;
    protected int colorBlack = -16777216;
    protected int colorGray = -7829368;
    protected int colorBlue = -13388315;
    protected int colorGreenGray = -5609780;
    protected int colorBrownDark = -6697984;
    protected int colorLightYellow = -17613;
    protected int colorLightRed = -48060;
    protected int colorLightGray = -2829100;
    protected int colorGreen = -16737844;
    protected int colorDarkGray = -6736948;
    protected int colorBrown = -10053376;
    protected int colorOrange = -30720;
    protected int colorAmber = -3407872;



    private static CalendarTheme getInstance() {
        // Created on first use by any of the static getters, which are the only way to reach the
        // instance.
        if (instance == null) {
            instance = new CalendarTheme();
        }
        return instance;
    }



    public static int getOrangeColor() {
        return getInstance().colorOrange;
    }

    public static int getBrownColor() {
        return getInstance().colorBrown;
    }

    public static int getHighlightColor() {
        return MobiMailApp.getAppTheme() == 0 ? getInstance().colorLightYellow : getInstance().colorOrange;
    }

    public static int getTextColor(boolean paramBoolean) {
        // true returns the app's theme color. false returns colorGray on theme 0 and
        // colorLightGray on any other theme.
        return paramBoolean ? AppUtils.getThemeColor() : MobiMailApp.getAppTheme() == 0 ? getInstance().colorGray : getInstance().colorLightGray;
    }

    public static int getSecondaryColor(boolean paramBoolean) {
        return paramBoolean ? getInstance().colorAmber : getInstance().colorBrown;
    }

    public static int getBlueColor() {
        return getInstance().colorBlue;
    }

    public static int getGrayColor() {
        return getInstance().colorGray;
    }

    public static int getAccentColor() {
        return AppUtils.getThemeColor();
    }
}
