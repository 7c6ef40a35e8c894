package backend;

/**
 * J4 and J5: goods, search, detail, cart.
 */
final class GoodsServices {
    private GoodsServices() {
    }

    static void register(Backend b) {
    }
}
