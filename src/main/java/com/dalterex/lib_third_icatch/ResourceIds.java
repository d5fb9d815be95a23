/*
 * Re-exports Android resource identifiers from the application's generated R class under a
 * separate holder. The holder groups them into nested classes named dimen, id and string, so
 * ResourceIds.dimen.dp_16 reads like R.dimen.dp_16 and holds the same int. There are no methods:
 * every member is a static int field whose initializer reads the R field of the identical name,
 * and every class blocks instantiation with a private constructor. The values are resource IDs,
 * not pixel sizes or text, so callers still resolve them through Android's Resources or Context
 * lookups. Each field names its R field directly, so removing or renaming the backing resource
 * breaks compilation of this class rather than failing at runtime.
 */
package com.dalterex.lib_third_icatch;

import com.dalterex.app.R;

/**
 * 资源ID导出。
 */
public final class ResourceIds {
    /**
     * The outer holder only carries nested classes and is declared final, so this private
     * constructor means it can neither be instantiated nor subclassed.
     */
    private ResourceIds() {}

    /**
     * Holds one field per exported dimension resource, each copied from R.dimen under the same
     * name. Entries are kept in plain character order of their names, not numeric order. A name
     * that is a prefix of a longer one sorts first, so dp_1, dp_10 and dp_100 follow one another,
     * and dp_0 comes before dp_0_1. A new entry belongs where that ordering puts it. Position has
     * no effect on behaviour; it only keeps entries findable. Adding a second field with an
     * existing name is a duplicate-field compile error.
     */
    public static final class dimen {
        /**
         * The initializer copies R's value rather than writing a number, so the int always equals
         * whatever the Android build assigns to that resource. Whether the copy is a compile-time
         * constant depends on R.dimen.dp_0 itself being one. If it is not, the value is read when
         * the dimen class is first initialized, and the field can't then be used as a switch case
         * label or an annotation argument.
         */
        public static final int dp_0 = R.dimen.dp_0;
        public static final int dp_0_1 = R.dimen.dp_0_1;
        public static final int dp_1 = R.dimen.dp_1;
        public static final int dp_10 = R.dimen.dp_10;
        public static final int dp_100 = R.dimen.dp_100;
        public static final int dp_101 = R.dimen.dp_101;
        public static final int dp_102 = R.dimen.dp_102;
        public static final int dp_103 = R.dimen.dp_103;
        public static final int dp_104 = R.dimen.dp_104;
        public static final int dp_105 = R.dimen.dp_105;
        public static final int dp_106 = R.dimen.dp_106;
        public static final int dp_107 = R.dimen.dp_107;
        public static final int dp_108 = R.dimen.dp_108;
        public static final int dp_109 = R.dimen.dp_109;
        /**
         * dp_11 comes after dp_109. Comparing "dp_109" with "dp_11" character by character, both
         * share "dp_1", and then '0' meets '1'. Since '0' is smaller, every dp_10x name lands
         * before dp_11. The same rule places dp_12 after dp_119, dp_13 after dp_129, and so on
         * down the list.
         */
        public static final int dp_11 = R.dimen.dp_11;
        public static final int dp_110 = R.dimen.dp_110;
        public static final int dp_111 = R.dimen.dp_111;
        public static final int dp_112 = R.dimen.dp_112;
        public static final int dp_113 = R.dimen.dp_113;
        public static final int dp_114 = R.dimen.dp_114;
        public static final int dp_115 = R.dimen.dp_115;
        public static final int dp_116 = R.dimen.dp_116;
        public static final int dp_117 = R.dimen.dp_117;
        public static final int dp_118 = R.dimen.dp_118;
        public static final int dp_119 = R.dimen.dp_119;
        public static final int dp_12 = R.dimen.dp_12;
        public static final int dp_120 = R.dimen.dp_120;
        public static final int dp_121 = R.dimen.dp_121;
        public static final int dp_122 = R.dimen.dp_122;
        public static final int dp_123 = R.dimen.dp_123;
        public static final int dp_124 = R.dimen.dp_124;
        public static final int dp_125 = R.dimen.dp_125;
        public static final int dp_126 = R.dimen.dp_126;
        public static final int dp_127 = R.dimen.dp_127;
        public static final int dp_128 = R.dimen.dp_128;
        public static final int dp_129 = R.dimen.dp_129;
        public static final int dp_13 = R.dimen.dp_13;
        public static final int dp_130 = R.dimen.dp_130;
        public static final int dp_131 = R.dimen.dp_131;
        public static final int dp_132 = R.dimen.dp_132;
        public static final int dp_133 = R.dimen.dp_133;
        public static final int dp_134 = R.dimen.dp_134;
        public static final int dp_135 = R.dimen.dp_135;
        public static final int dp_136 = R.dimen.dp_136;
        public static final int dp_137 = R.dimen.dp_137;
        public static final int dp_138 = R.dimen.dp_138;
        public static final int dp_139 = R.dimen.dp_139;
        public static final int dp_14 = R.dimen.dp_14;
        public static final int dp_140 = R.dimen.dp_140;
        public static final int dp_141 = R.dimen.dp_141;
        public static final int dp_142 = R.dimen.dp_142;
        public static final int dp_143 = R.dimen.dp_143;
        public static final int dp_144 = R.dimen.dp_144;
        public static final int dp_145 = R.dimen.dp_145;
        public static final int dp_146 = R.dimen.dp_146;
        public static final int dp_147 = R.dimen.dp_147;
        public static final int dp_148 = R.dimen.dp_148;
        public static final int dp_149 = R.dimen.dp_149;
        public static final int dp_15 = R.dimen.dp_15;
        public static final int dp_150 = R.dimen.dp_150;
        public static final int dp_151 = R.dimen.dp_151;
        public static final int dp_152 = R.dimen.dp_152;
        public static final int dp_153 = R.dimen.dp_153;
        public static final int dp_154 = R.dimen.dp_154;
        public static final int dp_155 = R.dimen.dp_155;
        public static final int dp_156 = R.dimen.dp_156;
        public static final int dp_157 = R.dimen.dp_157;
        public static final int dp_158 = R.dimen.dp_158;
        public static final int dp_159 = R.dimen.dp_159;
        public static final int dp_16 = R.dimen.dp_16;
        public static final int dp_160 = R.dimen.dp_160;
        public static final int dp_161 = R.dimen.dp_161;
        public static final int dp_162 = R.dimen.dp_162;
        public static final int dp_163 = R.dimen.dp_163;
        public static final int dp_164 = R.dimen.dp_164;
        public static final int dp_165 = R.dimen.dp_165;
        public static final int dp_166 = R.dimen.dp_166;
        public static final int dp_167 = R.dimen.dp_167;
        public static final int dp_168 = R.dimen.dp_168;
        public static final int dp_169 = R.dimen.dp_169;
        public static final int dp_17 = R.dimen.dp_17;
        public static final int dp_170 = R.dimen.dp_170;
        public static final int dp_171 = R.dimen.dp_171;
        public static final int dp_172 = R.dimen.dp_172;
        public static final int dp_173 = R.dimen.dp_173;
        public static final int dp_174 = R.dimen.dp_174;
        public static final int dp_175 = R.dimen.dp_175;
        public static final int dp_176 = R.dimen.dp_176;
        public static final int dp_177 = R.dimen.dp_177;
        public static final int dp_178 = R.dimen.dp_178;
        public static final int dp_179 = R.dimen.dp_179;
        public static final int dp_18 = R.dimen.dp_18;
        public static final int dp_180 = R.dimen.dp_180;
        public static final int dp_181 = R.dimen.dp_181;
        public static final int dp_182 = R.dimen.dp_182;
        public static final int dp_183 = R.dimen.dp_183;
        public static final int dp_184 = R.dimen.dp_184;
        public static final int dp_185 = R.dimen.dp_185;
        public static final int dp_186 = R.dimen.dp_186;
        public static final int dp_187 = R.dimen.dp_187;
        public static final int dp_188 = R.dimen.dp_188;
        public static final int dp_189 = R.dimen.dp_189;
        public static final int dp_19 = R.dimen.dp_19;
        public static final int dp_190 = R.dimen.dp_190;
        public static final int dp_191 = R.dimen.dp_191;
        public static final int dp_192 = R.dimen.dp_192;
        public static final int dp_193 = R.dimen.dp_193;
        public static final int dp_194 = R.dimen.dp_194;
        public static final int dp_195 = R.dimen.dp_195;
        public static final int dp_196 = R.dimen.dp_196;
        public static final int dp_197 = R.dimen.dp_197;
        public static final int dp_198 = R.dimen.dp_198;
        public static final int dp_199 = R.dimen.dp_199;
        /**
         * dp_1_5 sits after dp_199 rather than next to dp_1. After the shared "dp_1", the next
         * characters are '9' (code 57) in dp_199 and '_' (code 95) here, and 57 is less. An
         * underscore suffix therefore pushes a name past every all-digit name that starts with the
         * same digits.
         */
        public static final int dp_1_5 = R.dimen.dp_1_5;
        public static final int dp_2 = R.dimen.dp_2;
        public static final int dp_20 = R.dimen.dp_20;
        public static final int dp_200 = R.dimen.dp_200;
        public static final int dp_201 = R.dimen.dp_201;
        public static final int dp_202 = R.dimen.dp_202;
        public static final int dp_203 = R.dimen.dp_203;
        public static final int dp_204 = R.dimen.dp_204;
        public static final int dp_205 = R.dimen.dp_205;
        public static final int dp_206 = R.dimen.dp_206;
        public static final int dp_207 = R.dimen.dp_207;
        public static final int dp_208 = R.dimen.dp_208;
        public static final int dp_209 = R.dimen.dp_209;
        public static final int dp_21 = R.dimen.dp_21;
        public static final int dp_210 = R.dimen.dp_210;
        public static final int dp_211 = R.dimen.dp_211;
        public static final int dp_212 = R.dimen.dp_212;
        public static final int dp_213 = R.dimen.dp_213;
        public static final int dp_214 = R.dimen.dp_214;
        public static final int dp_215 = R.dimen.dp_215;
        public static final int dp_216 = R.dimen.dp_216;
        public static final int dp_217 = R.dimen.dp_217;
        public static final int dp_218 = R.dimen.dp_218;
        public static final int dp_219 = R.dimen.dp_219;
        public static final int dp_22 = R.dimen.dp_22;
        public static final int dp_220 = R.dimen.dp_220;
        public static final int dp_221 = R.dimen.dp_221;
        public static final int dp_222 = R.dimen.dp_222;
        public static final int dp_223 = R.dimen.dp_223;
        public static final int dp_224 = R.dimen.dp_224;
        public static final int dp_225 = R.dimen.dp_225;
        public static final int dp_226 = R.dimen.dp_226;
        public static final int dp_227 = R.dimen.dp_227;
        public static final int dp_228 = R.dimen.dp_228;
        public static final int dp_229 = R.dimen.dp_229;
        public static final int dp_23 = R.dimen.dp_23;
        public static final int dp_230 = R.dimen.dp_230;
        public static final int dp_231 = R.dimen.dp_231;
        public static final int dp_232 = R.dimen.dp_232;
        public static final int dp_233 = R.dimen.dp_233;
        public static final int dp_234 = R.dimen.dp_234;
        public static final int dp_235 = R.dimen.dp_235;
        public static final int dp_236 = R.dimen.dp_236;
        public static final int dp_237 = R.dimen.dp_237;
        public static final int dp_238 = R.dimen.dp_238;
        public static final int dp_239 = R.dimen.dp_239;
        public static final int dp_24 = R.dimen.dp_24;
        public static final int dp_240 = R.dimen.dp_240;
        public static final int dp_241 = R.dimen.dp_241;
        public static final int dp_242 = R.dimen.dp_242;
        public static final int dp_243 = R.dimen.dp_243;
        public static final int dp_244 = R.dimen.dp_244;
        public static final int dp_245 = R.dimen.dp_245;
        public static final int dp_246 = R.dimen.dp_246;
        public static final int dp_247 = R.dimen.dp_247;
        public static final int dp_248 = R.dimen.dp_248;
        public static final int dp_249 = R.dimen.dp_249;
        public static final int dp_25 = R.dimen.dp_25;
        public static final int dp_250 = R.dimen.dp_250;
        public static final int dp_251 = R.dimen.dp_251;
        public static final int dp_252 = R.dimen.dp_252;
        public static final int dp_253 = R.dimen.dp_253;
        public static final int dp_254 = R.dimen.dp_254;
        public static final int dp_255 = R.dimen.dp_255;
        public static final int dp_256 = R.dimen.dp_256;
        public static final int dp_257 = R.dimen.dp_257;
        public static final int dp_258 = R.dimen.dp_258;
        public static final int dp_259 = R.dimen.dp_259;
        public static final int dp_26 = R.dimen.dp_26;
        public static final int dp_260 = R.dimen.dp_260;
        public static final int dp_261 = R.dimen.dp_261;
        public static final int dp_262 = R.dimen.dp_262;
        public static final int dp_263 = R.dimen.dp_263;
        public static final int dp_264 = R.dimen.dp_264;
        public static final int dp_265 = R.dimen.dp_265;
        public static final int dp_266 = R.dimen.dp_266;
        public static final int dp_267 = R.dimen.dp_267;
        public static final int dp_268 = R.dimen.dp_268;
        public static final int dp_269 = R.dimen.dp_269;
        public static final int dp_27 = R.dimen.dp_27;
        public static final int dp_270 = R.dimen.dp_270;
        public static final int dp_271 = R.dimen.dp_271;
        public static final int dp_272 = R.dimen.dp_272;
        public static final int dp_273 = R.dimen.dp_273;
        public static final int dp_274 = R.dimen.dp_274;
        public static final int dp_275 = R.dimen.dp_275;
        public static final int dp_276 = R.dimen.dp_276;
        public static final int dp_277 = R.dimen.dp_277;
        public static final int dp_278 = R.dimen.dp_278;
        public static final int dp_279 = R.dimen.dp_279;
        public static final int dp_28 = R.dimen.dp_28;
        public static final int dp_280 = R.dimen.dp_280;
        public static final int dp_281 = R.dimen.dp_281;
        public static final int dp_282 = R.dimen.dp_282;
        public static final int dp_283 = R.dimen.dp_283;
        public static final int dp_284 = R.dimen.dp_284;
        public static final int dp_285 = R.dimen.dp_285;
        public static final int dp_286 = R.dimen.dp_286;
        public static final int dp_287 = R.dimen.dp_287;
        public static final int dp_288 = R.dimen.dp_288;
        public static final int dp_289 = R.dimen.dp_289;
        public static final int dp_29 = R.dimen.dp_29;
        public static final int dp_290 = R.dimen.dp_290;
        public static final int dp_291 = R.dimen.dp_291;
        public static final int dp_292 = R.dimen.dp_292;
        public static final int dp_293 = R.dimen.dp_293;
        public static final int dp_294 = R.dimen.dp_294;
        public static final int dp_295 = R.dimen.dp_295;
        public static final int dp_296 = R.dimen.dp_296;
        public static final int dp_297 = R.dimen.dp_297;
        public static final int dp_298 = R.dimen.dp_298;
        public static final int dp_299 = R.dimen.dp_299;
        /**
         * dp_2_5 closes the dp_2xx run, and dp_3 follows, by the same rule as dp_1_5. Later,
         * dp_3_5 follows dp_39 and dp_4_5 follows dp_49. In this list each name with an underscore
         * suffix appears after every all-digit name sharing its leading digit.
         */
        public static final int dp_2_5 = R.dimen.dp_2_5;
        public static final int dp_3 = R.dimen.dp_3;
        public static final int dp_30 = R.dimen.dp_30;
        public static final int dp_300 = R.dimen.dp_300;
        public static final int dp_301 = R.dimen.dp_301;
        public static final int dp_302 = R.dimen.dp_302;
        public static final int dp_303 = R.dimen.dp_303;
        public static final int dp_304 = R.dimen.dp_304;
        public static final int dp_305 = R.dimen.dp_305;
        public static final int dp_306 = R.dimen.dp_306;
        public static final int dp_307 = R.dimen.dp_307;
        public static final int dp_308 = R.dimen.dp_308;
        public static final int dp_309 = R.dimen.dp_309;
        public static final int dp_31 = R.dimen.dp_31;
        public static final int dp_310 = R.dimen.dp_310;
        public static final int dp_311 = R.dimen.dp_311;
        public static final int dp_312 = R.dimen.dp_312;
        public static final int dp_313 = R.dimen.dp_313;
        public static final int dp_314 = R.dimen.dp_314;
        public static final int dp_315 = R.dimen.dp_315;
        public static final int dp_316 = R.dimen.dp_316;
        public static final int dp_317 = R.dimen.dp_317;
        public static final int dp_318 = R.dimen.dp_318;
        public static final int dp_319 = R.dimen.dp_319;
        public static final int dp_32 = R.dimen.dp_32;
        public static final int dp_320 = R.dimen.dp_320;
        public static final int dp_321 = R.dimen.dp_321;
        public static final int dp_322 = R.dimen.dp_322;
        public static final int dp_323 = R.dimen.dp_323;
        public static final int dp_324 = R.dimen.dp_324;
        public static final int dp_325 = R.dimen.dp_325;
        public static final int dp_326 = R.dimen.dp_326;
        public static final int dp_327 = R.dimen.dp_327;
        public static final int dp_328 = R.dimen.dp_328;
        public static final int dp_329 = R.dimen.dp_329;
        public static final int dp_33 = R.dimen.dp_33;
        public static final int dp_330 = R.dimen.dp_330;
        public static final int dp_331 = R.dimen.dp_331;
        public static final int dp_332 = R.dimen.dp_332;
        public static final int dp_333 = R.dimen.dp_333;
        public static final int dp_334 = R.dimen.dp_334;
        public static final int dp_335 = R.dimen.dp_335;
        public static final int dp_336 = R.dimen.dp_336;
        public static final int dp_337 = R.dimen.dp_337;
        public static final int dp_338 = R.dimen.dp_338;
        public static final int dp_339 = R.dimen.dp_339;
        public static final int dp_34 = R.dimen.dp_34;
        public static final int dp_340 = R.dimen.dp_340;
        public static final int dp_341 = R.dimen.dp_341;
        public static final int dp_342 = R.dimen.dp_342;
        public static final int dp_343 = R.dimen.dp_343;
        public static final int dp_344 = R.dimen.dp_344;
        public static final int dp_345 = R.dimen.dp_345;
        public static final int dp_346 = R.dimen.dp_346;
        public static final int dp_347 = R.dimen.dp_347;
        public static final int dp_348 = R.dimen.dp_348;
        public static final int dp_349 = R.dimen.dp_349;
        public static final int dp_35 = R.dimen.dp_35;
        public static final int dp_350 = R.dimen.dp_350;
        public static final int dp_351 = R.dimen.dp_351;
        public static final int dp_352 = R.dimen.dp_352;
        public static final int dp_353 = R.dimen.dp_353;
        public static final int dp_354 = R.dimen.dp_354;
        public static final int dp_355 = R.dimen.dp_355;
        public static final int dp_356 = R.dimen.dp_356;
        public static final int dp_357 = R.dimen.dp_357;
        public static final int dp_358 = R.dimen.dp_358;
        public static final int dp_359 = R.dimen.dp_359;
        public static final int dp_36 = R.dimen.dp_36;
        public static final int dp_360 = R.dimen.dp_360;
        /**
         * The sequence stops being contiguous here. After dp_360 the list holds dp_365, dp_370 and
         * dp_375, then isolated larger values: dp_400, dp_410, dp_422, dp_472, dp_500, dp_600,
         * dp_640 and dp_720. A call site needing dp_361 or dp_450 has no field to use and won't
         * compile. That resource must first exist in R.dimen, then get a line here in sorted
         * position.
         */
        public static final int dp_365 = R.dimen.dp_365;
        public static final int dp_37 = R.dimen.dp_37;
        public static final int dp_370 = R.dimen.dp_370;
        public static final int dp_375 = R.dimen.dp_375;
        public static final int dp_38 = R.dimen.dp_38;
        public static final int dp_39 = R.dimen.dp_39;
        public static final int dp_3_5 = R.dimen.dp_3_5;
        public static final int dp_4 = R.dimen.dp_4;
        public static final int dp_40 = R.dimen.dp_40;
        public static final int dp_400 = R.dimen.dp_400;
        public static final int dp_41 = R.dimen.dp_41;
        public static final int dp_410 = R.dimen.dp_410;
        public static final int dp_42 = R.dimen.dp_42;
        public static final int dp_422 = R.dimen.dp_422;
        public static final int dp_43 = R.dimen.dp_43;
        public static final int dp_44 = R.dimen.dp_44;
        public static final int dp_45 = R.dimen.dp_45;
        public static final int dp_46 = R.dimen.dp_46;
        public static final int dp_47 = R.dimen.dp_47;
        public static final int dp_472 = R.dimen.dp_472;
        public static final int dp_48 = R.dimen.dp_48;
        public static final int dp_49 = R.dimen.dp_49;
        public static final int dp_4_5 = R.dimen.dp_4_5;
        public static final int dp_5 = R.dimen.dp_5;
        public static final int dp_50 = R.dimen.dp_50;
        public static final int dp_500 = R.dimen.dp_500;
        public static final int dp_51 = R.dimen.dp_51;
        public static final int dp_52 = R.dimen.dp_52;
        public static final int dp_53 = R.dimen.dp_53;
        public static final int dp_54 = R.dimen.dp_54;
        public static final int dp_55 = R.dimen.dp_55;
        public static final int dp_56 = R.dimen.dp_56;
        public static final int dp_57 = R.dimen.dp_57;
        public static final int dp_58 = R.dimen.dp_58;
        public static final int dp_59 = R.dimen.dp_59;
        public static final int dp_6 = R.dimen.dp_6;
        public static final int dp_60 = R.dimen.dp_60;
        public static final int dp_600 = R.dimen.dp_600;
        public static final int dp_61 = R.dimen.dp_61;
        public static final int dp_62 = R.dimen.dp_62;
        public static final int dp_63 = R.dimen.dp_63;
        public static final int dp_64 = R.dimen.dp_64;
        public static final int dp_640 = R.dimen.dp_640;
        public static final int dp_65 = R.dimen.dp_65;
        public static final int dp_66 = R.dimen.dp_66;
        public static final int dp_67 = R.dimen.dp_67;
        public static final int dp_68 = R.dimen.dp_68;
        public static final int dp_69 = R.dimen.dp_69;
        public static final int dp_7 = R.dimen.dp_7;
        public static final int dp_70 = R.dimen.dp_70;
        public static final int dp_71 = R.dimen.dp_71;
        public static final int dp_72 = R.dimen.dp_72;
        /**
         * dp_720 lands between dp_72 and dp_73 because "dp_72" is a prefix of "dp_720", and '0' is
         * smaller than the '3' of dp_73. Likewise dp_640 sits between dp_64 and dp_65.
         */
        public static final int dp_720 = R.dimen.dp_720;
        public static final int dp_73 = R.dimen.dp_73;
        public static final int dp_74 = R.dimen.dp_74;
        public static final int dp_75 = R.dimen.dp_75;
        public static final int dp_76 = R.dimen.dp_76;
        public static final int dp_77 = R.dimen.dp_77;
        public static final int dp_78 = R.dimen.dp_78;
        public static final int dp_79 = R.dimen.dp_79;
        public static final int dp_8 = R.dimen.dp_8;
        public static final int dp_80 = R.dimen.dp_80;
        public static final int dp_81 = R.dimen.dp_81;
        public static final int dp_82 = R.dimen.dp_82;
        public static final int dp_83 = R.dimen.dp_83;
        public static final int dp_84 = R.dimen.dp_84;
        public static final int dp_85 = R.dimen.dp_85;
        public static final int dp_86 = R.dimen.dp_86;
        public static final int dp_87 = R.dimen.dp_87;
        public static final int dp_88 = R.dimen.dp_88;
        public static final int dp_89 = R.dimen.dp_89;
        public static final int dp_9 = R.dimen.dp_9;
        public static final int dp_90 = R.dimen.dp_90;
        public static final int dp_91 = R.dimen.dp_91;
        public static final int dp_92 = R.dimen.dp_92;
        public static final int dp_93 = R.dimen.dp_93;
        public static final int dp_94 = R.dimen.dp_94;
        public static final int dp_95 = R.dimen.dp_95;
        public static final int dp_96 = R.dimen.dp_96;
        public static final int dp_97 = R.dimen.dp_97;
        public static final int dp_98 = R.dimen.dp_98;
        public static final int dp_99 = R.dimen.dp_99;
        /**
         * The dp_m_ names come after dp_99 because 'm' (code 109) is greater than every digit
         * character (codes 48 to 57), so they form their own block at the end of the dp_ entries.
         * Within the block the same character order holds, which puts dp_m_10 and dp_m_12 before
         * dp_m_2, and dp_m_60 before dp_m_8.
         */
        public static final int dp_m_1 = R.dimen.dp_m_1;
        public static final int dp_m_10 = R.dimen.dp_m_10;
        public static final int dp_m_12 = R.dimen.dp_m_12;
        public static final int dp_m_2 = R.dimen.dp_m_2;
        public static final int dp_m_20 = R.dimen.dp_m_20;
        public static final int dp_m_30 = R.dimen.dp_m_30;
        public static final int dp_m_5 = R.dimen.dp_m_5;
        public static final int dp_m_60 = R.dimen.dp_m_60;
        public static final int dp_m_8 = R.dimen.dp_m_8;
        /**
         * sp_ entries follow all dp_ entries because 's' sorts after 'd'. They come from the same
         * R.dimen table as the dp_ fields, so they are resolved through the same Resources
         * dimension calls. The unit is set by each resource's XML value, not by the Java field
         * name.
         */
        public static final int sp_10 = R.dimen.sp_10;
        public static final int sp_11 = R.dimen.sp_11;
        public static final int sp_12 = R.dimen.sp_12;
        public static final int sp_13 = R.dimen.sp_13;
        public static final int sp_14 = R.dimen.sp_14;
        public static final int sp_15 = R.dimen.sp_15;
        public static final int sp_16 = R.dimen.sp_16;
        public static final int sp_17 = R.dimen.sp_17;
        public static final int sp_18 = R.dimen.sp_18;
        public static final int sp_19 = R.dimen.sp_19;
        public static final int sp_20 = R.dimen.sp_20;
        public static final int sp_21 = R.dimen.sp_21;
        public static final int sp_22 = R.dimen.sp_22;
        public static final int sp_23 = R.dimen.sp_23;
        public static final int sp_24 = R.dimen.sp_24;
        public static final int sp_25 = R.dimen.sp_25;
        /**
         * The sp_ run is contiguous from sp_10 through sp_25. It then skips to even values from
         * sp_28 through sp_42, and finally sp_48. Names such as sp_26, sp_29 or sp_44 have no
         * field and would need both a resource and a line here.
         */
        public static final int sp_28 = R.dimen.sp_28;
        public static final int sp_30 = R.dimen.sp_30;
        public static final int sp_32 = R.dimen.sp_32;
        public static final int sp_34 = R.dimen.sp_34;
        public static final int sp_36 = R.dimen.sp_36;
        public static final int sp_38 = R.dimen.sp_38;
        public static final int sp_40 = R.dimen.sp_40;
        public static final int sp_42 = R.dimen.sp_42;
        public static final int sp_48 = R.dimen.sp_48;
        /**
         * sp_6 through sp_9 sit at the very end, after sp_48, because their first digit is
         * compared first. '6' is greater than '4', so sp_6 follows sp_48 even though 6 is the
         * smaller number.
         */
        public static final int sp_6 = R.dimen.sp_6;
        public static final int sp_7 = R.dimen.sp_7;
        public static final int sp_8 = R.dimen.sp_8;
        public static final int sp_9 = R.dimen.sp_9;

        /**
         * Every field of dimen is static, so an instance would carry nothing. The private
         * constructor stops code from creating one.
         */
        private dimen() {}
    }

    /**
     * Exports view IDs from R.id. click_trigger is the only one exported here, so any other ID is
     * still reached through R.id directly, or added here as a field with the same name.
     */
    public static final class id {
        /**
         * Like any R.id value, this is an integer handle taken by calls such as View.findViewById
         * or compared with View.getId(). It identifies a view only once a layout or a setId call
         * gives that view this ID.
         */
        public static final int click_trigger = R.id.click_trigger;

        /**
         * Uses the same private-constructor pattern as dimen, so id has no instances and is
         * reached only through its static field.
         */
        private id() {}
    }

    /**
     * Exports string resource IDs. Its single entry mirrors R.string.app_name, following the same
     * naming rule as the other holders.
     */
    public static final class string {
        /**
         * The field holds the ID, not the text. Reading the text needs Context.getString(int) or
         * Resources.getString(int), which return the value for the current configuration, so one
         * ID can yield different text under different locales.
         */
        public static final int app_name = R.string.app_name;

        /**
         * Private for the same reason as the other nested holders. Exporting another string only
         * needs a new static field here, named like its R.string entry, with no change to this
         * constructor.
         */
        private string() {}
    }
}
