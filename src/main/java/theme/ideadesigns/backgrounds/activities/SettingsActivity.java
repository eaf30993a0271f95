/*
 * Builds the settings screen, reading and writing user choices through Preferences and wiring each
 * row to an action. The pro flag from Preferences is checked twice in onCreate. Pro users can pick
 * a save folder and toggle randomizing. Other users see those rows greyed, and tapping them closes
 * this screen and opens ProActivity. A chosen folder comes back through onFolderSelection, which
 * stores the path and refreshes locationText. Clearing data walks the app's data directory with
 * the recursive deleteFile helper, and both the up arrow and back lead to MainActivity.
 */
package theme.ideadesigns.backgrounds.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;

import java.io.File;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.utils.Preferences;
import theme.ideadesigns.backgrounds.utils.Utils;

public class SettingsActivity extends AppCompatActivity implements FolderChooserDialog.FolderCallback {

    /**
     * Held as fields because they are updated after onCreate returns: locationText by
     * onFolderSelection, randomizeText by the checkbox listener.
     */
    private TextView locationText,randomizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        //Toolbar Code
        Toolbar toolbar = findViewById(R.id.settingsToolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar ran on the line
        // above; the up arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The version shown on screen is this literal, while the feedback email reads the version
        // name and code from PackageManager.
        String versionCode = "1.3";

        TextView version = findViewById(R.id.appVersion);

        version.setText(versionCode);

        LinearLayout saveLocation = findViewById(R.id.saveLocation);

        locationText =  findViewById(R.id.locationText);

        TextView locationTitle = findViewById(R.id.saveLocationTitle);

        // Shows the stored save path before any folder is chosen; onFolderSelection replaces this
        // text later.
        locationText.setText(Preferences.getPath(getApplicationContext()));

        // Pro users get a folder chooser on the save location row, and the row's title and text
        // are drawn white.
        if(Preferences.getPro(SettingsActivity.this)){

            saveLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog reports the chosen folder back through onFolderSelection, which
                    // this activity implements; allowNewFolder lets the user create a folder from
                    // inside the dialog.
                    new FolderChooserDialog.Builder(SettingsActivity.this)
                            .chooseButton(R.string.md_choose_label)
                            .initialPath(getString(R.string.folder_choose_default))
                            .tag("optional-identifier")
                            .allowNewFolder(true, 0)
                            .show();
                }
            });

            saveLocation.setEnabled(true);

            locationTitle.setTextColor(ContextCompat.getColor(SettingsActivity.this,R.color.white));
            locationText.setTextColor(ContextCompat.getColor(SettingsActivity.this,R.color.white));

        }
        else{
            // finish() runs before ProActivity starts, so this screen leaves the back stack and
            // back from ProActivity does not return here.
            saveLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent intent = new Intent(SettingsActivity.this,ProActivity.class);
                    startActivity(intent);
                }
            });

            locationTitle.setTextColor(ContextCompat.getColor(SettingsActivity.this,R.color.light_grey));
            locationText.setTextColor(ContextCompat.getColor(SettingsActivity.this,R.color.light_grey));
        }

        LinearLayout about = findViewById(R.id.about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent about = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(about);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
            }
        });
        LinearLayout changelog = findViewById(R.id.changelog);
        changelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Html.fromHtml parses the changelog resource and String.valueOf turns the result
                // into plain text, so markup is dropped before Utils.showChangelog receives it
                // along with three theme colours.
                Utils.showChangelog(SettingsActivity.this,ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark),ContextCompat.getColor(getApplicationContext(), R.color.white),ContextCompat.getColor(getApplicationContext(), R.color.colorAccentDark),String.valueOf(Html.fromHtml(getResources().getString(R.string.changelog))));
            }
        });

        LinearLayout feedback = findViewById(R.id.feedBack);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button has a handler; choosing No just closes the dialog.
                new MaterialDialog.Builder(SettingsActivity.this)
                        .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                        .titleColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                        .contentColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                        .positiveColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                        .negativeColor(ContextCompat.getColor(getApplicationContext(), R.color.red2))
                        .title("Feedback")
                        .content("Please send a email to the developer if you have any bugs or issues with the app, don't send a empty email.")
                        .positiveText("Okay")
                        .negativeText("No")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                StringBuilder emailBuilder = new StringBuilder();
                                // ACTION_VIEW with a mailto URI is answered by email apps, and the
                                // chooser below lets the user pick one.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getResources().getString(R.string.email_id)));
                                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject));
                                // The body lists device details, each line starting with a
                                // newline: OS API level, manufacturer, model with the product in
                                // brackets, then the app's version name and version code.
                                emailBuilder.append("\nOS API Level: ").append(Build.VERSION.SDK_INT);
                                emailBuilder.append("\nManufacturer: ").append(Build.MANUFACTURER);
                                emailBuilder.append("\nModel (and Product): ").append(Build.MODEL).append(" (").append(Build.PRODUCT).append(")");
                                PackageInfo pInfo = null;
                                try {
                                    // The version comes from PackageManager for this package; on
                                    // NameNotFoundException the stack trace is printed and pInfo
                                    // stays null.
                                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                assert pInfo != null;
                                String version = pInfo.versionName;
                                emailBuilder.append("\nApp Version Name: ").append(version);
                                int versionNumber = pInfo.versionCode;
                                emailBuilder.append("\nApp Version Code: ").append(versionNumber);
                                intent.putExtra(Intent.EXTRA_TEXT, emailBuilder.toString());
                                startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_title)));
                            }
                        }).show();

            }
        });

        LinearLayout rate = findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the store listing address from this package's id and hands it to
                // ACTION_VIEW, so the system chooses which app opens it.
                String myUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl)));
            }
        });

        TextView randomizeTitle = findViewById(R.id.randomizeTitle);
        randomizeText = findViewById(R.id.randomizeTextView);

        RelativeLayout randomizeView = findViewById(R.id.randomize);

        final CheckBox randomize = findViewById(R.id.randomizeCheckbox);

        if(Preferences.getPro(SettingsActivity.this)){
            randomize.setEnabled(true);
            randomize.setHighlightColor(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent));
            randomizeView.setEnabled(true);

            // Tapping anywhere on the row flips the checkbox, which in turn fires the change
            // listener below.
            randomizeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(randomize.isChecked()){
                        randomize.setChecked(false);
                    }
                    else{
                        randomize.setChecked(true);
                    }
                }
            });

            randomize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Every change, whether from the row, the checkbox itself or the restore
                    // below, is saved to Preferences before the description text is switched.
                    Preferences.setRandomize(getApplicationContext(),isChecked);

                    if(isChecked) {
                        randomizeText.setText(R.string.randomize_text_1);
                    }
                    else{
                        randomizeText.setText(R.string.randomize_text_2);
                    }
                }
            });

            // Runs after the listener is registered. Restoring a saved value that differs from the
            // checkbox's current state therefore runs the listener, which writes the value back
            // and sets the matching description. When they match, the listener does not fire and
            // the description keeps its layout text.
            randomize.setChecked(Preferences.getRandomize(getApplicationContext()));
        }
        else{
            randomizeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent intent = new Intent(SettingsActivity.this,ProActivity.class);
                    startActivity(intent);
                }
            });
            // The checkbox is disabled, but the row keeps its click listener, so tapping it still
            // leads to ProActivity.
            randomize.setEnabled(false);

            randomizeTitle.setTextColor(ContextCompat.getColor(SettingsActivity.this,R.color.light_grey));
            randomizeText.setTextColor(ContextCompat.getColor(SettingsActivity.this,R.color.light_grey));
        }

        LinearLayout clearData = findViewById(R.id.clearData);
        clearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearApplicationData();
            }
        });
    }
    /**
     * The parent of the cache directory is taken as the app's data directory, and every entry in
     * it except one named lib is passed to deleteFile. The toast is shown after the loop whatever
     * deleteFile returned.
     */
    public void clearApplicationData() {
        File cacheDirectory = getCacheDir();
        File applicationDirectory = new File( cacheDirectory.getParent() );
        if( applicationDirectory.exists() ) {
            String[] fileNames = applicationDirectory.list();
            for( String fileName : fileNames ) {
                if( !fileName.equals( "lib" ) ) {
                    deleteFile( new File(applicationDirectory, fileName) );
                }
            }
        }
        Toast toast = Toast.makeText(this, "The app cache data is cleared successfully!", Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Returns true for null. For a directory it recurses into each child and returns true only if
     * every child's call returned true. For anything else it returns the result of File.delete().
     * The directory passed in is not itself handed to File.delete().
     */
    private static boolean deleteFile( File file ) {
        boolean deletedAll = true;
        if( file != null ) {
            if (file.isDirectory() ) {
                String[] children = file.list();
                for( int i = 0; i < children.length; i++ ) {
                    // The recursive call is evaluated before deletedAll, so it still runs for
                    // every child; once one child fails, deletedAll stays false for the rest of
                    // the loop.
                    if( deleteFile( new File(file, children[i]) ) && deletedAll ) {
                        deletedAll = true;
                    } else { deletedAll = false; }
                }
            } else { deletedAll = file.delete(); }
        }
        return deletedAll;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; routing it to onBackPressed makes
        // up and back behave alike.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        finish();
        Intent intent = new Intent(SettingsActivity.this,MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
        finish();
    }

    @Override
    public void onFolderSelection(@NonNull FolderChooserDialog dialog, @NonNull File folder) {
        // The absolute path is both saved to Preferences and shown in locationText, so the row
        // shows the choice without reopening the screen.
        Preferences.setPath(SettingsActivity.this,folder.getAbsolutePath());
        locationText.setText(folder.getAbsolutePath());
            Log.d("DialogChoose", folder.getAbsolutePath());
    }
}
