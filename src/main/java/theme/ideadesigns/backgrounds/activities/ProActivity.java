/*
 * Sells and restores the "pro" upgrade through IabHelper, then records it with Preferences.setPRO;
 * CategoriesActivity reads that flag through Preferences.getPro. onCreate creates the helper and
 * starts its setup asynchronously. getPro starts a purchase, and its outcome comes back through
 * onActivityResult into mPurchaseFinishedListener. restoreClick queries owned items and shows
 * dialogs on a timer. The helper is used after onCreate and disposed in onDestroy.
 */
package theme.ideadesigns.backgrounds.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.util.IabHelper;
import theme.ideadesigns.backgrounds.util.IabResult;
import theme.ideadesigns.backgrounds.util.Inventory;
import theme.ideadesigns.backgrounds.util.Purchase;
import theme.ideadesigns.backgrounds.utils.Preferences;

public class ProActivity extends AppCompatActivity {

    /**
     * String handed to the IabHelper constructor in onCreate.
     */
    String BASE64 = "YOUR_BASE64_PUBLIC_KEY";
    /**
     * Product id used both to buy and to look up an existing purchase; the flag is only set when a
     * returned purchase carries this id.
     */
    static final String ITEM_SKU = "backgrounds_pro";
    private Button proButton, restoreButton;

    private static final String TAG = "velvinix.wallu";
    IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);

        proButton = findViewById(R.id.getPro);

        restoreButton = findViewById(R.id.resTore);
        restoreButton.setEnabled(true);

        Toolbar toolbar = findViewById(R.id.proToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(null);

        mHelper = new IabHelper(this, BASE64);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // Setup only logs its outcome; nothing stops the buttons from calling the helper
                // if setup failed.
                if (!result.isSuccess()){
                    Log.d(TAG, "IAP SETUP FAILED" + result);
                }else{
                    Log.d(TAG, "IAP SETUP IS SUCCESS");
                }
            }
        });
    }

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            // A failure only shows a toast and leaves the pro flag unchanged.
            if (result.isFailure()) {
                Toast toast = Toast.makeText(getApplicationContext(), "Purchase Failed", Toast.LENGTH_SHORT);
                toast.show();
            } else if (info.getSku().equals(ITEM_SKU)) {
                Preferences.setPRO(ProActivity.this, true);
            }
        }
    };

    /**
     * Button click handler. 10001 is the request code the purchase screen returns with, and
     * handleActivityResult in onActivityResult routes it to mPurchaseFinishedListener.
     * "BackgroundsPro" is passed as the extra data string.
     */
    public void getPro(View view)
    {
        mHelper.launchPurchaseFlow(this, ITEM_SKU, 10001, mPurchaseFinishedListener, "BackgroundsPro");
    }

    /**
     * Button click handler. The query runs asynchronously and its listener decides between the
     * confirmation path and the "No pro key found" toast.
     */
    public void restoreClick(View view){

        mHelper.queryInventoryAsync(true, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {

                // A failed query delivers no inventory
                boolean mProkey = inv != null && inv.hasPurchase(ITEM_SKU);
                Purchase p = inv != null ? inv.getPurchase(ITEM_SKU) : null;

                if(p != null){
                    Log.d(TAG, IabHelper.getResponseDesc(p.getPurchaseState()));
                } else {
                    Log.d(TAG, "Purchase is null");
                }

                // The flag is written at once, and only then is the "Searching for purchases"
                // progress dialog shown, after the query has already finished. The 2000 ms delay
                // just keeps that dialog visible before the confirmation replaces it.
                if(mProkey){
                  Preferences.setPRO(ProActivity.this, true); //Pro key set to check the premium status throughout app
                    final MaterialDialog dialog = new MaterialDialog.Builder(ProActivity.this)
                            .title("Restore")
                            .content("Searching for purchases")
                            .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark))
                            .titleColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                            .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                            .progress(true,0)
                            .show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            new MaterialDialog.Builder(ProActivity.this)
                                    .title("Pro")
                                    .content("The pro features in the app are now enabled, Thank you for supporting!")
                                    .positiveText("Great")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Confirming closes this screen and opens
                                            // MainActivity, so the main screen rebuilds with the
                                            // pro flag set.
                                            ProActivity.this.finish();
                                            final Intent intent = new Intent(ProActivity.this, MainActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark))
                                    .titleColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                                    .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                                    .show();
                        }
                    },2000);

                } else {
                    final MaterialDialog dialog = new MaterialDialog.Builder(ProActivity.this)
                            .title("Restore")
                            .content("Searching for purchases")
                            .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark))
                            .titleColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                            .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                            .progress(true,0)
                            .show();
                    Handler handler = new Handler();
                    // When nothing is owned, the progress dialog is held for 1500 ms and then
                    // replaced by a toast; the pro flag is left as it was.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        dialog.dismiss();
                        Toast toast = Toast.makeText(ProActivity.this, "No pro key found", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    },1500);

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home routes through onBackPressed, so the Up arrow also returns to MainActivity. The
        // superclass result is still returned afterwards.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper consumes the result that belongs to its purchase flow (request code 10001);
        // any other result falls through to the superclass.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing releases the helper's billing connection, and nulling the field drops the
        // reference once the activity is gone.
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    @Override
    public void onBackPressed(){
        // Back finishes this screen and explicitly starts MainActivity with a slide-down exit
        // animation, instead of only returning to whatever was below.
        super.onBackPressed();
        this.finish();
        final Intent intent = new Intent (this, MainActivity.class);
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
        startActivity(intent);
    }
}
