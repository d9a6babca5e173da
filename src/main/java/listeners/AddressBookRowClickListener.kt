package listeners

/**
 * Provider type loaded through the service iterator; the insertion adapter is its one
 * implementation.
 */
interface AddressBookRowClickListener
