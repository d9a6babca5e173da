/*
 * A SwitchCompat whose consumeTouches installs a TouchInterceptListener, replacing any touch
 * listener set earlier.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import app.ui2.TouchInterceptListener

class SightSwitch
    constructor(
        context: Context,
        attrs: AttributeSet,
    ) : SwitchCompat(context, attrs) {
        fun consumeTouches() {
            setOnTouchListener(TouchInterceptListener(1))
        }
    }
