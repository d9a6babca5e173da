/*
 * Swaps a loaded list into the first block-list section of the view model's map, republishes the
 * map, then runs onComplete.
 */
package widget

import app.dto.AddressBookCharacter2
import app.key.ListKey

class BlockListCallback(
        val viewModel: AddressBookViewModel,
        val onComplete: (() -> Unit)?
) : (List<AddressBookCharacter2>) -> Unit {

    override fun invoke(result: List<AddressBookCharacter2>) {
        // BlockListだけ更新したい
        viewModel.addressBookDatas.value?.let { map ->
            map[ListKey.BLOCK_LIST]?.let { list ->
                list.firstOrNull()
            }?.characters?.let {
                // Written only when the map, the block-list entry and its first section's
                // characters all exist.
                map[ListKey.BLOCK_LIST]?.get(0)?.characters = result
                viewModel.updateAddressBookDatas(map)
            }
        }
        // Runs even when nothing was replaced.
        onComplete?.invoke()
    }

}
