package backend;

/**
 * J6 to J8: checkout, pay, orders, after-sale.
 */
final class OrderServices {
    private OrderServices() {
    }

    static void register(Backend b) {
    }
}
