/*
 * Reads image and video rows from MediaStore through the content resolver, newest first, into
 * ImageBean and VideoBean lists. The general queries accept an optional SQL selection with bound
 * arguments. They then filter rows in memory by file existence and parent folder, using the file
 * path column. Images are also filtered by aspect ratio. The helper queries only build a selection
 * from display-name suffixes and, for videos, a duration range, and then delegate to the general
 * ones.
 */
package app.util3

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import media.model.ImageBean
import media.model.VideoBean
import java.io.File

object MediaQueries {
    /**
     * 通用图片查询方法
     */
    fun queryImages(
        context: Context,
        uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        folderPath: String = "",
        checkExists: Boolean = false,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): List<ImageBean> {
        val outputList = mutableListOf<ImageBean>()
        // Descending DATE_ADDED puts the most recently added images first.
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} desc"
        // A null projection fetches every column. A null cursor leaves the list empty, and use
        // closes the cursor when reading ends.
        context.contentResolver.query(
            uri, null, selection, selectionArgs, sortOrder
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
            val dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
            val widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
            val heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val name = cursor.getString(nameColumn)
                val size = cursor.getLong(sizeColumn)
                val date = cursor.getLong(dateColumn)
                val width = cursor.getInt(widthColumn)
                val height = cursor.getInt(heightColumn)
                val filePath = cursor.getString(dataColumn)
                // The content URI is always built on the external images collection from the row
                // id.
                val contentUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                )
                // 文件存在性及所在文件夹检查
                val checkFileExists = if (checkExists || folderPath.isNotEmpty()) {
                    val file = File(filePath)
                    val exists = if (checkExists) file.exists() else true
                    val folderMatch = if (folderPath.isNotEmpty()) {
                        val parentPath = file.parent ?: ""
                        folderPath == "$parentPath/"
                    } else true
                    exists && folderMatch
                } else true
                // 长宽比例检查
                val checkAspectRatio = width * 3 >= height
                if (checkFileExists && checkAspectRatio) {
                    val item = ImageBean(id, name, contentUri, size, date)
                    outputList.add(item)
                }
            }
        }
        return outputList
    }

    /**
     * 根据文件夹路径和文件名过滤查询图片
     */
    fun queryImagesInFolder(
        context: Context,
        folderPath: String = "",
        checkExists: Boolean = false,
        names: Array<String>? = null
    ): List<ImageBean> {
        // 构建查询条件
        val sBuilder = StringBuilder()
        // LIKE 条件的参数
        val nameArgs = mutableListOf<String>()
        // Each name becomes a DISPLAY_NAME LIKE clause with a leading %, so it matches display
        // names ending in that text, and the clauses are joined with or. For example, names a.jpg
        // and b.png give two clauses with args %a.jpg and %b.png. A % or _ inside a name also acts
        // as a wildcard.
        names?.let {
            val count = names.size
            if (count != 0 && names.isNotEmpty()) {
                var i = 0
                while (i < count) {
                    val name = names[i]
                    sBuilder.append(MediaStore.Images.Media.DISPLAY_NAME)
                        .append(" LIKE ?")
                    nameArgs.add("%$name")
                    if (i < names.size - 1)
                        sBuilder.append(" or ")
                    i++
                }
            }
        }
        // With no names, both selection and args stay null, so every image is returned, subject
        // only to the in-memory filters.
        val vSelection=if (sBuilder.isNotEmpty())sBuilder.toString()else null
        val vSelectionArgs=if (nameArgs.isNotEmpty())nameArgs.toTypedArray()else null
        return queryImages(context,
            folderPath=folderPath,
            checkExists=checkExists,
            selection=vSelection,
            selectionArgs=vSelectionArgs)
    }

    /**
     * 查询视频
     */
    fun queryVideos(
        context: Context?,
        uri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        folderPath: String="",
        checkExists: Boolean=false,
        selection:String?=null,
        selectionArgs:Array<String>?=null,
    ): List<VideoBean> {
        val vList = mutableListOf<VideoBean>()
        // A null context yields an empty list instead of an error.
        if(context==null)
            return vList
        val sSortOrder = "${MediaStore.Video.Media.DATE_ADDED} desc"
        context.contentResolver.query(uri,
            null,
            selection,
            selectionArgs,
            sSortOrder
        )?.use { vCursor ->
            val vId = vCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID) // 唯一ID
            val vTitle = vCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            val vDuration = vCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            val vSize = vCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
            val vDateAdded = vCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)
            val dataColumn = vCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            while (vCursor.moveToNext()) {
                val id = vCursor.getLong(vId)
                val name = vCursor.getString(vTitle)
                val duration = vCursor.getLong(vDuration)
                val size = vCursor.getLong(vSize)
                val date = vCursor.getLong(vDateAdded)
                // The bean is built before filtering and is added only if the file checks below
                // pass; videos get no aspect ratio check.
                val video=VideoBean(id,name,duration, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),size,date)

                val filePath = vCursor.getString(dataColumn)
                // 文件存在性及所在文件夹检查
                val checkFileExists = if (checkExists || folderPath.isNotEmpty()) {
                    val file = File(filePath)
                    val exists = if (checkExists) file.exists() else true
                    val folderMatch = if (folderPath.isNotEmpty()) {
                        val parentPath = file.parent ?: ""
                        folderPath == "$parentPath/"
                    } else true
                    exists && folderMatch
                } else true

                if (checkFileExists) {
                    vList.add(video)
                }
            }
        }
        return vList
    }

    /**
     *查询指定时长的视频
     */
    fun queryVideosInDurationRange(
        context: Context,
        folderPath: String="",
        checkExists: Boolean=false,
        names:Array<String>?=null,
        minDuration:Long=5*1000,
        maxDuration:Long=30*60*1000
    ): List<VideoBean> {

        // 构建查询条件
        val sBuilder = StringBuilder()
        // LIKE 条件的参数
        val nameArgs = mutableListOf<String>()
        // The OR-joined name clauses are wrapped in parentheses so the duration conditions apply
        // to every name match, not just the last one.
        if (names != null && names.isNotEmpty()) {
            sBuilder.append("(")
            for ((i,name) in names.withIndex()) {
                sBuilder.append(MediaStore.Video.Media.DISPLAY_NAME).append(" LIKE ?")
                nameArgs.add("%$name")
                if (i < names.size - 1)
                    sBuilder.append(" or ")
            }
            sBuilder.append(")").append(" AND ")
        }
        // Both bounds are inclusive and in milliseconds. With the defaults the range is 5000 to
        // 1800000, that is, 5 seconds to 30 minutes.
        sBuilder.append("${MediaStore.Video.Media.DURATION} >= ? AND ${MediaStore.Video.Media.DURATION} <= ?")

        // Arguments follow the placeholder order: name patterns first, then minimum and maximum
        // duration. For example, names [x.mp4] with the defaults give args %x.mp4, 5000, 1800000.
        return queryVideos(context,
            folderPath=folderPath,
            checkExists=checkExists,
            selection=sBuilder.toString(),
            selectionArgs=(nameArgs + listOf(minDuration.toString(),maxDuration.toString())).toTypedArray(),
        )
    }
}
