/*
 * Four states of a crop download: loading, failed, percent progress on a remote video, or success
 * with the saved local file.
 */
package com.dalterex.base.widget.popup.crop

import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.album.model.VBaseFile

sealed class CropState {

    object LoadingState : CropState()

    object FailedState : CropState()

    data class Progress(val remoteVideo: RemoteVideo, val progress: Int) : CropState()

    data class Success(val localFile: VBaseFile) : CropState()
}
