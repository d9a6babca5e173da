/*
 * Always invokes onSuccess first, even for a null group and before any write finishes. Only for a
 * non-null group does it then store the given favorite ids under the favorite-list key through the
 * item DAO on an IO coroutine.
 */
package app.addressbook

import app.list.UserAddressBookMapKeys
import app.model.MemberGroup
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteFavoriteListHandler(
    private val onSuccess: (() -> Unit)?,
    private val repository: AddressBookRepository,
    private val favoriteList: MutableList<String>
) : (MemberGroup?) -> Unit {
    override fun invoke(group: MemberGroup?) {
        onSuccess?.invoke()
        if (group != null) {
            CoroutineScope(Dispatchers.IO).launch {
                repository.database.itemDao().updateList(UserAddressBookMapKeys.FAVORITELIST, favoriteList)
            }
        }
    }
}
