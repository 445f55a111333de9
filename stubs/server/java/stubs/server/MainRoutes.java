// Stand-in for the partner app's servers: the main endpoints.
package stubs.server;

final class MainRoutes {

    private MainRoutes() {
    }

    static void register(StubServer server) {
    }
}
