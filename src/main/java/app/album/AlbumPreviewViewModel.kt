/*
 * Holds the state of an album preview screen in LiveData: the file list, the selected position, a
 * "name (n/total)" title and a loading flag. Selection changes go through selectPosition, while
 * prependFile and toggleFavorite also write the position directly, so observers are notified
 * again. Video resolution and codec id are read first from fields cached on the VVideo entries,
 * and are computed from the file only when missing, then written back. setSourceTypeAndIndex has
 * to run before loadInitialFiles, which reads both values it stores.
 */
package app.album

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.detect.DeviceRules
import app.media.util.MediaFileUtils
import app.platform.HtmlColorUtil
import app.viewmodel2.BaseViewModel
import com.dalterex.app.core.modules.album.model.VBaseFile
import com.dalterex.app.core.modules.album.model.VVideo
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.libs.video.VideoLib
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.resample.MediaMetadataHelper

class AlbumPreviewViewModel : BaseViewModel() {
    /**
     * The service is fetched from DalterexSDK on first use, not when the view model is built.
     */
    private val albumService: AlbumService by lazy { DalterexSDK.getModule(AlbumService::class.java) }
    
    private val _fileList = MutableLiveData<List<VBaseFile>>(emptyList())
    /**
     * Exposes the mutable object itself, so observers can also write to it.
     */
    val fileList: MutableLiveData<List<VBaseFile>> get() = _fileList

    /**
     * -1 means nothing is selected; getCurrentFile turns it into null through its range check.
     */
    private val _selectedPosition = MutableLiveData<Int>(-1)
    val selectedPosition: MutableLiveData<Int> get() = _selectedPosition

    private val _title = MutableLiveData<String>("")
    val title: MutableLiveData<String> get() = _title

    // 加载状态（初始为 true）
    private val _loading = MutableLiveData<Boolean>(true)
    val loading: MutableLiveData<Boolean> get() = _loading

    // 当前来源类型
    private var sourceType: Int = -1

    // 初始选中索引（并非当前选中位置）
    private var selectedIndex: Int = -1

    private val _updateTrigger by lazy { MutableLiveData<Any>() }
    val updateTrigger: MutableLiveData<Any> get() = _updateTrigger


    /**
     * 通过 localUrl 查找当前列表中的文件
     */
    fun findFileByPath(localUrl: String): VBaseFile? {
        // Compares localUrl exactly and returns the first match; gives null when the list is null
        // or nothing matches.
        return _fileList.value?.find { it.localUrl == localUrl }
    }

    /**
     * 获取视频分辨率，支持从数据库读取
     *
     * @param videoPath 视频路径
     * @return 分辨率数组 [width, height]，如果无法获取则返回 [0, 0]
     */
    fun readResolution(videoPath: String): IntArray {
        // Only VVideo entries of the current list have a resolution; a path outside the list gives
        // [0, 0].
        val baseFile = findFileByPath(videoPath)
        if (baseFile !is VVideo) {
            return intArrayOf(0, 0)
        }

        // 优先从数据库读取（如果已保存）
        if (!HtmlColorUtil.isEmpty(baseFile.resolution)) {
            // 从数据库字符串解析：格式 "widthxheight"
            val parts = baseFile.resolution.split("x")
            // A stored "1920x1080" is split on "x" into [1920, 1080].
            val resolution = intArrayOf(parts[0].toInt(), parts[1].toInt())
            return resolution
        }

        // 从文件读取（使用 MediaMetadataHelper）
        val resolution = MediaMetadataHelper.getVideoSize(DalterexSDK.context, Uri.parse("file://$videoPath"))
        // Both sides must be positive; otherwise nothing is saved and [0, 0] is returned.
        if (resolution != null && resolution.first > 0 && resolution.second > 0) {
            val resolutionArray = intArrayOf(resolution.first, resolution.second)
            // 保存到数据库
            saveResolution(videoPath, resolutionArray)

            return resolutionArray

        }

        // 无法获取分辨率
        return intArrayOf(0, 0)
    }

    /**
     * 保存分辨率到数据库和内存中的 VVideo 对象
     * 如果已经保存过，则跳过
     * 
     * @param videoPath 视频路径
     * @param resolution 分辨率数组 [width, height]
     */
    fun saveResolution(videoPath: String?, resolution: IntArray) {
        if (videoPath.isNullOrEmpty()) return

        // 查找文件对象（用于保存到数据库）
        val baseFile = findFileByPath(videoPath) ?: return
        // Non-video entries and paths missing from the list are ignored.
        val video = baseFile as? VVideo ?: return

        // 检查是否已经保存过（数据库中是否已有分辨率）
        if (!HtmlColorUtil.isEmpty(video.resolution)) {
            // An existing resolution is never overwritten.
            return  // 已经保存过，直接返回
        }

        // 保存到数据库，回调中写入分辨率
        val fileListToSave = listOf(video)
        val service = albumService
        // The resolution is written only inside the service callback, both into the list's VVideo
        // and into the file object the callback passes back.
        service.localResService.synchroFileListStatus(fileListToSave) { file ->
            setVideoResolution(video, resolution, file as VBaseFile)
        }
    }


    /**
     * Formats the size as "WxH", e.g. [1280, 720] becomes "1280x720", the form readResolution
     * splits; selectedFile must be a VVideo.
     */
    fun setVideoResolution(video: VVideo, resolution: IntArray, selectedFile: VBaseFile) {
        // 保存到内存中的 VVideo 对象
        video.resolution = "${resolution[0]}x${resolution[1]}"
        
        // 设置回调文件的分辨率
        val selectedVideo = selectedFile as VVideo
        selectedVideo.resolution = video.resolution
    }


    /**
     * 选择指定位置（只做数据更新，不触发时间戳）
     */
    fun selectPosition(position: Int, forceRefresh: Boolean = false) {
        val count = getCount()
        if (count <= 0) return
        // Out-of-range positions are ignored: with 5 files, position 5 changes nothing.
        if (position !in 0 until count) return

        val currentPosition = _selectedPosition.value
        // forceRefresh re-emits the same position and rebuilds the title.
        if (position == currentPosition && !forceRefresh) return

        _selectedPosition.value = position
        updateTitle()
    }

    /**
     * 设置当前来源类型与初始索引
     */
    fun setSourceTypeAndIndex(sourceType: Int, selectedIndex: Int) {
        this.sourceType = sourceType
        // selectedIndex is applied only by loadInitialFiles, after its list has loaded.
        this.selectedIndex = selectedIndex
    }

    fun setFileList(files: List<VBaseFile>?) {
        // A null list is ignored and the previous list stays.
        if (files != null) {
            _fileList.value = files
        }
    }

    /**
     * 更新标题为 (pos/total)
     */
    private fun updateTitle() {
        // With a.jpg selected at position 2 of 10 files this yields "a.jpg (3/10)"; with position
        // -1 it yields " (0/10)".
        val position = _selectedPosition.value ?: 0
        val total = _fileList.value?.size ?: 0
        val currentNo = position + 1
        
        val fileName = getCurrentFile()?.getName() ?: ""
        val title = "$fileName ($currentNo/$total)"
        _title.value = title
    }

    /**
     * 插入文件到列表头部
     * 
     * 逻辑：始终插入到列表头部，插入后自动更新标题
     */
    fun prependFile(baseFile: VBaseFile) {
        // The list starts as an empty list, so it is null only if set to null elsewhere.
        val currentList = _fileList.value?.toMutableList() ?: return
        
        // 插入到列表头部
        currentList.add(0, baseFile)
        _fileList.value = currentList
        // Shifts the selection by one so the same file stays selected, e.g. 3 becomes 4; -1 stays
        // -1.
        _selectedPosition.value?.let { if (it >= 0) _selectedPosition.value = it + 1 }
        
        // 插入后自动更新标题
        updateTitle()
    }
    
    /**
     * 根据文件路径创建文件对象并插入到列表
     * 
     * 注意：此方法只做数据插入和标题更新，不处理其他业务逻辑
     */
    fun addFileByPath(filePath: String) {
        val baseFile = MediaFileUtils.toMediaFile(filePath)
        prependFile(baseFile)
    }

    /**
     * 切换当前文件的收藏状态
     */
    fun toggleFavorite() {
        val currentFile = getCurrentFile() ?: return
        val newState = !currentFile.isFavorites()
        val service = albumService
        // Reassigning the position to itself below makes observers redraw the current file.
        service.localResService.favoritesFileList(listOf(currentFile), newState)
        // 触发UI刷新（通过更新位置）
        _selectedPosition.value = _selectedPosition.value
    }

    /**
     * 获取缩略图路径（视频按类型 2 查询，其它按类型 1）
     */
    fun getThumbnailPath(vBaseFile: VBaseFile): String {
        // Videos are looked up with type 2, everything else with type 1.
        return if (vBaseFile is VVideo) {
            albumService.localResService.getFileThumbnail(vBaseFile.localUrl, 2)!!
        } else {
            albumService.localResService.getFileThumbnail(vBaseFile.localUrl, 1)!!
        }
    }

    /**
     * 获取文件总数
     */
    fun getCount(): Int {
        return _fileList.value?.size ?: 0
    }

    /**
     * 列表为空且来源类型为 6 时，加载本地文件并选中初始索引
     */
    fun loadInitialFiles() {
        // Loads only while the list is null or empty, and only for source type 6.
        if (!_fileList.value.isNullOrEmpty()) return
        if (sourceType == 6) {
            showLoading()
            launchTask {
                // Fetches up to PRE_LOAD_FILE_SIZE (50) files, then selects the stored initial
                // index, which is ignored if out of range, and clears the loading flag.
                val list = albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 7)
                setFileList(list)
                selectPosition(selectedIndex)
                hideLoading()
            }
        }
    }

    /**
     * 删除当前文件（列表与本地资源）
     */
    fun deleteCurrentFile() {
        // The selected position is left as it was, so it then refers to the file that followed the
        // removed one.
        val position = _selectedPosition.value ?: 0
        val list = _fileList.value?.toMutableList() ?: return
        if (position in 0 until list.size) {
            val file = list.removeAt(position)
            // Uses the same 2/1 type split as getThumbnailPath.
            val type = if (file is VVideo) 2 else 1
            albumService.localResService.deleteFile(file.localUrl, type)
            _fileList.value = list
        }
    }

    /**
     * 获取当前文件
     */
    fun getCurrentFile(): VBaseFile? {
        val position = _selectedPosition.value ?: 0
        val list = _fileList.value ?: return null
        if (position !in 0 until list.size) return null
        return list[position]
    }

    /**
     * 推断媒体类型
     *
     * @param localUrl 文件路径
     * @return 找不到对应视频返回 -1；isMovAviTsFile、isStickDeviceMode 或 MJPEG 编码返回 3，否则返回 4
     */
    suspend fun resolveMediaType(localUrl: String): Int {
        // Returns -1 when the path is not in the list or is not a video.
        val baseFile = findFileByPath(localUrl) as? VVideo ?: return -1
        // These checks return 3 before any codec lookup.
        if (DeviceRules.isMovAviTsFile(baseFile.localUrl) || DeviceRules.isStickDeviceMode()) {
            return 3
        }
        
        // 尝试从数据库读取 codecId
        var codecId = baseFile.codecId
        // The codec is probed on the IO dispatcher only when no positive id is cached; a positive
        // result is stored so later calls skip the probe.
        if (codecId <= 0) {
            // 数据库中没有文件信息，则通过FFmpeg解析
            codecId = withContext(Dispatchers.IO) {
                VideoLib.getInstance().getVideoCodecId(baseFile.localUrl)
            }
        }
        // 更新baseFile
        if (codecId > 0) {
            baseFile.codecId = codecId
        }
        // 判定是否是图片格式
        val isImage = codecId > 0 && codecId == VideoLib.AV_CODEC_ID_MJPEG
        // An MJPEG codec gives 3; any other codec, including a failed lookup (id 0 or less), gives
        // 4.
        return if (isImage) 3 else 4
    }



    companion object {
        const val MEDIA_TYPE_VIDEO = 0
        const val MEDIA_TYPE_IMAGE = 1
        // 预加载文件数量
        const val PRE_LOAD_FILE_SIZE = 50
    }
}
