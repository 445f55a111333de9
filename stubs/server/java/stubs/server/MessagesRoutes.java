// Stand-in for the partner app's servers: the messages endpoints.
package stubs.server;

final class MessagesRoutes {

    private MessagesRoutes() {
    }

    static void register(StubServer server) {
    }
}
