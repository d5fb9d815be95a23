package app.tire

/**
 * The tire group that devices found next are added to: its group id, the install position of the
 * next sensor, the name and the use type the new devices get.
 */
class PlaceHolderGroup(
    private val groupId: Long,
    private val installPosition: Int,
    private val deviceName: String?,
    private val useType: Int
) {
    fun groupId(): Long = groupId

    fun installPosition(): Int = installPosition

    fun deviceName(): String? = deviceName

    fun useType(): Int = useType
}
