package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The login character list: the accounts of the signed-in user, each with its characters, and
 * the URLs the character screens link to.
 */
class CharacterList(
    @JvmField var accounts: MutableList<CharacterGroup> = ArrayList(),
    @JvmField var urls: Urls? = null,
) : Serializable {

    class Urls(
        @JvmField var lodestoneUrlTemplate: String? = null,
    ) : Serializable

    /**
     * One account. The subscription expires [durationDays] days after [startTime] (epoch
     * milliseconds). A null entry in [entries] is an empty placeholder row.
     */
    class CharacterGroup(
        @JvmField var name: String? = null,
        @JvmField var roleCode: Int? = null,
        @JvmField var startTime: Long = 0L,
        @JvmField var durationDays: Int = 0,
        @SerializedName("characters")
        @JvmField var entries: ArrayList<CharacterEntry?> = ArrayList(),
    ) : Serializable {
        val characters: ArrayList<CharacterEntry?> get() = entries
    }

    /** One character; any missing field marks the row as empty. */
    class CharacterEntry(
        @JvmField var id: String? = null,
        @JvmField var name: String? = null,
        @JvmField var world: String? = null,
        @JvmField var worldName: String? = null,
        @JvmField var dcName: String? = null,
        @JvmField var dataCenter: String? = null,
        @JvmField var onlineStatus: Int? = null,
        @JvmField var imageUrl: String? = null,
        @JvmField var portrait: String? = null,
        @JvmField var isSightUser: Boolean? = null,
        @JvmField var lodestonecid: String? = null,
    ) : Serializable {
        /** The character's id. */
        val characterId: String? get() = id

        /** The character's Lodestone id. */
        val lodestoneId: String? get() = lodestonecid
    }
}
