package app.dispatch2

import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.annotation.RequiresApi
import androidx.core.view.WindowInsetsCompat

object InsetsAnimationCompat {
    object Api30 {
        /**
         * Platform insets animation callback that hands each progress step's insets to
         * onProgressInsets and returns what it gives back.
         */
        @RequiresApi(30)
        class AnimationCallback(
            dispatchMode: Int,
            private val onProgressInsets: (WindowInsetsCompat) -> WindowInsetsCompat
        ) : WindowInsetsAnimation.Callback(dispatchMode) {
            override fun onProgress(
                insets: WindowInsets,
                runningAnimations: MutableList<WindowInsetsAnimation>
            ): WindowInsets =
                onProgressInsets(WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets() ?: insets
        }
    }
}
