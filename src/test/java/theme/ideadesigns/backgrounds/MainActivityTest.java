package theme.ideadesigns.backgrounds;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import theme.ideadesigns.backgrounds.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void opensWithToolbarAndThreeTabs() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Categories", tabs.getTabAt(0).getText());
        assertEquals("New", tabs.getTabAt(1).getText());
        assertEquals("Favorites", tabs.getTabAt(2).getText());
        RecyclerView categories = activity.findViewById(R.id.categories);
        waitFor(() -> categories.getAdapter() != null && categories.getChildCount() == 3);
        assertEquals("Nature", ((TextView) categories.getChildAt(0).findViewById(R.id.categoryName)).getText());
    }
}
