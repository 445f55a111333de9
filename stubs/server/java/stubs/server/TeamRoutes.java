// Stand-in for the partner app's servers: the team endpoints.
package stubs.server;

final class TeamRoutes {

    private TeamRoutes() {
    }

    static void register(StubServer server) {
    }
}
