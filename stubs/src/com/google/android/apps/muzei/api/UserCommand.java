package com.google.android.apps.muzei.api;

/**
 * Stand-in for the Muzei API's UserCommand (the API is not served): a command that an art source
 * offers to the user, known by its id.
 */
public class UserCommand {

    /**
     * Id only, with no title or getter, unlike the real UserCommand.
     */
    private final int id;

    public UserCommand(int id) {
        this.id = id;
    }
}
