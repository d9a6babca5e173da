package app.handler

/** Target of the fallback route of [app.listeners.ClickRouter]: the click is handed on to it. */
interface ClickHandler {
    fun handleClick()
}
