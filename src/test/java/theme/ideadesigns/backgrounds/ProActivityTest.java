/*
 * Tests the pro screen through IabHelper, whose owned sku is null unless a test sets it and is
 * cleared again in AppTestBase.reset. Buying fails against an unpaid store. Restore either finds
 * nothing, or finds backgrounds_pro, stores pro and returns to MainActivity. Once pro is set, the
 * New list and the category lists use ProWallAdapter and show no ad row.
 */
package theme.ideadesigns.backgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import theme.ideadesigns.backgrounds.activities.CategoriesActivity;
import theme.ideadesigns.backgrounds.activities.MainActivity;
import theme.ideadesigns.backgrounds.activities.ProActivity;
import theme.ideadesigns.backgrounds.adapters.ProWallAdapter;
import theme.ideadesigns.backgrounds.models.Categories;
import theme.ideadesigns.backgrounds.util.IabHelper;
import theme.ideadesigns.backgrounds.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest extends AppTestBase {

    /**
     * Presses Restore and checks that a Restore dialog shows and is gone after two simulated
     * seconds; the dialog left latest afterwards is returned as the outcome.
     */
    private static MaterialDialog restore(ProActivity pro) {
        pro.findViewById(R.id.resTore).performClick();
        // Idles once so the work posted by the click shows the Restore dialog before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog searching = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Restore", searching.getTitleView().getText().toString());
        // Two simulated seconds let the search finish and dismiss the first dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(searching.isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void getProFailsWithTheUnpaidStore() {
        ProActivity pro = Robolectric.setupActivity(ProActivity.class);
        pro.findViewById(R.id.getPro).performClick();
        assertEquals("Purchase Failed", ShadowToast.getTextOfLatestToast());
        // The failed purchase leaves pro unset.
        assertFalse(Preferences.getPro(pro));
    }

    @Test
    public void restoreWithoutAPurchaseFindsNoKey() {
        ProActivity pro = Robolectric.setupActivity(ProActivity.class);
        restore(pro);
        // Without an owned sku the only result is this toast, and pro stays unset.
        assertEquals("No pro key found", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.getPro(pro));
    }

    @Test
    public void restoreWithAnOwnedPurchaseStoresProAndReturnsToMain() {
        // Set before the activity is created, so the store already holds the purchase when
        // ProActivity starts.
        IabHelper.setOwnedSku("backgrounds_pro");
        ProActivity pro = Robolectric.setupActivity(ProActivity.class);
        MaterialDialog done = restore(pro);
        assertTrue(Preferences.getPro(pro));
        assertEquals("Pro", done.getTitleView().getText().toString());
        // Confirming the Pro dialog finishes ProActivity and starts MainActivity.
        done.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(pro.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(pro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void proListsHaveNoAdRow() throws Exception {
        // becomePro goes through Restore, so pro comes from what Restore stored rather than from a
        // direct write.
        becomePro();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Arrays.asList("Forest", "Lake", "Skyline", "Tower", "Galaxy", "Moon"), wallNames(main, R.id.newWalls));
        assertTrue(((RecyclerView) main.findViewById(R.id.newWalls)).getAdapter() instanceof ProWallAdapter);

        Categories space = new Categories();
        space.setCategoryName("Space");
        Intent intent = new Intent(main, CategoriesActivity.class).putExtra(CategoriesActivity.CATEGORIES, space);
        CategoriesActivity category = Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
        // Space holds Galaxy and Moon, listed here by the pro adapter.
        assertEquals(Arrays.asList("Galaxy", "Moon"), wallNames(category, R.id.categoryWalls));
        assertTrue(((RecyclerView) category.findViewById(R.id.categoryWalls)).getAdapter() instanceof ProWallAdapter);
    }
}
