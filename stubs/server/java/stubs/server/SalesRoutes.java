// Stand-in for the partner app's servers: the sales endpoints.
package stubs.server;

final class SalesRoutes {

    private SalesRoutes() {
    }

    static void register(StubServer server) {
    }
}
