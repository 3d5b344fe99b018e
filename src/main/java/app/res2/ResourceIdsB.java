/*
 * Holds a flat table of int constants for other code to read, with no methods and no state.
 * Per-letter upper-case and lower-case fields are set from integer literals, and they are followed
 * by fields that alias drawable entries of the imported R class. Callers read the static fields by
 * class name. The literal fields are constant variables, so Java copies their values into each
 * reading class at compile time, while the aliases take their values from R.
 */
package app.res2;

import app.R;

/**
 * Every field is static, so an instance would carry nothing, and callers use the class name to
 * reach each value.
 */
public final class ResourceIdsB {
    /**
     * The bare upper-case values climb from 2131230940 for A to 2131231012 for Z. They start just
     * above idLowerZ, which is 2131230936.
     */
    public static final int idUpperA = 2131230940;
    /**
     * The 0-suffixed upper-case run goes from 2131231118 for A to 2131231311 for Z. It starts
     * above idLowerZ0, which is 2131231114.
     */
    public static final int idUpperA0 = 2131231118;
    public static final int idUpperB = 2131230942;
    public static final int idUpperB0 = 2131231127;
    public static final int idUpperC = 2131230943;
    public static final int idUpperC0 = 2131231129;
    public static final int idUpperD = 2131230944;
    public static final int idUpperD0 = 2131231130;
    public static final int idUpperE = 2131230945;
    public static final int idUpperE0 = 2131231133;
    public static final int idUpperF = 2131230946;
    public static final int idUpperF0 = 2131231137;
    public static final int idUpperG = 2131230950;
    public static final int idUpperG0 = 2131231157;
    public static final int idUpperH = 2131230956;
    public static final int idUpperH0 = 2131231158;
    public static final int idUpperI = 2131230965;
    public static final int idUpperI0 = 2131231162;
    public static final int idUpperJ = 2131230967;
    public static final int idUpperJ0 = 2131231166;
    public static final int idUpperK = 2131230968;
    public static final int idUpperK0 = 2131231170;
    public static final int idUpperL = 2131230975;
    public static final int idUpperL0 = 2131231183;
    public static final int idUpperM = 2131230976;
    public static final int idUpperM0 = 2131231184;
    public static final int idUpperN = 2131230985;
    public static final int idUpperN0 = 2131231185;
    public static final int idUpperO = 2131230987;
    public static final int idUpperO0 = 2131231200;
    public static final int idUpperP = 2131230988;
    public static final int idUpperP0 = 2131231226;
    public static final int idUpperQ = 2131230991;
    public static final int idUpperQ0 = 2131231284;
    public static final int idUpperR = 2131230993;
    public static final int idUpperR0 = 2131231293;
    public static final int idUpperS = 2131230994;
    public static final int idUpperS0 = 2131231300;
    public static final int idUpperT = 2131230997;
    public static final int idUpperT0 = 2131231302;
    public static final int idUpperU = 2131230999;
    public static final int idUpperU0 = 2131231303;
    public static final int idUpperV = 2131231005;
    public static final int idUpperV0 = 2131231304;
    public static final int idUpperW = 2131231006;
    public static final int idUpperW0 = 2131231305;
    public static final int idUpperX = 2131231007;
    public static final int idUpperX0 = 2131231307;
    public static final int idUpperY = 2131231011;
    public static final int idUpperY0 = 2131231309;
    public static final int idUpperZ = 2131231012;
    public static final int idUpperZ0 = 2131231311;
    /**
     * Each lower-case letter carries a bare field, a 0 field and, up to T, a 1 field. The runs
     * stack in the order bare lower, bare upper, lower 0, upper 0, lower 1, and each run rises
     * with the letter.
     */
    public static final int idLowerA = 2131230806;
    public static final int idLowerA0 = 2131231016;
    /**
     * idLowerA1, at 2131231314, opens the last run just above idUpperZ0 at 2131231311. The run
     * ends at idLowerT1 (2131231438).
     */
    public static final int idLowerA1 = 2131231314;
    public static final int idLowerB = 2131230807;
    public static final int idLowerB0 = 2131231017;
    public static final int idLowerB1 = 2131231315;
    public static final int idLowerC = 2131230809;
    public static final int idLowerC0 = 2131231018;
    public static final int idLowerC1 = 2131231334;
    public static final int idLowerD = 2131230813;
    public static final int idLowerD0 = 2131231019;
    public static final int idLowerD1 = 2131231339;
    public static final int idLowerE = 2131230816;
    public static final int idLowerE0 = 2131231020;
    public static final int idLowerE1 = 2131231353;
    public static final int idLowerF = 2131230826;
    public static final int idLowerF0 = 2131231021;
    public static final int idLowerF1 = 2131231355;
    public static final int idLowerG = 2131230834;
    public static final int idLowerG0 = 2131231023;
    public static final int idLowerG1 = 2131231368;
    public static final int idLowerH = 2131230837;
    public static final int idLowerH0 = 2131231024;
    public static final int idLowerH1 = 2131231369;
    public static final int idLowerI = 2131230842;
    public static final int idLowerI0 = 2131231036;
    public static final int idLowerI1 = 2131231370;
    public static final int idLowerJ = 2131230847;
    public static final int idLowerJ0 = 2131231046;
    public static final int idLowerJ1 = 2131231371;
    public static final int idLowerK = 2131230848;
    public static final int idLowerK0 = 2131231059;
    public static final int idLowerK1 = 2131231372;
    public static final int idLowerL = 2131230849;
    public static final int idLowerL0 = 2131231066;
    public static final int idLowerL1 = 2131231381;
    public static final int idLowerM = 2131230850;
    public static final int idLowerM0 = 2131231067;
    public static final int idLowerM1 = 2131231382;
    public static final int idLowerN = 2131230851;
    public static final int idLowerN0 = 2131231082;
    public static final int idLowerN1 = 2131231383;
    public static final int idLowerO = 2131230856;
    public static final int idLowerO0 = 2131231083;
    public static final int idLowerO1 = 2131231392;
    public static final int idLowerP = 2131230866;
    public static final int idLowerP0 = 2131231085;
    public static final int idLowerP1 = 2131231426;
    public static final int idLowerQ = 2131230871;
    public static final int idLowerQ0 = 2131231089;
    public static final int idLowerQ1 = 2131231427;
    public static final int idLowerR = 2131230872;
    public static final int idLowerR0 = 2131231090;
    public static final int idLowerR1 = 2131231428;
    public static final int idLowerS = 2131230897;
    public static final int idLowerS0 = 2131231094;
    public static final int idLowerS1 = 2131231429;
    public static final int idLowerT = 2131230914;
    public static final int idLowerT0 = 2131231095;
    public static final int idLowerT1 = 2131231438;
    /**
     * No 1 field exists for U through Z, so for these letters only the bare and 0 names resolve.
     */
    public static final int idLowerU = 2131230918;
    public static final int idLowerU0 = 2131231099;
    public static final int idLowerV = 2131230919;
    public static final int idLowerV0 = 2131231106;
    public static final int idLowerW = 2131230920;
    public static final int idLowerW0 = 2131231110;
    public static final int idLowerX = 2131230922;
    public static final int idLowerX0 = 2131231111;
    public static final int idLowerY = 2131230927;
    public static final int idLowerY0 = 2131231113;
    public static final int idLowerZ = 2131230936;
    /**
     * At 2131231114, this is the top of the lower-case 0 run, four below idUpperA0 at 2131231118.
     */
    public static final int idLowerZ0 = 2131231114;

    /**
     * From here on, each field takes its value from a drawable field of the imported R class
     * instead of from a literal. Several names here differ from their R names, such as mapIcon for
     * venues_ic_map.
     */
    public static final int dialogIcon = R.drawable.dialogIcon;
    public static final int emptyListIcon = R.drawable.empty_list_icon;
    public static final int mapIcon = R.drawable.venues_ic_map;
    public static final int attendeesPicture = R.drawable.attendees_picture;

    /** Drawables of the About screen. */
    public static final int aboutImage = app.R.drawable.about_image;
    /**
     * Like aboutImage, linkIcon and settingsIcon spell out app.R, which names the same class as
     * the imported R. Switching between the full and short forms changes nothing.
     */
    public static final int linkIcon = app.R.drawable.ic_link;
    public static final int settingsIcon = app.R.drawable.ic_settings;
    /**
     * This field returns to the short R form. Its name differs from the R field polls_empty, so a
     * search for either name alone finds only one side of the alias.
     */
    public static final int pollsEmptyIcon = R.drawable.polls_empty;
}
