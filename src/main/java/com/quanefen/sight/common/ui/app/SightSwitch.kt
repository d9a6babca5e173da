package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.z0_2
import app.ui2.TouchInterceptListener

class SightSwitch
    constructor(
        context: Context,
        attrs: AttributeSet,
    ) : z0_2(context, attrs) {
        // Each call replaces any earlier touch listener on this switch.
        fun consumeTouches() {
            setOnTouchListener(TouchInterceptListener(1))
        }
    }
