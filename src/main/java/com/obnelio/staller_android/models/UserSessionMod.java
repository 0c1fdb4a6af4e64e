package com.obnelio.staller_android.models;

/**
 * Signed-in user id with its session token, as kept in the local session table.
 */
public class UserSessionMod {
    private String userID;
    private String userSession;

    public UserSessionMod() {
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserSession() {
        return userSession;
    }

    public void setUserSession(String userSession) {
        this.userSession = userSession;
    }
}
