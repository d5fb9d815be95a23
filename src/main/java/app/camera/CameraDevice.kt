/*
 * An immutable camera entry with a sort position, a name and an image path.
 */
package app.camera

data class CameraDevice(
    val sortIndex: Int,
    val deviceName: String,
    val imagePath: String,
)
