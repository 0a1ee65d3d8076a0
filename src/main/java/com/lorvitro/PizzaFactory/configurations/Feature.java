/*
 * Describes one configurable app feature as received from the server: names, icon, numeric code,
 * sub-feature codes and key/value parameters. It also acts as a feed item and can be launched
 * through a navigation callback resolved lazily from its code. Sub-features are held as codes and
 * resolved through AppConfigurations, so activity checks recurse through the global feature table.
 * Launching may be paired with notifyServer, which fetches a location in the background and
 * reports the execution to the server when a session exists.
 */
package com.lorvitro.PizzaFactory.configurations;

import android.location.Location;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppUpdate;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;
import com.lorvitro.PizzaFactory.manager.LocationManager;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;
import com.lorvitro.PizzaFactory.navigation.NavigationFragmentBinding;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.util.Ln;

public class Feature implements IFeedItem {
	private String LongName;
	private String ConfigName;
	private String ShortName;
	private String PluralLongName;
	private String PluralShortName;
	int FeatureCode;
	private String IconUrl;
	private int[] SubFeatures;
	private AppParameter[] Parameters;
	/**
	 * Marked transient so serialization skips it; it is rebuilt from the feature code on demand.
	 */
	private transient NavigationFragmentBinding.Callback _callback;

	/**
	 * Unless the loaded data sets this, notifyServer does nothing.
	 */
	private boolean ExecuteNotifiesServer = false;

	public final int getFeatureCode() {
		return FeatureCode;
	}

	public final String getIconUrl() {
		return IconUrl;
	}

	public final String getShortName() {
		return ShortName;
	}

	public final String getPluralLongName() {
		return PluralLongName;
	}

	public final String getPluralShortName() {
		return PluralShortName;
	}

	public final int[] getSubFeatures() {
		return SubFeatures;
	}

	public final void setSubFeatures(int[] value) {
		SubFeatures = value;
	}

	/**
	 * Caches the binding's callback for this code; a null result is not cached and is looked up
	 * again on every call.
	 */
	public final NavigationFragmentBinding.Callback getCallback() {
		if (_callback == null)
			_callback = NavigationFragmentBinding.callbackForFeature(FeatureCode);
		return _callback;
	}

	public Feature(String longName, String iconUrl, int code) {
		LongName = longName;
		FeatureCode = code;
		IconUrl = iconUrl;
	}

	/**
	 * Features whose code has no navigation callback are ignored silently.
	 */
	public final void launch(BaseActivity activity) {
		if (getCallback() != null) {
			getCallback().handleSelection(activity);
		}
	}

	/**
	 * Concatenation turns a null name into the text "null" rather than returning null.
	 */
	public final String getLongName() {
		return "" + LongName;
	}

	/**
	 * The configured name wins when it is non-empty; otherwise the long name is used.
	 */
	public final String getDisplayName() {
		return AndroidUtil.isEmpty(ConfigName) ? LongName : ConfigName;
	}

	@Override
	public String toString() {
		return FeatureCode + ": " + LongName;
	}

	/**
	 * Linear scan returning the first parameter whose code matches, or null when there are no
	 * parameters or no match.
	 */
	public final AppParameter getParameter(int key) {
		if (Parameters != null && Parameters.length > 0) {
			for (AppParameter parameter : Parameters) {
				if (parameter.ParameterCodeId == key) {
					return parameter;
				}
			}
		}

		return null;
	}

	/**
	 * An empty value is treated the same as a missing parameter and returns null.
	 */
	public final String getParameterValue(int key) {
		AppParameter parameter = getParameter(key);
		if (parameter != null && !AndroidUtil.isEmpty(parameter.Value)) {
			return parameter.Value;
		} else {
			return null;
		}
	}

	@SuppressWarnings("SimplifiableIfStatement")
	public final boolean hasActiveSubFeature() {
		boolean hasActiveSubFeature = false;
		if (SubFeatures != null && SubFeatures.length != 0) {
			for (int subId : SubFeatures) {
				Feature subFeature = AppConfigurations.getFeature(subId);
				if (subFeature != null && subFeature.hasActiveSubFeature()) {
					hasActiveSubFeature = true;
					break;
				}
			}
		}

		if (hasActiveSubFeature)
			return true;

		return (this.FeatureCode == 22) || (this.FeatureCode == 29);
	}

	public final String getDebugLabel() {
		return FeatureCode + " - " + getDisplayName();
	}

	public final void notifyServer(final BaseActivity activity) {
		if (ExecuteNotifiesServer && AppSession.hasSession()) {
			// The location lookup blocks on its future inside the background task, so the
			// callbacks below run only once it completes or fails.
			ISOAsyncAndWait.runWithCallback(new Callable() {
				@Override
				public Object call() throws InterruptedException, ExecutionException {
					return new LocationManager(activity).fetchLocation().get();
				}
			}, new ISOAsyncAndWait$Callback() {
				/**
				 * Called when the async background task finishes successfully
				 */
				public void onSuccess(Object result) {
					Location location = (Location) result;
					Callback<AppUpdate> callback = new Callback<AppUpdate>() {
						@Override
						public void success(AppUpdate appUpdate, Response response) {
							if (appUpdate != null) {
								appUpdate.applyUpdates(activity);
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {
							Ln.e("Error notifying server for " + toString(), retrofitError.getCause());
						}
					};
					// The session is checked again because it may have ended while the location
					// was being fetched.
					if (AppSession.hasSession()) {
						activity.getWebManagerV2().featureExecute(FeatureCode, 2, location != null ? Double.toString(location.getLatitude()) : null, location != null ? Double.toString(location.getLongitude()) : null, callback);
					}
				}

				/**
				 * Called when the async background task encounters an exception
				 */
				public void onFailure(Throwable exception) {
					// A failed location lookup still reports the execution, with null latitude and
					// longitude.
					Location location = null;
					Callback<AppUpdate> callback = new Callback<AppUpdate>() {
						@Override
						public void success(AppUpdate appUpdate, Response response) {
							if (appUpdate != null) {
								appUpdate.applyUpdates(activity);
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {
							Ln.e("Error notifying server for " + toString(), retrofitError.getCause());
						}
					};
					if (AppSession.hasSession()) {
						activity.getWebManagerV2().featureExecute(FeatureCode, 2, location != null ? Double.toString(location.getLatitude()) : null, location != null ? Double.toString(location.getLongitude()) : null, callback);

					}

				}
			});
		}
	}

	/**
	 * Features without parameter 38 set to "true" or "yes" (any case) are visible to everyone;
	 * with it set they are visible only when a session has a user who is not an admin.
	 */
	public final boolean isVisibleToUser() {
		boolean regularUserFeature = false;
		if (Parameters != null) {
			String val = getParameterValue(38);
			regularUserFeature = !AndroidUtil.isEmpty(val) && (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes"));
		}

		return !regularUserFeature || (AppSession.hasSession() && AppSession.getUser() != null && !AppSession.getUser().isAdmin());
	}

	@Override
	public final String getText() {
		// The text is the runtime class followed by the code, so it names the concrete subclass if
		// there is one.
		return getClass() + ":" + FeatureCode;
	}

	@Override
	public final FeedItemType getItemType() {
		return FeedItemType.FEATURE;
	}
}
