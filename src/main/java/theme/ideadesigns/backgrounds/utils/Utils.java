package theme.ideadesigns.backgrounds.utils;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import theme.ideadesigns.backgrounds.R;

public class Utils {


    /**
     * Show Snackbar
     *
     * @param activity Reference to activity
     * @param color    The background color; 0 uses colorPrimaryDark
     * @param layoutId The ID of the view the Snackbar is attached to
     * @param message  The Message
     * @param length   The Snackbar display duration
     */
    public static void showSnackBar(Activity activity, @ColorInt int color, int layoutId, String message, int length) {
        // A null activity shows nothing.
        if (activity != null) {

            // layoutId must name a view in the activity's current layout, because Snackbar.make
            // needs that view to find a parent.
            View view = activity.findViewById(layoutId);
            Snackbar snack = Snackbar.make(view, message, length).setActionTextColor(activity.getResources().getColor(R.color.white));
            View snackView = snack.getView();
            // 0 means "use the default", so a fully transparent colour int of 0 cannot be
            // requested.
            snackView.setBackgroundColor(color != 0 ? color : ContextCompat.getColor(activity, R.color.colorPrimaryDark));
            snack.show();
        }
    }


    /**
     * Show the changelog Material Dialog
     *
     * @param activity              Reference to activity
     * @param backgroundColor       The color of the dialog background
     * @param titleColor            The color of the title and content text
     * @param positiveButtonColor   The color of the positive button
     * @param content               The Content
     */
    public static void showChangelog(Activity activity, int backgroundColor, int titleColor, int positiveButtonColor, String content) {
        // With no activity, no dialog is built.
        if (activity != null) {
            // The single title colour applies to both the title and the content. The button text
            // is a fixed literal, not a string resource.
            new MaterialDialog.Builder(activity)
                    .backgroundColor(backgroundColor)
                    .contentColor(titleColor)
                    .titleColor(titleColor)
                    .positiveColor(positiveButtonColor)
                    .title(R.string.changelog_title)
                    .content(content)
                    .positiveText("Great")
                    .show();
        }
    }


}
