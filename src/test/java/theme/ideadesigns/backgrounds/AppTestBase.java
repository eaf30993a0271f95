package theme.ideadesigns.backgrounds;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import feed.FeedServer;
import io.paperdb.Paper;
import theme.ideadesigns.backgrounds.models.Favorites;
import theme.ideadesigns.backgrounds.util.IabHelper;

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
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > deadline) {
                break;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
