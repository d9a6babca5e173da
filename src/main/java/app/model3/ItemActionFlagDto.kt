/*
 * Mutable Serializable record tying an item ID to an action kind and action-data ID; defaults are
 * zeros and minion.
 */
package app.model3

import i6.AcquisitionType
import java.io.Serializable

data class ItemActionFlagDto(
    /** 紐付けたアイテムのID */
    var catalogID: Int = 0,
    /** アクションの種類 */
    var actionType: AcquisitionType.ActionKind = AcquisitionType.ActionKind.minion,
    /** 実際のアクションデータのID */
    var acquisitionID: Int = 0
) : Serializable
