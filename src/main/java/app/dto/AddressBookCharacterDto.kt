/*
 * Holds one character's entry in an address book, with flags for its relationships to the viewer.
 * Every property has a default, so an instance can be built with no arguments. Only sectionID and
 * cid can be reassigned after construction. It implements Serializable, so all its properties must
 * stay serializable types.
 */
package app.dto

import java.io.Serializable

/**
 * 通讯录内角色信息 dto
 * */
data class AddressBookCharacterDto(
    val addressBookID: String = "",
    var sectionID: String = "",
    var cid: String = "",
    val accid: Long = 0L,
    val characterName: String = "",
    val dcName: String = "",
    val world: String = "",
    val portrait: String = "",
    val isSightUser: Boolean = false,
    val isVisibleOnlineStatus: Boolean = false,
    val hasDeleted: Boolean = false,
    val onlineStatus: Int = 0,
    val isFriend: Boolean = false,
    // 是否为自由部队的成员
    val isFreeCompanyMember: Boolean = false,
    val freeCompanyName: String = "",
    // 是否为联接贝壳的成员
    val isLinkShellMember: Boolean = false,
    val belongLinkShellList: String = "",
    // 是否为跨服LS的成员
    val isCWLSMember: Boolean = false,
    val belongCWLSList: String = "",
    // 是否收藏
    val isFavorited: Boolean = false,
    // 是否不在通讯录中
    val isNotExistAddressBook: Boolean = false,
    // 是否在拉黑/被拉黑列表
    val isBlackList: Boolean = false,
    // 是否屏蔽/被屏蔽了
    val isBlocked: Boolean = false,
) : Serializable {

    /** 是否屏蔽/被屏蔽了，或在拉黑/被拉黑列表中 */
    fun isBlockedOrBlackList(): Boolean {
        // Either flag alone is enough. For example, isBlocked false with isBlackList true returns
        // true, and only both false returns false.
        return this.isBlocked || this.isBlackList
    }
}
