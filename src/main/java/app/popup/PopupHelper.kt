package app.popup

import android.content.Context
import app.track.CheckTrackAction
import app.videoedit.VideoEditPlayViewModel
import com.dalterex.app.core.modules.album.model.FestivalType
import com.dalterex.app.core.modules.album.model.WeatherType
import com.dalterex.modeditor.detail.popup.MakeSameCameraGuidePopup
import com.dalterex.modeditor.detail.popup.MakeSameTypeSelectPopup
import com.dalterex.modeditor.widget.datatpl.VideoEditDataTplSelectPopup
import com.dalterex.modeditor.widget.music.VideoEditMusicSelectPopup
import com.dalterex.modeditor.widget.popup.FestivalSelectPopup
import com.dalterex.modeditor.widget.popup.JudgeEditBottomPopup
import com.dalterex.modeditor.widget.popup.WeatherSelectPopup
import com.dalterex.modeditor.widget.speed.VideoEditSpeedSelectPopup
import f4.a_2

/**
 *
 * @ClassName PopupHelper
 */
object PopupHelper {

    fun showJudgeEdit(
        context: Context,
        title: String = "",
        inputContent: String = "",
        hint: String = "",
        judgeMap: Map<String, String> = mapOf(),
        selectAction: ((String) -> Unit)? = null,
        maxNumber: Int = 32,
        dismissible: Boolean = false,
    ) {
        // Every setter runs even with defaults, so an empty title, hint or map is applied as given
        // and maxNumber is 32 unless overridden.
        val judgePopup = JudgeEditBottomPopup(context)
            .setTitle(title)
            .setInputContent(inputContent)
            .setHint(hint)
            .setJudgeMap(judgeMap)
            .setCallback(selectAction)
            .setMaxNumber(maxNumber)
        // Passing dismissible to both e and d makes the two flags always agree; with the default
        // false both are off.
        a_2.a_3(context)
            .i(true)
            .e(dismissible)
            .d(dismissible)
            .b(judgePopup).M()
    }

    @JvmStatic
    fun showMakeSameCameraGuide(context: Context) {
         MakeSameCameraGuidePopup(context).let {
            // Both make-same popups share the chain i(true), f(false), g(true), h(true); changing
            // one without the other makes them differ.
            a_2.a_3(context).i(true).f(false)
                .g(true).h(true).b(it).M()
        }
    }

    @JvmStatic
    fun showMakeSameTypeSelect(context: Context, action: CheckTrackAction) {
         // The listener is set on the popup before it is handed to b and shown.
         MakeSameTypeSelectPopup(context).setOnSelectListener(action).let {
              a_2.a_3(context).i(true).f(false)
                 .g(true).h(true).b(it).M()
         }
    }

    fun showDataTplSelect(context: Context, viewModel: VideoEditPlayViewModel) {
        VideoEditDataTplSelectPopup(context, viewModel).let {
            // The data template, festival, music, speed and weather popups use g(false) and never
            // call h, unlike the make-same popups.
            a_2.a_3(context).i(true).f(false).g(false).b(it).M()
        }
    }

    fun showFestivalSelect(
        context: Context,
        curSelect: FestivalType,
        selectAction: (FestivalType) -> Unit
    ) {
        // The current selection is set before the callback, so the popup starts with curSelect
        // shown.
        FestivalSelectPopup(context)
            .setFestivalType(curSelect)
            .setSelectCallback(selectAction).let {
                  a_2.a_3(context).i(true).f(false).g(false)
                    .b(it).M()
            }
    }

    fun showMusicSelect(
        context: Context,
        viewModel: VideoEditPlayViewModel
    ) {
        VideoEditMusicSelectPopup(context, viewModel).let {
            a_2.a_3(context).i(true).f(false).g(false).b(it).M()
        }
    }

    fun showSpeedSelect(
        context: Context,
        viewModel: VideoEditPlayViewModel
    ) {
        VideoEditSpeedSelectPopup(context, viewModel).let {
            a_2.a_3(context).i(true).f(false).g(false).b(it).M()
        }
    }

    fun showWeatherSelect(context: Context, curSelect: WeatherType, selectAction: (WeatherType)->Unit) {
        WeatherSelectPopup(context)
            .setSelectedWeather(curSelect)
            .setOnSelectedListener(selectAction).let {
                a_2.a_3(context).i(true).f(false).g(false).b(it).M()
            }
    }

}
