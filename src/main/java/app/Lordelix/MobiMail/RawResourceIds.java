/*
 * Maps resource names to int identifiers, one public static final int per raw resource, with each
 * field's Javadoc giving the matching @raw reference. The class has no methods and keeps no state
 * that changes after initialization: callers only read the fields. There are 94 fields in all, and
 * their values run without gaps from 2131165184 to 2131165277 in the order they are declared. For
 * example, beta_policies_de is 2131165184, and whatsnew_ru, the last field, is 2131165184 + 93.
 * Most names form groups of eight that share a prefix and differ in a suffix such as _de or _en.
 * The groups include beta_policies, the help pages, tellfriend and whatsnew. The other fields are
 * mime_types, four roboto styles and swoosh_hard1. Every field is set in its declaration except
 * swoosh_hard1, which the static block at the end of the class assigns.
 */
package app.Lordelix.MobiMail;

/**
 * Every field except swoosh_hard1 has a constant initializer, so by the Java language rules those
 * fields are compile-time constants. The compiler copies their values straight into any class that
 * reads them, and reading them never triggers initialization of this class. If you change one of
 * those values here, a caller keeps the old number until that caller is recompiled too. That is
 * also why those fields can be used as case labels in a switch statement. When you add an entry,
 * keep the numbering in step with the resource table this class mirrors. Running the numbers
 * through the class, each group of eight is consecutive: helpaccess365_de is 2131165192, right
 * after beta_policies_ru at 2131165191.
 */
public final class RawResourceIds {

    /**
     * @raw/beta_policies_de
     */
    public static final int beta_policies_de = 2131165184;

    /**
     * @raw/beta_policies_en
     */
    public static final int beta_policies_en = 2131165185;

    /**
     * @raw/beta_policies_es
     */
    public static final int beta_policies_es = 2131165186;

    /**
     * @raw/beta_policies_fr
     */
    public static final int beta_policies_fr = 2131165187;

    /**
     * @raw/beta_policies_ja
     */
    public static final int beta_policies_ja = 2131165188;

    /**
     * @raw/beta_policies_nl
     */
    public static final int beta_policies_nl = 2131165189;

    /**
     * @raw/beta_policies_pt
     */
    public static final int beta_policies_pt = 2131165190;

    /**
     * @raw/beta_policies_ru
     */
    public static final int beta_policies_ru = 2131165191;

    /**
     * @raw/helpaccess365_de
     */
    public static final int helpaccess365_de = 2131165192;

    /**
     * @raw/helpaccess365_en
     */
    public static final int helpaccess365_en = 2131165193;

    /**
     * @raw/helpaccess365_es
     */
    public static final int helpaccess365_es = 2131165194;

    /**
     * @raw/helpaccess365_fr
     */
    public static final int helpaccess365_fr = 2131165195;

    /**
     * @raw/helpaccess365_ja
     */
    public static final int helpaccess365_ja = 2131165196;

    /**
     * @raw/helpaccess365_nl
     */
    public static final int helpaccess365_nl = 2131165197;

    /**
     * @raw/helpaccess365_pt
     */
    public static final int helpaccess365_pt = 2131165198;

    /**
     * @raw/helpaccess365_ru
     */
    public static final int helpaccess365_ru = 2131165199;

    /**
     * @raw/helpaccess_de
     */
    public static final int helpaccess_de = 2131165200;

    /**
     * @raw/helpaccess_en
     */
    public static final int helpaccess_en = 2131165201;

    /**
     * @raw/helpaccess_es
     */
    public static final int helpaccess_es = 2131165202;

    /**
     * @raw/helpaccess_fr
     */
    public static final int helpaccess_fr = 2131165203;

    /**
     * @raw/helpaccess_ja
     */
    public static final int helpaccess_ja = 2131165204;

    /**
     * @raw/helpaccess_nl
     */
    public static final int helpaccess_nl = 2131165205;

    /**
     * @raw/helpaccess_pt
     */
    public static final int helpaccess_pt = 2131165206;

    /**
     * @raw/helpaccess_ru
     */
    public static final int helpaccess_ru = 2131165207;

    /**
     * @raw/helpacctselect_de
     */
    public static final int helpacctselect_de = 2131165208;

    /**
     * @raw/helpacctselect_en
     */
    public static final int helpacctselect_en = 2131165209;

    /**
     * @raw/helpacctselect_es
     */
    public static final int helpacctselect_es = 2131165210;

    /**
     * @raw/helpacctselect_fr
     */
    public static final int helpacctselect_fr = 2131165211;

    /**
     * @raw/helpacctselect_ja
     */
    public static final int helpacctselect_ja = 2131165212;

    /**
     * @raw/helpacctselect_nl
     */
    public static final int helpacctselect_nl = 2131165213;

    /**
     * @raw/helpacctselect_pt
     */
    public static final int helpacctselect_pt = 2131165214;

    /**
     * @raw/helpacctselect_ru
     */
    public static final int helpacctselect_ru = 2131165215;

    /**
     * @raw/helpacctusage_de
     */
    public static final int helpacctusage_de = 2131165216;

    /**
     * @raw/helpacctusage_en
     */
    public static final int helpacctusage_en = 2131165217;

    /**
     * @raw/helpacctusage_es
     */
    public static final int helpacctusage_es = 2131165218;

    /**
     * @raw/helpacctusage_fr
     */
    public static final int helpacctusage_fr = 2131165219;

    /**
     * @raw/helpacctusage_ja
     */
    public static final int helpacctusage_ja = 2131165220;

    /**
     * @raw/helpacctusage_nl
     */
    public static final int helpacctusage_nl = 2131165221;

    /**
     * @raw/helpacctusage_pt
     */
    public static final int helpacctusage_pt = 2131165222;

    /**
     * @raw/helpacctusage_ru
     */
    public static final int helpacctusage_ru = 2131165223;

    /**
     * @raw/helpcontactsearch_de
     */
    public static final int helpcontactsearch_de = 2131165224;

    /**
     * @raw/helpcontactsearch_en
     */
    public static final int helpcontactsearch_en = 2131165225;

    /**
     * @raw/helpcontactsearch_es
     */
    public static final int helpcontactsearch_es = 2131165226;

    /**
     * @raw/helpcontactsearch_fr
     */
    public static final int helpcontactsearch_fr = 2131165227;

    /**
     * @raw/helpcontactsearch_ja
     */
    public static final int helpcontactsearch_ja = 2131165228;

    /**
     * @raw/helpcontactsearch_nl
     */
    public static final int helpcontactsearch_nl = 2131165229;

    /**
     * @raw/helpcontactsearch_pt
     */
    public static final int helpcontactsearch_pt = 2131165230;

    /**
     * @raw/helpcontactsearch_ru
     */
    public static final int helpcontactsearch_ru = 2131165231;

    /**
     * @raw/helpfolders_de
     */
    public static final int helpfolders_de = 2131165232;

    /**
     * @raw/helpfolders_en
     */
    public static final int helpfolders_en = 2131165233;

    /**
     * @raw/helpfolders_es
     */
    public static final int helpfolders_es = 2131165234;

    /**
     * @raw/helpfolders_fr
     */
    public static final int helpfolders_fr = 2131165235;

    /**
     * @raw/helpfolders_ja
     */
    public static final int helpfolders_ja = 2131165236;

    /**
     * @raw/helpfolders_nl
     */
    public static final int helpfolders_nl = 2131165237;

    /**
     * @raw/helpfolders_pt
     */
    public static final int helpfolders_pt = 2131165238;

    /**
     * @raw/helpfolders_ru
     */
    public static final int helpfolders_ru = 2131165239;

    /**
     * @raw/helpimap4_de
     */
    public static final int helpimap4_de = 2131165240;

    /**
     * @raw/helpimap4_en
     */
    public static final int helpimap4_en = 2131165241;

    /**
     * @raw/helpimap4_es
     */
    public static final int helpimap4_es = 2131165242;

    /**
     * @raw/helpimap4_fr
     */
    public static final int helpimap4_fr = 2131165243;

    /**
     * @raw/helpimap4_ja
     */
    public static final int helpimap4_ja = 2131165244;

    /**
     * @raw/helpimap4_nl
     */
    public static final int helpimap4_nl = 2131165245;

    /**
     * @raw/helpimap4_pt
     */
    public static final int helpimap4_pt = 2131165246;

    /**
     * @raw/helpimap4_ru
     */
    public static final int helpimap4_ru = 2131165247;

    /**
     * @raw/helppop3_de
     */
    public static final int helppop3_de = 2131165248;

    /**
     * @raw/helppop3_en
     */
    public static final int helppop3_en = 2131165249;

    /**
     * @raw/helppop3_es
     */
    public static final int helppop3_es = 2131165250;

    /**
     * @raw/helppop3_fr
     */
    public static final int helppop3_fr = 2131165251;

    /**
     * @raw/helppop3_ja
     */
    public static final int helppop3_ja = 2131165252;

    /**
     * @raw/helppop3_nl
     */
    public static final int helppop3_nl = 2131165253;

    /**
     * @raw/helppop3_pt
     */
    public static final int helppop3_pt = 2131165254;

    /**
     * @raw/helppop3_ru
     */
    public static final int helppop3_ru = 2131165255;

    /**
     * @raw/mime_types
     */
    public static final int mime_types = 2131165256;

    /**
     * @raw/roboto_bold
     */
    public static final int roboto_bold = 2131165257;

    /**
     * @raw/roboto_bolditalic
     */
    public static final int roboto_bolditalic = 2131165258;

    /**
     * @raw/roboto_italic
     */
    public static final int roboto_italic = 2131165259;

    /**
     * @raw/roboto_regular
     */
    public static final int roboto_regular = 2131165260;

    /**
     * @raw/swoosh_hard1
     */
    public static final int swoosh_hard1;

    /**
     * @raw/tellfriend_de
     */
    public static final int tellfriend_de = 2131165262;

    /**
     * @raw/tellfriend_en
     */
    public static final int tellfriend_en = 2131165263;

    /**
     * @raw/tellfriend_es
     */
    public static final int tellfriend_es = 2131165264;

    /**
     * @raw/tellfriend_fr
     */
    public static final int tellfriend_fr = 2131165265;

    /**
     * @raw/tellfriend_ja
     */
    public static final int tellfriend_ja = 2131165266;

    /**
     * @raw/tellfriend_nl
     */
    public static final int tellfriend_nl = 2131165267;

    /**
     * @raw/tellfriend_pr
     */
    public static final int tellfriend_pr = 2131165268;

    /**
     * @raw/tellfriend_ru
     */
    public static final int tellfriend_ru = 2131165269;

    /**
     * @raw/whatsnew_de
     */
    public static final int whatsnew_de = 2131165270;

    /**
     * @raw/whatsnew_en
     */
    public static final int whatsnew_en = 2131165271;

    /**
     * @raw/whatsnew_es
     */
    public static final int whatsnew_es = 2131165272;

    /**
     * @raw/whatsnew_fr
     */
    public static final int whatsnew_fr = 2131165273;

    /**
     * @raw/whatsnew_ja
     */
    public static final int whatsnew_ja = 2131165274;

    /**
     * @raw/whatsnew_nl
     */
    public static final int whatsnew_nl = 2131165275;

    /**
     * @raw/whatsnew_pt
     */
    public static final int whatsnew_pt = 2131165276;

    /**
     * @raw/whatsnew_ru
     */
    public static final int whatsnew_ru = 2131165277;

    // Assigned at class initialization, so it is not a compile-time constant.
    static {
        // swoosh_hard1 is a blank final field, so the Java language requires it to be assigned
        // exactly once, and this line does that while the class is being initialized. Deleting
        // this line, or assigning the field a second time, stops the class from compiling. Because
        // the value is read at run time, the first access from another class runs this static
        // block. A change to the number also reaches callers without recompiling them. On the
        // other hand, the field cannot serve as a switch case label the way its neighbours can.
        // Its value, 2131165261, falls between roboto_regular (2131165260) and tellfriend_de
        // (2131165262), so the sequence stays without gaps.
        swoosh_hard1 = 2131165261;
    }
}
