package com.quanefen.sight.dto.request

/** Bodies of the address book block list and favourite list calls. */
class AddressBookRequest {
    data class BlockList(val characterIds: List<String>)

    data class FavoriteList(val favoriteIds: List<String>)
}
