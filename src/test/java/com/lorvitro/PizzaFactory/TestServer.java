package com.lorvitro.PizzaFactory;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.server.Server;

/** The stand-in backend, started once on a free local port, with the app's root URLs pointed at it. */
public final class TestServer {
    private static Server server;

    private TestServer() {
    }

    public static synchronized Server get() {
        if (server == null) {
            try {
                server = use(Server.start(0));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Points the app's root URLs at the server (use(get()) points them back). */
    public static Server use(Server s) {
        System.setProperty("pizzafactory.v1", s.v1());
        System.setProperty("pizzafactory.v2", s.v2());
        return s;
    }

    /** A server of its own on the port (0: a free one) whose main app's configuration the edit changed. */
    public static Server seeded(int port, Consumer<JsonObject> edit) {
        try {
            JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/server/main-app.json"))).getAsJsonObject();
            edit.accept(seed.getAsJsonObject("MainApp").getAsJsonObject("config"));
            return Server.start(port, Files.writeString(Files.createTempFile("seed", ".json"), seed.toString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Puts the device at a place, as its GPS would, with the app allowed to read it. */
    public static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        ShadowLocationManager shadow = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.simulateLocation(location);
    }

    /** Sends a request as the holder of the token (null: the signed-in user), with form fields as multipart parts; returns the answer's body. */
    public static String call(String token, String method, String path, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(get().root() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("X-TOKEN", token != null ? token
                    : PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("token", ""));
            if (form.length > 0) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < form.length; i += 2) {
                    body.append("--b\r\nContent-Disposition: form-data; name=\"").append(form[i]).append("\"\r\n\r\n").append(form[i + 1]).append("\r\n");
                }
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
                c.getOutputStream().write(body.append("--b--\r\n").toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds, as the app's background calls answer on it. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }
}
