package app.status

import app.adapter.TextItem
import app.model.CharacterInfo

class LabeledValue(
    value: CharacterInfo
) : TextItem(value) {
    init {
        text = value.character!!.let { "${it.name} @ ${it.world}" }
    }

    // Returns false when the character's account id is 0 or equals [accountId]; true otherwise.
    fun matchesId(accountId: Int): Boolean {
        // A value that is not a CharacterInfo, or a null character or account id, falls through to
        // true.
        return (value as? CharacterInfo)?.character?.accountId?.let {
            if (it == 0) {
                return false
            }
            return it != accountId
        } ?: true
    }
}
