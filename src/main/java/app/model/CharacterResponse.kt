package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Response carrying one character's profile (stored in t_character).
 */
class CharacterResponse(
    @SerializedName(value = "character", alternate = ["data"])
    @JvmField var data: CharacterData? = null,
) : Serializable {

    val character: CharacterData? get() = data

    /** A class or job level, keyed by the class/job code. */
    open class SkillInfo(
        @JvmField var code: String = "",
        @JvmField var level: Int = 0,
    ) : Serializable

    class Skill(code: String = "", level: Int = 0) : SkillInfo(code, level)

    class GrandCompany(
        @JvmField var id: Int? = null,
        @JvmField var name: String? = null,
        @JvmField var rank: Int? = null,
    ) : Serializable

    class FreeCompany(
        @JvmField var id: String? = null,
        @JvmField var name: String? = null,
        @JvmField var crest: Crest? = null,
    ) : Serializable

    /** The three image layers of a free company crest, as paths for ServiceUrls.getFcIconImage. */
    class Crest(
        @JvmField var base: String = "",
        @JvmField var frame: String = "",
        @JvmField var symbol: String = "",
    ) : Serializable

    /**
     * The character's profile. [jobStones] lists the codes of the jobs unlocked by soul stones;
     * [jobCodes] is the same list.
     */
    class CharacterData(
        @JvmField var cid: String = "",
        @JvmField var accid: Long? = null,
        @JvmField var name: String = "",
        @JvmField var dcName: String = "",
        @JvmField var world: String = "",
        @JvmField var portrait: String = "",
        @JvmField var skills: List<Skill>? = null,
        @JvmField var grandCompany: GrandCompany? = null,
        @JvmField var freeCompany: FreeCompany? = null,
        @JvmField var classJob: String? = null,
        @SerializedName("jobStone")
        @JvmField var jobStones: List<String>? = null,
        @SerializedName("lodestonecid")
        @JvmField var lodestoneCid: String? = null,
    ) : Serializable {
        val jobCodes: List<String>? get() = jobStones

        /** [lodestoneCid], or "" when the character has none. */
        val lodestonecid: String get() = lodestoneCid.orEmpty()
    }
}
