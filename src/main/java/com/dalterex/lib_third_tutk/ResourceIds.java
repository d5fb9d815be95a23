/*
 * Holds fixed int identifiers, grouped into three nested holder classes that serve only as
 * namespaces, such as ResourceIds.dimen.dp_10. No code here runs beyond class loading, and no
 * class keeps state or needs calls in any order. Every member is a public static final int set
 * from a hex literal, so each is a compile-time constant. Java copies such values into the class
 * files of code that uses them, so a changed value reaches callers only after they are recompiled
 * as well.
 */
package com.dalterex.lib_third_tutk;

/**
 * Resource ids of this library module.
 */
public final class  ResourceIds {
    /**
     * Private so the outer holder cannot be constructed from other classes, since it has no
     * instance members. Declaring it also stops Java from generating the implicit public default
     * constructor.
     */
    private ResourceIds() {
    }

    /**
     * The single constant here differs from every value in the string and dimen groups. Always
     * compare whole ints: click_trigger (0x7f090196) and dimen.dp_308 (0x7f070196) share their low
     * sixteen bits and differ only higher up. Masking a value or truncating it to a short would
     * make those two collide.
     */
    public static final class id {
        /**
         * The nested holders repeat the private-constructor pattern, so none of id, string or
         * dimen can be constructed from outside. As static nested classes, they need no
         * ResourceIds instance to reach their constants.
         */
        private id() {
        }

        /**
         * As a constant variable it can serve as a switch case label or an annotation argument. A
         * switch that mixes it with any other constants from this file compiles, because no value
         * in the file is repeated.
         */
        public static final  int click_trigger = 0x7f090196;
    }

    /**
     * Like every literal in this file, the constant here begins with 0x7f, so the int is positive
     * and below Integer.MAX_VALUE. No sign handling is needed when it is stored, compared or
     * widened to long.
     */
    public static final class string {
        private string() {
        }

        /**
         * Nothing in this class ties this int to any text, so whatever it names is settled by the
         * code that looks the value up.
         */
        public static final  int app_name = 0x7f11005b;
    }

    /**
     * Read top to bottom, each value is one greater than the one before, except at the gaps noted
     * below. The names run in plain character order, not numeric order. For example, dp_1
     * (0x7f0700ac) is followed by dp_10 (0x7f0700ad) and then dp_100 (0x7f0700ae). Comparing those
     * names character by character puts the shorter one first.
     */
    public static final class dimen {
        private dimen() {
        }

        /**
         * First and lowest value in the group, 0x7f0700aa. The sequence has gaps, so adding an
         * offset to this value to reach a later name would land on wrong or unassigned ints.
         */
        public static final  int dp_0 = 0x7f0700aa;

        /**
         * A name with an extra underscore segment sorts by the same character rule. dp_0_1 comes
         * after dp_0 because it is longer with the same start, and before dp_1, so it takes
         * 0x7f0700ab between them.
         */
        public static final  int dp_0_1 = 0x7f0700ab;

        public static final  int dp_1 = 0x7f0700ac;

        /**
         * From here most fields read final static instead of static final. Java treats both
         * modifier orders the same, so each remains a static compile-time constant.
         */
        public final static  int dp_10 = 0x7f0700ad;

        /**
         * Three-digit names sit right after the two-digit name they start with: dp_10, then dp_100
         * to dp_109, then dp_11. To keep the one-step sequence, a name inserted in its
         * character-order slot would need every later value moved up by one.
         */
        public final static  int dp_100 = 0x7f0700ae;

        public final static  int dp_101 = 0x7f0700af;

        public final static  int dp_102 = 0x7f0700b0;

        public final static  int dp_103 = 0x7f0700b1;

        public final static  int dp_104 = 0x7f0700b2;

        public final static  int dp_105 = 0x7f0700b3;

        public final static  int dp_106 = 0x7f0700b4;

        public final static  int dp_107 = 0x7f0700b5;

        public final static  int dp_108 = 0x7f0700b6;

        public final static  int dp_109 = 0x7f0700b7;

        public final static  int dp_11 = 0x7f0700b8;

        public final static  int dp_110 = 0x7f0700b9;

        public final static  int dp_111 = 0x7f0700ba;

        public final static  int dp_112 = 0x7f0700bb;

        public final static  int dp_113 = 0x7f0700bc;

        public final static  int dp_114 = 0x7f0700bd;

        public final static  int dp_115 = 0x7f0700be;

        public final static  int dp_116 = 0x7f0700bf;

        public final static  int dp_117 = 0x7f0700c0;

        public final static  int dp_118 = 0x7f0700c1;

        public final static  int dp_119 = 0x7f0700c2;

        public final static  int dp_12 = 0x7f0700c3;

        public final static  int dp_120 = 0x7f0700c4;

        public final static  int dp_121 = 0x7f0700c5;

        public final static  int dp_122 = 0x7f0700c6;

        public final static  int dp_123 = 0x7f0700c7;

        public final static  int dp_124 = 0x7f0700c8;

        public final static  int dp_125 = 0x7f0700c9;

        public final static  int dp_126 = 0x7f0700ca;

        public final static  int dp_127 = 0x7f0700cb;

        public final static  int dp_128 = 0x7f0700cc;

        public final static  int dp_129 = 0x7f0700cd;

        public final static  int dp_13 = 0x7f0700ce;

        public final static  int dp_130 = 0x7f0700cf;

        public final static  int dp_131 = 0x7f0700d0;

        public final static  int dp_132 = 0x7f0700d1;

        public final static  int dp_133 = 0x7f0700d2;

        public final static  int dp_134 = 0x7f0700d3;

        public final static  int dp_135 = 0x7f0700d4;

        public final static  int dp_136 = 0x7f0700d5;

        public final static  int dp_137 = 0x7f0700d6;

        public final static  int dp_138 = 0x7f0700d7;

        public final static  int dp_139 = 0x7f0700d8;

        public final static  int dp_14 = 0x7f0700d9;

        public final static  int dp_140 = 0x7f0700da;

        public final static  int dp_141 = 0x7f0700db;

        public final static  int dp_142 = 0x7f0700dc;

        public final static  int dp_143 = 0x7f0700dd;

        public final static  int dp_144 = 0x7f0700de;

        public final static  int dp_145 = 0x7f0700df;

        public final static  int dp_146 = 0x7f0700e0;

        public final static  int dp_147 = 0x7f0700e1;

        public final static  int dp_148 = 0x7f0700e2;

        public final static  int dp_149 = 0x7f0700e3;

        public final static  int dp_15 = 0x7f0700e4;

        public final static  int dp_150 = 0x7f0700e5;

        public final static  int dp_151 = 0x7f0700e6;

        public final static  int dp_152 = 0x7f0700e7;

        public final static  int dp_153 = 0x7f0700e8;

        public final static  int dp_154 = 0x7f0700e9;

        public final static  int dp_155 = 0x7f0700ea;

        public final static  int dp_156 = 0x7f0700eb;

        public final static  int dp_157 = 0x7f0700ec;

        public final static  int dp_158 = 0x7f0700ed;

        public final static  int dp_159 = 0x7f0700ee;

        public final static  int dp_16 = 0x7f0700ef;

        public final static  int dp_160 = 0x7f0700f0;

        public final static  int dp_161 = 0x7f0700f1;

        public final static  int dp_162 = 0x7f0700f2;

        public final static  int dp_163 = 0x7f0700f3;

        public final static  int dp_164 = 0x7f0700f4;

        public final static  int dp_165 = 0x7f0700f5;

        public final static  int dp_166 = 0x7f0700f6;

        public final static  int dp_167 = 0x7f0700f7;

        public final static  int dp_168 = 0x7f0700f8;

        public final static  int dp_169 = 0x7f0700f9;

        public final static  int dp_17 = 0x7f0700fa;

        public final static  int dp_170 = 0x7f0700fb;

        public final static  int dp_171 = 0x7f0700fc;

        public final static  int dp_172 = 0x7f0700fd;

        public final static  int dp_173 = 0x7f0700fe;

        public final static  int dp_174 = 0x7f0700ff;

        public final static  int dp_175 = 0x7f070100;

        public final static  int dp_176 = 0x7f070101;

        public final static  int dp_177 = 0x7f070102;

        public final static  int dp_178 = 0x7f070103;

        public final static  int dp_179 = 0x7f070104;

        public final static  int dp_18 = 0x7f070105;

        public final static  int dp_180 = 0x7f070106;

        public final static  int dp_181 = 0x7f070107;

        public final static  int dp_182 = 0x7f070108;

        public final static  int dp_183 = 0x7f070109;

        public final static  int dp_184 = 0x7f07010a;

        public final static  int dp_185 = 0x7f07010b;

        public final static  int dp_186 = 0x7f07010c;

        public final static  int dp_187 = 0x7f07010d;

        public final static  int dp_188 = 0x7f07010e;

        public final static  int dp_189 = 0x7f07010f;

        public final static  int dp_19 = 0x7f070110;

        public final static  int dp_190 = 0x7f070111;

        public final static  int dp_191 = 0x7f070112;

        public final static  int dp_192 = 0x7f070113;

        public final static  int dp_193 = 0x7f070114;

        public final static  int dp_194 = 0x7f070115;

        public final static  int dp_195 = 0x7f070116;

        public final static  int dp_196 = 0x7f070117;

        public final static  int dp_197 = 0x7f070118;

        public final static  int dp_198 = 0x7f070119;

        public final static  int dp_199 = 0x7f07011a;

        /**
         * dp_1_5 lands at 0x7f07011b, right after dp_199 (0x7f07011a), not beside dp_1, because
         * the underscore sorts after every digit. The same rule places dp_2_5, dp_3_5 and dp_4_5
         * after every name that continues the same digit with more digits.
         */
        public final static  int dp_1_5 = 0x7f07011b;

        public final static  int dp_2 = 0x7f07011c;

        public final static  int dp_20 = 0x7f07011d;

        public final static  int dp_200 = 0x7f07011e;

        public final static  int dp_201 = 0x7f07011f;

        public final static  int dp_202 = 0x7f070120;

        public final static  int dp_203 = 0x7f070121;

        public final static  int dp_204 = 0x7f070122;

        public final static  int dp_205 = 0x7f070123;

        public final static  int dp_206 = 0x7f070124;

        public final static  int dp_207 = 0x7f070125;

        public final static  int dp_208 = 0x7f070126;

        public final static  int dp_209 = 0x7f070127;

        public final static  int dp_21 = 0x7f070128;

        public final static  int dp_210 = 0x7f070129;

        public final static  int dp_211 = 0x7f07012a;

        public final static  int dp_212 = 0x7f07012b;

        public final static  int dp_213 = 0x7f07012c;

        public final static  int dp_214 = 0x7f07012d;

        public final static  int dp_215 = 0x7f07012e;

        public final static  int dp_216 = 0x7f07012f;

        public final static  int dp_217 = 0x7f070130;

        public final static  int dp_218 = 0x7f070131;

        public final static  int dp_219 = 0x7f070132;

        public final static  int dp_22 = 0x7f070133;

        public final static  int dp_220 = 0x7f070134;

        public final static  int dp_221 = 0x7f070135;

        public final static  int dp_222 = 0x7f070136;

        public final static  int dp_223 = 0x7f070137;

        public final static  int dp_224 = 0x7f070138;

        public final static  int dp_225 = 0x7f070139;

        public final static  int dp_226 = 0x7f07013a;

        public final static  int dp_227 = 0x7f07013b;

        public final static  int dp_228 = 0x7f07013c;

        public final static  int dp_229 = 0x7f07013d;

        public final static  int dp_23 = 0x7f07013e;

        public final static  int dp_230 = 0x7f07013f;

        public final static  int dp_231 = 0x7f070140;

        public final static  int dp_232 = 0x7f070141;

        public final static  int dp_233 = 0x7f070142;

        public final static  int dp_234 = 0x7f070143;

        public final static  int dp_235 = 0x7f070144;

        public final static  int dp_236 = 0x7f070145;

        public final static  int dp_237 = 0x7f070146;

        public final static  int dp_238 = 0x7f070147;

        public final static  int dp_239 = 0x7f070148;

        public final static  int dp_24 = 0x7f070149;

        public final static  int dp_240 = 0x7f07014a;

        public final static  int dp_241 = 0x7f07014b;

        public final static  int dp_242 = 0x7f07014c;

        public final static  int dp_243 = 0x7f07014d;

        public final static  int dp_244 = 0x7f07014e;

        public final static  int dp_245 = 0x7f07014f;

        public final static  int dp_246 = 0x7f070150;

        public final static  int dp_247 = 0x7f070151;

        public final static  int dp_248 = 0x7f070152;

        public final static  int dp_249 = 0x7f070153;

        public final static  int dp_25 = 0x7f070154;

        public final static  int dp_250 = 0x7f070155;

        public final static  int dp_251 = 0x7f070156;

        public final static  int dp_252 = 0x7f070157;

        public final static  int dp_253 = 0x7f070158;

        public final static  int dp_254 = 0x7f070159;

        public final static  int dp_255 = 0x7f07015a;

        public final static  int dp_256 = 0x7f07015b;

        public final static  int dp_257 = 0x7f07015c;

        public final static  int dp_258 = 0x7f07015d;

        public final static  int dp_259 = 0x7f07015e;

        public final static  int dp_26 = 0x7f07015f;

        public final static  int dp_260 = 0x7f070160;

        public final static  int dp_261 = 0x7f070161;

        public final static  int dp_262 = 0x7f070162;

        public final static  int dp_263 = 0x7f070163;

        public final static  int dp_264 = 0x7f070164;

        public final static  int dp_265 = 0x7f070165;

        public final static  int dp_266 = 0x7f070166;

        public final static  int dp_267 = 0x7f070167;

        public final static  int dp_268 = 0x7f070168;

        public final static  int dp_269 = 0x7f070169;

        public final static  int dp_27 = 0x7f07016a;

        public final static  int dp_270 = 0x7f07016b;

        public final static  int dp_271 = 0x7f07016c;

        public final static  int dp_272 = 0x7f07016d;

        public final static  int dp_273 = 0x7f07016e;

        public final static  int dp_274 = 0x7f07016f;

        public final static  int dp_275 = 0x7f070170;

        public final static  int dp_276 = 0x7f070171;

        public final static  int dp_277 = 0x7f070172;

        public final static  int dp_278 = 0x7f070173;

        public final static  int dp_279 = 0x7f070174;

        public final static  int dp_28 = 0x7f070175;

        public final static  int dp_280 = 0x7f070176;

        public final static  int dp_281 = 0x7f070177;

        public final static  int dp_282 = 0x7f070178;

        public final static  int dp_283 = 0x7f070179;

        public final static  int dp_284 = 0x7f07017a;

        public final static  int dp_285 = 0x7f07017b;

        public final static  int dp_286 = 0x7f07017c;

        public final static  int dp_287 = 0x7f07017d;

        public final static  int dp_288 = 0x7f07017e;

        public final static  int dp_289 = 0x7f07017f;

        public final static  int dp_29 = 0x7f070180;

        public final static  int dp_290 = 0x7f070181;

        public final static  int dp_291 = 0x7f070182;

        public final static  int dp_292 = 0x7f070183;

        public final static  int dp_293 = 0x7f070184;

        public final static  int dp_294 = 0x7f070185;

        public final static  int dp_295 = 0x7f070186;

        public final static  int dp_296 = 0x7f070187;

        public final static  int dp_297 = 0x7f070188;

        public final static  int dp_298 = 0x7f070189;

        public final static  int dp_299 = 0x7f07018a;

        /**
         * A worked check of the underscore rule: dp_299 is 0x7f07018a, dp_2_5 takes 0x7f07018b and
         * dp_3 takes 0x7f07018c. The sequence stays unbroken across the underscore names.
         */
        public final static  int dp_2_5 = 0x7f07018b;

        public final static  int dp_3 = 0x7f07018c;

        public final static  int dp_30 = 0x7f07018d;

        public final static  int dp_300 = 0x7f07018e;

        public final static  int dp_301 = 0x7f07018f;

        public final static  int dp_302 = 0x7f070190;

        public final static  int dp_303 = 0x7f070191;

        public final static  int dp_304 = 0x7f070192;

        public final static  int dp_305 = 0x7f070193;

        public final static  int dp_306 = 0x7f070194;

        public final static  int dp_307 = 0x7f070195;

        public final static  int dp_308 = 0x7f070196;

        public final static  int dp_309 = 0x7f070197;

        public final static  int dp_31 = 0x7f070198;

        public final static  int dp_310 = 0x7f070199;

        public final static  int dp_311 = 0x7f07019a;

        public final static  int dp_312 = 0x7f07019b;

        public final static  int dp_313 = 0x7f07019c;

        public final static  int dp_314 = 0x7f07019d;

        public final static  int dp_315 = 0x7f07019e;

        public final static  int dp_316 = 0x7f07019f;

        public final static  int dp_317 = 0x7f0701a0;

        public final static  int dp_318 = 0x7f0701a1;

        public final static  int dp_319 = 0x7f0701a2;

        public final static  int dp_32 = 0x7f0701a3;

        public final static  int dp_320 = 0x7f0701a4;

        public final static  int dp_321 = 0x7f0701a5;

        public final static  int dp_322 = 0x7f0701a6;

        public final static  int dp_323 = 0x7f0701a7;

        public final static  int dp_324 = 0x7f0701a8;

        public final static  int dp_325 = 0x7f0701a9;

        public final static  int dp_326 = 0x7f0701aa;

        public final static  int dp_327 = 0x7f0701ab;

        public final static  int dp_328 = 0x7f0701ac;

        public final static  int dp_329 = 0x7f0701ad;

        public final static  int dp_33 = 0x7f0701ae;

        public final static  int dp_330 = 0x7f0701af;

        public final static  int dp_331 = 0x7f0701b0;

        public final static  int dp_332 = 0x7f0701b1;

        public final static  int dp_333 = 0x7f0701b2;

        public final static  int dp_334 = 0x7f0701b3;

        public final static  int dp_335 = 0x7f0701b4;

        public final static  int dp_336 = 0x7f0701b5;

        public final static  int dp_337 = 0x7f0701b6;

        public final static  int dp_338 = 0x7f0701b7;

        public final static  int dp_339 = 0x7f0701b8;

        public final static  int dp_34 = 0x7f0701b9;

        public final static  int dp_340 = 0x7f0701ba;

        public final static  int dp_341 = 0x7f0701bb;

        public final static  int dp_342 = 0x7f0701bc;

        public final static  int dp_343 = 0x7f0701bd;

        public final static  int dp_344 = 0x7f0701be;

        public final static  int dp_345 = 0x7f0701bf;

        public final static  int dp_346 = 0x7f0701c0;

        public final static  int dp_347 = 0x7f0701c1;

        public final static  int dp_348 = 0x7f0701c2;

        public final static  int dp_349 = 0x7f0701c3;

        public final static  int dp_35 = 0x7f0701c4;

        public final static  int dp_350 = 0x7f0701c5;

        public final static  int dp_351 = 0x7f0701c6;

        public final static  int dp_352 = 0x7f0701c7;

        public final static  int dp_353 = 0x7f0701c8;

        public final static  int dp_354 = 0x7f0701c9;

        public final static  int dp_355 = 0x7f0701ca;

        public final static  int dp_356 = 0x7f0701cb;

        public final static  int dp_357 = 0x7f0701cc;

        public final static  int dp_358 = 0x7f0701cd;

        public final static  int dp_359 = 0x7f0701ce;

        public final static  int dp_36 = 0x7f0701cf;

        /**
         * dp_360 sits at 0x7f0701d0, which is 294 above dp_0, and it is also the 294th entry after
         * dp_0. Up to here, counting entries from dp_0 gives the offset exactly.
         */
        public final static  int dp_360 = 0x7f0701d0;

        /**
         * The sequence skips one value here: dp_365 is 0x7f0701d2, two above dp_360, and
         * 0x7f0701d1 appears nowhere in this file. From this entry on, each value sits one higher
         * than its count from dp_0 would give.
         */
        public final static  int dp_365 = 0x7f0701d2;

        public final static  int dp_37 = 0x7f0701d3;

        public final static  int dp_370 = 0x7f0701d4;

        public final static  int dp_375 = 0x7f0701d5;

        public final static  int dp_38 = 0x7f0701d6;

        public final static  int dp_39 = 0x7f0701d7;

        public final static  int dp_3_5 = 0x7f0701d8;

        public final static  int dp_4 = 0x7f0701d9;

        public final static  int dp_40 = 0x7f0701da;

        /**
         * Past dp_360 the names no longer cover every number: dp_365, dp_370, dp_375, then dp_400,
         * dp_410 and so on. Their values still stay one apart, so a missing name does not leave a
         * gap in the ints.
         */
        public final static  int dp_400 = 0x7f0701db;

        public final static  int dp_41 = 0x7f0701dc;

        public final static  int dp_410 = 0x7f0701dd;

        public final static  int dp_42 = 0x7f0701de;

        public final static  int dp_422 = 0x7f0701df;

        public final static  int dp_43 = 0x7f0701e0;

        public final static  int dp_44 = 0x7f0701e1;

        public final static  int dp_45 = 0x7f0701e2;

        public final static  int dp_46 = 0x7f0701e3;

        public final static  int dp_47 = 0x7f0701e4;

        public final static  int dp_472 = 0x7f0701e5;

        public final static  int dp_48 = 0x7f0701e6;

        public final static  int dp_49 = 0x7f0701e7;

        public final static  int dp_4_5 = 0x7f0701e8;

        public final static  int dp_5 = 0x7f0701e9;

        public final static  int dp_50 = 0x7f0701ea;

        public final static  int dp_500 = 0x7f0701eb;

        public final static  int dp_51 = 0x7f0701ec;

        public final static  int dp_52 = 0x7f0701ed;

        public final static  int dp_53 = 0x7f0701ee;

        public final static  int dp_54 = 0x7f0701ef;

        public final static  int dp_55 = 0x7f0701f0;

        public final static  int dp_56 = 0x7f0701f1;

        public final static  int dp_57 = 0x7f0701f2;

        public final static  int dp_58 = 0x7f0701f3;

        public final static  int dp_59 = 0x7f0701f4;

        public final static  int dp_6 = 0x7f0701f5;

        /**
         * dp_60 (0x7f0701f6) comes before dp_600 (0x7f0701f7) and dp_61 by the same prefix rule.
         * That rule also puts dp_640 between dp_64 and dp_65, and dp_720 between dp_72 and dp_73.
         */
        public final static  int dp_60 = 0x7f0701f6;

        public final static  int dp_600 = 0x7f0701f7;

        public final static  int dp_61 = 0x7f0701f8;

        public final static  int dp_62 = 0x7f0701f9;

        public final static  int dp_63 = 0x7f0701fa;

        public final static  int dp_64 = 0x7f0701fb;

        public final static  int dp_640 = 0x7f0701fc;

        public final static  int dp_65 = 0x7f0701fd;

        public final static  int dp_66 = 0x7f0701fe;

        public final static  int dp_67 = 0x7f0701ff;

        public final static  int dp_68 = 0x7f070200;

        public final static  int dp_69 = 0x7f070201;

        public final static  int dp_7 = 0x7f070202;

        public final static  int dp_70 = 0x7f070203;

        public final static  int dp_71 = 0x7f070204;

        public final static  int dp_72 = 0x7f070205;

        public final static  int dp_720 = 0x7f070206;

        public final static  int dp_73 = 0x7f070207;

        public final static  int dp_74 = 0x7f070208;

        public final static  int dp_75 = 0x7f070209;

        public final static  int dp_76 = 0x7f07020a;

        public final static  int dp_77 = 0x7f07020b;

        public final static  int dp_78 = 0x7f07020c;

        public final static  int dp_79 = 0x7f07020d;

        public final static  int dp_8 = 0x7f07020e;

        public final static  int dp_80 = 0x7f07020f;

        public final static  int dp_81 = 0x7f070210;

        public final static  int dp_82 = 0x7f070211;

        public final static  int dp_83 = 0x7f070212;

        public final static  int dp_84 = 0x7f070213;

        public final static  int dp_85 = 0x7f070214;

        public final static  int dp_86 = 0x7f070215;

        public final static  int dp_87 = 0x7f070216;

        public final static  int dp_88 = 0x7f070217;

        public final static  int dp_89 = 0x7f070218;

        public final static  int dp_9 = 0x7f070219;

        public final static  int dp_90 = 0x7f07021a;

        public final static  int dp_91 = 0x7f07021b;

        public final static  int dp_92 = 0x7f07021c;

        public final static  int dp_93 = 0x7f07021d;

        public final static  int dp_94 = 0x7f07021e;

        public final static  int dp_95 = 0x7f07021f;

        public final static  int dp_96 = 0x7f070220;

        public final static  int dp_97 = 0x7f070221;

        public final static  int dp_98 = 0x7f070222;

        public final static  int dp_99 = 0x7f070223;

        /**
         * The letter m sorts after every digit, so this run starts right after dp_99 (0x7f070223),
         * at 0x7f070224. Within the run the same character rule gives the order dp_m_1, dp_m_10,
         * dp_m_12, dp_m_2, not numeric order.
         */
        public final static  int dp_m_1 = 0x7f070224;

        public static final  int dp_m_10 = 0x7f070225;

        public final static  int dp_m_12 = 0x7f070226;

        public final static  int dp_m_2 = 0x7f070227;

        public final static  int dp_m_20 = 0x7f070228;

        public final static  int dp_m_30 = 0x7f070229;

        public final static  int dp_m_5 = 0x7f07022a;

        public final static  int dp_m_60 = 0x7f07022b;

        /**
         * dp_m_8 is the last dp name and holds 0x7f07022c, the highest value before the sp run.
         */
        public final static  int dp_m_8 = 0x7f07022c;

        /**
         * The sp names begin at 0x7f070343, which is 0x117 (279) above dp_m_8, so the group's
         * values do not form one block. A range check from dp_0 to sp_9 would also accept the 278
         * values in between, and no name in this file is assigned any of them.
         */
        public final static  int sp_10 = 0x7f070343;

        public final static  int sp_11 = 0x7f070344;

        public final static  int sp_12 = 0x7f070345;

        public final static  int sp_13 = 0x7f070346;

        public final static  int sp_14 = 0x7f070347;

        public final static  int sp_15 = 0x7f070348;

        public final static  int sp_16 = 0x7f070349;

        public final static  int sp_17 = 0x7f07034a;

        public final static  int sp_18 = 0x7f07034b;

        public final static  int sp_19 = 0x7f07034c;

        public static final  int sp_20 = 0x7f07034d;

        public final static  int sp_21 = 0x7f07034e;

        public final static  int sp_22 = 0x7f07034f;

        public final static  int sp_23 = 0x7f070350;

        public final static  int sp_24 = 0x7f070351;

        public final static  int sp_25 = 0x7f070352;

        /**
         * Another one-step skip: sp_25 is 0x7f070352 and sp_28 is 0x7f070354, so 0x7f070353
         * appears nowhere in this file. As a worked count, sp_28 is entry 16 after sp_10 yet holds
         * sp_10 plus 17.
         */
        public final static  int sp_28 = 0x7f070354;

        public final static  int sp_30 = 0x7f070355;

        public final static  int sp_32 = 0x7f070356;

        public final static  int sp_34 = 0x7f070357;

        public final static  int sp_36 = 0x7f070358;

        public final static  int sp_38 = 0x7f070359;

        public final static  int sp_40 = 0x7f07035a;

        public final static  int sp_42 = 0x7f07035b;

        public final static  int sp_48 = 0x7f07035c;

        /**
         * sp_6 to sp_9 come after sp_48 rather than first. In character order sp_6 compares
         * greater than sp_48 at the first differing digit, 6 against 4.
         */
        public final static  int sp_6 = 0x7f07035d;

        public final static  int sp_7 = 0x7f07035e;

        public final static  int sp_8 = 0x7f07035f;

        /**
         * sp_9 at 0x7f070360 holds the highest value in the group and closes it. Each nested class
         * stands alone, so constants added here leave the values in id and string unchanged.
         */
        public final static  int sp_9 = 0x7f070360;
    }
}
