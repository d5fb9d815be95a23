/*
 * Builds a grouped list of guide entries from a bundled zip. On first load it extracts
 * camera_AKEEYO.zip into app file storage, unless that directory already has content. It then
 * finds the directory holding "number_name" folders, either the root or one level below, and turns
 * each such folder into an ItemGroup whose files become PropertyReader entries. Groups and items
 * are sorted by their numeric prefix and kept in a lazily created list, which later loadItems
 * calls return while it is non-empty.
 */
package com.dalterex.app.custom.akeeyo.guide.bz

import model.ItemGroup
import model.PropertyReader
import com.dalterex.app.core.modules.base.AbsService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.libs.comnutils.utils.FileUtils2
import com.dalterex.libs.comnutils.utils.LogUtils
import com.dalterex.libs.comnutils.utils.ParseUtils
import com.dalterex.app.R
import java.io.File
import java.io.IOException

class AkeeyoDeviceBzServices()
: AbsService(DalterexSDK.context) {

    /**
     * Shared cache filled by loadItems; getItemList hands out this same mutable list, so changes
     * by callers show up in later loadItems results.
     */
    private val itemList = lazy {
        mutableListOf<ItemGroup>()
    }

    fun containsGroupDir(file: File): Boolean {
        val files = file.listFiles() ?: return false // 无法列出文件时，直接返回 false
        return files
            .filter { it.isDirectory } // 筛选目录
            .any { splitName(it.name) != null } // 任一目录名符合 "序号_名称" 即返回 true
    }

    private fun prepareCameraDir(): File? {
        val USER_GUIDE_DIR_ROOT: String = String.format("%s/%s", context.filesDir, "camera_AKEEYO")
        val directory = File(USER_GUIDE_DIR_ROOT)
        // A non-empty directory is taken as already extracted; an existing but empty one falls
        // through to extraction.
        if (directory.exists() && !directory.listFiles().isNullOrEmpty()) { // 已存在且非空，直接使用
            return directory
        } else if (!directory.exists() && !directory.mkdirs()) { // 创建目录失败
            LogUtils.logError(TAG, "create root dir failed: $USER_GUIDE_DIR_ROOT")
            return null
        } else {
            try {
                val source = context.assets.open("camera_AKEEYO.zip")
                // The stream is saved to a file first because unzip takes a path.
                val temp = File(directory, "source.zip")
                FileUtils2.saveStreamToFile(source, temp)
                ParseUtils.unzip(
                    temp.absolutePath,
                    USER_GUIDE_DIR_ROOT,
                    true
                )
                return directory
            } catch (e: IOException) {
                LogUtils.logErrorException(TAG, e)
            }
        }
        // Reached only after the IOException branch.
        return null
    }

    fun findContentDir(directory: File): File? {
        // 1. 先检查父目录
        if (containsGroupDir(directory)) {
            return directory
        }
        // 2. 找到真正的内容目录（最多找1层）
        directory.listFiles()?.forEach {
            if (it.isDirectory && containsGroupDir(it)) {
                return it // 找到子目录
            }
        }
        // 3. 没找到（既不是父目录，也不是1层内的子目录）
        return null
    }

    fun getItemList(): MutableList<ItemGroup> = itemList.value

    fun loadItems(): List<ItemGroup> {
        // An empty cache, for example after failed extraction or no valid groups, makes every call
        // retry the whole disk scan.
        if (getItemList().isNotEmpty()) {
            return getItemList()
        }
        val rootDir = prepareCameraDir() ?: return emptyList()
        val groups = scanGroups(rootDir)
        getItemList().addAll(groups)
        // This entry is added after sorting, so it ends that group's list whatever its id; it
        // carries an empty path.
        getItemList().firstOrNull {
            it.key == "more_question_other"
        }?.let {
            val list = it.items
            list?.add(
                PropertyReader(
                    99, DalterexSDK.context.getString(R.string.callback_report_issue), ""
                )
            )
        }

        return getItemList()
    }

    /**
     * 构建 item
     */
    private fun buildItem(file: File): PropertyReader? {
        // The extension is dropped before splitting, so "02_Lens.png" gives id 2 and title "Lens";
        // non-matching files are skipped.
        val (id, title) = splitName(file.nameWithoutExtension) ?: return null
        return PropertyReader(
            id = id,
            title = title,
            path = file.absolutePath
        )
    }

    /**
     * 扫描根目录下的所有分组
     */
    private fun scanGroups(rootDir: File): List<ItemGroup> {
        // With no content directory the root itself holds no valid group folder, so the result is
        // empty.
        val dirForSource = findContentDir(rootDir) ?: rootDir
        return dirForSource.listFiles()
            ?.asSequence()
            ?.filter { it.isDirectory }
            ?.mapNotNull { parseGroup(it) }
            ?.sortedBy { it.id }
            ?.toList()
            ?: emptyList()
    }

    /**
     * 解析一个分组目录
     */
    private fun parseGroup(dir: File): ItemGroup? {
        val (groupId, groupKey) = splitName(dir.name) ?: return null
        val items = dir.listFiles()
            ?.asSequence()
            ?.filter { it.isFile }
            ?.mapNotNull { buildItem(it) }
            ?.sortedBy { it.id }
            ?.toMutableList()
            ?: mutableListOf()
        // Folders with no valid file yield no group.
        if (items.isEmpty()) {
            return null
        }
        return ItemGroup(
            id = groupId,
            key = groupKey,
            items = items
        )
    }

    /**
     * "01_xxx" -> (1, "xxx")
     */
    private fun splitName(name: String): Pair<Int, String>? {
        val index = name.indexOf('_')
        // Splits at the first underscore and rejects a leading or trailing one, so the title is
        // never empty: "01_xxx" gives (1, "xxx"), "3_a_b" gives (3, "a_b"), and "a_b" fails
        // toIntOrNull.
        if (index <= 0 || index >= name.lastIndex) return null
        val id = name
            .substring(0, index)
            .toIntOrNull() ?: return null
        val title = name.substring(index + 1)
        return id to title
    }

    override fun init() {

    }

    override fun initDelay() {

    }

    override fun onDestroy() {

    }

    companion object {
        /**
         * The single shared instance is created on the first getInstance call.
         */
        val instanceLazy = kotlin.lazy { AkeeyoDeviceBzServices() }

        fun getInstance(): AkeeyoDeviceBzServices {
            return instanceLazy.value!!
        }
    }

}
