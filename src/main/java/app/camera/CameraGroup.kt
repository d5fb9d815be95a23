/*
 * A named, sortable group that holds a list of CameraDevice entries.
 */
package app.camera

data class CameraGroup(
    val sortIndex: Int,
    val groupName: String,
    val devices: List<CameraDevice>,
)
