/*
 * Maps a character record read by Gson, through the JsonName alias of SerializedName, into nested
 * objects: an outer update time and role, the character's details and an optional set of domain
 * strings. Every class here is Serializable, so the whole tree can go through Java serialization.
 * CharacterDetails turns itself into an AddressBookCharacter2 for code that works with
 * address-book entries.
 */
package app.model

import app.dto.AddressBookCharacter2
import com.google.gson.annotations.SerializedName as JsonName
import java.io.Serializable

class CharacterInfo(
    @field:JsonName("updatedAt") var updatedAt: Long?,
    @field:JsonName("role") var role: Int?,
    @field:JsonName("character") @JvmField var character: CharacterDetails?
) : Serializable {
    class CharacterDetails(
        @field:JsonName("accid") val accountId: Int?,
        @field:JsonName("cid") @JvmField val characterId: String?,
        @field:JsonName("name")val name: String,
        @field:JsonName("world")val world: String,
        @field:JsonName("portrait")val portrait: String,
        ) : Serializable {
        /** A character read back from a widget's stored row: its uuid stands as the account id and its icon as the portrait. */
        constructor(uuid: Int, cid: String?, name: String, world: String, icon: String) :
            this(accountId = uuid, characterId = cid, name = name, world = world, portrait = icon)

        /** The character id (cid). */
        val id: String? get() = characterId
        /** The character id, or "" when there is none. */
        val cid: String get() = characterId ?: ""

        @JsonName("dcName")
        val dcName: String = ""
        @JsonName("lodestonecid")
        val lodestoneCid: String = ""
        /**
         * Copies the details across, turning a null cid into "" and always marking the result as a
         * Sight user; dcName is copied as held, with "" as its initializer.
         */
        fun toCharacter(): AddressBookCharacter2 {
            val character = AddressBookCharacter2()
            character.cid = characterId ?: ""
            character.characterName = name
            character.dcName = dcName
            character.world = world
            character.portrait = portrait
            character.isSightUser = true
            return character
        }
    }
    /**
     * Not a constructor parameter, so it stays null unless set afterwards or read from a "domains"
     * key.
     */
    @JsonName("domains")
    var domains: DomainInfo? = null
    /**
     * Each entry is a nullable string, left null when its key is missing.
     */
    class DomainInfo : Serializable {
        @JsonName("lodestone")
        var lodestone: String? = null
        @JsonName("cdn1")
        var cdn1: String? = null
        @JsonName("cdn2")
        var cdn2: String? = null
        @JsonName("appWeb")
        var appWeb: String? = null
    }
}
