/*
 * Reloads the character list for the key fixed at construction whenever the listener reports a
 * change or a reset; clearing is ignored.
 */
package app.schedule

import address.book.ScheduleListener

class KeyedCallback : ScheduleListener {
    private val callback: CharacterSelectPresenter
    private val key: String

    constructor(callback: CharacterSelectPresenter, key: String) {
        this.callback = callback
        this.key = key
    }

    override fun onChanged() {
        callback.loadCharacterList(key)
    }

    override fun onCleared() {}
    override fun onReset() {
        callback.loadCharacterList(key)
    }
}
