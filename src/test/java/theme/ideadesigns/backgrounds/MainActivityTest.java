/*
 * Tests MainActivity against the test feed, tab by tab. It covers the toolbar, the tabs and the
 * settings menu, then the Categories list and the CategoriesActivity it opens. It also covers the
 * New list with its leading ad row and its scroll-to-top button, teardown while results are still
 * pending, and the offline views once the feed is stopped. Loads are awaited through
 * AppTestBase.waitFor; some steps instead idle the main looper for a fixed stretch of simulated
 * time.
 */
package theme.ideadesigns.backgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;

import theme.ideadesigns.backgrounds.activities.CategoriesActivity;
import theme.ideadesigns.backgrounds.activities.MainActivity;
import theme.ideadesigns.backgrounds.activities.SettingsActivity;
import theme.ideadesigns.backgrounds.adapters.WallAdapter;
import theme.ideadesigns.backgrounds.models.Categories;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void opensWithToolbarThreeLiveTabsAndASettingsMenu() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Backgrounds", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Categories", tabs.getTabAt(0).getText());
        assertEquals("New", tabs.getTabAt(1).getText());
        assertEquals("Favorites", tabs.getTabAt(2).getText());
        // The Favorites page is alive from the start, so the lists can update it
        assertTrue(activity.findViewById(R.id.favoritesWalls) != null);

        // clickMenuItem runs onOptionsItemSelected for the settings item, and MainActivity must
        // both start SettingsActivity and finish itself.
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoriesTabShowsEachCategoryAndOpensIt() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView categories = activity.findViewById(R.id.categories);
        // Three children means all three feed categories are bound as rows.
        waitFor(() -> categories.getAdapter() != null && categories.getChildCount() == 3);
        String[] names = {"Nature", "City", "Space"};
        for (int i = 0; i < 3; i++) {
            View item = categories.getChildAt(i);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.categoryName)).getText());
            ImageView image = item.findViewById(R.id.categoryImage);
            // Each thumbnail must load and hide its spinner; the lambda captures this pass's item
            // and image.
            waitFor(() -> image.getDrawable() != null && item.findViewById(R.id.catprogressBar).getVisibility() == View.GONE);
        }

        // Row 1 is City; the Intent it starts carries the Categories object, whose name
        // CategoriesActivity shows as its title.
        categories.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), intent.getComponent().getClassName());
        CategoriesActivity category = Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
        assertEquals("City", category.getSupportActionBar().getTitle());
        // Only City's walls, Skyline and Tower, out of the six in the feed.
        assertEquals(Arrays.asList("Skyline", "Tower"), wallNames(category, R.id.categoryWalls));
        // Without pro the category list uses WallAdapter; ProActivityTest checks the pro case.
        assertTrue(((RecyclerView) category.findViewById(R.id.categoryWalls)).getAdapter() instanceof WallAdapter);
    }

    @Test
    public void newTabListsAllWallsBelowTheAdRowAndScrollsBackToTop() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Six walls in feed order; wallNames counts walls only, so the ad row is not among them.
        assertEquals(Arrays.asList("Forest", "Lake", "Skyline", "Tower", "Galaxy", "Moon"), wallNames(activity, R.id.newWalls));
        RecyclerView walls = activity.findViewById(R.id.newWalls);
        assertTrue(walls.getAdapter() instanceof WallAdapter);
        // More than one child means a wall row is laid out after the ad row at index 0.
        waitFor(() -> walls.getChildCount() > 1);
        assertTrue(walls.getChildAt(0) instanceof NativeExpressAdView);

        FloatingActionButton scrollTop = activity.findViewById(R.id.scrollTop);
        // At the top of the list any state other than VISIBLE passes.
        assertTrue(scrollTop.getVisibility() != View.VISIBLE);
        walls.scrollBy(0, 600);
        // A simulated second lets the scroll callbacks and the button's change of visibility
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, scrollTop.getVisibility());
        assertTrue(walls.computeVerticalScrollOffset() > 0);
        scrollTop.performClick();
        // Three simulated seconds give the scroll back to offset 0 time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, walls.computeVerticalScrollOffset());
    }

    @Test
    public void closingWhileTheNewTabLoadsDropsItsResult() throws Exception {
        // Tasks queue on this executor until runAll, so the downloads can finish while their
        // onPostExecute is still waiting on the main looper.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        background.runAll();
        // The downloads are done, but their results are not yet delivered
        controller.pause().stop().destroy();
        // Delivers the held results to the destroyed activity; with no assertion, the test passes
        // as long as this throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedDownShowsTheNoConnectionStates() throws Exception {
        // With the server stopped, every feed request fails.
        stopFeed();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Categories and New each have their own no-connection view, waited for one after the
        // other.
        waitFor(() -> activity.findViewById(R.id.noConnectionCategories).getVisibility() == View.VISIBLE);
        waitFor(() -> activity.findViewById(R.id.noConnection).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noConnectionText).getVisibility());
        // The progress bar must be hidden as well once the offline state shows.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        Categories nature = new Categories();
        nature.setCategoryName("Nature");
        // Built by hand because there are no category rows to tap; only the name is set.
        Intent intent = new Intent(activity, CategoriesActivity.class).putExtra(CategoriesActivity.CATEGORIES, nature);
        CategoriesActivity category = Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
        // CategoriesActivity reports the failure as a snackbar rather than a toast.
        assertEquals("Failed to get wallpapers, check internet", snackbarText(category));
    }
}
