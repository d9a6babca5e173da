package app.error

/**
 * One keyframe of an AnimationConfig: its position in the run (percent, 0..100), alpha and
 * scales in percent, offsets in dp, rotation in degrees, and the easing towards the next
 * keyframe (empty for the animation's own).
 */
data class Keyframe(
    val percent: Int,
    val alpha: Int,
    val scaleX: Int,
    val scaleY: Int,
    val translateX: Int,
    val translateY: Int,
    val rotation: Int,
    val easing: String
)
