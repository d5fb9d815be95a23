/*
 * Declares each offered festival as a Kotlin object that extends FestivalType, passing a drawable
 * resource for its icon and a string resource for its name. Because these are objects, each
 * festival has exactly one instance, so two references to the same festival are the same instance.
 */
package watermark

import com.dalterex.app.core.modules.album.model.FestivalType
import com.dalterex.base.R

// The festivals the watermark editor offers: Festival1..Festival11 for the domestic list,
// Festival12..Festival22 for overseas builds. Each has its own icon, since festivals are told
// apart by their icon.

object Festival1 : FestivalType(R.drawable.ic_watermark_festival_new_year, R.string.watermark_festival_new_year)

/**
 * Spring Festival is a separate entry from the New Year of Festival1, with its own icon and label.
 */
object Festival2 : FestivalType(R.drawable.ic_watermark_festival_spring_festival, R.string.watermark_festival_spring_festival)

object Festival3 : FestivalType(R.drawable.ic_watermark_festival_lantern_festival, R.string.watermark_festival_lantern_festival)

object Festival4 : FestivalType(R.drawable.ic_watermark_festival_valentines_day, R.string.watermark_festival_valentines_day)

object Festival5 : FestivalType(R.drawable.ic_watermark_festival_qingming, R.string.watermark_festival_qingming)

object Festival6 : FestivalType(R.drawable.ic_watermark_festival_labour_day, R.string.watermark_festival_labour_day)

object Festival7 : FestivalType(R.drawable.ic_watermark_festival_childrens_day, R.string.watermark_festival_childrens_day)

object Festival8 : FestivalType(R.drawable.ic_watermark_festival_dragon_boat, R.string.watermark_festival_dragon_boat)

object Festival9 : FestivalType(R.drawable.ic_watermark_festival_qixi, R.string.watermark_festival_qixi)

object Festival10 : FestivalType(R.drawable.ic_watermark_festival_mid_autumn, R.string.watermark_festival_mid_autumn)

object Festival11 : FestivalType(R.drawable.ic_watermark_festival_national_day, R.string.watermark_festival_national_day)

/**
 * The overseas New Year has its own icon and label rather than sharing the resources of Festival1.
 */
object Festival12 : FestivalType(R.drawable.ic_watermark_festival_new_year_overseas, R.string.watermark_festival_new_year_overseas)

/**
 * Valentine's Day overseas also has resources apart from those of Festival4, so the two lists
 * never share an icon.
 */
object Festival13 : FestivalType(R.drawable.ic_watermark_festival_valentines_day_overseas, R.string.watermark_festival_valentines_day_overseas)

object Festival14 : FestivalType(R.drawable.ic_watermark_festival_st_patricks_day, R.string.watermark_festival_st_patricks_day)

object Festival15 : FestivalType(R.drawable.ic_watermark_festival_easter, R.string.watermark_festival_easter)

object Festival16 : FestivalType(R.drawable.ic_watermark_festival_mothers_day, R.string.watermark_festival_mothers_day)

object Festival17 : FestivalType(R.drawable.ic_watermark_festival_fathers_day, R.string.watermark_festival_fathers_day)

/**
 * Independence Day is one of the overseas entries with no domestic counterpart in
 * Festival1..Festival11.
 */
object Festival18 : FestivalType(R.drawable.ic_watermark_festival_independence_day, R.string.watermark_festival_independence_day)

object Festival19 : FestivalType(R.drawable.ic_watermark_festival_halloween, R.string.watermark_festival_halloween)

object Festival20 : FestivalType(R.drawable.ic_watermark_festival_thanksgiving, R.string.watermark_festival_thanksgiving)

object Festival21 : FestivalType(R.drawable.ic_watermark_festival_christmas, R.string.watermark_festival_christmas)

/**
 * New Year's Eve closes the overseas list and is a separate entry from the New Year of Festival12.
 */
object Festival22 : FestivalType(R.drawable.ic_watermark_festival_new_years_eve, R.string.watermark_festival_new_years_eve)
