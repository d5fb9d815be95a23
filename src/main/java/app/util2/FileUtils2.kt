/*
 * Creates each missing directory of a slash-separated path one level at a time, e.g. "/a/b" checks
 * "/a" and then "/a/b".
 */
package app.util2

import java.io.File

object FileUtils2 {

    const val BUFF_SIZE = 1024 * 1024 / 2


    // 以第一段为根路径，逐级创建缺失的目录
    fun createDirectories(dirPath: String) {
        val pathArray = dirPath.split("/")
        var mAddFolder = ""
        for (i in 1 until pathArray.size) {
            mAddFolder = "$mAddFolder/${pathArray[i]}"
            val tempPath = File("${pathArray[0]}$mAddFolder")
            if (!tempPath.exists()) {
                tempPath.mkdir()
            }
        }
    }
}
