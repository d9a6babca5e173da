package app.model

import java.io.Serializable

/**
 * The character's retainers (t_retainer / retainer list API).
 */
class RetainerModels(
    var retainers: List<Retainer2>? = null,
) : Serializable {

    /**
     * A retainer: when it was hired, its status, id and name, whether it must be renamed, and
     * its market totals (sold and currently listed gil).
     */
    open class Retainer(
        @JvmField val createUnixTime: Long?,
        @JvmField val status: Int?,
        @JvmField val retainerId: String,
        @JvmField val retainerName: String,
        @JvmField val isRename: Boolean,
        @JvmField val soldPrice: Long?,
        @JvmField val totalExhibitionPrice: Long?,
    ) : Serializable {
        val id: String get() = retainerId
        val name: String get() = retainerName
        val title: String get() = retainerName
        val isRenamed: Boolean get() = isRename
        val renamed: Boolean get() = isRename
        /** The gil of the listed items and the gil of the sold ones, under the gil page's names. */
        val price: Long? get() = totalExhibitionPrice
        val quantity: Long? get() = soldPrice
    }

    open class Retainer2(
        createUnixTime: Long?,
        status: Int?,
        retainerId: String,
        retainerName: String,
        isRename: Boolean,
        soldPrice: Long?,
        totalExhibitionPrice: Long?,
    ) : Retainer(createUnixTime, status, retainerId, retainerName, isRename, soldPrice, totalExhibitionPrice)

    /** A retainer as converted from the venture list reply. */
    class RetainerDto(
        createUnixTime: Long?,
        status: Int?,
        retainerId: String,
        retainerName: String,
        isRename: Boolean,
        soldPrice: Long?,
        totalExhibitionPrice: Long?,
    ) : Retainer2(createUnixTime, status, retainerId, retainerName, isRename, soldPrice, totalExhibitionPrice)
}
