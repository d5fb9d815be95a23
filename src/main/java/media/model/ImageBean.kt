/*
 * Image record: id, name, Uri, size, creation time and remote path.
 */
package media.model

import android.net.Uri

data class ImageBean(
    val id: Long? = null,
    val name: String? = null,
    val uri: Uri? = null,
    val size: Long = 0L,
    var createTime: Long = 0L,
    var remotePath: String? = null,
)
