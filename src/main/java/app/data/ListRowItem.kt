/*
 * Row of type 1 wrapping a MessengerIcon payload.
 */
package app.data

import app.error.MessengerIcon

class ListRowItem(val payload: MessengerIcon)
    : ListRow(type = 1)
