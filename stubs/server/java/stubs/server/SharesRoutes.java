// Stand-in for the partner app's servers: the shares endpoints.
package stubs.server;

final class SharesRoutes {

    private SharesRoutes() {
    }

    static void register(StubServer server) {
    }
}
