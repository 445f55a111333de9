// Stand-in for the partner app's servers: the classroom endpoints.
package stubs.server;

final class ClassroomRoutes {

    private ClassroomRoutes() {
    }

    static void register(StubServer server) {
    }
}
