/*
 * Holds a flat table of int constants for other code to read; it has no methods and no state
 * beyond these values. Each letter gets integer literals in an upper-case group and a lower-case
 * group, and two more fields alias entries of the imported R class. Each literal field is a static
 * final int set from a constant, so Java copies its value into every class that reads it, and a
 * change here reaches callers only when they are recompiled.
 */
package app.res2;

import app.R;

/**
 * Every field is static, so an instance carries nothing and all values are reached through the
 * class name.
 */
public final class ResourceIdsA {
    /**
     * The bare upper-case fields rise with the letter, from 2131099836 for A to 2131099977 for Z.
     * They start just above the bare lower-case run, since idLowerZ is 2131099835, one below
     * idUpperA.
     */
    public static final int idUpperA = 2131099836;
    /**
     * The 0-suffixed upper-case fields form a second rising run, from 2131100142 for A to
     * 2131100288 for Z. That run starts one above idLowerZ0, which is 2131100141.
     */
    public static final int idUpperA0 = 2131100142;
    public static final int idUpperB = 2131099837;
    public static final int idUpperB0 = 2131100143;
    public static final int idUpperC = 2131099840;
    public static final int idUpperC0 = 2131100144;
    public static final int idUpperD = 2131099841;
    public static final int idUpperD0 = 2131100149;
    public static final int idUpperE = 2131099842;
    public static final int idUpperE0 = 2131100151;
    public static final int idUpperF = 2131099856;
    public static final int idUpperF0 = 2131100152;
    public static final int idUpperG = 2131099877;
    public static final int idUpperG0 = 2131100153;
    public static final int idUpperH = 2131099888;
    public static final int idUpperH0 = 2131100175;
    public static final int idUpperI = 2131099893;
    public static final int idUpperI0 = 2131100176;
    public static final int idUpperJ = 2131099928;
    public static final int idUpperJ0 = 2131100177;
    public static final int idUpperK = 2131099940;
    public static final int idUpperK0 = 2131100184;
    public static final int idUpperL = 2131099942;
    public static final int idUpperL0 = 2131100185;
    public static final int idUpperM = 2131099946;
    public static final int idUpperM0 = 2131100189;
    public static final int idUpperN = 2131099947;
    public static final int idUpperN0 = 2131100190;
    public static final int idUpperO = 2131099948;
    public static final int idUpperO0 = 2131100192;
    public static final int idUpperP = 2131099949;
    public static final int idUpperP0 = 2131100200;
    public static final int idUpperQ = 2131099953;
    public static final int idUpperQ0 = 2131100201;
    public static final int idUpperR = 2131099954;
    public static final int idUpperR0 = 2131100202;
    public static final int idUpperS = 2131099959;
    public static final int idUpperS0 = 2131100203;
    public static final int idUpperT = 2131099961;
    public static final int idUpperT0 = 2131100254;
    public static final int idUpperU = 2131099962;
    public static final int idUpperU0 = 2131100255;
    public static final int idUpperV = 2131099963;
    public static final int idUpperV0 = 2131100256;
    public static final int idUpperW = 2131099964;
    public static final int idUpperW0 = 2131100267;
    public static final int idUpperX = 2131099965;
    public static final int idUpperX0 = 2131100270;
    public static final int idUpperY = 2131099975;
    public static final int idUpperY0 = 2131100272;
    public static final int idUpperZ = 2131099977;
    public static final int idUpperZ0 = 2131100288;
    /**
     * Lower-case letters have up to three fields: a bare name, a 0 suffix and a 1 suffix. Each
     * kind is its own rising run, and across both groups the runs stack in the order bare lower,
     * bare upper, lower 0, upper 0, lower 1.
     */
    public static final int idLowerA = 2131099675;
    public static final int idLowerA0 = 2131099981;
    /**
     * The 1-suffixed run opens at 2131100299, above idUpperZ0 at 2131100288, and stops at
     * idLowerT1 (2131100381).
     */
    public static final int idLowerA1 = 2131100299;
    public static final int idLowerB = 2131099678;
    public static final int idLowerB0 = 2131099982;
    public static final int idLowerB1 = 2131100319;
    public static final int idLowerC = 2131099685;
    public static final int idLowerC0 = 2131099987;
    public static final int idLowerC1 = 2131100321;
    public static final int idLowerD = 2131099686;
    public static final int idLowerD0 = 2131099994;
    public static final int idLowerD1 = 2131100322;
    public static final int idLowerE = 2131099687;
    public static final int idLowerE0 = 2131099999;
    public static final int idLowerE1 = 2131100323;
    public static final int idLowerF = 2131099688;
    public static final int idLowerF0 = 2131100000;
    public static final int idLowerF1 = 2131100324;
    public static final int idLowerG = 2131099705;
    public static final int idLowerG0 = 2131100001;
    public static final int idLowerG1 = 2131100325;
    public static final int idLowerH = 2131099713;
    public static final int idLowerH0 = 2131100002;
    public static final int idLowerH1 = 2131100326;
    public static final int idLowerI = 2131099715;
    public static final int idLowerI0 = 2131100003;
    public static final int idLowerI1 = 2131100330;
    public static final int idLowerJ = 2131099720;
    public static final int idLowerJ0 = 2131100004;
    public static final int idLowerJ1 = 2131100331;
    public static final int idLowerK = 2131099721;
    public static final int idLowerK0 = 2131100005;
    public static final int idLowerK1 = 2131100332;
    public static final int idLowerL = 2131099722;
    public static final int idLowerL0 = 2131100006;
    public static final int idLowerL1 = 2131100358;
    public static final int idLowerM = 2131099733;
    public static final int idLowerM0 = 2131100050;
    public static final int idLowerM1 = 2131100359;
    public static final int idLowerN = 2131099734;
    public static final int idLowerN0 = 2131100052;
    public static final int idLowerN1 = 2131100360;
    public static final int idLowerO = 2131099753;
    public static final int idLowerO0 = 2131100071;
    public static final int idLowerO1 = 2131100361;
    public static final int idLowerP = 2131099775;
    public static final int idLowerP0 = 2131100072;
    public static final int idLowerP1 = 2131100362;
    public static final int idLowerQ = 2131099777;
    public static final int idLowerQ0 = 2131100075;
    public static final int idLowerQ1 = 2131100367;
    public static final int idLowerR = 2131099778;
    public static final int idLowerR0 = 2131100076;
    public static final int idLowerR1 = 2131100368;
    public static final int idLowerS = 2131099784;
    public static final int idLowerS0 = 2131100077;
    public static final int idLowerS1 = 2131100380;
    public static final int idLowerT = 2131099828;
    public static final int idLowerT0 = 2131100078;
    public static final int idLowerT1 = 2131100381;
    /**
     * From U on, a lower-case letter has only its bare and 0 fields; a name such as idLowerU1 does
     * not exist and will not compile.
     */
    public static final int idLowerU = 2131099829;
    public static final int idLowerU0 = 2131100079;
    public static final int idLowerV = 2131099831;
    public static final int idLowerV0 = 2131100080;
    public static final int idLowerW = 2131099832;
    public static final int idLowerW0 = 2131100081;
    public static final int idLowerX = 2131099833;
    public static final int idLowerX0 = 2131100082;
    public static final int idLowerY = 2131099834;
    public static final int idLowerY0 = 2131100083;
    public static final int idLowerZ = 2131099835;
    /**
     * At 2131100141, this is the top of the lower-case 0 run, one below idUpperA0.
     */
    public static final int idLowerZ0 = 2131100141;

    /**
     * These last two fields copy the values of R.string.banner and R.color.venues_menu_icon_tint
     * rather than holding a literal, so they follow R instead of a fixed number.
     */
    public static final int banner = R.string.banner;
    /**
     * The name here drops the venues_ prefix that the R field carries, so a search for either name
     * alone finds only one side of the alias.
     */
    public static final int menuIconTint = R.color.venues_menu_icon_tint;
}
