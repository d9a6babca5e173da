package adapters

import listeners.AddressBookRowClickListener

/** The one provider that the service iterator yields. */
class AddressBookInsertionAdapter : AddressBookRowClickListener
