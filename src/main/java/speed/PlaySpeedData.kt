package speed

/**
 * The playback speeds offered for the connected camera: the labels shown, the speed factors in
 * the same order, and which one is chosen.
 */
class PlaySpeedData(
    val speedLabels: List<String>,
    val speeds: List<Float>,
    var selectedIndex: Int
)
