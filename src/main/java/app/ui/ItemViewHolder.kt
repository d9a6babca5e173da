package app.ui

import app.binding.AbstractAddressBookDetailBinding

/**
 * Holds the views of the address book detail layout while they are shown; [binding] is null once
 * they are released.
 */
class ItemViewHolder(var binding: AbstractAddressBookDetailBinding?)
