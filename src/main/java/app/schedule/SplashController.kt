/*
 * Splash-screen presenter that only passes its context and view to BasePresenter.
 */
package app.schedule

import android.content.Context
import app.sight.repository.FooterView

/**
 * スプラッシュ画面用の presenter
 */
class SplashController : BasePresenter {
    constructor(context: Context, splashView: FooterView) : super(context, splashView)
}
