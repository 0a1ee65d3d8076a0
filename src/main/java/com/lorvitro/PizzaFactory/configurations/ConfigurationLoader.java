/*
 * Loads the remote feature configuration and the app session behind a blocking progress dialog.
 * Both flows first fetch the advertising id, then call the activity's web manager, and each
 * network step dismisses the dialog before handing off. Failures are logged; when a caller
 * callback was given, a non-cancelable dialog offers to rerun the whole flow from the id fetch or
 * to finish the activity. A successful session load replaces the global session and pushes its
 * token to the supplied provider.
 */
package com.lorvitro.PizzaFactory.configurations;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppStart;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.ResponseEntityAppSession;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;

import org.springframework.http.HttpStatus;

import roboguice.util.Ln;

public class ConfigurationLoader {
	/**
	 * Applies the fetched list globally before the caller's callback runs, so the callback can
	 * read the new configuration; the callback may be null, in which case success applies silently
	 * and failure is only logged.
	 */
	public static void loadConfigurations(final BaseActivity activity,
										  final FutureManager$Callback<ConfigurationList> callback) {
		AndroidUtil.fetchAdId(activity, new ISOAsyncAndWait$Callback<String>() {
			@Override
			public void onSuccess(String appId) {
				final ProgressDialog dialog = ProgressDialog.show(activity, "Connecting To Server", "Please wait...");
				activity.getWebManager().getFeatures(appId, new FutureManager$Callback<ConfigurationList>() {
					@Override
					public void onSuccess(ConfigurationList result) {
						dialog.dismiss();
						// The second argument is true when there is no session yet or the session
						// belongs to the master app.
						AppConfigurations.applyConfigurationList(result, AppSession.getSession() == null || AppSession.isMasterApp());
						if (callback != null) {
							callback.onSuccess(result);
						}
					}

					@Override
					public void onFailure(Throwable exception) {
						Ln.e("Error getting features", exception);
						dialog.dismiss();
						// The retry prompt is shown only when a callback exists; without one the
						// failure ends here after logging.
						if (callback != null) {
							AlertDialog.Builder builder = createErrorDialog(activity);
							builder.setPositiveButton("Yes", new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									// Retrying restarts from the advertising id fetch, which shows
									// a fresh progress dialog.
									loadConfigurations(activity, callback);
								}
							});
							builder.setNegativeButton("No", new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									activity.finish();
								}
							});
							builder.show();
						}
					}
				});
			}
		});
	}

	/**
	 * Returns the builder unfinished so callers attach their own Yes and No buttons; it is not
	 * cancelable, so back or an outside tap cannot leave the user without a choice.
	 */
	public static AlertDialog.Builder createErrorDialog(final BaseActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Error Connecting To Server");
		builder.setMessage("Try again?");
		builder.setCancelable(false);
		return builder;
	}

	/**
	 * Runs three chained requests (advertising id, app start, session check); the progress dialog
	 * stays up across the first two network calls and is dismissed in whichever callback ends the
	 * chain.
	 */
	public static void loadAppSession(final BaseActivity activity,
									  final TokenProvider tokenProvider,
									  final FutureManager$Callback<ResponseEntityAppSession> callback) {

		AndroidUtil.fetchAdId(activity, new ISOAsyncAndWait$Callback<String>() {
			@Override
			public void onSuccess(String appId) {

				final ProgressDialog dialog = ProgressDialog.show(activity, "Connecting To Server", "Please wait...");
				activity.getWebManager().getAppStart(appId, new FutureManager$Callback<AppStart>() {
					@Override
					public void onSuccess(final AppStart appStart) {
						// Prefers the acting app over the main app, so with an acting app id of 7
						// and a main app id of 3 the session is checked for 7.
						int appToFetchFor = appStart.ActingApp != null ? appStart.ActingApp.getApplicationId() : appStart.MainApp.getApplicationId();
						activity.getWebManager().getSessionValid(appToFetchFor, new FutureManager$Callback<ResponseEntityAppSession>() {
							@Override
							public void onSuccess(ResponseEntityAppSession result) {
								dialog.dismiss();
								// Only an HTTP 200 switches the session and stores the token
								// before the callback; any other status logs the user out and the
								// callback is never called.
								if (result.Response.getStatusCode() == HttpStatus.OK) {
									Token token = AppSession.switchSession(result.Response.getBody());
									tokenProvider.setToken(token);

									if (callback != null) {
										callback.onSuccess(result);
									}
								} else {
									AndroidUtil.logout(activity);
								}
							}

							@Override
							public void onFailure(Throwable exception) {
								Ln.e("Error getting AppSession and features", exception);
								dialog.dismiss();
								if (callback != null) {
									AlertDialog.Builder builder = createErrorDialog(activity);
									builder.setPositiveButton("Yes", new OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											loadAppSession(activity, tokenProvider, callback);
										}
									});
									builder.setNegativeButton("No", new OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int which) {
											activity.finish();
										}
									});
									builder.show();
								}
							}
						});
					}

					@Override
					public void onFailure(Throwable exception) {
						// A failure of the app start request uses the same retry prompt as a
						// failure of the session check.
						Ln.e("Error getting AppSession and features", exception);
						dialog.dismiss();
						if (callback != null) {
							AlertDialog.Builder builder = createErrorDialog(activity);
							builder.setPositiveButton("Yes", new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									loadAppSession(activity, tokenProvider, callback);
								}
							});
							builder.setNegativeButton("No", new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									activity.finish();
								}
							});
							builder.show();
						}
					}
				});
			}
		});
	}
}
