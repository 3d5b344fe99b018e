/*
 * Collects int id constants in one final class so that other code can refer to them by field name.
 * The first section gives literal values, set out in blocks separated by blank lines, and their
 * order runs down columns rather than across rows. The second section copies values from fields of
 * R.id, sometimes under a name unlike the source field and in three cases as a second name for a
 * field already copied. There are no methods and no mutable state. The only ordering that matters
 * is static initialization, which reads each R.id field once, in textual order, when the class is
 * first initialized.
 */
package app.res2;

import app.R;

/**
 * Resource id constants.
 */
@SuppressWarnings("unused")
public final class ResourceIds {

    /**
     * Each field set from a literal is a constant variable in the Java sense, so the compiler
     * copies its value into every class that reads it rather than loading it from this class at
     * run time. A changed value here reaches a caller only after that caller is recompiled.
     * Compiled callers hold the number, not the field name, so search them for the number.
     */
    public static final int ID_7F090030 = 2131296304;
    public static final int ID_7F090095 = 2131296405;
    public static final int ID_7F0900E8 = 2131296488;
    public static final int ID_7F090132 = 2131296562;
    public static final int ID_7F09016A = 2131296618;
    public static final int ID_7F09019C = 2131296668;
    public static final int ID_7F0901B8 = 2131296696;
    public static final int ID_7F0901FA = 2131296762;
    public static final int ID_7F09022E = 2131296814;
    public static final int ID_7F09025D = 2131296861;
    public static final int ID_7F090296 = 2131296918;
    public static final int ID_7F090305 = 2131297029;
    public static final int ID_7F090335 = 2131297077;
    public static final int ID_7F090388 = 2131297160;
    public static final int ID_7F0903D4 = 2131297236;
    public static final int ID_7F09043B = 2131297339;
    /**
     * The literal values span from 2131296304 at the top of this block to 2131297441, the last
     * entry of the seventeenth column, a range of 1137. All of them are positive, and the largest
     * is 16186206 below Integer.MAX_VALUE, which is 2147483647, so every one fits in an int.
     */
    public static final int ID_7F09046F = 2131297391;


    /**
     * The layout is ordered even though the blank lines mean nothing to the compiler. Reading the
     * first line of every block from top to bottom gives 2131296304, 2131296313, 2131296317 and so
     * on up to 2131296403. The second line of every block then continues from 2131296405, and so
     * on for each later position. Every value is larger than all values before it in that reading
     * order, so no two literal fields hold the same value.
     */
    public static final int ID_7F090039 = 2131296313;
    public static final int ID_7F090097 = 2131296407;
    public static final int ID_7F0900EC = 2131296492;
    public static final int ID_7F09013A = 2131296570;
    public static final int ID_7F09016D = 2131296621;
    public static final int ID_7F09019D = 2131296669;
    public static final int ID_7F0901B9 = 2131296697;
    public static final int ID_7F0901FF = 2131296767;
    public static final int ID_7F09022F = 2131296815;
    public static final int ID_7F09025E = 2131296862;
    public static final int ID_7F09029A = 2131296922;
    public static final int ID_7F090307 = 2131297031;
    public static final int ID_7F090336 = 2131297078;
    public static final int ID_7F090389 = 2131297161;
    public static final int ID_7F0903E9 = 2131297257;
    public static final int ID_7F09043C = 2131297340;
    public static final int ID_7F090472 = 2131297394;


    /**
     * Within one block the values also rise from line to line, because each line belongs to a
     * later column than the line above it. Here 2131296317 is followed by 2131296410, the third
     * entry of the second column after 2131296405 and 2131296407.
     */
    public static final int ID_7F09003D = 2131296317;
    public static final int ID_7F09009A = 2131296410;
    public static final int ID_7F0900EF = 2131296495;
    public static final int ID_7F09013B = 2131296571;
    public static final int ID_7F09016E = 2131296622;
    public static final int ID_7F09019E = 2131296670;
    public static final int ID_7F0901BA = 2131296698;
    public static final int ID_7F090200 = 2131296768;
    public static final int ID_7F090232 = 2131296818;
    public static final int ID_7F09025F = 2131296863;
    public static final int ID_7F0902C0 = 2131296960;
    public static final int ID_7F090308 = 2131297032;
    public static final int ID_7F090337 = 2131297079;
    public static final int ID_7F09038A = 2131297162;
    public static final int ID_7F0903F0 = 2131297264;
    public static final int ID_7F09043D = 2131297341;
    public static final int ID_7F090473 = 2131297395;


    public static final int ID_7F090042 = 2131296322;
    public static final int ID_7F09009B = 2131296411;
    public static final int ID_7F0900F1 = 2131296497;
    public static final int ID_7F09013D = 2131296573;
    public static final int ID_7F090170 = 2131296624;
    public static final int ID_7F09019F = 2131296671;
    public static final int ID_7F0901BC = 2131296700;
    public static final int ID_7F090202 = 2131296770;
    public static final int ID_7F090236 = 2131296822;
    public static final int ID_7F090260 = 2131296864;
    public static final int ID_7F0902C1 = 2131296961;
    public static final int ID_7F090309 = 2131297033;
    public static final int ID_7F090338 = 2131297080;
    public static final int ID_7F09038B = 2131297163;
    public static final int ID_7F0903F4 = 2131297268;
    public static final int ID_7F09043E = 2131297342;
    public static final int ID_7F090474 = 2131297396;


    public static final int ID_7F09004A = 2131296330;
    public static final int ID_7F09009C = 2131296412;
    public static final int ID_7F0900FF = 2131296511;
    public static final int ID_7F09013F = 2131296575;
    public static final int ID_7F090171 = 2131296625;
    public static final int ID_7F0901A0 = 2131296672;
    public static final int ID_7F0901BD = 2131296701;
    public static final int ID_7F090203 = 2131296771;
    public static final int ID_7F090237 = 2131296823;
    public static final int ID_7F090261 = 2131296865;
    public static final int ID_7F0902C3 = 2131296963;
    public static final int ID_7F09030B = 2131297035;
    public static final int ID_7F09033B = 2131297083;
    public static final int ID_7F09038C = 2131297164;
    public static final int ID_7F0903F5 = 2131297269;
    public static final int ID_7F09043F = 2131297343;
    public static final int ID_7F090475 = 2131297397;


    public static final int ID_7F09004B = 2131296331;
    public static final int ID_7F09009D = 2131296413;
    public static final int ID_7F090100 = 2131296512;
    public static final int ID_7F090140 = 2131296576;
    public static final int ID_7F090172 = 2131296626;
    public static final int ID_7F0901A1 = 2131296673;
    public static final int ID_7F0901BE = 2131296702;
    public static final int ID_7F090204 = 2131296772;
    public static final int ID_7F09023C = 2131296828;
    public static final int ID_7F090264 = 2131296868;
    public static final int ID_7F0902C4 = 2131296964;
    public static final int ID_7F09030D = 2131297037;
    public static final int ID_7F09033D = 2131297085;
    public static final int ID_7F090394 = 2131297172;
    public static final int ID_7F0903F6 = 2131297270;
    public static final int ID_7F090440 = 2131297344;
    public static final int ID_7F090476 = 2131297398;


    public static final int ID_7F09004D = 2131296333;
    public static final int ID_7F09009E = 2131296414;
    public static final int ID_7F090109 = 2131296521;
    public static final int ID_7F090142 = 2131296578;
    public static final int ID_7F090173 = 2131296627;
    public static final int ID_7F0901A2 = 2131296674;
    public static final int ID_7F0901BF = 2131296703;
    public static final int ID_7F090207 = 2131296775;
    public static final int ID_7F09023D = 2131296829;
    public static final int ID_7F090265 = 2131296869;
    public static final int ID_7F0902C5 = 2131296965;
    public static final int ID_7F09030F = 2131297039;
    public static final int ID_7F090342 = 2131297090;
    public static final int ID_7F090395 = 2131297173;
    public static final int ID_7F0903F7 = 2131297271;
    public static final int ID_7F090441 = 2131297345;
    public static final int ID_7F090477 = 2131297399;


    /**
     * Every field is public static final, so assigning to one anywhere is a compile error. Code
     * that needs a different id must use a different field rather than overwrite one here.
     */
    public static final int ID_7F090060 = 2131296352;
    public static final int ID_7F09009F = 2131296415;
    public static final int ID_7F09010A = 2131296522;
    public static final int ID_7F090143 = 2131296579;
    public static final int ID_7F090174 = 2131296628;
    public static final int ID_7F0901A3 = 2131296675;
    public static final int ID_7F0901C0 = 2131296704;
    public static final int ID_7F09020F = 2131296783;
    public static final int ID_7F09023F = 2131296831;
    public static final int ID_7F090268 = 2131296872;
    public static final int ID_7F0902C6 = 2131296966;
    public static final int ID_7F090312 = 2131297042;
    public static final int ID_7F090345 = 2131297093;
    public static final int ID_7F0903A5 = 2131297189;
    public static final int ID_7F0903F8 = 2131297272;
    public static final int ID_7F09044C = 2131297356;
    public static final int ID_7F090478 = 2131297400;


    public static final int ID_7F090065 = 2131296357;
    public static final int ID_7F0900A0 = 2131296416;
    public static final int ID_7F09010B = 2131296523;
    public static final int ID_7F090144 = 2131296580;
    public static final int ID_7F090175 = 2131296629;
    public static final int ID_7F0901A4 = 2131296676;
    public static final int ID_7F0901C2 = 2131296706;
    public static final int ID_7F090210 = 2131296784;
    public static final int ID_7F090240 = 2131296832;
    public static final int ID_7F090269 = 2131296873;
    public static final int ID_7F0902D6 = 2131296982;
    public static final int ID_7F090313 = 2131297043;
    public static final int ID_7F090346 = 2131297094;
    public static final int ID_7F0903A6 = 2131297190;
    public static final int ID_7F0903F9 = 2131297273;
    public static final int ID_7F09044D = 2131297357;
    public static final int ID_7F090479 = 2131297401;


    /**
     * The compiler gives no meaning to which block a field sits in. Moving a line between blocks
     * changes nothing except the column ordering described above, and that ordering is the only
     * visible check against a value placed out of sequence.
     */
    public static final int ID_7F09006D = 2131296365;
    public static final int ID_7F0900A2 = 2131296418;
    public static final int ID_7F09010C = 2131296524;
    public static final int ID_7F090145 = 2131296581;
    public static final int ID_7F090176 = 2131296630;
    public static final int ID_7F0901A5 = 2131296677;
    public static final int ID_7F0901C3 = 2131296707;
    public static final int ID_7F090211 = 2131296785;
    public static final int ID_7F090241 = 2131296833;
    public static final int ID_7F09026B = 2131296875;
    public static final int ID_7F0902D7 = 2131296983;
    public static final int ID_7F090314 = 2131297044;
    public static final int ID_7F090352 = 2131297106;
    public static final int ID_7F0903A7 = 2131297191;
    public static final int ID_7F0903FA = 2131297274;
    public static final int ID_7F090450 = 2131297360;
    public static final int ID_7F09047B = 2131297403;


    public static final int ID_7F09006E = 2131296366;
    public static final int ID_7F0900A3 = 2131296419;
    public static final int ID_7F09010D = 2131296525;
    public static final int ID_7F090146 = 2131296582;
    public static final int ID_7F09017D = 2131296637;
    public static final int ID_7F0901A6 = 2131296678;
    public static final int ID_7F0901C4 = 2131296708;
    public static final int ID_7F090212 = 2131296786;
    public static final int ID_7F090246 = 2131296838;
    public static final int ID_7F09026C = 2131296876;
    public static final int ID_7F0902D8 = 2131296984;
    public static final int ID_7F090315 = 2131297045;
    public static final int ID_7F090353 = 2131297107;
    public static final int ID_7F0903A9 = 2131297193;
    public static final int ID_7F0903FB = 2131297275;
    public static final int ID_7F090451 = 2131297361;
    public static final int ID_7F09047E = 2131297406;


    public static final int ID_7F09006F = 2131296367;
    public static final int ID_7F0900A5 = 2131296421;
    public static final int ID_7F09010E = 2131296526;
    public static final int ID_7F090148 = 2131296584;
    public static final int ID_7F090180 = 2131296640;
    public static final int ID_7F0901A7 = 2131296679;
    public static final int ID_7F0901CB = 2131296715;
    public static final int ID_7F090213 = 2131296787;
    public static final int ID_7F09024A = 2131296842;
    public static final int ID_7F09026D = 2131296877;
    public static final int ID_7F0902E0 = 2131296992;
    public static final int ID_7F090317 = 2131297047;
    public static final int ID_7F090354 = 2131297108;
    public static final int ID_7F0903AA = 2131297194;
    public static final int ID_7F0903FC = 2131297276;
    public static final int ID_7F090454 = 2131297364;
    public static final int ID_7F090481 = 2131297409;


    public static final int ID_7F090070 = 2131296368;
    public static final int ID_7F0900A8 = 2131296424;
    public static final int ID_7F09010F = 2131296527;
    public static final int ID_7F090149 = 2131296585;
    public static final int ID_7F090181 = 2131296641;
    public static final int ID_7F0901A8 = 2131296680;
    public static final int ID_7F0901D7 = 2131296727;
    public static final int ID_7F090214 = 2131296788;
    public static final int ID_7F09024B = 2131296843;
    public static final int ID_7F090288 = 2131296904;
    public static final int ID_7F0902E1 = 2131296993;
    public static final int ID_7F09031B = 2131297051;
    public static final int ID_7F090355 = 2131297109;
    public static final int ID_7F0903AB = 2131297195;
    public static final int ID_7F090401 = 2131297281;
    public static final int ID_7F090456 = 2131297366;
    public static final int ID_7F090482 = 2131297410;


    public static final int ID_7F090071 = 2131296369;
    public static final int ID_7F0900AE = 2131296430;
    public static final int ID_7F090111 = 2131296529;
    public static final int ID_7F090152 = 2131296594;
    public static final int ID_7F090182 = 2131296642;
    public static final int ID_7F0901A9 = 2131296681;
    public static final int ID_7F0901D8 = 2131296728;
    public static final int ID_7F090217 = 2131296791;
    public static final int ID_7F09024C = 2131296844;
    public static final int ID_7F090289 = 2131296905;
    public static final int ID_7F0902E6 = 2131296998;
    public static final int ID_7F090321 = 2131297057;
    public static final int ID_7F090358 = 2131297112;
    public static final int ID_7F0903AC = 2131297196;
    public static final int ID_7F090402 = 2131297282;
    public static final int ID_7F090457 = 2131297367;
    public static final int ID_7F090483 = 2131297411;


    public static final int ID_7F090072 = 2131296370;
    public static final int ID_7F0900AF = 2131296431;
    public static final int ID_7F090112 = 2131296530;
    public static final int ID_7F090153 = 2131296595;
    public static final int ID_7F090185 = 2131296645;
    public static final int ID_7F0901AB = 2131296683;
    public static final int ID_7F0901DC = 2131296732;
    public static final int ID_7F090218 = 2131296792;
    public static final int ID_7F09024E = 2131296846;
    public static final int ID_7F09028A = 2131296906;
    public static final int ID_7F0902E8 = 2131297000;
    public static final int ID_7F090322 = 2131297058;
    public static final int ID_7F09035A = 2131297114;
    public static final int ID_7F0903AF = 2131297199;
    public static final int ID_7F090405 = 2131297285;
    public static final int ID_7F090458 = 2131297368;
    public static final int ID_7F09048A = 2131297418;


    /**
     * The compiler links no name to its value beyond this one assignment. An edited value is
     * checked only by whether it still fits between its neighbours in the column order.
     */
    public static final int ID_7F090073 = 2131296371;
    public static final int ID_7F0900B0 = 2131296432;
    public static final int ID_7F090113 = 2131296531;
    public static final int ID_7F090154 = 2131296596;
    public static final int ID_7F090187 = 2131296647;
    public static final int ID_7F0901AC = 2131296684;
    public static final int ID_7F0901E5 = 2131296741;
    public static final int ID_7F09021C = 2131296796;
    public static final int ID_7F09024F = 2131296847;
    public static final int ID_7F09028B = 2131296907;
    public static final int ID_7F0902E9 = 2131297001;
    public static final int ID_7F090324 = 2131297060;
    public static final int ID_7F090365 = 2131297125;
    public static final int ID_7F0903B1 = 2131297201;
    public static final int ID_7F090407 = 2131297287;
    public static final int ID_7F09045A = 2131297370;
    public static final int ID_7F09048B = 2131297419;


    public static final int ID_7F090075 = 2131296373;
    public static final int ID_7F0900B6 = 2131296438;
    public static final int ID_7F090114 = 2131296532;
    public static final int ID_7F090155 = 2131296597;
    public static final int ID_7F090188 = 2131296648;
    public static final int ID_7F0901AE = 2131296686;
    public static final int ID_7F0901E6 = 2131296742;
    public static final int ID_7F090220 = 2131296800;
    public static final int ID_7F090250 = 2131296848;
    public static final int ID_7F09028C = 2131296908;
    public static final int ID_7F0902EA = 2131297002;
    public static final int ID_7F090326 = 2131297062;
    public static final int ID_7F090366 = 2131297126;
    public static final int ID_7F0903B2 = 2131297202;
    public static final int ID_7F09040E = 2131297294;
    public static final int ID_7F09045C = 2131297372;
    public static final int ID_7F09048D = 2131297421;


    public static final int ID_7F090078 = 2131296376;
    public static final int ID_7F0900B9 = 2131296441;
    public static final int ID_7F090115 = 2131296533;
    public static final int ID_7F090157 = 2131296599;
    public static final int ID_7F090192 = 2131296658;
    public static final int ID_7F0901AF = 2131296687;
    public static final int ID_7F0901EE = 2131296750;
    public static final int ID_7F090223 = 2131296803;
    public static final int ID_7F090251 = 2131296849;
    public static final int ID_7F09028D = 2131296909;
    public static final int ID_7F0902EB = 2131297003;
    public static final int ID_7F09032C = 2131297068;
    public static final int ID_7F090369 = 2131297129;
    public static final int ID_7F0903B5 = 2131297205;
    public static final int ID_7F090417 = 2131297303;
    public static final int ID_7F09045D = 2131297373;
    public static final int ID_7F09048E = 2131297422;


    public static final int ID_7F090079 = 2131296377;
    public static final int ID_7F0900BB = 2131296443;
    public static final int ID_7F090116 = 2131296534;
    public static final int ID_7F090159 = 2131296601;
    public static final int ID_7F090193 = 2131296659;
    public static final int ID_7F0901B0 = 2131296688;
    public static final int ID_7F0901EF = 2131296751;
    public static final int ID_7F090224 = 2131296804;
    public static final int ID_7F090255 = 2131296853;
    public static final int ID_7F09028E = 2131296910;
    public static final int ID_7F0902F1 = 2131297009;
    public static final int ID_7F09032D = 2131297069;
    public static final int ID_7F09036A = 2131297130;
    public static final int ID_7F0903B6 = 2131297206;
    public static final int ID_7F090422 = 2131297314;
    public static final int ID_7F09045E = 2131297374;
    public static final int ID_7F090491 = 2131297425;


    /**
     * Field names must be distinct within one class, so a repeated name fails to compile. A
     * repeated value compiles without complaint, which is why the strict rising order is the
     * useful check in this section.
     */
    public static final int ID_7F09007C = 2131296380;
    public static final int ID_7F0900C3 = 2131296451;
    public static final int ID_7F090119 = 2131296537;
    public static final int ID_7F09015A = 2131296602;
    public static final int ID_7F090194 = 2131296660;
    public static final int ID_7F0901B1 = 2131296689;
    public static final int ID_7F0901F1 = 2131296753;
    public static final int ID_7F090225 = 2131296805;
    public static final int ID_7F090256 = 2131296854;
    public static final int ID_7F09028F = 2131296911;
    public static final int ID_7F0902F3 = 2131297011;
    public static final int ID_7F09032E = 2131297070;
    public static final int ID_7F09036B = 2131297131;
    public static final int ID_7F0903BC = 2131297212;
    public static final int ID_7F090423 = 2131297315;
    public static final int ID_7F090460 = 2131297376;
    public static final int ID_7F090492 = 2131297426;


    public static final int ID_7F09007D = 2131296381;
    public static final int ID_7F0900C4 = 2131296452;
    public static final int ID_7F090120 = 2131296544;
    public static final int ID_7F09015C = 2131296604;
    public static final int ID_7F090195 = 2131296661;
    public static final int ID_7F0901B2 = 2131296690;
    public static final int ID_7F0901F3 = 2131296755;
    public static final int ID_7F090228 = 2131296808;
    public static final int ID_7F090257 = 2131296855;
    public static final int ID_7F090290 = 2131296912;
    public static final int ID_7F0902F6 = 2131297014;
    public static final int ID_7F09032F = 2131297071;
    public static final int ID_7F090373 = 2131297139;
    public static final int ID_7F0903BD = 2131297213;
    public static final int ID_7F090425 = 2131297317;
    public static final int ID_7F090461 = 2131297377;
    public static final int ID_7F090493 = 2131297427;


    public static final int ID_7F090082 = 2131296386;
    public static final int ID_7F0900CA = 2131296458;
    public static final int ID_7F090121 = 2131296545;
    public static final int ID_7F090160 = 2131296608;
    public static final int ID_7F090196 = 2131296662;
    public static final int ID_7F0901B3 = 2131296691;
    public static final int ID_7F0901F4 = 2131296756;
    public static final int ID_7F090229 = 2131296809;
    public static final int ID_7F090258 = 2131296856;
    public static final int ID_7F090291 = 2131296913;
    public static final int ID_7F0902F7 = 2131297015;
    public static final int ID_7F090330 = 2131297072;
    public static final int ID_7F090374 = 2131297140;
    public static final int ID_7F0903BE = 2131297214;
    public static final int ID_7F090426 = 2131297318;
    public static final int ID_7F090462 = 2131297378;
    public static final int ID_7F090494 = 2131297428;


    public static final int ID_7F090083 = 2131296387;
    public static final int ID_7F0900CF = 2131296463;
    public static final int ID_7F090122 = 2131296546;
    public static final int ID_7F090161 = 2131296609;
    public static final int ID_7F090197 = 2131296663;
    public static final int ID_7F0901B4 = 2131296692;
    public static final int ID_7F0901F5 = 2131296757;
    public static final int ID_7F09022A = 2131296810;
    public static final int ID_7F090259 = 2131296857;
    public static final int ID_7F090292 = 2131296914;
    public static final int ID_7F0902FB = 2131297019;
    public static final int ID_7F090331 = 2131297073;
    public static final int ID_7F090382 = 2131297154;
    public static final int ID_7F0903BF = 2131297215;
    public static final int ID_7F090429 = 2131297321;
    public static final int ID_7F090464 = 2131297380;
    public static final int ID_7F09049D = 2131297437;


    public static final int ID_7F090087 = 2131296391;
    public static final int ID_7F0900DD = 2131296477;
    public static final int ID_7F090125 = 2131296549;
    public static final int ID_7F090164 = 2131296612;
    public static final int ID_7F090198 = 2131296664;
    public static final int ID_7F0901B5 = 2131296693;
    public static final int ID_7F0901F6 = 2131296758;
    public static final int ID_7F09022B = 2131296811;
    public static final int ID_7F09025A = 2131296858;
    public static final int ID_7F090293 = 2131296915;
    public static final int ID_7F0902FF = 2131297023;
    public static final int ID_7F090332 = 2131297074;
    public static final int ID_7F090383 = 2131297155;
    public static final int ID_7F0903C2 = 2131297218;
    public static final int ID_7F09042E = 2131297326;
    public static final int ID_7F090465 = 2131297381;
    /**
     * The seventeenth column ends here after 24 entries, because the two blocks below have only
     * sixteen lines each. The literal section therefore holds 24 blocks of seventeen and two of
     * sixteen, 440 fields in all.
     */
    public static final int ID_7F0904A1 = 2131297441;


    public static final int ID_7F090092 = 2131296402;
    public static final int ID_7F0900DF = 2131296479;
    public static final int ID_7F090126 = 2131296550;
    public static final int ID_7F090168 = 2131296616;
    public static final int ID_7F09019A = 2131296666;
    public static final int ID_7F0901B6 = 2131296694;
    public static final int ID_7F0901F7 = 2131296759;
    public static final int ID_7F09022C = 2131296812;
    public static final int ID_7F09025B = 2131296859;
    public static final int ID_7F090294 = 2131296916;
    public static final int ID_7F090300 = 2131297024;
    public static final int ID_7F090333 = 2131297075;
    public static final int ID_7F090384 = 2131297156;
    public static final int ID_7F0903C5 = 2131297221;
    public static final int ID_7F090434 = 2131297332;
    public static final int ID_7F090466 = 2131297382;


    public static final int ID_7F090093 = 2131296403;
    public static final int ID_7F0900E5 = 2131296485;
    public static final int ID_7F090127 = 2131296551;
    public static final int ID_7F090169 = 2131296617;
    public static final int ID_7F09019B = 2131296667;
    public static final int ID_7F0901B7 = 2131296695;
    public static final int ID_7F0901F8 = 2131296760;
    public static final int ID_7F09022D = 2131296813;
    public static final int ID_7F09025C = 2131296860;
    public static final int ID_7F090295 = 2131296917;
    public static final int ID_7F090302 = 2131297026;
    public static final int ID_7F090334 = 2131297076;
    public static final int ID_7F090387 = 2131297159;
    public static final int ID_7F0903D1 = 2131297233;
    public static final int ID_7F090436 = 2131297334;
    /**
     * This is the last field set from a literal. Every field after it takes its value from a field
     * of R.id.
     */
    public static final int ID_7F09046B = 2131297387;

    /**
     * From here each field reads a field of R.id instead of a literal. It stays a compile-time
     * constant that callers inline only if its source field is itself a constant variable.
     * Otherwise the value is read once when this class is initialized and stays fixed afterwards,
     * because the field is final. None of these initializers reads another field of this class, so
     * reordering the lines does not change any value.
     */
    public static final int ad_list = R.id.ad_list;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bottomBar = R.id.bottomBar;
    public static final int bottomBarIcon = R.id.bottomBarIcon;
    public static final int bottomBarLabel = R.id.bottomBarLabel;
    public static final int category_back = R.id.category_back;
    public static final int chip_container = R.id.chip_container;
    public static final int chip_scroll = R.id.chip_scroll;
    public static final int customMapContainer = R.id.customMapContainer;
    /**
     * empty_view and emptyView read two different source fields, and attendeeEmptyView reads a
     * third. EMPTY_VIEW further down reads the same field as empty_view, so these four names give
     * three distinct values. Choose by the source field on the right-hand side, not by how alike
     * the names look.
     */
    public static final int empty_view = R.id.empty_view;
    public static final int emptyView = R.id.emptyView;
    public static final int attendeeEmptyView = R.id.attendeeEmptyView;
    public static final int headerTitle = R.id.headerTitle;
    public static final int countView = R.id.countView;
    public static final int filter_arrow = R.id.filter_arrow;
    public static final int filter_button = R.id.filter_button;
    public static final int groupView = R.id.groupView;
    /**
     * idPager here and idTabStrip two lines below are each read a second time by tabs_pager and
     * tabs_strip.
     */
    public static final int idPager = R.id.idPager;
    public static final int frameContainer = R.id.frameContainer;
    public static final int idTabStrip = R.id.idTabStrip;
    /**
     * tabs_pager and tabs_strip are second names for the fields read by idPager and idTabStrip, so
     * each pair compares equal with ==. If those source fields are constant variables, using both
     * names of one pair as case labels in the same switch fails to compile as a duplicate label.
     */
    public static final int tabs_pager = R.id.idPager;
    public static final int tabs_strip = R.id.idTabStrip;
    public static final int imageView = R.id.imageView;
    public static final int input_list = R.id.input_list;
    public static final int input_send = R.id.input_send;
    public static final int input_text = R.id.input_text;
    public static final int interstitial_container = R.id.interstitial_container;
    public static final int interstitial_image = R.id.interstitial_image;
    public static final int interstitial_skip = R.id.interstitial_skip;
    public static final int listView = R.id.listView;
    /**
     * loadingView and loadingViewId read separate source fields, and so do progress, progressBar
     * and progressBarId below. These similar names are not aliases of each other, and each can
     * hold a different value.
     */
    public static final int loadingView = R.id.loadingView;
    public static final int loadingViewId = R.id.loadingViewId;
    public static final int mapImage = R.id.mapImage;
    public static final int mapOverlay = R.id.mapOverlay;
    public static final int map_container = R.id.map_container;
    public static final int map_shelf = R.id.map_shelf;
    public static final int map_title = R.id.map_title;
    public static final int menu_venue_list = R.id.menu_venue_list;
    public static final int message_text = R.id.message_text;
    public static final int message_title = R.id.message_title;
    public static final int progress = R.id.progress;
    public static final int progressBar = R.id.progressBar;
    public static final int progressBarId = R.id.progressBarId;
    public static final int progressText = R.id.progressText;
    public static final int recyclerView = R.id.recyclerView;
    public static final int reset_filters = R.id.reset_filters;
    public static final int row_accessory = R.id.row_accessory;
    public static final int row_icon = R.id.row_icon;
    public static final int row_image = R.id.row_image;
    public static final int row_subtitle = R.id.row_subtitle;
    public static final int row_title = R.id.row_title;
    /**
     * scannerContainer and scanner_container read two distinct source fields, even though their
     * names differ only in style. scannerTitle reads a third.
     */
    public static final int scannerContainer = R.id.scannerContainer;
    public static final int scannerTitle = R.id.scannerTitle;
    public static final int scanner_container = R.id.scanner_container;
    public static final int search_bar_container = R.id.search_bar_container;
    public static final int search_clear = R.id.search_clear;
    /**
     * search_field and search_input read separate source fields, as do search_results_container
     * and search_results. Swapping one for its near twin compiles but yields a different id.
     */
    public static final int search_field = R.id.search_field;
    public static final int search_input = R.id.search_input;
    public static final int search_results_container = R.id.search_results_container;
    public static final int search_results = R.id.search_results;
    public static final int settings = R.id.settings;
    public static final int statusTextId = R.id.statusTextId;
    public static final int venue_count = R.id.venue_count;
    public static final int venue_host_container = R.id.venue_host_container;
    public static final int venue_host_root = R.id.venue_host_root;
    /**
     * videoView and video_view read two distinct source fields, and videoProgress reads a third.
     * The shareTargetList line between them has no alias in this class.
     */
    public static final int videoProgress = R.id.videoProgress;
    public static final int videoView = R.id.videoView;
    public static final int shareTargetList = R.id.shareTargetList;
    public static final int video_view = R.id.video_view;
    public static final int location_toggle = R.id.location_toggle;
    public static final int toggle_icon = R.id.toggle_icon;
    public static final int toggle_list = R.id.toggle_list;
    public static final int toggle_subtitle = R.id.toggle_subtitle;
    public static final int toggle_title = R.id.toggle_title;
    public static final int webView = R.id.webView;
    public static final int rg_trigger_group = R.id.rg_trigger_group;
    public static final int rb_arrival = R.id.rb_arrival;
    public static final int rb_dwell = R.id.rb_dwell;
    public static final int tv_beacon_major_id = R.id.tv_beacon_major_id;
    public static final int btn_send_test_trigger = R.id.btn_send_test_trigger;

    /**
     * From here several field names differ from the source field they read: composeInput reads
     * compose_input, backButton reads compose_back, and messageList reads message_thread_list. A
     * text search by source field name finds these lines under their other names. A renamed source
     * field stops this line from compiling until the right-hand side is updated, while the
     * left-hand name can stay as it is.
     */
    public static final int composeInput = R.id.compose_input;
    public static final int anonymousCheck = R.id.compose_anonymous;
    public static final int backButton = R.id.compose_back;
    public static final int sendButton = R.id.compose_send;
    public static final int messageList = R.id.message_thread_list;
    public static final int messageImage = R.id.message_thread_send;
    public static final int messageInput = R.id.message_thread_input;
    public static final int refreshList = R.id.refresh_list;
    /**
     * emptyImage, emptyTitle and emptyMessage read source fields separate from empty_view,
     * emptyView and attendeeEmptyView above. None of them aliases those earlier names.
     */
    public static final int emptyImage = R.id.empty_image;
    public static final int emptyTitle = R.id.empty_title;
    public static final int emptyMessage = R.id.empty_message;
    /**
     * feedback_pager, view_pager and tab_strip read source fields distinct from idPager and
     * idTabStrip. The earlier tabs_pager and tabs_strip aliases therefore do not cover them.
     */
    public static final int feedback_pager = R.id.feedback_pager;
    public static final int feedback_banner = R.id.feedback_banner;
    public static final int feedback_tabs = R.id.feedback_tabs;
    public static final int view_pager = R.id.view_pager;
    public static final int tab_strip = R.id.tab_strip;
    /**
     * bottom_bar reads a different source field from bottomBar near the start of the R.id section,
     * so the two are not aliases and can hold different values.
     */
    public static final int bottom_bar = R.id.bottom_bar;
    /**
     * ADD_ROLE_ITEM and ROLES_LIST use upper-case names but are initialized like every other field
     * in this section. Upper case here does not show whether a field is a compile-time constant.
     */
    public static final int ADD_ROLE_ITEM = R.id.add_role_item;
    public static final int ROLES_LIST = R.id.roles_list;
    /**
     * EMPTY_VIEW reads the same source field as empty_view in the first R.id group, so the two
     * always hold equal values. Changing only one of those two lines would make them differ.
     */
    public static final int EMPTY_VIEW = R.id.empty_view;
    /**
     * fab, swipeRefresh, listContainer and retryButton each read a source field of the same name,
     * and none of them has a second name elsewhere in this class.
     */
    public static final int fab = R.id.fab;
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int listContainer = R.id.listContainer;
    public static final int retryButton = R.id.retryButton;
}
