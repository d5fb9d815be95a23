/*
 * Mutable video record whose fields match MediaBean, copied one to one by fromVideo.
 */
package media.model

import android.net.Uri

data class VideoBean(
    var id: Long? = null,
    var name: String? = null,
    var duration: Long = 0,
    var uri: Uri? = null,
    var size: Long = 0L,
    var createTime: Long = 0L,
    var remotePath: String? = null,
)
