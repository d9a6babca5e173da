/*
 * Applies a received online cid list to the owner's address book: it sets the total count, sets
 * each character's online status, publishes a rebuilt map, then calls the optional completion
 * handler.
 */
package widget

import app.key.ListKey
import sound.AddressBookSection

/**
 * 收到在线 cid 列表后更新在线状态的回调。
 */
class OnlineCidsCallback(
    private val owner: AddressBookViewModel,
    private val onComplete: ((onlineCids: List<String>) -> Unit)?
) : Function1<List<String>, Unit> {
    override fun invoke(onlineCids: List<String>) {
        // Counts every received cid, including duplicates and cids without a matching character.
        owner.totalCount.value = onlineCids.size
        // 更新 cid 在线状态
        val addressBookDatas = owner.addressBookDatas.value
        addressBookDatas?.let {
            val newAddressBookDatas = mutableMapOf<ListKey, List<AddressBookSection>>()
            for ((key, sections) in it) {
                newAddressBookDatas[key] = sections
                for (s in sections) {
                    s.characters = s.characters.map { c ->
                        val isOnline = onlineCids.contains(c.cid)
                        val isEnable = c.isVisibleOnlineStatus
                        // 1: 在线, 2: 离线, 3: 未公开
                        val onlineStatus = when {
                            isEnable && isOnline -> 1
                            isEnable -> 2
                            else -> 3
                        }
                        c.onlineStatus = onlineStatus
                        c
                    }
                }
            }
            // Skipped when the data is null, but onComplete still runs.
            owner.updateAddressBookDatas(newAddressBookDatas)
        }
        onComplete?.invoke(onlineCids)
    }
}
