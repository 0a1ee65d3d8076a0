/*
 * Holds an API token string and acts as a RestTemplate interceptor that stamps each outgoing
 * request with that token, the user agent and app headers. attachInterceptor puts the instance at
 * the front of a gateway's interceptor chain, after which intercept runs on every request. The
 * same string can travel through a Parcel, or be saved to, loaded from and cleared in
 * SharedPreferences under one shared key.
 */
package com.lorvitro.PizzaFactory.dto;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.google.common.base.Predicates;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.fenbefen.android.util.ParcelWritable;
import com.fenbefen.android.util.ParcelableCreators;
import com.lorvitro.PizzaFactory.BuildConfiguration;
import com.lorvitro.PizzaFactory.Config;
import com.lorvitro.PizzaFactory.annotated.WebGateway;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.RestTemplate;

public class Token implements Parcelable, ParcelWritable, ClientHttpRequestInterceptor {

    /**
     * Preference key shared by save, clear and load, so all three address the same entry.
     */
    private static final String KEY = "token";

    /**
     * Empty token flagged for re-verification, built by the no-argument constructor.
     */
    public final static Token NONE = new Token();
    public final static Parcelable.Creator<Token> CREATOR = ParcelableCreators.creatorFor(Token.class);

    private String token;

    private boolean shouldReverify;

    /**
     * Empty token that has to be verified again
     */
    public Token() {
        this("", true);
    }

    public Token(String token) {
        this(token, false);
    }

    public Token(String token, boolean shouldReverify) {
        this.token = token;
        this.shouldReverify = shouldReverify;
    }

    /**
     * Rebuilds the chain with this token first and every Token removed, this one included, so
     * calling it again swaps the token instead of stacking two; a chain of OldToken then Logger
     * becomes this then Logger.
     */
    public final void attachInterceptor(WebGateway web) {

        // Get existing interceptors
        RestTemplate rest = web.getRestTemplate();
        // firstNonNull falls back to an empty list when getInterceptors yields null, so the filter
        // below always has input.
        List<ClientHttpRequestInterceptor> currentInterceptors = MoreObjects.firstNonNull(rest.getInterceptors(), Collections.<ClientHttpRequestInterceptor>emptyList());

        // Put this token first and drop any other token interceptors
        List<ClientHttpRequestInterceptor> newInterceptors = ImmutableList.<ClientHttpRequestInterceptor>builder()
                .add(this)
                .addAll(Iterables.filter(currentInterceptors, Predicates.not(Predicates.instanceOf(Token.class))))
                .build();

        rest.setInterceptors(newInterceptors);

    }

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        HttpHeaders headers = request.getHeaders();
        // set replaces any existing value, so each of these headers ends up with exactly one
        // value.
        headers.set("User-Agent", Config.getUserAgent());
        headers.set("X-TOKEN", this.token);
        headers.set("X-MAIN-APP-TOKEN", "YOUR_MAIN_APP_TOKEN");

        // The build-time header is added only when both its name and value are non-empty; add
        // appends to any value already present rather than replacing it.
        if ( !BuildConfiguration.APP_TOKEN_HEADER.isEmpty() && !BuildConfiguration.APP_TOKEN.isEmpty() ) {
            headers.add(BuildConfiguration.APP_TOKEN_HEADER, BuildConfiguration.APP_TOKEN);
        }

        // Add identity header
        AppManager.addIdentityHeader(headers);

        return execution.execute(request, body);
    }

    @Override
    public String toString() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is a single string, which writeToParcel2 reads back.
        dest.writeString(this.token);
    }

    @Override
    public final void writeToParcel2(Parcel in) {
        this.token = in.readString();
    }

    public final void saveToPreferences(SharedPreferences preferences) {
        // apply updates the in-memory preferences at once and writes to disk asynchronously,
        // reporting no failure.
        preferences.edit().putString(KEY, this.token).apply();
    }

    public static void clearFromPreferences(SharedPreferences preferences) {
        preferences.edit().remove(KEY).apply();
    }

    public static Optional<Token> loadFromPreferences(SharedPreferences preferences) {

        // contains tells never-saved apart from saved-as-empty: a stored "" still yields a present
        // Token with the re-verify flag false, unlike NONE.
        if ( preferences.contains(KEY) ) {
            String token = preferences.getString(KEY, "");
            return Optional.of(new Token(token));
        }
        else {
            return Optional.absent();
        }

    }

}
