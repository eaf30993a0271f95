package theme.ideadesigns.backgrounds.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.adapters.tabadapter;

/**
 * Launcher: the Categories, New and Favorites tabs under the toolbar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new tabadapter(getSupportFragmentManager(), this));
        // All three pages stay alive, since the wall adapters call FavoriteFragment.update(),
        // which needs the Favorites page created.
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            // SettingsActivity's back starts MainActivity again, so this one finishes.
            startActivity(new Intent(this, SettingsActivity.class));
            overridePendingTransition(R.anim.slide_up, R.anim.stay);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
