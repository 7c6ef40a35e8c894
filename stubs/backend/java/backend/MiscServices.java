package backend;

/**
 * J23 to J27: messages, web pages, customer service, guest mode, images.
 */
final class MiscServices {
    private MiscServices() {
    }

    static void register(Backend b) {
    }
}
