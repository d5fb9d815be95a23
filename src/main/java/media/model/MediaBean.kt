/*
 * One mutable record for both images and videos. fromVideo and fromImage overwrite every field
 * from the source and return this same object, so they change it in place.
 */
package media.model

import android.net.Uri

data class MediaBean(
    var id: Long? = null,
    var name: String? = null,
    var duration: Long = 0,
    var uri: Uri? = null,
    var size: Long = 0L,
    var createTime: Long = 0L,
    var remotePath: String? = null,
) {
    fun fromVideo(videoBean: VideoBean): MediaBean {
        this.id = videoBean.id
        this.name = videoBean.name
        this.duration = videoBean.duration
        this.uri = videoBean.uri
        this.size = videoBean.size
        this.createTime = videoBean.createTime
        this.remotePath = videoBean.remotePath
        return this
    }

    fun fromImage(imageBean: ImageBean): MediaBean {
        this.id = imageBean.id
        this.name = imageBean.name
        // Images have no duration, so any earlier value is reset to zero.
        this.duration = 0L
        this.uri = imageBean.uri
        this.size = imageBean.size
        this.createTime = imageBean.createTime
        this.remotePath = imageBean.remotePath
        return this
    }
}
