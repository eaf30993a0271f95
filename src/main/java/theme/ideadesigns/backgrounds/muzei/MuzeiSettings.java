/*
 * Settings screen for the Muzei source, with a toolbar that has an up button and one row that
 * opens a single-choice dialog of refresh intervals. The chosen interval is stored through
 * Preferences as a string of milliseconds, which GlazeRemoteSource parses when it schedules its
 * next update. Leaving by the up button or by back finishes the activity.
 */
package theme.ideadesigns.backgrounds.muzei;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.utils.Preferences;

public class MuzeiSettings extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muzei_settings);


        Toolbar toolbar = findViewById(R.id.muzeiToolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Muzei");


        LinearLayout refreshWalls = findViewById(R.id.refreshWalls);
        refreshWalls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog items come from R.array.time, and the -1 passed below means no item
                // starts selected.
                new MaterialDialog.Builder(MuzeiSettings.this)
                        .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                        .titleColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                        .title("Refresh Interval")
                        .items(R.array.time)
                        .widgetColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                        .itemsColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // The index maps by position to 0.5, 1, 6, 12 or 24 hours, so the
                                // order of R.array.time must match; any other index falls into the
                                // 24-hour case.
                                if (which == 0) {
                                    // 0.5 hours gives 1800000 ms; the cast is needed because the
                                    // product is a double.
                                    int refreshTime = (int) (0.5 * 60 * 60 * 1000);
                                    String refresh = String.valueOf(refreshTime);
                                    Preferences.setRefreshTime(getApplicationContext(), refresh);
                                } else if (which == 1) {
                                    int refreshTime = 1 * 60 * 60 * 1000;
                                    String refresh = String.valueOf(refreshTime);
                                    Preferences.setRefreshTime(getApplicationContext(), refresh);
                                } else if (which == 2) {
                                    int refreshTime = 6 * 60 * 60 * 1000;
                                    String refresh = String.valueOf(refreshTime);
                                    Preferences.setRefreshTime(getApplicationContext(), refresh);
                                } else if (which == 3) {
                                    int refreshTime = 12 * 60 * 60 * 1000;
                                    String refresh = String.valueOf(refreshTime);
                                    Preferences.setRefreshTime(getApplicationContext(), refresh);
                                } else {
                                    // 24 hours gives 86400000 ms, still within int range.
                                    int refreshTime = 24 * 60 * 60 * 1000;
                                    String refresh = String.valueOf(refreshTime);
                                    Preferences.setRefreshTime(getApplicationContext(), refresh);
                                }
                                // Returning true lets the dialog keep the tapped item selected.
                                return true;
                            }
                        })
                        .positiveText("Choose")
                        .positiveColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccentDark))
                        .show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like back and returns to the previous screen.
                onBackPressed();
                break;
        }
        // Every item, including home after it is handled, still goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
