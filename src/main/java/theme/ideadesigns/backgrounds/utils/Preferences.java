/*
 * Static helpers that keep the app's settings in the default SharedPreferences, each getter
 * returning a fixed default when its key is unset and each setter writing with apply(), so the new
 * value is visible in memory at once while the disk write happens in the background. Favorite
 * lookups and changes go to the object returned by Favorites.get. The encrypt and decrypt helpers
 * wrap AESCrypt with a caller-supplied password.
 */
package theme.ideadesigns.backgrounds.utils;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.models.Favorites;
import theme.ideadesigns.backgrounds.models.Walls;

public class Preferences {


    /**
     * Each key is shared by a getter/setter pair; changing a key string makes values saved under
     * the old key read back as the default.
     */
    private static String RANDOMIZER = "randomize";
    private static String REFRESH_TIME = "refresh_time";
    private static String CLICK_COUNT = "clickCount";
    private static String PRO = "pro_key";
    private static String PATH = "path";


    public static int getClickCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(CLICK_COUNT, 0);
    }

    public static void setClickCount(Context context, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(CLICK_COUNT, value).apply();
    }

    public static boolean getRandomize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(RANDOMIZER, false);
    }

    public static void setRandomize(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(RANDOMIZER, value).apply();
    }

    public static boolean getPro(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PRO, false);
    }

    public static void setPRO(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PRO, value).apply();
    }

    /**
     * The interval is stored as a String, so callers must parse it, e.g. "1800000" into a long.
     */
    public static String getRefreshTime(Context context) {
        // Default: 30 minutes in milliseconds
        return PreferenceManager.getDefaultSharedPreferences(context).getString(REFRESH_TIME, String.valueOf(1800000));
    }

    public static void setRefreshTime(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(REFRESH_TIME, value).apply();
    }

    /**
     * When unset, the default is rebuilt on every call from the external storage root, a slash,
     * and the save_path string resource.
     */
    public static String getPath(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PATH, Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.save_path));
    }

    public static void setPath(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PATH, value).apply();
    }

    public static void addFavorite(Context context, Walls wallpapers) {
        Favorites.get(context).addFavorite(wallpapers);
    }

    public static boolean isFavorite(Context context, Walls wallpapers) {
        return Favorites.get(context).isFavorite(wallpapers);
    }

    public static void removeFavorite(Context context, Walls wallpapers) {
        Favorites.get(context).removeFavorite(wallpapers);
    }

    /**
     * AESCrypt takes the password first and the message second, the reverse of this method's
     * parameters; on a GeneralSecurityException this returns null.
     */
    public static String encrypt(String input, String password) {
        try {
            return AESCrypt.encrypt(password, input);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On failure this returns the literal text "Decrypt Failed" rather than null, unlike encrypt.
     */
    public static String decrypt(String input, String password) {
        try {
            return AESCrypt.decrypt(password, input);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "Decrypt Failed";
        }
    }


}
