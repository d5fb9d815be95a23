/*
 * Holds named int constants grouped into three nested holder classes, id, string and dimen, so
 * other code can write a qualified name such as ResourceIds.dimen.dp_10 instead of the number.
 * There are no methods and no state that changes at run time. Every field is static final with a
 * constant initializer, so the Java compiler copies each value into any class that reads it.
 * Editing a number here therefore takes effect in those classes only after they are recompiled
 * too. Within each group the fields are listed in character order of their names, and in the dimen
 * group the values rise in that same order.
 */
package tortenia.com.GPCamLib;

/**
 * The outer class is final and has a private constructor, so it can be neither subclassed nor
 * instantiated. It declares no fields of its own and serves only as a namespace for the three
 * nested holders.
 */
public final class ResourceIds
{
	/**
	 * Private and empty, so no code outside this class can create an instance. The nested holders
	 * use the same pattern, which keeps every member reachable only through static access.
	 */
	private ResourceIds()
	{}
	
	/**
	 * Holder for the single constant in the id group. Like the other holders it is static, so it
	 * needs no enclosing instance. It is also final with a private constructor, so it too exists
	 * only to qualify field names.
	 */
	public static final class id
	{
	    /**
	     * Blocks construction of the holder. Nothing in it reads instance state, so an object of
	     * this class would have no use.
	     */
	    private id()
		{}
		
	    /**
	     * This is a compile-time constant, so a switch statement can use
	     * ResourceIds.id.click_trigger as a case label. A case label needs a constant expression,
	     * which this field would stop being if the static or final modifier were removed or the
	     * initializer were no longer a literal.
	     */
	    public static final int click_trigger = 2131296662;		
	}

	/**
	 * Holder for the single constant in the string group. It repeats the layout of the id holder:
	 * a final class with a private constructor.
	 */
	public static final class string
	{
		/**
		 * The same guard as in the other holders: an instance can be created only from inside
		 * ResourceIds.
		 */
		private string()
		{}
		
	    /**
	     * Its value, 2131820635, is larger than the id value and every dimen value, so no number
	     * is shared across the three groups. Giving any new constant a number different from all
	     * the existing ones keeps each number tied to a single name.
	     */
	    public static final int app_name = 2131820635;		
	}

	/**
	 * Holder for the dp_ and sp_ constants, which make up most of this class. Names such as
	 * dp_0_1, dp_1_5 and dp_m_10 stand as written, and callers must spell them exactly, because
	 * Java resolves each reference by its literal identifier.
	 */
	public static final class dimen
	{
		/**
		 * A private constructor, as in the other holders; this group is used only through its
		 * static fields.
		 */
		private dimen()
		{}
		
	    /**
	     * The dp_ run starts here at 2131165354, and each following name in character order gets a
	     * larger value, usually one more than the last. The order follows characters, not the
	     * number in the name. For example, dp_10 (2131165357) follows dp_1 (2131165356) and comes
	     * before dp_100 (2131165358). dp_2 (2131165468) appears only after every name that starts
	     * with 1.
	     */
	    public static final int dp_0 = 2131165354;
	    /**
	     * dp_0_1 sits directly after dp_0 because the two names share the prefix dp_0 and the
	     * longer name sorts after the shorter one, giving 2131165354 and then 2131165355.
	     */
	    public static final int dp_0_1 = 2131165355;
	    public static final int dp_1 = 2131165356;
	    public static final int dp_10 = 2131165357;
	    /**
	     * A value cannot be worked out from the number in its name. dp_100 is 2131165358, while
	     * dp_11, whose name holds a smaller number, is 2131165368, ten steps later, because dp_100
	     * through dp_109 sort between dp_10 and dp_11.
	     */
	    public static final int dp_100 = 2131165358;
	    public static final int dp_101 = 2131165359;
	    public static final int dp_102 = 2131165360;
	    public static final int dp_103 = 2131165361;
	    public static final int dp_104 = 2131165362;
	    public static final int dp_105 = 2131165363;
	    public static final int dp_106 = 2131165364;
	    public static final int dp_107 = 2131165365;
	    public static final int dp_108 = 2131165366;
	    public static final int dp_109 = 2131165367;
	    public static final int dp_11 = 2131165368;
	    public static final int dp_110 = 2131165369;
	    public static final int dp_111 = 2131165370;
	    public static final int dp_112 = 2131165371;
	    public static final int dp_113 = 2131165372;
	    public static final int dp_114 = 2131165373;
	    public static final int dp_115 = 2131165374;
	    public static final int dp_116 = 2131165375;
	    public static final int dp_117 = 2131165376;
	    public static final int dp_118 = 2131165377;
	    public static final int dp_119 = 2131165378;
	    public static final int dp_12 = 2131165379;
	    public static final int dp_120 = 2131165380;
	    public static final int dp_121 = 2131165381;
	    public static final int dp_122 = 2131165382;
	    public static final int dp_123 = 2131165383;
	    public static final int dp_124 = 2131165384;
	    public static final int dp_125 = 2131165385;
	    public static final int dp_126 = 2131165386;
	    public static final int dp_127 = 2131165387;
	    public static final int dp_128 = 2131165388;
	    public static final int dp_129 = 2131165389;
	    public static final int dp_13 = 2131165390;
	    public static final int dp_130 = 2131165391;
	    public static final int dp_131 = 2131165392;
	    public static final int dp_132 = 2131165393;
	    public static final int dp_133 = 2131165394;
	    public static final int dp_134 = 2131165395;
	    public static final int dp_135 = 2131165396;
	    public static final int dp_136 = 2131165397;
	    public static final int dp_137 = 2131165398;
	    public static final int dp_138 = 2131165399;
	    public static final int dp_139 = 2131165400;
	    public static final int dp_14 = 2131165401;
	    public static final int dp_140 = 2131165402;
	    public static final int dp_141 = 2131165403;
	    public static final int dp_142 = 2131165404;
	    public static final int dp_143 = 2131165405;
	    public static final int dp_144 = 2131165406;
	    public static final int dp_145 = 2131165407;
	    public static final int dp_146 = 2131165408;
	    public static final int dp_147 = 2131165409;
	    public static final int dp_148 = 2131165410;
	    public static final int dp_149 = 2131165411;
	    public static final int dp_15 = 2131165412;
	    public static final int dp_150 = 2131165413;
	    public static final int dp_151 = 2131165414;
	    public static final int dp_152 = 2131165415;
	    public static final int dp_153 = 2131165416;
	    public static final int dp_154 = 2131165417;
	    public static final int dp_155 = 2131165418;
	    public static final int dp_156 = 2131165419;
	    public static final int dp_157 = 2131165420;
	    public static final int dp_158 = 2131165421;
	    public static final int dp_159 = 2131165422;
	    public static final int dp_16 = 2131165423;
	    public static final int dp_160 = 2131165424;
	    public static final int dp_161 = 2131165425;
	    public static final int dp_162 = 2131165426;
	    public static final int dp_163 = 2131165427;
	    public static final int dp_164 = 2131165428;
	    public static final int dp_165 = 2131165429;
	    public static final int dp_166 = 2131165430;
	    public static final int dp_167 = 2131165431;
	    public static final int dp_168 = 2131165432;
	    public static final int dp_169 = 2131165433;
	    public static final int dp_17 = 2131165434;
	    public static final int dp_170 = 2131165435;
	    public static final int dp_171 = 2131165436;
	    public static final int dp_172 = 2131165437;
	    public static final int dp_173 = 2131165438;
	    public static final int dp_174 = 2131165439;
	    public static final int dp_175 = 2131165440;
	    public static final int dp_176 = 2131165441;
	    public static final int dp_177 = 2131165442;
	    public static final int dp_178 = 2131165443;
	    public static final int dp_179 = 2131165444;
	    public static final int dp_18 = 2131165445;
	    public static final int dp_180 = 2131165446;
	    public static final int dp_181 = 2131165447;
	    public static final int dp_182 = 2131165448;
	    public static final int dp_183 = 2131165449;
	    public static final int dp_184 = 2131165450;
	    public static final int dp_185 = 2131165451;
	    public static final int dp_186 = 2131165452;
	    public static final int dp_187 = 2131165453;
	    public static final int dp_188 = 2131165454;
	    public static final int dp_189 = 2131165455;
	    public static final int dp_19 = 2131165456;
	    public static final int dp_190 = 2131165457;
	    public static final int dp_191 = 2131165458;
	    public static final int dp_192 = 2131165459;
	    public static final int dp_193 = 2131165460;
	    public static final int dp_194 = 2131165461;
	    public static final int dp_195 = 2131165462;
	    public static final int dp_196 = 2131165463;
	    public static final int dp_197 = 2131165464;
	    public static final int dp_198 = 2131165465;
	    public static final int dp_199 = 2131165466;
	    /**
	     * dp_1_5 follows dp_199 rather than dp_1 because, in character order, the underscore (code
	     * 95) comes after every digit (codes 48 to 57). The values bear this out: dp_199 is
	     * 2131165466 and dp_1_5 is 2131165467.
	     */
	    public static final int dp_1_5 = 2131165467;
	    /**
	     * dp_2 opens the names that begin with 2 and takes 2131165468, the value right after
	     * dp_1_5. The same pattern repeats for each leading digit: dp_2, dp_20, dp_200 through
	     * dp_209, then dp_21, and so on.
	     */
	    public static final int dp_2 = 2131165468;
	    public static final int dp_20 = 2131165469;
	    public static final int dp_200 = 2131165470;
	    public static final int dp_201 = 2131165471;
	    public static final int dp_202 = 2131165472;
	    public static final int dp_203 = 2131165473;
	    public static final int dp_204 = 2131165474;
	    public static final int dp_205 = 2131165475;
	    public static final int dp_206 = 2131165476;
	    public static final int dp_207 = 2131165477;
	    public static final int dp_208 = 2131165478;
	    public static final int dp_209 = 2131165479;
	    public static final int dp_21 = 2131165480;
	    public static final int dp_210 = 2131165481;
	    public static final int dp_211 = 2131165482;
	    public static final int dp_212 = 2131165483;
	    public static final int dp_213 = 2131165484;
	    public static final int dp_214 = 2131165485;
	    public static final int dp_215 = 2131165486;
	    public static final int dp_216 = 2131165487;
	    public static final int dp_217 = 2131165488;
	    public static final int dp_218 = 2131165489;
	    public static final int dp_219 = 2131165490;
	    public static final int dp_22 = 2131165491;
	    public static final int dp_220 = 2131165492;
	    public static final int dp_221 = 2131165493;
	    public static final int dp_222 = 2131165494;
	    public static final int dp_223 = 2131165495;
	    public static final int dp_224 = 2131165496;
	    public static final int dp_225 = 2131165497;
	    public static final int dp_226 = 2131165498;
	    public static final int dp_227 = 2131165499;
	    public static final int dp_228 = 2131165500;
	    public static final int dp_229 = 2131165501;
	    public static final int dp_23 = 2131165502;
	    public static final int dp_230 = 2131165503;
	    public static final int dp_231 = 2131165504;
	    public static final int dp_232 = 2131165505;
	    public static final int dp_233 = 2131165506;
	    public static final int dp_234 = 2131165507;
	    public static final int dp_235 = 2131165508;
	    public static final int dp_236 = 2131165509;
	    public static final int dp_237 = 2131165510;
	    public static final int dp_238 = 2131165511;
	    public static final int dp_239 = 2131165512;
	    public static final int dp_24 = 2131165513;
	    public static final int dp_240 = 2131165514;
	    public static final int dp_241 = 2131165515;
	    public static final int dp_242 = 2131165516;
	    public static final int dp_243 = 2131165517;
	    public static final int dp_244 = 2131165518;
	    public static final int dp_245 = 2131165519;
	    public static final int dp_246 = 2131165520;
	    public static final int dp_247 = 2131165521;
	    public static final int dp_248 = 2131165522;
	    public static final int dp_249 = 2131165523;
	    public static final int dp_25 = 2131165524;
	    public static final int dp_250 = 2131165525;
	    public static final int dp_251 = 2131165526;
	    public static final int dp_252 = 2131165527;
	    public static final int dp_253 = 2131165528;
	    public static final int dp_254 = 2131165529;
	    public static final int dp_255 = 2131165530;
	    public static final int dp_256 = 2131165531;
	    public static final int dp_257 = 2131165532;
	    public static final int dp_258 = 2131165533;
	    public static final int dp_259 = 2131165534;
	    public static final int dp_26 = 2131165535;
	    public static final int dp_260 = 2131165536;
	    public static final int dp_261 = 2131165537;
	    public static final int dp_262 = 2131165538;
	    public static final int dp_263 = 2131165539;
	    public static final int dp_264 = 2131165540;
	    public static final int dp_265 = 2131165541;
	    public static final int dp_266 = 2131165542;
	    public static final int dp_267 = 2131165543;
	    public static final int dp_268 = 2131165544;
	    public static final int dp_269 = 2131165545;
	    public static final int dp_27 = 2131165546;
	    public static final int dp_270 = 2131165547;
	    public static final int dp_271 = 2131165548;
	    public static final int dp_272 = 2131165549;
	    public static final int dp_273 = 2131165550;
	    public static final int dp_274 = 2131165551;
	    public static final int dp_275 = 2131165552;
	    public static final int dp_276 = 2131165553;
	    public static final int dp_277 = 2131165554;
	    public static final int dp_278 = 2131165555;
	    public static final int dp_279 = 2131165556;
	    public static final int dp_28 = 2131165557;
	    public static final int dp_280 = 2131165558;
	    public static final int dp_281 = 2131165559;
	    public static final int dp_282 = 2131165560;
	    public static final int dp_283 = 2131165561;
	    public static final int dp_284 = 2131165562;
	    public static final int dp_285 = 2131165563;
	    public static final int dp_286 = 2131165564;
	    public static final int dp_287 = 2131165565;
	    public static final int dp_288 = 2131165566;
	    public static final int dp_289 = 2131165567;
	    public static final int dp_29 = 2131165568;
	    public static final int dp_290 = 2131165569;
	    public static final int dp_291 = 2131165570;
	    public static final int dp_292 = 2131165571;
	    public static final int dp_293 = 2131165572;
	    public static final int dp_294 = 2131165573;
	    public static final int dp_295 = 2131165574;
	    public static final int dp_296 = 2131165575;
	    public static final int dp_297 = 2131165576;
	    public static final int dp_298 = 2131165577;
	    public static final int dp_299 = 2131165578;
	    /**
	     * dp_2_5 closes the names that start with 2, for the same reason that dp_1_5 closes those
	     * starting with 1. dp_299 is 2131165578, dp_2_5 is 2131165579, and dp_3 then takes
	     * 2131165580.
	     */
	    public static final int dp_2_5 = 2131165579;
	    public static final int dp_3 = 2131165580;
	    public static final int dp_30 = 2131165581;
	    public static final int dp_300 = 2131165582;
	    public static final int dp_301 = 2131165583;
	    public static final int dp_302 = 2131165584;
	    public static final int dp_303 = 2131165585;
	    public static final int dp_304 = 2131165586;
	    public static final int dp_305 = 2131165587;
	    public static final int dp_306 = 2131165588;
	    public static final int dp_307 = 2131165589;
	    public static final int dp_308 = 2131165590;
	    public static final int dp_309 = 2131165591;
	    public static final int dp_31 = 2131165592;
	    public static final int dp_310 = 2131165593;
	    public static final int dp_311 = 2131165594;
	    public static final int dp_312 = 2131165595;
	    public static final int dp_313 = 2131165596;
	    public static final int dp_314 = 2131165597;
	    public static final int dp_315 = 2131165598;
	    public static final int dp_316 = 2131165599;
	    public static final int dp_317 = 2131165600;
	    public static final int dp_318 = 2131165601;
	    public static final int dp_319 = 2131165602;
	    public static final int dp_32 = 2131165603;
	    public static final int dp_320 = 2131165604;
	    public static final int dp_321 = 2131165605;
	    public static final int dp_322 = 2131165606;
	    public static final int dp_323 = 2131165607;
	    public static final int dp_324 = 2131165608;
	    public static final int dp_325 = 2131165609;
	    public static final int dp_326 = 2131165610;
	    public static final int dp_327 = 2131165611;
	    public static final int dp_328 = 2131165612;
	    public static final int dp_329 = 2131165613;
	    public static final int dp_33 = 2131165614;
	    public static final int dp_330 = 2131165615;
	    public static final int dp_331 = 2131165616;
	    public static final int dp_332 = 2131165617;
	    public static final int dp_333 = 2131165618;
	    public static final int dp_334 = 2131165619;
	    public static final int dp_335 = 2131165620;
	    public static final int dp_336 = 2131165621;
	    public static final int dp_337 = 2131165622;
	    public static final int dp_338 = 2131165623;
	    public static final int dp_339 = 2131165624;
	    public static final int dp_34 = 2131165625;
	    public static final int dp_340 = 2131165626;
	    public static final int dp_341 = 2131165627;
	    public static final int dp_342 = 2131165628;
	    public static final int dp_343 = 2131165629;
	    public static final int dp_344 = 2131165630;
	    public static final int dp_345 = 2131165631;
	    public static final int dp_346 = 2131165632;
	    public static final int dp_347 = 2131165633;
	    public static final int dp_348 = 2131165634;
	    public static final int dp_349 = 2131165635;
	    public static final int dp_35 = 2131165636;
	    public static final int dp_350 = 2131165637;
	    public static final int dp_351 = 2131165638;
	    public static final int dp_352 = 2131165639;
	    public static final int dp_353 = 2131165640;
	    public static final int dp_354 = 2131165641;
	    public static final int dp_355 = 2131165642;
	    public static final int dp_356 = 2131165643;
	    public static final int dp_357 = 2131165644;
	    public static final int dp_358 = 2131165645;
	    public static final int dp_359 = 2131165646;
	    public static final int dp_36 = 2131165647;
	    public static final int dp_360 = 2131165648;
	    /**
	     * dp_360 is 2131165648 and dp_365 is 2131165650, a step of two, so the values do not form
	     * one unbroken sequence. Adding an offset to one constant to reach another, instead of
	     * naming the target field, could produce a number such as 2131165649 that no field here
	     * holds.
	     */
	    public static final int dp_365 = 2131165650;
	    /**
	     * From here the names thin out. dp_37 directly follows dp_365, and dp_370, dp_375, and
	     * later dp_400, dp_410, dp_422 and dp_472 appear as single entries among the two-digit
	     * names. A reference to a name that is not listed, such as dp_361, fails to compile
	     * instead of falling back to a nearby value.
	     */
	    public static final int dp_37 = 2131165651;
	    public static final int dp_370 = 2131165652;
	    public static final int dp_375 = 2131165653;
	    public static final int dp_38 = 2131165654;
	    public static final int dp_39 = 2131165655;
	    /**
	     * dp_3_5 is followed by dp_4 with the next value, 2131165657. Further down, dp_4_5 and
	     * dp_5, at 2131165672 and 2131165673, repeat that pairing.
	     */
	    public static final int dp_3_5 = 2131165656;
	    public static final int dp_4 = 2131165657;
	    public static final int dp_40 = 2131165658;
	    public static final int dp_400 = 2131165659;
	    public static final int dp_41 = 2131165660;
	    public static final int dp_410 = 2131165661;
	    public static final int dp_42 = 2131165662;
	    public static final int dp_422 = 2131165663;
	    public static final int dp_43 = 2131165664;
	    public static final int dp_44 = 2131165665;
	    public static final int dp_45 = 2131165666;
	    public static final int dp_46 = 2131165667;
	    public static final int dp_47 = 2131165668;
	    public static final int dp_472 = 2131165669;
	    public static final int dp_48 = 2131165670;
	    public static final int dp_49 = 2131165671;
	    public static final int dp_4_5 = 2131165672;
	    public static final int dp_5 = 2131165673;
	    public static final int dp_50 = 2131165674;
	    public static final int dp_500 = 2131165675;
	    public static final int dp_51 = 2131165676;
	    public static final int dp_52 = 2131165677;
	    public static final int dp_53 = 2131165678;
	    public static final int dp_54 = 2131165679;
	    public static final int dp_55 = 2131165680;
	    public static final int dp_56 = 2131165681;
	    public static final int dp_57 = 2131165682;
	    public static final int dp_58 = 2131165683;
	    public static final int dp_59 = 2131165684;
	    /**
	     * dp_6 follows dp_59 directly, at 2131165685. From this point the three-digit names are
	     * sparse: only dp_600, dp_640 and dp_720 appear among the names that start with 6 or 7.
	     */
	    public static final int dp_6 = 2131165685;
	    public static final int dp_60 = 2131165686;
	    public static final int dp_600 = 2131165687;
	    public static final int dp_61 = 2131165688;
	    public static final int dp_62 = 2131165689;
	    public static final int dp_63 = 2131165690;
	    public static final int dp_64 = 2131165691;
	    public static final int dp_640 = 2131165692;
	    public static final int dp_65 = 2131165693;
	    public static final int dp_66 = 2131165694;
	    public static final int dp_67 = 2131165695;
	    public static final int dp_68 = 2131165696;
	    public static final int dp_69 = 2131165697;
	    public static final int dp_7 = 2131165698;
	    public static final int dp_70 = 2131165699;
	    public static final int dp_71 = 2131165700;
	    public static final int dp_72 = 2131165701;
	    /**
	     * dp_720 has the largest number of any dp_ name, yet its value, 2131165702, lies in the
	     * middle of the run. Comparing two of these constants with less-than therefore says
	     * nothing about which name carries the larger number.
	     */
	    public static final int dp_720 = 2131165702;
	    public static final int dp_73 = 2131165703;
	    public static final int dp_74 = 2131165704;
	    public static final int dp_75 = 2131165705;
	    public static final int dp_76 = 2131165706;
	    public static final int dp_77 = 2131165707;
	    public static final int dp_78 = 2131165708;
	    public static final int dp_79 = 2131165709;
	    public static final int dp_8 = 2131165710;
	    public static final int dp_80 = 2131165711;
	    public static final int dp_81 = 2131165712;
	    public static final int dp_82 = 2131165713;
	    public static final int dp_83 = 2131165714;
	    public static final int dp_84 = 2131165715;
	    public static final int dp_85 = 2131165716;
	    public static final int dp_86 = 2131165717;
	    public static final int dp_87 = 2131165718;
	    public static final int dp_88 = 2131165719;
	    public static final int dp_89 = 2131165720;
	    public static final int dp_9 = 2131165721;
	    public static final int dp_90 = 2131165722;
	    public static final int dp_91 = 2131165723;
	    public static final int dp_92 = 2131165724;
	    public static final int dp_93 = 2131165725;
	    public static final int dp_94 = 2131165726;
	    public static final int dp_95 = 2131165727;
	    public static final int dp_96 = 2131165728;
	    public static final int dp_97 = 2131165729;
	    public static final int dp_98 = 2131165730;
	    public static final int dp_99 = 2131165731;
	    /**
	     * The dp_m_ names come last in the dp_ run because the letter m (code 109) sorts after
	     * every digit. Among themselves they again follow character order, so dp_m_1, dp_m_10 and
	     * dp_m_12 come before dp_m_2.
	     */
	    public static final int dp_m_1 = 2131165732;
	    public static final int dp_m_10 = 2131165733;
	    public static final int dp_m_12 = 2131165734;
	    public static final int dp_m_2 = 2131165735;
	    public static final int dp_m_20 = 2131165736;
	    public static final int dp_m_30 = 2131165737;
	    public static final int dp_m_5 = 2131165738;
	    public static final int dp_m_60 = 2131165739;
	    /**
	     * dp_m_8, at 2131165740, is the last and largest value in the dp_ run, which therefore
	     * spans 2131165354 to 2131165740.
	     */
	    public static final int dp_m_8 = 2131165740;
	    /**
	     * The sp_ run starts at 2131166019, which is 279 above dp_m_8. The two runs are separate
	     * ranges, and no sp_ value falls inside the span of dp_ values.
	     */
	    public static final int sp_10 = 2131166019;
	    public static final int sp_11 = 2131166020;
	    public static final int sp_12 = 2131166021;
	    public static final int sp_13 = 2131166022;
	    public static final int sp_14 = 2131166023;
	    public static final int sp_15 = 2131166024;
	    public static final int sp_16 = 2131166025;
	    public static final int sp_17 = 2131166026;
	    public static final int sp_18 = 2131166027;
	    public static final int sp_19 = 2131166028;
	    public static final int sp_20 = 2131166029;
	    public static final int sp_21 = 2131166030;
	    public static final int sp_22 = 2131166031;
	    public static final int sp_23 = 2131166032;
	    public static final int sp_24 = 2131166033;
	    public static final int sp_25 = 2131166034;
	    /**
	     * sp_25 is 2131166034 and sp_28 is 2131166036, another step of two. The sp_ names also
	     * skip numbers such as 26, 27, 29 and 31, and jump from 42 to 48, so only the listed sizes
	     * can be referenced.
	     */
	    public static final int sp_28 = 2131166036;
	    public static final int sp_30 = 2131166037;
	    public static final int sp_32 = 2131166038;
	    public static final int sp_34 = 2131166039;
	    public static final int sp_36 = 2131166040;
	    public static final int sp_38 = 2131166041;
	    public static final int sp_40 = 2131166042;
	    public static final int sp_42 = 2131166043;
	    public static final int sp_48 = 2131166044;
	    /**
	     * sp_6 through sp_9 come after sp_48 even though their numbers are smaller, because a
	     * leading 6 to 9 sorts after the leading 1 to 4 of the other sp_ names.
	     */
	    public static final int sp_6 = 2131166045;
	    public static final int sp_7 = 2131166046;
	    public static final int sp_8 = 2131166047;
	    /**
	     * sp_9, at 2131166048, closes the group and is the largest value in the dimen holder. Any
	     * constant added here needs a number distinct from all of those above.
	     */
	    public static final int sp_9 = 2131166048;		
	}
}
