package app.error

/**
 * A stored animation setting: its id, run time in milliseconds, easing name (easeIn, easeOut,
 * easeInOut, linear) and the delay in milliseconds before it starts.
 */
data class AnimationConfig(
    val id: Int,
    val duration: Int,
    val easing: String,
    val delay: Int
) {
    /** The id, under which the keyframe rows refer to this setting. */
    val key: Int get() = id
}
