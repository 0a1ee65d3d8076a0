package stubs.server;

/** What the stand-in server e-mailed, as the user reads it in their mailbox. */
public final class Mail {
    private Mail() {
    }

    /** The last recovery code the server sent to the address. */
    public static String recoveryCode(Server server, String email) {
        synchronized (server.api) {
            return server.api.recovery.get(email.toLowerCase());
        }
    }
}
