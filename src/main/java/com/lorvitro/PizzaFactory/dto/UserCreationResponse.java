/*
 * Result of creating a user: per-field verdicts for username and email, a message, the created
 * user, its session and the raw token string.
 */
package com.lorvitro.PizzaFactory.dto;

public class UserCreationResponse {

    private static String PROPERTY_OK = "ok";

    private String username;
    private String email;

    private UserInfo user;

    private String token;

    private AppSession session;
    
    private String message;

    /**
     * Wraps the raw string in a new Token on each call, with the re-verify flag false.
     */
    public final Token getToken() {
        return new Token(this.token);
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * Case-insensitive match against "ok", so "OK" passes; as with the email and message checks, a
     * null field throws NullPointerException.
     */
    public final boolean isUsernameOk() {
        return this.username.equalsIgnoreCase(PROPERTY_OK);
    }

    public final boolean isEmailOk() {
        return this.email.equalsIgnoreCase(PROPERTY_OK);
    }

    public final boolean isMessageOk() {
        return this.message.equalsIgnoreCase(PROPERTY_OK);
    }

    public final String getUsername() {
        return this.username;
    }

    public final String getEmail() {
        return this.email;
    }

    public final UserInfo getUser() {
        return this.user;
    }

    public final AppSession getSession() {
        return this.session;
    }

}
