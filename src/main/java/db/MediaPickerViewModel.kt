/*
 * Loads images or videos for a picker off the main thread and exposes them as LiveData. loadMedia
 * posts the full result to both selectedMedia and mediaItems. Each mediaItems change triggers a
 * background regrouping into groupedMedia, keyed by parent folder name plus a placeholder key
 * holding the whole list. Setting selectedFolder later swaps selectedMedia to that folder's group.
 */
package db

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.util3.MediaQueries
import util.ContextService
import kotlinx.coroutines.Dispatchers
import media.model.MediaBean
import app.viewmodel2.BaseViewModel
import java.io.File

class MediaPickerViewModel : BaseViewModel() {
    companion object {
        const val IMAGE_MAX = 1
        const val VIDEO_MAX = 1
    }

    val mediaItems = MutableLiveData<List<MediaBean>>()
    val selectedFolder = MutableLiveData<String>()
    val albums = MutableLiveData<List<MediaBean>>()
    val selectedMedia: MediatorLiveData<List<MediaBean>> = MediatorLiveData()
    val groupedMedia = MediatorLiveData<Map<String, List<MediaBean>>>()

    init {
        // If grouping hasn't finished or the folder key is absent, selectedMedia keeps its
        // previous list.
        selectedMedia.addSource(selectedFolder) { folder ->
            groupedMedia.value?.get(folder)?.let {
                selectedMedia.value = it
            }
        }
        groupedMedia.addSource(mediaItems) { list ->
            launch(Dispatchers.IO) {
                val combinedMap = mutableMapOf<String, List<MediaBean>>()
                // putAll runs afterwards, so a folder with this exact name would replace the full
                // list.
                combinedMap["all_media_placeholder"] = list
                // Group by the name of each file's parent folder
                val groupedMap = list.groupBy {
                    File(ContextService.getPathByUri(it.uri))
                        .parentFile?.name ?: ""
                }
                combinedMap.putAll(groupedMap)
                groupedMedia.postValue(combinedMap)
            }
        }
    }

    fun loadMedia(context: Context, isVideo: Boolean, args: Array<String>) {
        launch(Dispatchers.IO) {
            val result = if (isVideo) {
                MediaQueries.queryVideosInDurationRange(
                    context,
                    names = args
                ).map { MediaBean().fromVideo(it) }
            } else {
                MediaQueries.queryImages(context, selectionArgs = args)
                    .map { MediaBean().fromImage(it) }
            }
            // Posting here shows everything immediately, before grouping completes.
            selectedMedia.postValue(result)
            mediaItems.postValue(result)
        }
    }
}
