// Stand-in for the app's API server: the address book's, profiles' and reports' calls.
package stubs.server;

import java.io.IOException;

/** Address book, character profiles and reports (issue: Address book). */
final class AddressBookArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
