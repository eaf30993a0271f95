package theme.ideadesigns.backgrounds;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import feed.FeedServer;
import io.paperdb.Paper;
import theme.ideadesigns.backgrounds.activities.ProActivity;
import theme.ideadesigns.backgrounds.adapters.ProWallAdapter;
import theme.ideadesigns.backgrounds.adapters.WallAdapter;
import theme.ideadesigns.backgrounds.models.Favorites;
import theme.ideadesigns.backgrounds.util.IabHelper;
import theme.ideadesigns.backgrounds.utils.Preferences;

/**
 * Serves stubs/feed for each test, and forgets the app's process-wide state after it, as a new
 * process would.
 */
public abstract class AppTestBase {

    protected FeedServer feed;

    @Before
    public void startFeed() throws Exception {
        feed = new FeedServer();
    }

    @After
    public void reset() throws Exception {
        if (feed != null) {
            feed.stop();
        }
        IabHelper.setOwnedSku(null);
        restartProcess();
    }

    /** Drops Favorites' singleton and Paper's open books, so the next read comes from storage. */
    protected static void restartProcess() throws Exception {
        Field favorites = Favorites.class.getDeclaredField("favorites");
        favorites.setAccessible(true);
        favorites.set(null, null);
        Field books = Paper.class.getDeclaredField("mBookMap");
        books.setAccessible(true);
        ((Map<?, ?>) books.get(null)).clear();
    }

    protected void stopFeed() {
        feed.stop();
        feed = null;
    }

    /** Runs the main looper until the condition holds, as background loads post their results. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean() || System.currentTimeMillis() > deadline) {
                break;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Reaches pro as a user does: Restore in ProActivity, with the store holding the purchase. */
    protected static void becomePro() throws Exception {
        IabHelper.setOwnedSku("backgrounds_pro");
        ProActivity pro = org.robolectric.Robolectric.setupActivity(ProActivity.class);
        pro.findViewById(R.id.resTore).performClick();
        waitFor(() -> Preferences.getPro(pro));
    }

    /** Waits for a wall list to load, then gives its walls' names in order. */
    protected static List<String> wallNames(Activity activity, int recyclerId) throws InterruptedException {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        waitFor(() -> recyclerView.getAdapter() != null);
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof WallAdapter) {
            for (int i = 0; i < ((WallAdapter) adapter).getWallItemCount(); i++) {
                names.add(((WallAdapter) adapter).getItemPosition(i).getmName());
            }
        } else {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                names.add(((ProWallAdapter) adapter).getItemPosition(i).getmName());
            }
        }
        return names;
    }

    protected static String snackbarText(Activity activity) throws InterruptedException {
        waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }
}
