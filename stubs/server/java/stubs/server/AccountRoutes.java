// Stand-in for the partner app's servers: the account endpoints.
package stubs.server;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer server) {
    }
}
