/*
 * Subclasses AddressBookViewModel without adding or overriding any members.
 */
package widget

class DefaultVentureTaskManager : AddressBookViewModel()
