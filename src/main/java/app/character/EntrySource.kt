/*
 * Declares a single call that supplies a list of character details from some source.
 */
package app.character

import app.model.CharacterInfo

interface EntrySource {

    fun getEntries(): ArrayList<CharacterInfo.CharacterDetails>
}
