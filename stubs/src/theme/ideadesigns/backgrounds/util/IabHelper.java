package theme.ideadesigns.backgrounds.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the in-app billing helper (the store's billing service can't be had here). It
 * answers as the store does for a user who has not paid: setup succeeds, a purchase fails and the
 * inventory holds no purchase. Only a test's own call to setOwnedSku marks a SKU as owned; then a
 * purchase of it succeeds and the inventory holds it.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    private static String ownedSku;

    /**
     * Both arguments are ignored; the real helper keeps the context and checks purchase signatures
     * with the key.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the SKU that the store holds as bought, or null for none. */
    public static void setOwnedSku(String sku) {
        ownedSku = sku;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (sku.equals(ownedSku)) {
            // Answers at once on the caller's thread; the real helper opens the store's purchase
            // screen and answers through handleActivityResult.
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Purchase failed"), null);
        }
    }

    public void queryInventoryAsync(boolean querySkuDetails, final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory(ownedSku == null ? null : new Purchase(ownedSku));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }

    public static String getResponseDesc(int code) {
        return code == BILLING_RESPONSE_RESULT_OK ? "0:OK" : code + ":Error";
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }
}
