/*
 * Ordered animation phases; the view's loop compares them by declaration order.
 */
package app.torvenor

enum class AnimationState {
    Stay,
    SlideIn,
    CountAddStart,
    CountAddEnd,
    SlideOut
}
