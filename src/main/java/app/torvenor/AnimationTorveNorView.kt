/*
 * Plays a slide-in, count-update, slide-out animation for a counter plate. The effect first seeds
 * the view model's three counts from kupoParam, then steps animationState with fixed delays.
 * updateTransition turns each state into an animated plate offset, label offset and alpha, count
 * scale and count color. Those values and the observed counts are copied into a fresh
 * TorveNorViewParams for TorveNorContent. onCountAdded fires once the plate has slid in, and
 * onFinished fires after the slide-out.
 */
package app.torvenor

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateOffset
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.delay
import widget.TorveNorViewModel

@Composable
fun AnimationTorveNorView(
    viewModel: TorveNorViewModel = viewModel(),
    kupoParam: KupoNutsParam,
    onCountAdded: (() -> Unit)? = null,
    onFinished: (() -> Unit)? = null,
) {
    // It is remembered, so it stays the same object across recompositions; as the LaunchedEffect
    // key, this lets the sequence start only once per entry into composition.
    val interactionSource = remember { MutableInteractionSource() }
    // Each count reads 0 until its LiveData holds a value.
    val currentKupoCount by viewModel.firstCount.observeAsState(0)
    val maxKupoCount by viewModel.thirdCount.observeAsState(0)
    val acquiredKupoCount by viewModel.secondCount.observeAsState(0)
    val animationState = remember { mutableStateOf(AnimationState.Stay) }
    val transition = updateTransition(animationState.value)

    // The plate sits at y -140 in Stay and SlideOut and at 0 otherwise; the 250 ms tween matches
    // the 250 ms wait in the SlideIn step.
    val plateOffset by transition.animateOffset(transitionSpec = { tween(250) }) { state ->
        when (state) {
            AnimationState.Stay -> {
                Offset(0f, -140f)
            }
            AnimationState.SlideIn -> {
                Offset(0f, 0f)
            }
            AnimationState.SlideOut -> {
                Offset(0f, -140f)
            }
            else -> {
                Offset(0f, 0f)
            }
        }
    }

    // The added-count label starts 20 units higher and drops to 0 over 150 ms when the state
    // reaches CountAddStart.
    val addedCountOffset by transition.animateOffset(transitionSpec = { tween(150) }) { state ->
        when (state) {
            AnimationState.CountAddStart -> {
                Offset(0f, 0f)
            }
            AnimationState.CountAddEnd -> {
                Offset(0f, 0f)
            }
            else -> {
                Offset(0f, -20f)
            }
        }
    }

    // The label fades out only on entering CountAddEnd; every state is listed, so the when needs
    // no else.
    val addedCountAlpha by transition.animateFloat(transitionSpec = { tween(150) }) { state ->
        when (state) {
            AnimationState.SlideIn,
            AnimationState.SlideOut,
            AnimationState.Stay,
            AnimationState.CountAddStart -> {
                1f
            }
            AnimationState.CountAddEnd -> {
                0f
            }
        }
    }

    // Inside transitionSpec, animationState.value already holds the new target. Entering
    // CountAddStart uses the tween, so the scale shrinks from 1 to 0.1 in 150 ms. Entering
    // CountAddEnd uses the spring, whose damping below 1 lets it overshoot slightly while growing
    // back to 1.
    val kupoCountScale by transition.animateFloat(
        transitionSpec = {
            when (animationState.value) {
                AnimationState.CountAddEnd -> spring(dampingRatio = 0.75f, stiffness = 400f)
                else -> tween(150)
            }
        }
    ) { state ->
        when (state) {
            AnimationState.CountAddStart -> {
                0.1f
            }
            else -> {
                1f
            }
        }
    }

    val kupoCountTextColor by transition.animateColor(transitionSpec = { spring() }) {
        // The lambda ignores the state and compares counts, e.g. with max 10 the count stays white
        // at 9 and takes the point color at 10.
        if (currentKupoCount < maxKupoCount) {
            getThemeColor("ThemeWhiteColor")
        } else {
            getThemeColor("PaymentTxtPointColor")
        }
    }

    LaunchedEffect(interactionSource) {
        viewModel.thirdCount.value = kupoParam.maxKupoNuts
        viewModel.firstCount.value = kupoParam.kupoNutsBeforeCount
        viewModel.secondCount.value = kupoParam.kupoNutsCountAcquired
        animationState.value = AnimationState.Stay
        // Steps through the states in order; SlideOut keeps notifying onFinished every 2 seconds.
        while (animationState.value <= AnimationState.SlideOut) {
            when (animationState.value) {
                AnimationState.Stay -> {
                    // Stay advances at once, so the plate starts sliding in as soon as the effect
                    // runs.
                    animationState.value = AnimationState.SlideIn
                }
                AnimationState.SlideIn -> {
                    delay(250L)
                    onCountAdded?.invoke()
                    delay(1200L)
                    animationState.value = AnimationState.CountAddStart
                }
                AnimationState.CountAddStart -> {
                    // This waits out the 150 ms shrink before the count is swapped.
                    delay(150L)
                    animationState.value = AnimationState.CountAddEnd
                }
                AnimationState.CountAddEnd -> {
                    // The after-count is written as the spring scales the digit back up, so the
                    // new value grows into view.
                    viewModel.firstCount.value = kupoParam.kupoNutsAfterCount
                    delay(250L)
                    delay(1200L)
                    animationState.value = AnimationState.SlideOut
                }
                AnimationState.SlideOut -> {
                    delay(2000L)
                    onFinished?.invoke()
                }
            }
        }
    }

    // A new params object is built on each recomposition, so nothing here survives between frames.
    val params = TorveNorViewParams()
    params.plateOffset = plateOffset
    params.addedCountAlpha = addedCountAlpha
    params.addedCountOffset = addedCountOffset
    params.kupoNutsCountColor = kupoCountTextColor
    params.kupoNutsCountScale = kupoCountScale
    params.kupoNutsCount = currentKupoCount
    params.kupoNutsCountMax = maxKupoCount
    params.kupoNutsCountAcquired = acquiredKupoCount
    params.interactionSource = interactionSource
    TorveNorContent(viewParams = params)
}
