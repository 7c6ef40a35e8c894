package backend;

/**
 * J15 to J19: community, appointments, hotel, trials, relay.
 */
final class CommunityServices {
    private CommunityServices() {
    }

    static void register(Backend b) {
    }
}
