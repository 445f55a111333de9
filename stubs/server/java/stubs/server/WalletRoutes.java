// Stand-in for the partner app's servers: the wallet endpoints.
package stubs.server;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(StubServer server) {
    }
}
