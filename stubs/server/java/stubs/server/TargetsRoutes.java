// Stand-in for the partner app's servers: the targets endpoints.
package stubs.server;

final class TargetsRoutes {

    private TargetsRoutes() {
    }

    static void register(StubServer server) {
    }
}
