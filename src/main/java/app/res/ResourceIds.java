package app.res;

/**
 * View id constants from the app's resource table, named after their hexadecimal values.
 */
public final class ResourceIds {

    /**
     * Each value is the field's hexadecimal suffix written in decimal. For example, 0x7f0b0000 is
     * 2131427328, and adding 0x4a (74) gives 2131427402. A new entry must follow the same rule, or
     * the name no longer matches the value.
     */
    public static int id7f0b004a = 2131427402;
    public static int id7f0b004b = 2131427403;
    public static int id7f0b004c = 2131427404;
    /**
     * Suffixes are not contiguous. This field jumps from 0x4c to 0x53, so 2131427405 through
     * 2131427410 have no field here. Code that loops over a numeric range of ids cannot assume a
     * field exists for each value.
     */
    public static int id7f0b0053 = 2131427411;
    public static int id7f0b0054 = 2131427412;
    public static int id7f0b0063 = 2131427427;
    public static int id7f0b0064 = 2131427428;
    public static int id7f0b0065 = 2131427429;
    public static int id7f0b0068 = 2131427432;
    public static int id7f0b0069 = 2131427433;
    public static int id7f0b006c = 2131427436;
    public static int id7f0b006d = 2131427437;
    public static int id7f0b0088 = 2131427464;
    public static int id7f0b0089 = 2131427465;
    public static int id7f0b008a = 2131427466;
    public static int id7f0b008b = 2131427467;
    public static int id7f0b0090 = 2131427472;
    public static int id7f0b0091 = 2131427473;
    public static int id7f0b0092 = 2131427474;
    public static int id7f0b0097 = 2131427479;
    public static int id7f0b00e3 = 2131427555;
    public static int id7f0b00e6 = 2131427558;
    public static int id7f0b00f1 = 2131427569;
    public static int id7f0b00f2 = 2131427570;
    public static int id7f0b00f3 = 2131427571;
    public static int id7f0b00f4 = 2131427572;

    /**
     * The blank lines only group the fields visually. The numbering continues across them, with
     * 0x00f4 above followed by 0x00f5 here.
     */
    public static int id7f0b00f5 = 2131427573;
    public static int id7f0b00f6 = 2131427574;
    public static int id7f0b00f7 = 2131427575;
    public static int id7f0b00f8 = 2131427576;
    public static int id7f0b00f9 = 2131427577;
    public static int id7f0b00fa = 2131427578;
    public static int id7f0b00fb = 2131427579;
    public static int id7f0b00fc = 2131427580;
    public static int id7f0b00fd = 2131427581;
    public static int id7f0b00fe = 2131427582;
    public static int id7f0b00ff = 2131427583;
    public static int id7f0b0100 = 2131427584;
    public static int id7f0b0101 = 2131427585;
    public static int id7f0b0102 = 2131427586;
    public static int id7f0b0103 = 2131427587;
    public static int id7f0b0104 = 2131427588;
    public static int id7f0b0105 = 2131427589;
    public static int id7f0b0106 = 2131427590;
    public static int id7f0b0107 = 2131427591;
    public static int id7f0b0108 = 2131427592;
    public static int id7f0b0109 = 2131427593;
    public static int id7f0b010a = 2131427594;
    public static int id7f0b010b = 2131427595;
    public static int id7f0b010c = 2131427596;
    public static int id7f0b010d = 2131427597;
    public static int id7f0b010e = 2131427598;

    /**
     * The numbering skips 0x0110 between this field and the next, so consecutive fields do not
     * always differ by one.
     */
    public static int id7f0b010f = 2131427599;
    public static int id7f0b0111 = 2131427601;
    public static int id7f0b0112 = 2131427602;
    public static int id7f0b0113 = 2131427603;
    public static int id7f0b0114 = 2131427604;
    public static int id7f0b0115 = 2131427605;
    public static int id7f0b0116 = 2131427606;
    public static int id7f0b0117 = 2131427607;
    public static int id7f0b0118 = 2131427608;
    public static int id7f0b0119 = 2131427609;
    public static int id7f0b011a = 2131427610;
    public static int id7f0b011b = 2131427611;
    public static int id7f0b011c = 2131427612;
    public static int id7f0b011d = 2131427613;
    public static int id7f0b011f = 2131427615;
    public static int id7f0b0120 = 2131427616;
    public static int id7f0b0121 = 2131427617;
    public static int id7f0b0122 = 2131427618;
    public static int id7f0b0123 = 2131427619;
    public static int id7f0b0124 = 2131427620;
    public static int id7f0b0125 = 2131427621;
    public static int id7f0b0126 = 2131427622;
    public static int id7f0b0127 = 2131427623;
    public static int id7f0b0128 = 2131427624;
    public static int id7f0b0129 = 2131427625;
    public static int id7f0b012a = 2131427626;

    /**
     * This group jumps from 0x012a to 0x018c. The ids in between appear further down the file,
     * starting at 0x012b, so the file is not ordered by value overall.
     */
    public static int id7f0b018c = 2131427724;
    public static int id7f0b018e = 2131427726;
    public static int id7f0b018f = 2131427727;
    public static int id7f0b0190 = 2131427728;
    public static int id7f0b0191 = 2131427729;
    public static int id7f0b0192 = 2131427730;
    public static int id7f0b0193 = 2131427731;
    public static int id7f0b0194 = 2131427732;
    public static int id7f0b0195 = 2131427733;
    public static int id7f0b0196 = 2131427734;
    public static int id7f0b0198 = 2131427736;
    public static int id7f0b0199 = 2131427737;
    public static int id7f0b019a = 2131427738;
    public static int id7f0b019b = 2131427739;
    public static int id7f0b019c = 2131427740;
    public static int id7f0b019d = 2131427741;
    public static int id7f0b01a1 = 2131427745;
    public static int id7f0b01a9 = 2131427753;
    public static int id7f0b01ad = 2131427757;
    public static int id7f0b01ae = 2131427758;
    public static int id7f0b01bc = 2131427772;
    public static int id7f0b01bd = 2131427773;
    public static int id7f0b01be = 2131427774;
    public static int id7f0b01c4 = 2131427780;
    public static int id7f0b01c6 = 2131427782;
    public static int id7f0b01c7 = 2131427783;

    /**
     * This run continues from 0x0270, which is declared in a later group. Someone looking for a
     * neighbouring id should search by suffix rather than rely on its position in the file.
     */
    public static int id7f0b0271 = 2131427953;
    public static int id7f0b0272 = 2131427954;
    public static int id7f0b0273 = 2131427955;
    public static int id7f0b0275 = 2131427957;
    public static int id7f0b0276 = 2131427958;
    public static int id7f0b0278 = 2131427960;
    public static int id7f0b0279 = 2131427961;
    public static int id7f0b027a = 2131427962;
    public static int id7f0b027b = 2131427963;
    public static int id7f0b027c = 2131427964;
    public static int id7f0b0281 = 2131427969;
    public static int id7f0b0283 = 2131427971;
    public static int id7f0b0287 = 2131427975;
    public static int id7f0b028b = 2131427979;
    public static int id7f0b028c = 2131427980;
    public static int id7f0b028d = 2131427981;
    public static int id7f0b028e = 2131427982;
    public static int id7f0b028f = 2131427983;
    public static int id7f0b0290 = 2131427984;
    public static int id7f0b0292 = 2131427986;
    public static int id7f0b0293 = 2131427987;
    public static int id7f0b0294 = 2131427988;
    public static int id7f0b0296 = 2131427990;
    public static int id7f0b0297 = 2131427991;
    public static int id7f0b0298 = 2131427992;
    public static int id7f0b0299 = 2131427993;

    public static int id7f0b02b4 = 2131428020;
    public static int id7f0b02b5 = 2131428021;
    public static int id7f0b02b6 = 2131428022;
    public static int id7f0b02b7 = 2131428023;
    public static int id7f0b02b8 = 2131428024;
    public static int id7f0b02b9 = 2131428025;
    public static int id7f0b02ba = 2131428026;
    public static int id7f0b02bb = 2131428027;
    public static int id7f0b02bc = 2131428028;
    public static int id7f0b02bd = 2131428029;
    public static int id7f0b02be = 2131428030;
    public static int id7f0b02bf = 2131428031;
    public static int id7f0b02c0 = 2131428032;
    public static int id7f0b02c2 = 2131428034;
    public static int id7f0b02c3 = 2131428035;
    public static int id7f0b02c4 = 2131428036;
    public static int id7f0b02c5 = 2131428037;
    public static int id7f0b02ca = 2131428042;
    public static int id7f0b02cb = 2131428043;
    public static int id7f0b02cc = 2131428044;
    /**
     * The suffixes jump here from 0x02cc to 0x03b3 inside one group. 0x03b3 is 2131428275, which
     * is 231 above 0x02cc (2131428044).
     */
    public static int id7f0b03b3 = 2131428275;
    public static int id7f0b03b4 = 2131428276;
    public static int id7f0b03b5 = 2131428277;
    public static int id7f0b03b6 = 2131428278;
    public static int id7f0b03b7 = 2131428279;
    public static int id7f0b03b8 = 2131428280;

    /**
     * 0x03e4 picks up right after 0x03e3, which sits near the end of the file. Both belong to one
     * numeric run even though they are far apart in the source.
     */
    public static int id7f0b03e4 = 2131428324;
    public static int id7f0b03e5 = 2131428325;
    public static int id7f0b03e6 = 2131428326;
    public static int id7f0b03e7 = 2131428327;
    public static int id7f0b03e8 = 2131428328;
    public static int id7f0b03e9 = 2131428329;
    public static int id7f0b03ea = 2131428330;
    public static int id7f0b03eb = 2131428331;
    public static int id7f0b03ec = 2131428332;
    public static int id7f0b03ed = 2131428333;
    public static int id7f0b03ee = 2131428334;
    public static int id7f0b03f0 = 2131428336;
    public static int id7f0b03f5 = 2131428341;
    public static int id7f0b03f7 = 2131428343;
    public static int id7f0b03f8 = 2131428344;
    public static int id7f0b03f9 = 2131428345;
    public static int id7f0b03fa = 2131428346;
    public static int id7f0b03fc = 2131428348;
    public static int id7f0b03fd = 2131428349;
    public static int id7f0b03fe = 2131428350;
    public static int id7f0b03ff = 2131428351;
    public static int id7f0b0400 = 2131428352;
    public static int id7f0b0401 = 2131428353;
    public static int id7f0b0402 = 2131428354;
    public static int id7f0b0403 = 2131428355;
    public static int id7f0b0404 = 2131428356;

    /**
     * This group starts at 0x042a, after 0x0428 in a later group. 0x0429 has no field anywhere in
     * the file.
     */
    public static int id7f0b042a = 2131428394;
    public static int id7f0b042d = 2131428397;
    public static int id7f0b042e = 2131428398;
    public static int id7f0b042f = 2131428399;
    public static int id7f0b0430 = 2131428400;
    public static int id7f0b0431 = 2131428401;
    public static int id7f0b0432 = 2131428402;
    public static int id7f0b0433 = 2131428403;
    public static int id7f0b0435 = 2131428405;
    public static int id7f0b043b = 2131428411;
    public static int id7f0b043d = 2131428413;
    public static int id7f0b043e = 2131428414;
    public static int id7f0b043f = 2131428415;
    public static int id7f0b0440 = 2131428416;
    public static int id7f0b0441 = 2131428417;
    public static int id7f0b0443 = 2131428419;
    public static int id7f0b0445 = 2131428421;
    public static int id7f0b0446 = 2131428422;
    public static int id7f0b0447 = 2131428423;
    public static int id7f0b0449 = 2131428425;
    public static int id7f0b044d = 2131428429;
    public static int id7f0b044f = 2131428431;
    public static int id7f0b0451 = 2131428433;
    public static int id7f0b0453 = 2131428435;
    public static int id7f0b0455 = 2131428437;
    public static int id7f0b0456 = 2131428438;

    /**
     * 0x05bd follows 0x05bc from the group further down. The two halves of the file interleave
     * like this, so the next free number cannot be found by reading one group.
     */
    public static int id7f0b05bd = 2131428797;
    public static int id7f0b05c2 = 2131428802;
    public static int id7f0b05c4 = 2131428804;
    public static int id7f0b05c7 = 2131428807;
    public static int id7f0b05c8 = 2131428808;
    public static int id7f0b05cb = 2131428811;
    public static int id7f0b05cc = 2131428812;
    public static int id7f0b05d7 = 2131428823;
    public static int id7f0b05d8 = 2131428824;
    public static int id7f0b05d9 = 2131428825;
    public static int id7f0b05dc = 2131428828;
    public static int id7f0b05e3 = 2131428835;
    public static int id7f0b05e4 = 2131428836;
    public static int id7f0b05e5 = 2131428837;
    public static int id7f0b05e7 = 2131428839;
    public static int id7f0b05e8 = 2131428840;
    public static int id7f0b05e9 = 2131428841;
    public static int id7f0b05ea = 2131428842;
    public static int id7f0b05eb = 2131428843;
    public static int id7f0b05ec = 2131428844;
    public static int id7f0b05ed = 2131428845;
    public static int id7f0b05ee = 2131428846;
    public static int id7f0b05ef = 2131428847;
    public static int id7f0b05f0 = 2131428848;
    public static int id7f0b05f1 = 2131428849;
    public static int id7f0b05f2 = 2131428850;

    /**
     * 0x0664 continues from 0x0663 near the end of the file. 0x0665, 0x0667 and 0x0669 have no
     * field here.
     */
    public static int id7f0b0664 = 2131428964;
    public static int id7f0b0666 = 2131428966;
    public static int id7f0b0668 = 2131428968;
    public static int id7f0b066a = 2131428970;
    public static int id7f0b0683 = 2131428995;
    public static int id7f0b0684 = 2131428996;
    public static int id7f0b0685 = 2131428997;
    public static int id7f0b0687 = 2131428999;
    public static int id7f0b068c = 2131429004;
    public static int id7f0b0694 = 2131429012;
    public static int id7f0b0695 = 2131429013;
    public static int id7f0b0697 = 2131429015;
    public static int id7f0b069a = 2131429018;
    public static int id7f0b069b = 2131429019;
    public static int id7f0b069c = 2131429020;
    public static int id7f0b069d = 2131429021;
    public static int id7f0b069e = 2131429022;
    public static int id7f0b069f = 2131429023;
    public static int id7f0b06a0 = 2131429024;
    public static int id7f0b06a3 = 2131429027;
    public static int id7f0b06a4 = 2131429028;
    public static int id7f0b06a5 = 2131429029;
    public static int id7f0b06a6 = 2131429030;
    public static int id7f0b06a7 = 2131429031;
    public static int id7f0b06a8 = 2131429032;
    public static int id7f0b06a9 = 2131429033;

    /**
     * 0x06e3 is 2131429091, that is, 0x7f0b0000 plus 0x06e3 (1763). This is a quick check when
     * adding or verifying an entry.
     */
    public static int id7f0b06e3 = 2131429091;
    public static int id7f0b06e5 = 2131429093;
    public static int id7f0b06e6 = 2131429094;
    public static int id7f0b06e7 = 2131429095;
    public static int id7f0b06e8 = 2131429096;
    public static int id7f0b06e9 = 2131429097;
    public static int id7f0b06ea = 2131429098;
    public static int id7f0b06eb = 2131429099;
    public static int id7f0b06ec = 2131429100;
    public static int id7f0b06ed = 2131429101;
    public static int id7f0b06ee = 2131429102;
    public static int id7f0b06ef = 2131429103;
    public static int id7f0b06f0 = 2131429104;
    public static int id7f0b06f1 = 2131429105;
    public static int id7f0b06f2 = 2131429106;
    public static int id7f0b06f4 = 2131429108;
    public static int id7f0b06f8 = 2131429112;
    public static int id7f0b06f9 = 2131429113;
    public static int id7f0b06fa = 2131429114;
    public static int id7f0b06fc = 2131429116;
    public static int id7f0b06fd = 2131429117;
    public static int id7f0b0700 = 2131429120;
    public static int id7f0b0701 = 2131429121;
    public static int id7f0b0702 = 2131429122;
    public static int id7f0b0703 = 2131429123;
    public static int id7f0b0704 = 2131429124;

    /**
     * This group spans 0x074a to 0x07c4 with gaps inside it. 0x077b through 0x079b, which fall
     * within this span, are declared in the last group instead.
     */
    public static int id7f0b074a = 2131429194;
    public static int id7f0b074b = 2131429195;
    public static int id7f0b074d = 2131429197;
    public static int id7f0b074e = 2131429198;
    public static int id7f0b074f = 2131429199;
    public static int id7f0b0750 = 2131429200;
    public static int id7f0b0751 = 2131429201;
    public static int id7f0b0752 = 2131429202;
    public static int id7f0b0753 = 2131429203;
    public static int id7f0b075b = 2131429211;
    public static int id7f0b075c = 2131429212;
    public static int id7f0b075d = 2131429213;
    public static int id7f0b075e = 2131429214;
    public static int id7f0b075f = 2131429215;
    public static int id7f0b0763 = 2131429219;
    public static int id7f0b0764 = 2131429220;
    public static int id7f0b0766 = 2131429222;
    public static int id7f0b0769 = 2131429225;
    public static int id7f0b076a = 2131429226;
    public static int id7f0b076b = 2131429227;
    public static int id7f0b076c = 2131429228;
    public static int id7f0b0774 = 2131429236;
    public static int id7f0b0777 = 2131429239;
    public static int id7f0b0778 = 2131429240;
    public static int id7f0b0779 = 2131429241;
    public static int id7f0b077a = 2131429242;
    /**
     * The values jump from 0x077a to 0x079d. The ids in between live in the final group of the
     * file.
     */
    public static int id7f0b079d = 2131429277;
    public static int id7f0b079e = 2131429278;
    public static int id7f0b07a7 = 2131429287;
    public static int id7f0b07a8 = 2131429288;
    public static int id7f0b07aa = 2131429290;
    public static int id7f0b07ad = 2131429293;
    public static int id7f0b07ae = 2131429294;
    public static int id7f0b07af = 2131429295;
    public static int id7f0b07b2 = 2131429298;
    public static int id7f0b07b5 = 2131429301;
    public static int id7f0b07b6 = 2131429302;
    public static int id7f0b07b7 = 2131429303;
    public static int id7f0b07b8 = 2131429304;
    public static int id7f0b07ba = 2131429306;
    public static int id7f0b07bb = 2131429307;
    public static int id7f0b07c4 = 2131429316;

    /**
     * From here on, the fields fill the numeric gaps left by the groups above. This one, 0x012b,
     * directly follows 0x012a. Keep each suffix unique across both halves, because a second field
     * with the same value would make two names map to one view.
     */
    public static int id7f0b012b = 2131427627;
    public static int id7f0b012c = 2131427628;
    public static int id7f0b012d = 2131427629;
    public static int id7f0b012e = 2131427630;
    public static int id7f0b012f = 2131427631;
    public static int id7f0b0130 = 2131427632;
    public static int id7f0b0131 = 2131427633;
    public static int id7f0b0134 = 2131427636;
    public static int id7f0b0136 = 2131427638;
    public static int id7f0b0137 = 2131427639;
    public static int id7f0b013a = 2131427642;
    public static int id7f0b0140 = 2131427648;
    public static int id7f0b0141 = 2131427649;
    public static int id7f0b0143 = 2131427651;
    public static int id7f0b0147 = 2131427655;
    public static int id7f0b0149 = 2131427657;
    public static int id7f0b014a = 2131427658;
    public static int id7f0b0158 = 2131427672;
    public static int id7f0b015a = 2131427674;
    public static int id7f0b0171 = 2131427697;
    public static int id7f0b0172 = 2131427698;
    public static int id7f0b0183 = 2131427715;
    public static int id7f0b0184 = 2131427716;
    public static int id7f0b0187 = 2131427719;
    public static int id7f0b0188 = 2131427720;
    public static int id7f0b0189 = 2131427721;

    /**
     * 0x01d4 continues after 0x01c7 in the upper half. The range 0x01c8 to 0x01d3 has no field.
     */
    public static int id7f0b01d4 = 2131427796;
    public static int id7f0b01e7 = 2131427815;
    public static int id7f0b01e8 = 2131427816;
    public static int id7f0b01e9 = 2131427817;
    public static int id7f0b0231 = 2131427889;
    public static int id7f0b0232 = 2131427890;
    public static int id7f0b024d = 2131427917;
    public static int id7f0b0250 = 2131427920;
    public static int id7f0b0251 = 2131427921;
    public static int id7f0b0252 = 2131427922;
    public static int id7f0b0253 = 2131427923;
    public static int id7f0b0254 = 2131427924;
    public static int id7f0b0255 = 2131427925;
    public static int id7f0b0263 = 2131427939;
    public static int id7f0b0264 = 2131427940;
    public static int id7f0b0265 = 2131427941;
    public static int id7f0b0266 = 2131427942;
    public static int id7f0b0267 = 2131427943;
    public static int id7f0b0268 = 2131427944;
    public static int id7f0b0269 = 2131427945;
    public static int id7f0b026a = 2131427946;
    public static int id7f0b026b = 2131427947;
    public static int id7f0b026c = 2131427948;
    public static int id7f0b026d = 2131427949;
    public static int id7f0b026f = 2131427951;
    public static int id7f0b0270 = 2131427952;

    /**
     * This run of 26 consecutive ids, 0x029a to 0x02b3, ends just before 0x02b4, where the
     * upper-half group begins. Together they form one unbroken range.
     */
    public static int id7f0b029a = 2131427994;
    public static int id7f0b029b = 2131427995;
    public static int id7f0b029c = 2131427996;
    public static int id7f0b029d = 2131427997;
    public static int id7f0b029e = 2131427998;
    public static int id7f0b029f = 2131427999;
    public static int id7f0b02a0 = 2131428000;
    public static int id7f0b02a1 = 2131428001;
    public static int id7f0b02a2 = 2131428002;
    public static int id7f0b02a3 = 2131428003;
    public static int id7f0b02a4 = 2131428004;
    public static int id7f0b02a5 = 2131428005;
    public static int id7f0b02a6 = 2131428006;
    public static int id7f0b02a7 = 2131428007;
    public static int id7f0b02a8 = 2131428008;
    public static int id7f0b02a9 = 2131428009;
    public static int id7f0b02aa = 2131428010;
    public static int id7f0b02ab = 2131428011;
    public static int id7f0b02ac = 2131428012;
    public static int id7f0b02ad = 2131428013;
    public static int id7f0b02ae = 2131428014;
    public static int id7f0b02af = 2131428015;
    public static int id7f0b02b0 = 2131428016;
    public static int id7f0b02b1 = 2131428017;
    public static int id7f0b02b2 = 2131428018;
    public static int id7f0b02b3 = 2131428019;

    /**
     * 0x03b9 resumes right after 0x03b8 in the upper half. This group runs to 0x03e3, which is
     * exactly one before that half's 0x03e4.
     */
    public static int id7f0b03b9 = 2131428281;
    public static int id7f0b03ba = 2131428282;
    public static int id7f0b03bb = 2131428283;
    public static int id7f0b03bc = 2131428284;
    public static int id7f0b03bd = 2131428285;
    public static int id7f0b03be = 2131428286;
    public static int id7f0b03bf = 2131428287;
    public static int id7f0b03c0 = 2131428288;
    public static int id7f0b03c1 = 2131428289;
    public static int id7f0b03c3 = 2131428291;
    public static int id7f0b03c4 = 2131428292;
    public static int id7f0b03c5 = 2131428293;
    public static int id7f0b03c6 = 2131428294;
    public static int id7f0b03c7 = 2131428295;
    public static int id7f0b03c8 = 2131428296;
    public static int id7f0b03ce = 2131428302;
    public static int id7f0b03cf = 2131428303;
    public static int id7f0b03d0 = 2131428304;
    public static int id7f0b03d1 = 2131428305;
    public static int id7f0b03d3 = 2131428307;
    public static int id7f0b03d4 = 2131428308;
    public static int id7f0b03df = 2131428319;
    public static int id7f0b03e0 = 2131428320;
    public static int id7f0b03e1 = 2131428321;
    public static int id7f0b03e2 = 2131428322;
    public static int id7f0b03e3 = 2131428323;

    /**
     * 0x0406 follows 0x0404 above. 0x0405 has no field.
     */
    public static int id7f0b0406 = 2131428358;
    public static int id7f0b0407 = 2131428359;
    public static int id7f0b0408 = 2131428360;
    public static int id7f0b0409 = 2131428361;
    public static int id7f0b040a = 2131428362;
    public static int id7f0b040b = 2131428363;
    public static int id7f0b040c = 2131428364;
    public static int id7f0b040d = 2131428365;
    public static int id7f0b040f = 2131428367;
    public static int id7f0b0410 = 2131428368;
    public static int id7f0b0411 = 2131428369;
    public static int id7f0b0413 = 2131428371;
    public static int id7f0b0414 = 2131428372;
    public static int id7f0b0416 = 2131428374;
    public static int id7f0b0417 = 2131428375;
    public static int id7f0b0418 = 2131428376;
    public static int id7f0b041d = 2131428381;
    public static int id7f0b041f = 2131428383;
    public static int id7f0b0420 = 2131428384;
    public static int id7f0b0421 = 2131428385;
    public static int id7f0b0422 = 2131428386;
    public static int id7f0b0423 = 2131428387;
    public static int id7f0b0424 = 2131428388;
    public static int id7f0b0426 = 2131428390;
    public static int id7f0b0427 = 2131428391;
    public static int id7f0b0428 = 2131428392;

    /**
     * 0x0457 follows 0x0456 above, and then the suffixes jump to 0x052f. The range 0x0458 to
     * 0x052e has no field anywhere in this class.
     */
    public static int id7f0b0457 = 2131428439;
    public static int id7f0b052f = 2131428655;
    public static int id7f0b0530 = 2131428656;
    public static int id7f0b0531 = 2131428657;
    public static int id7f0b0532 = 2131428658;
    public static int id7f0b0543 = 2131428675;
    public static int id7f0b0544 = 2131428676;
    public static int id7f0b055d = 2131428701;
    public static int id7f0b055e = 2131428702;
    public static int id7f0b055f = 2131428703;
    public static int id7f0b0560 = 2131428704;
    public static int id7f0b0561 = 2131428705;
    public static int id7f0b0562 = 2131428706;
    public static int id7f0b0564 = 2131428708;
    public static int id7f0b056b = 2131428715;
    public static int id7f0b0577 = 2131428727;
    public static int id7f0b05af = 2131428783;
    public static int id7f0b05b1 = 2131428785;
    public static int id7f0b05b2 = 2131428786;
    public static int id7f0b05b3 = 2131428787;
    public static int id7f0b05b4 = 2131428788;
    public static int id7f0b05b5 = 2131428789;
    public static int id7f0b05b7 = 2131428791;
    public static int id7f0b05b8 = 2131428792;
    public static int id7f0b05b9 = 2131428793;
    public static int id7f0b05bc = 2131428796;

    /**
     * 0x05f9 comes after 0x05f2 in the upper half, leaving 0x05f3 to 0x05f8 without a field.
     */
    public static int id7f0b05f9 = 2131428857;
    public static int id7f0b05fc = 2131428860;
    public static int id7f0b05fd = 2131428861;
    public static int id7f0b05fe = 2131428862;
    public static int id7f0b0600 = 2131428864;
    public static int id7f0b0601 = 2131428865;
    public static int id7f0b0606 = 2131428870;
    public static int id7f0b060d = 2131428877;
    public static int id7f0b0614 = 2131428884;
    public static int id7f0b0615 = 2131428885;
    public static int id7f0b0616 = 2131428886;
    public static int id7f0b0617 = 2131428887;
    public static int id7f0b0621 = 2131428897;
    public static int id7f0b0622 = 2131428898;
    public static int id7f0b0623 = 2131428899;
    public static int id7f0b0624 = 2131428900;
    public static int id7f0b0625 = 2131428901;
    public static int id7f0b0626 = 2131428902;
    public static int id7f0b0627 = 2131428903;
    public static int id7f0b0629 = 2131428905;
    public static int id7f0b062a = 2131428906;
    public static int id7f0b062f = 2131428911;
    public static int id7f0b0658 = 2131428952;
    public static int id7f0b0659 = 2131428953;
    public static int id7f0b0660 = 2131428960;
    public static int id7f0b0663 = 2131428963;

    /**
     * 0x06aa directly follows 0x06a9 above. This group stops at 0x06dc, before the upper-half
     * group that starts at 0x06e3.
     */
    public static int id7f0b06aa = 2131429034;
    public static int id7f0b06ab = 2131429035;
    public static int id7f0b06ac = 2131429036;
    public static int id7f0b06af = 2131429039;
    public static int id7f0b06b1 = 2131429041;
    public static int id7f0b06c5 = 2131429061;
    public static int id7f0b06c7 = 2131429063;
    public static int id7f0b06c8 = 2131429064;
    public static int id7f0b06cb = 2131429067;
    public static int id7f0b06cc = 2131429068;
    public static int id7f0b06cd = 2131429069;
    public static int id7f0b06ce = 2131429070;
    public static int id7f0b06cf = 2131429071;
    public static int id7f0b06d0 = 2131429072;
    public static int id7f0b06d1 = 2131429073;
    public static int id7f0b06d2 = 2131429074;
    public static int id7f0b06d3 = 2131429075;
    public static int id7f0b06d4 = 2131429076;
    public static int id7f0b06d5 = 2131429077;
    public static int id7f0b06d6 = 2131429078;
    public static int id7f0b06d7 = 2131429079;
    public static int id7f0b06d8 = 2131429080;
    public static int id7f0b06d9 = 2131429081;
    public static int id7f0b06da = 2131429082;
    public static int id7f0b06db = 2131429083;
    public static int id7f0b06dc = 2131429084;

    /**
     * 0x0707 continues after 0x0704 above. 0x0705 and 0x0706 have no field.
     */
    public static int id7f0b0707 = 2131429127;
    public static int id7f0b0708 = 2131429128;
    public static int id7f0b0709 = 2131429129;
    public static int id7f0b070a = 2131429130;
    public static int id7f0b070b = 2131429131;
    public static int id7f0b070c = 2131429132;
    public static int id7f0b070d = 2131429133;
    public static int id7f0b0710 = 2131429136;
    public static int id7f0b0711 = 2131429137;
    public static int id7f0b0712 = 2131429138;
    public static int id7f0b0720 = 2131429152;
    public static int id7f0b0724 = 2131429156;
    public static int id7f0b0727 = 2131429159;
    public static int id7f0b072c = 2131429164;
    public static int id7f0b072d = 2131429165;
    public static int id7f0b072e = 2131429166;
    public static int id7f0b0730 = 2131429168;
    public static int id7f0b0731 = 2131429169;
    public static int id7f0b0732 = 2131429170;
    public static int id7f0b0733 = 2131429171;
    public static int id7f0b0734 = 2131429172;
    public static int id7f0b0735 = 2131429173;
    public static int id7f0b073d = 2131429181;
    public static int id7f0b0744 = 2131429188;
    public static int id7f0b0748 = 2131429192;
    public static int id7f0b0749 = 2131429193;

    /**
     * This last group fills the middle of the 0x074a to 0x07c4 range declared above. It starts at
     * 0x077b, right after 0x077a, and ends at 0x079b, just before 0x079d.
     */
    public static int id7f0b077b = 2131429243;
    public static int id7f0b077c = 2131429244;
    public static int id7f0b077d = 2131429245;
    public static int id7f0b077e = 2131429246;
    public static int id7f0b077f = 2131429247;
    public static int id7f0b0780 = 2131429248;
    public static int id7f0b0781 = 2131429249;
    public static int id7f0b0782 = 2131429250;
    public static int id7f0b0783 = 2131429251;
    public static int id7f0b0785 = 2131429253;
    public static int id7f0b0786 = 2131429254;
    public static int id7f0b0787 = 2131429255;
    public static int id7f0b0788 = 2131429256;
    public static int id7f0b078d = 2131429261;
    public static int id7f0b078e = 2131429262;
    public static int id7f0b078f = 2131429263;
    public static int id7f0b0792 = 2131429266;
    public static int id7f0b0793 = 2131429267;
    public static int id7f0b0794 = 2131429268;
    public static int id7f0b0795 = 2131429269;
    public static int id7f0b0796 = 2131429270;
    public static int id7f0b0797 = 2131429271;
    public static int id7f0b0798 = 2131429272;
    public static int id7f0b0799 = 2131429273;
    public static int id7f0b079a = 2131429274;
    /**
     * 0x079b is 2131429275. The largest value in the class is 0x07c4 (2131429316) in the upper
     * half, not this final line.
     */
    public static int id7f0b079b = 2131429275;

}
