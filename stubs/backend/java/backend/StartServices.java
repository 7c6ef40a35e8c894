package backend;

/**
 * J1 to J3: start, sign-in and home.
 */
final class StartServices {
    private StartServices() {
    }

    static void register(Backend b) {
    }
}
