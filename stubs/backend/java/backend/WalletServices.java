package backend;

/**
 * J12 to J14: balance, LianLian wallet, invoices.
 */
final class WalletServices {
    private WalletServices() {
    }

    static void register(Backend b) {
    }
}
