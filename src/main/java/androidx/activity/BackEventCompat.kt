/*
 * Copies the four values of a platform back-gesture event into plain fields once, at construction,
 * so later reads never go back to the event; toString renders them as one braced line.
 */
package androidx.activity

import android.window.BackEvent

/** Touch position, progress and swipe edge read from a [BackEvent]. */
class BackEventCompat(backEvent: BackEvent) {

    val touchX: Float

    val touchY: Float

    val progress: Float

    val swipeEdge: Int

    init {
        val x = backEvent.touchX
        val y = backEvent.touchY
        val p = backEvent.progress
        val edge = backEvent.swipeEdge
        touchX = x
        this.touchY = y
        this.progress = p
        this.swipeEdge = edge
    }

    /**
     * Example output: BackEventCompat{touchX=12.0, touchY=340.5, progress=0.25, swipeEdge=0}.
     */
    override fun toString(): String {
        val bufferCommon = StringBuilder()
        bufferCommon.append("BackEventCompat{")
            .append("touchX=")
            .append(touchX)
            .append(", touchY=")
            .append(touchY)
            .append(", progress=")
            .append(progress)
            .append(", swipeEdge=")
            .append(swipeEdge)
            .append('}')
        return bufferCommon.toString()
    }
}
