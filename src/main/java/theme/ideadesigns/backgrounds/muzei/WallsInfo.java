package theme.ideadesigns.backgrounds.muzei;

/**
 * A wallpaper of the walls feed, as GlazeRemoteSource publishes it to Muzei.
 */
public class WallsInfo {

    private String wallName;
    private String wallAuthor;
    private String wallURL;

    public WallsInfo(String wallName, String wallAuthor, String wallURL) {
        this.wallName = wallName;
        this.wallAuthor = wallAuthor;
        this.wallURL = wallURL;
    }

    public String getWallName() {
        return wallName;
    }

    public String getWallAuthor() {
        return wallAuthor;
    }

    public String getWallURL() {
        return wallURL;
    }
}
