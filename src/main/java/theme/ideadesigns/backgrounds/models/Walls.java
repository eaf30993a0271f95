package theme.ideadesigns.backgrounds.models;

import java.io.Serializable;

/**
 * A wallpaper of the walls feed. Serializable, since it travels to FullWallpaper as an Intent
 * extra; Paper stores it in the favourites.
 */
public class Walls implements Serializable {

    private String mName;
    private String mAuthor;
    private String mUrl;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmAuthor() {
        return mAuthor;
    }

    public void setmAuthor(String mAuthor) {
        this.mAuthor = mAuthor;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
