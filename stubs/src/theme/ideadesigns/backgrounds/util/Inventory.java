package theme.ideadesigns.backgrounds.util;

/**
 * Stand-in for the in-app billing helper's inventory (the store's billing service can't be had
 * here): the purchase the store holds for this user, if any.
 */
public class Inventory {

    private final Purchase purchase;

    Inventory(Purchase purchase) {
        this.purchase = purchase;
    }

    public boolean hasPurchase(String sku) {
        return getPurchase(sku) != null;
    }

    public Purchase getPurchase(String sku) {
        return purchase != null && purchase.getSku().equals(sku) ? purchase : null;
    }
}
