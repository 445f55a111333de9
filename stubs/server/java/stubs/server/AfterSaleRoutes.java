// Stand-in for the partner app's servers: the aftersale endpoints.
package stubs.server;

final class AfterSaleRoutes {

    private AfterSaleRoutes() {
    }

    static void register(StubServer server) {
    }
}
