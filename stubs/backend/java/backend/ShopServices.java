package backend;

/**
 * J9 to J11: addresses, shop owner, coupons and points.
 */
final class ShopServices {
    private ShopServices() {
    }

    static void register(Backend b) {
    }
}
