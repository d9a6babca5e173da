/*
 * Holds seven integer lists bound to JSON fields by name, each with EmptyLists as its constructor
 * default, and regroups them into a map keyed by AcquisitionType.ActionKind so a caller can look
 * up a list by kind.
 */
package com.quanefen.sight.dto.response

import da.JsonName
import gb.EmptyLists
import i6.AcquisitionType
import java.io.Serializable

data class AcquisitionDetailResponse(
    @field:JsonName("minion") val minion: List<Int> = EmptyLists,
    @field:JsonName("buddyequip") val buddyequip: List<Int> = EmptyLists,
    @field:JsonName("mount") val mount: List<Int> = EmptyLists,
    @field:JsonName("reward") val reward: List<Int> = EmptyLists,
    @field:JsonName("ornament") val ornament: List<Int> = EmptyLists,
    @field:JsonName("orchestrion") val orchestrion: List<Int> = EmptyLists,
    @field:JsonName("glasses") val glasses: List<Int> = EmptyLists
) : Serializable {

    /**
     * 이 응답 DTO를 획득 유형별 Map 구조로 변환합니다.
     */
    fun toAcquisitionMap(): Map<AcquisitionType.ActionKind, List<Int>> {
        // The map gets one entry for each property set below, even when that property's list is
        // empty.
        val map = mutableMapOf<AcquisitionType.ActionKind, List<Int>>()
        map[AcquisitionType.ActionKind.minion] = minion
        map[AcquisitionType.ActionKind.buddyequip] = buddyequip
        map[AcquisitionType.ActionKind.mount] = mount
        map[AcquisitionType.ActionKind.reward] = reward
        map[AcquisitionType.ActionKind.ornament] = ornament
        map[AcquisitionType.ActionKind.orchestrion] = orchestrion
        map[AcquisitionType.ActionKind.glasses] = glasses
        // The mutable map is returned as a read-only Map, and its values are the same list
        // instances this object holds.
        return map
    }
}
