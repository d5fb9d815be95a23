/*
 * Holds fixed integer identifiers as public static final int constants, grouped under three nested
 * holder classes, string, id and dimen, that act only as namespaces, so callers write
 * ResourceIds.dimen.dp_10 or ResourceIds.id.click_trigger. There are no methods, no mutable state
 * and no call order to respect: every member is a compile-time constant, and each class has only a
 * private constructor. Because each field is a constant variable, the Java compiler copies its
 * value into every class that reads it, so changing a value here has no effect on callers until
 * they are recompiled. Every value in the file begins with 0x7f, and the next byte is the same
 * within one holder class and differs between them: 0x11 in string, 0x09 in id and 0x07 in dimen.
 * Within dimen the values rise one step at a time in the character order of the field names, with
 * a few places where the sequence jumps, so a value cannot be worked out from its name or from its
 * neighbour's value.
 */
package com.dalterex.lib.utils;

/**
 * Declared final and given no instance members, so the class serves purely as an outer namespace
 * for the three nested holders. Code reaches the constants through the nested class names and
 * never needs a ResourceIds object.
 */
public final class ResourceIds {

    /**
     * The private constructor stops other classes from writing new ResourceIds(). With only the
     * private constructor declared, Java adds no default public one, and the class's final
     * modifier rules out subclasses.
     */
    private ResourceIds() {
    }

    /**
     * Holds exactly one constant. Its value shares the 0x7f prefix used by the other holders, but
     * its second byte, 0x11, differs from the bytes used in id and dimen, so a value from here can
     * never equal one from the other two groups.
     */
    public final static class string {
        /**
         * Each nested holder repeats the outer class's pattern, a private no-argument constructor
         * and only static fields. No instance is needed, and none can be created from outside this
         * class.
         */
        private string() {
        }

        /**
         * A constant variable, so the compiler copies 0x7f11005b into each reading class at
         * compile time, and it may also serve as a case label in a switch. If this value is
         * edited, every class that reads it must be rebuilt, or it keeps the old number.
         */
        public static final int app_name = 0x7f11005b;
    }

    /**
     * Holds exactly one constant, whose second byte is 0x09. That byte sets it apart from the
     * string value (0x11) and from every dimen value (0x07), so no value in this group can collide
     * with a value in the others.
     */
    public final static class id {
        private id() {
        }

        /**
         * A single fixed integer, 0x7f090196. Like the other fields it is inlined at compile time,
         * and it is usable wherever Java requires a constant expression, such as an annotation
         * argument or a switch case.
         */
        public static final int click_trigger = 0x7f090196;
    }

    /**
     * Every constant in this holder starts with 0x7f07, and each value is exactly one or more
     * above the value on the line before it. The order follows the names compared character by
     * character, not their numeric suffixes. For example dp_1 is 0x7f0700ac, dp_10 is 0x7f0700ad
     * and dp_100 is 0x7f0700ae, so dp_2 only comes at 0x7f07011c, after the whole dp_1… run.
     */
    public final static class dimen {
        private dimen() {
        }

        /**
         * The smallest value in the group, 0x7f0700aa. dp_0 sorts before dp_0_1 because it is a
         * prefix of that name, and both sort before dp_1 because '0' precedes '1'. That gives
         * three consecutive values: aa, ab, ac.
         */
        public static final int dp_0 = 0x7f0700aa;

        public static final int dp_0_1 = 0x7f0700ab;

        public static final int dp_1 = 0x7f0700ac;

        public static final int dp_10 = 0x7f0700ad;

        public static final int dp_100 = 0x7f0700ae;

        public static final int dp_101 = 0x7f0700af;

        public static final int dp_102 = 0x7f0700b0;

        public static final int dp_103 = 0x7f0700b1;

        public static final int dp_104 = 0x7f0700b2;

        public static final int dp_105 = 0x7f0700b3;

        public static final int dp_106 = 0x7f0700b4;

        public static final int dp_107 = 0x7f0700b5;

        public static final int dp_108 = 0x7f0700b6;

        public static final int dp_109 = 0x7f0700b7;

        /**
         * dp_11 gets 0x7f0700b8 instead of a value next to dp_10 (0x7f0700ad), because the ten
         * names dp_100 to dp_109 fall between them in character order. From ad, those ten take ae
         * through b7, leaving b8 for dp_11.
         */
        public static final int dp_11 = 0x7f0700b8;

        public static final int dp_110 = 0x7f0700b9;

        public static final int dp_111 = 0x7f0700ba;

        public static final int dp_112 = 0x7f0700bb;

        public static final int dp_113 = 0x7f0700bc;

        public static final int dp_114 = 0x7f0700bd;

        public static final int dp_115 = 0x7f0700be;

        public static final int dp_116 = 0x7f0700bf;

        public static final int dp_117 = 0x7f0700c0;

        public static final int dp_118 = 0x7f0700c1;

        public static final int dp_119 = 0x7f0700c2;

        public static final int dp_12 = 0x7f0700c3;

        public static final int dp_120 = 0x7f0700c4;

        public static final int dp_121 = 0x7f0700c5;

        public static final int dp_122 = 0x7f0700c6;

        public static final int dp_123 = 0x7f0700c7;

        public static final int dp_124 = 0x7f0700c8;

        public static final int dp_125 = 0x7f0700c9;

        public static final int dp_126 = 0x7f0700ca;

        public static final int dp_127 = 0x7f0700cb;

        public static final int dp_128 = 0x7f0700cc;

        public static final int dp_129 = 0x7f0700cd;

        public static final int dp_13 = 0x7f0700ce;

        public static final int dp_130 = 0x7f0700cf;

        public static final int dp_131 = 0x7f0700d0;

        public static final int dp_132 = 0x7f0700d1;

        public static final int dp_133 = 0x7f0700d2;

        public static final int dp_134 = 0x7f0700d3;

        public static final int dp_135 = 0x7f0700d4;

        public static final int dp_136 = 0x7f0700d5;

        public static final int dp_137 = 0x7f0700d6;

        public static final int dp_138 = 0x7f0700d7;

        public static final int dp_139 = 0x7f0700d8;

        public static final int dp_14 = 0x7f0700d9;

        public static final int dp_140 = 0x7f0700da;

        public static final int dp_141 = 0x7f0700db;

        public static final int dp_142 = 0x7f0700dc;

        public static final int dp_143 = 0x7f0700dd;

        public static final int dp_144 = 0x7f0700de;

        public static final int dp_145 = 0x7f0700df;

        public static final int dp_146 = 0x7f0700e0;

        public static final int dp_147 = 0x7f0700e1;

        public static final int dp_148 = 0x7f0700e2;

        public static final int dp_149 = 0x7f0700e3;

        public static final int dp_15 = 0x7f0700e4;

        public static final int dp_150 = 0x7f0700e5;

        public static final int dp_151 = 0x7f0700e6;

        public static final int dp_152 = 0x7f0700e7;

        public static final int dp_153 = 0x7f0700e8;

        public static final int dp_154 = 0x7f0700e9;

        public static final int dp_155 = 0x7f0700ea;

        public static final int dp_156 = 0x7f0700eb;

        public static final int dp_157 = 0x7f0700ec;

        public static final int dp_158 = 0x7f0700ed;

        public static final int dp_159 = 0x7f0700ee;

        public static final int dp_16 = 0x7f0700ef;

        public static final int dp_160 = 0x7f0700f0;

        public static final int dp_161 = 0x7f0700f1;

        public static final int dp_162 = 0x7f0700f2;

        public static final int dp_163 = 0x7f0700f3;

        public static final int dp_164 = 0x7f0700f4;

        public static final int dp_165 = 0x7f0700f5;

        public static final int dp_166 = 0x7f0700f6;

        public static final int dp_167 = 0x7f0700f7;

        public static final int dp_168 = 0x7f0700f8;

        public static final int dp_169 = 0x7f0700f9;

        public static final int dp_17 = 0x7f0700fa;

        public static final int dp_170 = 0x7f0700fb;

        public static final int dp_171 = 0x7f0700fc;

        public static final int dp_172 = 0x7f0700fd;

        public static final int dp_173 = 0x7f0700fe;

        public static final int dp_174 = 0x7f0700ff;

        public static final int dp_175 = 0x7f070100;

        public static final int dp_176 = 0x7f070101;

        public static final int dp_177 = 0x7f070102;

        public static final int dp_178 = 0x7f070103;

        public static final int dp_179 = 0x7f070104;

        public static final int dp_18 = 0x7f070105;

        public static final int dp_180 = 0x7f070106;

        public static final int dp_181 = 0x7f070107;

        public static final int dp_182 = 0x7f070108;

        public static final int dp_183 = 0x7f070109;

        public static final int dp_184 = 0x7f07010a;

        public static final int dp_185 = 0x7f07010b;

        public static final int dp_186 = 0x7f07010c;

        public static final int dp_187 = 0x7f07010d;

        public static final int dp_188 = 0x7f07010e;

        public static final int dp_189 = 0x7f07010f;

        public static final int dp_19 = 0x7f070110;

        public static final int dp_190 = 0x7f070111;

        public static final int dp_191 = 0x7f070112;

        public static final int dp_192 = 0x7f070113;

        public static final int dp_193 = 0x7f070114;

        public static final int dp_194 = 0x7f070115;

        public static final int dp_195 = 0x7f070116;

        public static final int dp_196 = 0x7f070117;

        public static final int dp_197 = 0x7f070118;

        public static final int dp_198 = 0x7f070119;

        public static final int dp_199 = 0x7f07011a;

        /**
         * dp_1_5 sorts after dp_199 rather than near dp_1, because '_' (code 0x5F) is greater than
         * every digit ('0' to '9' are 0x30 to 0x39). So it takes 0x7f07011b, one above dp_199 at
         * 0x7f07011a and one below dp_2 at 0x7f07011c.
         */
        public static final int dp_1_5 = 0x7f07011b;

        public static final int dp_2 = 0x7f07011c;

        public static final int dp_20 = 0x7f07011d;

        public static final int dp_200 = 0x7f07011e;

        public static final int dp_201 = 0x7f07011f;

        public static final int dp_202 = 0x7f070120;

        public static final int dp_203 = 0x7f070121;

        public static final int dp_204 = 0x7f070122;

        public static final int dp_205 = 0x7f070123;

        public static final int dp_206 = 0x7f070124;

        public static final int dp_207 = 0x7f070125;

        public static final int dp_208 = 0x7f070126;

        public static final int dp_209 = 0x7f070127;

        public static final int dp_21 = 0x7f070128;

        public static final int dp_210 = 0x7f070129;

        public static final int dp_211 = 0x7f07012a;

        public static final int dp_212 = 0x7f07012b;

        public static final int dp_213 = 0x7f07012c;

        public static final int dp_214 = 0x7f07012d;

        public static final int dp_215 = 0x7f07012e;

        public static final int dp_216 = 0x7f07012f;

        public static final int dp_217 = 0x7f070130;

        public static final int dp_218 = 0x7f070131;

        public static final int dp_219 = 0x7f070132;

        public static final int dp_22 = 0x7f070133;

        public static final int dp_220 = 0x7f070134;

        public static final int dp_221 = 0x7f070135;

        public static final int dp_222 = 0x7f070136;

        public static final int dp_223 = 0x7f070137;

        public static final int dp_224 = 0x7f070138;

        public static final int dp_225 = 0x7f070139;

        public static final int dp_226 = 0x7f07013a;

        public static final int dp_227 = 0x7f07013b;

        public static final int dp_228 = 0x7f07013c;

        public static final int dp_229 = 0x7f07013d;

        public static final int dp_23 = 0x7f07013e;

        public static final int dp_230 = 0x7f07013f;

        public static final int dp_231 = 0x7f070140;

        public static final int dp_232 = 0x7f070141;

        public static final int dp_233 = 0x7f070142;

        public static final int dp_234 = 0x7f070143;

        public static final int dp_235 = 0x7f070144;

        public static final int dp_236 = 0x7f070145;

        public static final int dp_237 = 0x7f070146;

        public static final int dp_238 = 0x7f070147;

        public static final int dp_239 = 0x7f070148;

        public static final int dp_24 = 0x7f070149;

        public static final int dp_240 = 0x7f07014a;

        public static final int dp_241 = 0x7f07014b;

        public static final int dp_242 = 0x7f07014c;

        public static final int dp_243 = 0x7f07014d;

        public static final int dp_244 = 0x7f07014e;

        public static final int dp_245 = 0x7f07014f;

        public static final int dp_246 = 0x7f070150;

        public static final int dp_247 = 0x7f070151;

        public static final int dp_248 = 0x7f070152;

        public static final int dp_249 = 0x7f070153;

        public static final int dp_25 = 0x7f070154;

        public static final int dp_250 = 0x7f070155;

        public static final int dp_251 = 0x7f070156;

        public static final int dp_252 = 0x7f070157;

        public static final int dp_253 = 0x7f070158;

        public static final int dp_254 = 0x7f070159;

        public static final int dp_255 = 0x7f07015a;

        public static final int dp_256 = 0x7f07015b;

        public static final int dp_257 = 0x7f07015c;

        public static final int dp_258 = 0x7f07015d;

        public static final int dp_259 = 0x7f07015e;

        public static final int dp_26 = 0x7f07015f;

        public static final int dp_260 = 0x7f070160;

        public static final int dp_261 = 0x7f070161;

        public static final int dp_262 = 0x7f070162;

        public static final int dp_263 = 0x7f070163;

        public static final int dp_264 = 0x7f070164;

        public static final int dp_265 = 0x7f070165;

        public static final int dp_266 = 0x7f070166;

        public static final int dp_267 = 0x7f070167;

        public static final int dp_268 = 0x7f070168;

        public static final int dp_269 = 0x7f070169;

        public static final int dp_27 = 0x7f07016a;

        public static final int dp_270 = 0x7f07016b;

        public static final int dp_271 = 0x7f07016c;

        public static final int dp_272 = 0x7f07016d;

        public static final int dp_273 = 0x7f07016e;

        public static final int dp_274 = 0x7f07016f;

        public static final int dp_275 = 0x7f070170;

        public static final int dp_276 = 0x7f070171;

        public static final int dp_277 = 0x7f070172;

        public static final int dp_278 = 0x7f070173;

        public static final int dp_279 = 0x7f070174;

        public static final int dp_28 = 0x7f070175;

        public static final int dp_280 = 0x7f070176;

        public static final int dp_281 = 0x7f070177;

        public static final int dp_282 = 0x7f070178;

        public static final int dp_283 = 0x7f070179;

        public static final int dp_284 = 0x7f07017a;

        public static final int dp_285 = 0x7f07017b;

        public static final int dp_286 = 0x7f07017c;

        public static final int dp_287 = 0x7f07017d;

        public static final int dp_288 = 0x7f07017e;

        public static final int dp_289 = 0x7f07017f;

        public static final int dp_29 = 0x7f070180;

        public static final int dp_290 = 0x7f070181;

        public static final int dp_291 = 0x7f070182;

        public static final int dp_292 = 0x7f070183;

        public static final int dp_293 = 0x7f070184;

        public static final int dp_294 = 0x7f070185;

        public static final int dp_295 = 0x7f070186;

        public static final int dp_296 = 0x7f070187;

        public static final int dp_297 = 0x7f070188;

        public static final int dp_298 = 0x7f070189;

        public static final int dp_299 = 0x7f07018a;

        /**
         * Same ordering rule as dp_1_5. The underscore sorts after the digits, so dp_2_5 lands
         * after dp_299 (0x7f07018a) at 0x7f07018b, and dp_3 follows at 0x7f07018c.
         */
        public static final int dp_2_5 = 0x7f07018b;

        public static final int dp_3 = 0x7f07018c;

        public static final int dp_30 = 0x7f07018d;

        public static final int dp_300 = 0x7f07018e;

        public static final int dp_301 = 0x7f07018f;

        public static final int dp_302 = 0x7f070190;

        public static final int dp_303 = 0x7f070191;

        public static final int dp_304 = 0x7f070192;

        public static final int dp_305 = 0x7f070193;

        public static final int dp_306 = 0x7f070194;

        public static final int dp_307 = 0x7f070195;

        public static final int dp_308 = 0x7f070196;

        public static final int dp_309 = 0x7f070197;

        public static final int dp_31 = 0x7f070198;

        public static final int dp_310 = 0x7f070199;

        public static final int dp_311 = 0x7f07019a;

        public static final int dp_312 = 0x7f07019b;

        public static final int dp_313 = 0x7f07019c;

        public static final int dp_314 = 0x7f07019d;

        public static final int dp_315 = 0x7f07019e;

        public static final int dp_316 = 0x7f07019f;

        public static final int dp_317 = 0x7f0701a0;

        public static final int dp_318 = 0x7f0701a1;

        public static final int dp_319 = 0x7f0701a2;

        public static final int dp_32 = 0x7f0701a3;

        public static final int dp_320 = 0x7f0701a4;

        public static final int dp_321 = 0x7f0701a5;

        public static final int dp_322 = 0x7f0701a6;

        public static final int dp_323 = 0x7f0701a7;

        public static final int dp_324 = 0x7f0701a8;

        public static final int dp_325 = 0x7f0701a9;

        public static final int dp_326 = 0x7f0701aa;

        public static final int dp_327 = 0x7f0701ab;

        public static final int dp_328 = 0x7f0701ac;

        public static final int dp_329 = 0x7f0701ad;

        public static final int dp_33 = 0x7f0701ae;

        public static final int dp_330 = 0x7f0701af;

        public static final int dp_331 = 0x7f0701b0;

        public static final int dp_332 = 0x7f0701b1;

        public static final int dp_333 = 0x7f0701b2;

        public static final int dp_334 = 0x7f0701b3;

        public static final int dp_335 = 0x7f0701b4;

        public static final int dp_336 = 0x7f0701b5;

        public static final int dp_337 = 0x7f0701b6;

        public static final int dp_338 = 0x7f0701b7;

        public static final int dp_339 = 0x7f0701b8;

        public static final int dp_34 = 0x7f0701b9;

        public static final int dp_340 = 0x7f0701ba;

        public static final int dp_341 = 0x7f0701bb;

        public static final int dp_342 = 0x7f0701bc;

        public static final int dp_343 = 0x7f0701bd;

        public static final int dp_344 = 0x7f0701be;

        public static final int dp_345 = 0x7f0701bf;

        public static final int dp_346 = 0x7f0701c0;

        public static final int dp_347 = 0x7f0701c1;

        public static final int dp_348 = 0x7f0701c2;

        public static final int dp_349 = 0x7f0701c3;

        public static final int dp_35 = 0x7f0701c4;

        public static final int dp_350 = 0x7f0701c5;

        public static final int dp_351 = 0x7f0701c6;

        public static final int dp_352 = 0x7f0701c7;

        public static final int dp_353 = 0x7f0701c8;

        public static final int dp_354 = 0x7f0701c9;

        public static final int dp_355 = 0x7f0701ca;

        public static final int dp_356 = 0x7f0701cb;

        public static final int dp_357 = 0x7f0701cc;

        public static final int dp_358 = 0x7f0701cd;

        public static final int dp_359 = 0x7f0701ce;

        public static final int dp_36 = 0x7f0701cf;

        /**
         * dp_360 is the last entry of the dp_3… three-digit run that climbs one value at a time.
         * The next name jumps to a larger suffix.
         */
        public static final int dp_360 = 0x7f0701d0;

        /**
         * The value goes from 0x7f0701d0 for dp_360 straight to 0x7f0701d2 here, so no constant in
         * this file holds 0x7f0701d1. Because of such jumps, code must always read the named field
         * and never compute an identifier by adding an offset to another one.
         */
        public static final int dp_365 = 0x7f0701d2;

        public static final int dp_37 = 0x7f0701d3;

        public static final int dp_370 = 0x7f0701d4;

        public static final int dp_375 = 0x7f0701d5;

        public static final int dp_38 = 0x7f0701d6;

        public static final int dp_39 = 0x7f0701d7;

        /**
         * dp_3_5 follows dp_39 (0x7f0701d7) by the underscore-after-digits rule and takes
         * 0x7f0701d8. dp_4 comes next at 0x7f0701d9, so dp_3_5 has the same relative position as
         * dp_1_5 and dp_2_5.
         */
        public static final int dp_3_5 = 0x7f0701d8;

        public static final int dp_4 = 0x7f0701d9;

        public static final int dp_40 = 0x7f0701da;

        public static final int dp_400 = 0x7f0701db;

        public static final int dp_41 = 0x7f0701dc;

        public static final int dp_410 = 0x7f0701dd;

        public static final int dp_42 = 0x7f0701de;

        public static final int dp_422 = 0x7f0701df;

        public static final int dp_43 = 0x7f0701e0;

        public static final int dp_44 = 0x7f0701e1;

        public static final int dp_45 = 0x7f0701e2;

        public static final int dp_46 = 0x7f0701e3;

        public static final int dp_47 = 0x7f0701e4;

        public static final int dp_472 = 0x7f0701e5;

        public static final int dp_48 = 0x7f0701e6;

        public static final int dp_49 = 0x7f0701e7;

        /**
         * dp_4_5 takes 0x7f0701e8, after dp_49 at 0x7f0701e7 and before dp_5 at 0x7f0701e9.
         * Inserting a new name in this run would put it out of step with the name ordering unless
         * the values on either side were renumbered too.
         */
        public static final int dp_4_5 = 0x7f0701e8;

        public static final int dp_5 = 0x7f0701e9;

        public static final int dp_50 = 0x7f0701ea;

        public static final int dp_500 = 0x7f0701eb;

        public static final int dp_51 = 0x7f0701ec;

        public static final int dp_52 = 0x7f0701ed;

        public static final int dp_53 = 0x7f0701ee;

        public static final int dp_54 = 0x7f0701ef;

        public static final int dp_55 = 0x7f0701f0;

        public static final int dp_56 = 0x7f0701f1;

        public static final int dp_57 = 0x7f0701f2;

        public static final int dp_58 = 0x7f0701f3;

        public static final int dp_59 = 0x7f0701f4;

        public static final int dp_6 = 0x7f0701f5;

        public static final int dp_60 = 0x7f0701f6;

        public static final int dp_600 = 0x7f0701f7;

        public static final int dp_61 = 0x7f0701f8;

        public static final int dp_62 = 0x7f0701f9;

        public static final int dp_63 = 0x7f0701fa;

        public static final int dp_64 = 0x7f0701fb;

        /**
         * dp_640 sits between dp_64 (0x7f0701fb) and dp_65 (0x7f0701fd) because it extends the
         * name dp_64. Long names like this are spread through the list wherever their leading
         * characters place them.
         */
        public static final int dp_640 = 0x7f0701fc;

        public static final int dp_65 = 0x7f0701fd;

        public static final int dp_66 = 0x7f0701fe;

        public static final int dp_67 = 0x7f0701ff;

        public static final int dp_68 = 0x7f070200;

        public static final int dp_69 = 0x7f070201;

        public static final int dp_7 = 0x7f070202;

        public static final int dp_70 = 0x7f070203;

        public static final int dp_71 = 0x7f070204;

        public static final int dp_72 = 0x7f070205;

        public static final int dp_720 = 0x7f070206;

        public static final int dp_73 = 0x7f070207;

        public static final int dp_74 = 0x7f070208;

        public static final int dp_75 = 0x7f070209;

        public static final int dp_76 = 0x7f07020a;

        public static final int dp_77 = 0x7f07020b;

        public static final int dp_78 = 0x7f07020c;

        public static final int dp_79 = 0x7f07020d;

        public static final int dp_8 = 0x7f07020e;

        public static final int dp_80 = 0x7f07020f;

        public static final int dp_81 = 0x7f070210;

        public static final int dp_82 = 0x7f070211;

        public static final int dp_83 = 0x7f070212;

        public static final int dp_84 = 0x7f070213;

        public static final int dp_85 = 0x7f070214;

        public static final int dp_86 = 0x7f070215;

        public static final int dp_87 = 0x7f070216;

        public static final int dp_88 = 0x7f070217;

        public static final int dp_89 = 0x7f070218;

        public static final int dp_9 = 0x7f070219;

        public static final int dp_90 = 0x7f07021a;

        public static final int dp_91 = 0x7f07021b;

        public static final int dp_92 = 0x7f07021c;

        public static final int dp_93 = 0x7f07021d;

        public static final int dp_94 = 0x7f07021e;

        public static final int dp_95 = 0x7f07021f;

        public static final int dp_96 = 0x7f070220;

        public static final int dp_97 = 0x7f070221;

        public static final int dp_98 = 0x7f070222;

        public static final int dp_99 = 0x7f070223;

        /**
         * The dp_m_ names come after dp_99 (0x7f070223) because the letter 'm' (0x6D) is greater
         * than every digit and also greater than '_'. They take 0x7f070224 through 0x7f07022c,
         * again in character order, which is why dp_m_10 comes before dp_m_2.
         */
        public static final int dp_m_1 = 0x7f070224;

        public static final int dp_m_10 = 0x7f070225;

        public static final int dp_m_12 = 0x7f070226;

        public static final int dp_m_2 = 0x7f070227;

        public static final int dp_m_20 = 0x7f070228;

        public static final int dp_m_30 = 0x7f070229;

        public static final int dp_m_5 = 0x7f07022a;

        public static final int dp_m_60 = 0x7f07022b;

        /**
         * dp_m_8 holds 0x7f07022c, the highest value among the dp_ fields. The next field starts
         * the sp_ names at a much higher value.
         */
        public static final int dp_m_8 = 0x7f07022c;

        /**
         * sp_10 is 0x7f070343, while the dp_ group ends at 0x7f07022c, a gap of 0x117 (279). So
         * the sp_ fields cannot be reached by offsetting from a dp_ field, even though both groups
         * share the 0x7f07 prefix in this holder.
         */
        public static final int sp_10 = 0x7f070343;

        public static final int sp_11 = 0x7f070344;

        public static final int sp_12 = 0x7f070345;

        public static final int sp_13 = 0x7f070346;

        public static final int sp_14 = 0x7f070347;

        public static final int sp_15 = 0x7f070348;

        public static final int sp_16 = 0x7f070349;

        public static final int sp_17 = 0x7f07034a;

        public static final int sp_18 = 0x7f07034b;

        public static final int sp_19 = 0x7f07034c;

        public static final int sp_20 = 0x7f07034d;

        public static final int sp_21 = 0x7f07034e;

        public static final int sp_22 = 0x7f07034f;

        public static final int sp_23 = 0x7f070350;

        public static final int sp_24 = 0x7f070351;

        public static final int sp_25 = 0x7f070352;

        /**
         * Between sp_25 at 0x7f070352 and sp_28 at 0x7f070354, the sequence skips 0x7f070353.
         * Callers that loop over a numeric range of these values would hit a number that matches
         * no field here.
         */
        public static final int sp_28 = 0x7f070354;

        public static final int sp_30 = 0x7f070355;

        public static final int sp_32 = 0x7f070356;

        public static final int sp_34 = 0x7f070357;

        public static final int sp_36 = 0x7f070358;

        public static final int sp_38 = 0x7f070359;

        public static final int sp_40 = 0x7f07035a;

        public static final int sp_42 = 0x7f07035b;

        public static final int sp_48 = 0x7f07035c;

        /**
         * sp_6 follows sp_48 (0x7f07035c) because the names are compared one character at a time,
         * and '6' is greater than '4'. It takes 0x7f07035d, and the one-digit names sp_7, sp_8 and
         * sp_9 follow it.
         */
        public static final int sp_6 = 0x7f07035d;

        public static final int sp_7 = 0x7f07035e;

        public static final int sp_8 = 0x7f07035f;

        /**
         * The last and highest value in the file, 0x7f070360. Java does not check these numbers
         * for uniqueness, so any new field must use a value that no other field here holds.
         * Otherwise two names would stand for the same identifier and a switch over both would not
         * compile.
         */
        public static final int sp_9 = 0x7f070360;
    }
}
