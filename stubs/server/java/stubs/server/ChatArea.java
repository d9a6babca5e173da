// Stand-in for the app's API server: the chat's API calls (the chat store itself is the Firestore stand-in in stubs/java).
package stubs.server;

import java.io.IOException;

/** Chat rooms, groups and the free company chat (issue: Chat). */
final class ChatArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
