/*
 * Sets up the about screen: a toolbar with an up arrow above a ViewPager filled by aboutAdapter,
 * with TabLayout tabs bound to that pager. Up and back both leave through onBackPressed, which
 * plays the stay and slide_down animations.
 */
package theme.ideadesigns.backgrounds.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.adapters.aboutAdapter;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.aboutToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.aboutPager);
        viewPager.setAdapter(new aboutAdapter(getSupportFragmentManager(), this));

        TabLayout tabLayout = findViewById(R.id.aboutTabs);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps the selected
        // tab and the current page in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Comes after super.onBackPressed, which finishes the activity, so these animations
        // replace the default closing one.
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }
}
