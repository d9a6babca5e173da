/*
 * Callback that puts newly loaded characters into the first favorites group of the view model's
 * address book data, marks memberNames as pending and republishes the data.
 */
package widget

import app.dto.AddressBookCharacter2
import app.key.ListKey

class FavoriteListUpdater(
        private val viewModel: AddressBookViewModel,
        private val onComplete: (() -> Unit)?,
        private val memberNames: List<String>
) : (List<AddressBookCharacter2>) -> Unit {

    override fun invoke(characters: List<AddressBookCharacter2>) {
        // Nothing changes if there is no data, no favorites group or no character list, but
        // onComplete still runs.
        viewModel.addressBookDatas.value?.let {
            it[ListKey.FAVORITE_LIST]?.firstOrNull(
            )?.characters?.let { _ ->
                it[ListKey.FAVORITE_LIST]?.get(0)?.characters =
                        characters
                viewModel.pendingCids = memberNames
                viewModel.updateAddressBookDatas(it)
            }
        }
        onComplete?.invoke()
    }
}
