package backend;

/**
 * J20 to J22: live, identity, account and settings.
 */
final class MemberServices {
    private MemberServices() {
    }

    static void register(Backend b) {
    }
}
