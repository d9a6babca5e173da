/*
 * Always invokes onSuccess first, even for a null response and before any write finishes. Only for
 * a non-null response does it then store the given block list ids under the block-list key through
 * the item DAO on an IO coroutine.
 */
package app.addressbook

import app.list.UserAddressBookMapKeys
import app.model.MemberListResponse
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteBlockListHandler(
    private val onSuccess: (() -> Unit)?,
    private val repository: AddressBookRepository,
    private val blockList: MutableList<String>
) : (MemberListResponse?) -> Unit {
    override fun invoke(response: MemberListResponse?) {
        onSuccess?.invoke()
        if (response != null) {
            CoroutineScope(Dispatchers.IO).launch {
                repository.database.itemDao().updateList(UserAddressBookMapKeys.BLOCKLIST, blockList)
            }
        }
    }
}
