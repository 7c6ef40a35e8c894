package backend;

/**
 * Registers each group's services with the backend stand-in.
 */
final class Services {
    private Services() {
    }

    static void register(Backend b) {
        StartServices.register(b);
        GoodsServices.register(b);
        OrderServices.register(b);
        ShopServices.register(b);
        WalletServices.register(b);
        CommunityServices.register(b);
        MemberServices.register(b);
        MiscServices.register(b);
        HomeServices.register(b);
    }
}
