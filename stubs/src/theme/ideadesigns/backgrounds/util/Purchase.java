package theme.ideadesigns.backgrounds.util;

/**
 * Stand-in for the in-app billing helper's purchase (the store's billing service can't be had
 * here): a bought SKU, in state 0, purchased.
 */
public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return 0;
    }
}
