/*
 * Gson fills these fields by name from the login reply, and they are read-only afterwards.
 * ApiUtilMethods.basicRequest copies userID, loginTypeID, sessionID and session, in that order,
 * into each later request body.
 */
package com.melvevia.cheeknatelecom.Api.Object;

/**
 * The logged-in agent as the server returns it at login; every request after login carries its
 * userID, loginTypeID, sessionID and session.
 */
public class LoginData {
    String userID;
    int loginTypeID;
    String sessionID;
    String session;
    String name;

    public String getUserID() {
        return userID;
    }

    public int getLoginTypeID() {
        return loginTypeID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getSession() {
        return session;
    }

    public String getName() {
        return name;
    }
}
