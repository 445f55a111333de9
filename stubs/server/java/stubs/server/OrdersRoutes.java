// Stand-in for the partner app's servers: the orders endpoints.
package stubs.server;

final class OrdersRoutes {

    private OrdersRoutes() {
    }

    static void register(StubServer server) {
    }
}
