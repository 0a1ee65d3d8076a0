/*
 * Builds Retrofit RestAdapters that share one request setup and hands out one shared do-nothing
 * callback. Before each request the interceptor reads the current session and active applet, so
 * headers follow whatever state holds when the call is made. The error handler reacts to 401
 * responses through the given activity, and the client applies fixed connect and read timeouts.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.BuildConfiguration;
import com.lorvitro.PizzaFactory.Config;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RetrofitError;
import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

import roboguice.util.Ln;

import java.io.IOException;
import java.net.HttpURLConnection;

public class WebConfigs {

	/**
	 * Milliseconds, as HttpURLConnection expects: 20 * 1000 is a 20 second connect limit, and the
	 * read limit is 60 seconds.
	 */
	private static final int CONNECT_TIMEOUT = 20 * 1000;
	private static final int READ_TIMEOUT = 60 * 1000;

	/**
	 * Null until getDefaultCallback first runs; later calls reuse the same instance.
	 */
	private static Callback<Response> mDefaultCallback;

	/**
	 * The activity may be null; then a 401 is passed on without showing anything.
	 */
	public static RestAdapter createRestAdapter(final BaseActivity activity,
			String endpoint) {
		return new RestAdapter.Builder()
				.setEndpoint(endpoint)
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						request.addHeader("User-Agent", Config.getUserAgent());

						AppSession session = AppSession.getSession();
						// With no session or no token, the request goes out without X-TOKEN.
						if (session != null && session.getToken() != null) {
							request.addHeader("X-TOKEN", session.getToken()
									.toString());
						}

						request.addHeader("X-MAIN-APP-TOKEN",
								"YOUR_MAIN_APP_TOKEN");

						AppletInfo info = AppManager.getActiveApplet();
						if (info != null) {
							request.addHeader("X-IDENTITY-APP",
									Integer.toString(info.getApplicationId()));
						}

						// The extra header is added only when both build values are non-empty.
						if (!BuildConfiguration.APP_TOKEN_HEADER.isEmpty() && !BuildConfiguration.APP_TOKEN.isEmpty()) {
							request.addHeader(BuildConfiguration.APP_TOKEN_HEADER, BuildConfiguration.APP_TOKEN);
						}
					}
				}).setErrorHandler(new ErrorHandler() {
					@Override
					public Throwable handleError(RetrofitError cause) {
						Response response = cause.getResponse();
						// Network failures carry no response, so only a real HTTP 401 triggers the
						// session-expired screen.
						if (response != null && response.getStatus() == 401) {
							if (activity != null) {
								AndroidUtil.showSessionExpired(activity);
							}
						}
						// The original error is returned unchanged, so callers' failure callbacks
						// still receive it.
						return cause;
					}
				}).setClient(new UrlConnectionClient() {
					@Override
					protected HttpURLConnection openConnection(Request request)
							throws IOException {
						// Calling super keeps the default connection setup; only the timeouts are
						// overridden.
						HttpURLConnection connection = super
								.openConnection(request);
						connection.setConnectTimeout(CONNECT_TIMEOUT);
						connection.setReadTimeout(READ_TIMEOUT);
						return connection;
					}
				}).build();
	}

	public static Callback<Response> getDefaultCallback() {
		if (mDefaultCallback == null) {
			mDefaultCallback = new Callback<Response>() {
				@Override
				public final void success(Response result, Response response) {
					//we will ignore response here.
				}

				@Override
				public final void failure(RetrofitError error) {
					// Logs only the cause; with no cause the message ends in null.
					Ln.e("Failed to do API call\n" + error.getCause());
				}
			};
		}

		return mDefaultCallback;
	}
}
