/*
 * Shows an applet's connection state as a button and lets the user connect or disconnect it. The
 * view stacks two full-size image views: a tinted backdrop and, above it, a foreground icon.
 * updateAppletState picks the icon, its tint and the backdrop's visibility from the applet's
 * flags. setConnectionClickListener wires a click that may ask for confirmation, then calls the
 * activity's web manager to connect or disconnect. Each callback shows a toast and re-renders the
 * button from the same AppletInfo. Both public methods touch the image views, which exist only
 * when the view is built outside edit mode.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RequiresLoginDialog;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.FeatureNameWrapper;
import com.lorvitro.PizzaFactory.dto.AppConnectionResponse;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ISOAppConnectionButton extends RelativeLayout {
	
	Context _context;
	ImageView _background;
	ImageView _foreground;
	
	public ISOAppConnectionButton(Context context) {
		super(context);
		initialize(context);
	}

	public ISOAppConnectionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ISOAppConnectionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	
	private void initialize(Context context) {
		_context = context;
		
		// In the layout editor only a static background is set and the image views are never
		// created, so _background and _foreground stay null there.
		if (isInEditMode()) {
			setBackgroundResource(R.drawable.conn_none);
			return;
		}
		
		_background = createImageView(Integer.valueOf(DynamicColor.getResourceColor(R.string.highlight)));
		// With a main app the foreground starts untinted; setForegroundIcon sets or clears the
		// tint again on every state update anyway.
		_foreground = createImageView(AppConfigurations.hasMainApp() ? null : Integer.valueOf(DynamicColor.getResourceColor(R.string.selected_text)));
				
		_background.setImageResource(R.drawable.conn_backdrop);
		
		// The backdrop is added first so it draws beneath the foreground icon.
		addView(_background);
		addView(_foreground);
		
		AndroidUtil.setBackgroundCompat(this, SelectorDrawable.createTransparent());
	}
	
	 /**
	  * A non-null colour tints the image by MULTIPLY. MATCH_PARENT in both directions makes the
	  * two layers cover exactly the same area.
	  */
	 private ImageView createImageView(Integer color) {
		 ImageView imageView = new ImageView(_context);
		 
		 if (color != null) {
			 imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		 }
		 
		 imageView.setLayoutParams(new RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.MATCH_PARENT, 
				 RelativeLayout.LayoutParams.MATCH_PARENT));
		 
		 return imageView;
	}
	 
	public final void updateAppletState(final AppletInfo applet, final boolean hideIfConnected) {
			
		// A current app with a notification count above zero counts as a duplicate; this flag only
		// affects the hide check below.
		boolean isDupeApp = false;
		if ((applet.getNotifications() > 0) && (applet.isCurrentApp())) {
			isDupeApp = true;
		}
		
		// For example, with hideIfConnected true and an applet already in the user's applets, the
		// view becomes GONE and nothing else changes. No branch here sets the view back to
		// VISIBLE, so once hidden it stays hidden.
		if (hideIfConnected && (applet.isInUserApplets() || applet.isConnected() || isDupeApp)) {
			setVisibility(View.GONE);
			return;
		}
		
		// Precedence is connected, then pending, then current app, then not connected. The
		// main-app variants hide the backdrop and drop the tint.
		if (applet.isConnected()) {
			if (AppConfigurations.hasMainApp()) {
				setForegroundIcon(R.drawable.conn_connected_main, false);
				_background.setVisibility(View.GONE);
			}
			else {
				setForegroundIcon(R.drawable.conn_connected, true);
				_background.setVisibility(View.VISIBLE);
			}
		}
		else if(applet.isPendingConnection()) {
			setForegroundIcon(R.drawable.conn_pending, true);
			_background.setVisibility(View.VISIBLE);
		}
		else if(applet.isCurrentApp()) {
			setForegroundIcon(R.drawable.conn_current, true);
			_background.setVisibility(View.VISIBLE);
		}
		else {
			if (AppConfigurations.hasMainApp()) {
				setForegroundIcon(R.drawable.conn_none_main, false);
				_background.setVisibility(View.GONE);
			}
			else {
				setForegroundIcon(R.drawable.conn_none, true);
				_background.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The tint is set or cleared before the drawable is swapped, so a recycled view never keeps
	 * the tint from its previous state.
	 */
	private void setForegroundIcon(int resource, boolean useColorFilter) {
		if (useColorFilter) {
			_foreground.setColorFilter(DynamicColor.getResourceColor(R.string.selected_text), PorterDuff.Mode.MULTIPLY);
		}
		else {
			_foreground.clearColorFilter();
		}
		
		_foreground.setImageResource(resource);
	}
	
	public final void setConnectionClickListener(final BaseActivity activity, final AppletInfo info, final boolean hideIfConnected) {
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicking the current app does nothing. The login check comes next, so an
				// unauthenticated user never reaches the dialogs or network calls.
				if (info.isCurrentApp()) {
					return;
				}
				
				if (AppSession.requiresLogin()) {
					RequiresLoginDialog.showLoginDialog(activity);
					return;
				}
				
				// A not-connected applet is confirmed with a dialog only when a main app exists;
				// otherwise the connection starts at once.
				if (!info.isConnected() && !info.isPendingConnection()) {
					if (AppConfigurations.hasMainApp()) {
						AlertDialog.Builder alert = new AlertDialog.Builder(activity);
						alert.setTitle("Connect to " + FeatureNameWrapper.getPlaceName() + "?");
						alert.setMessage(
								getNetZInfoString() +
								"Do you want to connect to " + info.toString() + "?");
						
						alert.setNegativeButton("Cancel", null);
						alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								connect(activity, info, hideIfConnected);
							}
						});
						
						alert.show();
					}
					else {
						connect(activity, info, hideIfConnected);
					}
				}
				else if (info.isConnected() || info.isPendingConnection()) {
					AlertDialog.Builder alert = new AlertDialog.Builder(activity);
					alert.setTitle("Disconnect From " + FeatureNameWrapper.getPlaceName() + "?");
					alert.setMessage(
							getNetZInfoString() +
							"Do you want to disconnect from " + info.toString() + "?");
					
					alert.setNegativeButton("Cancel", null);
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// On failure the button is re-rendered from the unchanged info. On
							// success the app is first removed from AppManager, then the button is
							// re-rendered. The response's update is applied only when a body came
							// back.
							activity.getWebManagerV2().disconnectFromApp(info.getApplicationId(), new Callback<AppConnectionResponse>() {
								@Override
								public void failure(RetrofitError e) {
									Toast.makeText(activity, "Couldn't disconnect", Toast.LENGTH_SHORT).show();
									updateAppletState(info, hideIfConnected);
								}
								
								@Override
								public void success(AppConnectionResponse result, Response arg1) {
									AppManager.removeConnectedApp(info.getApplicationId());
									updateAppletState(info, hideIfConnected);
									if (result != null) {
										result.applyUpdate(activity);
									}
								}
							});
						}
					});
					
					alert.show();
				}
			}
		};
		
		this.setOnClickListener(clickListener);
	}
	
	/**
	 * Sends the connect request. Every outcome shows a toast and re-renders the button; a non-null
	 * response is also passed to AppManager and then applied to the activity.
	 */
	final void connect(final BaseActivity activity, final AppletInfo info, final boolean hideIfConnected) {
		activity.getWebManagerV2().connectToApp(info.getApplicationId(), new Callback<AppConnectionResponse>() {
			@Override
			public void failure(RetrofitError e) {
				Log.v("ISOAppConnectionButton", "couldn't connect", e.getCause());
				Toast.makeText(activity, "Couldn't connect", Toast.LENGTH_SHORT).show();
				updateAppletState(info, hideIfConnected);
			}
			
			@Override
			public void success(AppConnectionResponse result, Response arg1) {
				if (result != null) {
					AppManager.applyConnectionResponse(result);
				}
				// A pending response means the request awaits approval. A null result falls
				// through to "Connected!".
				String txt = (result != null && result.isPending()) ? "Request Sent" : "Connected!"; 
				
				Toast t = Toast.makeText(activity, txt, Toast.LENGTH_SHORT);
				t.show();
				updateAppletState(info, hideIfConnected);
				if (result != null) {
					result.applyUpdate(activity);
				}
			}
		});
	}
	
	/**
	 * Returns the sign-in explanation only when a main app exists and an empty string otherwise.
	 * The dialogs prepend it to their question.
	 */
	final String getNetZInfoString() {
		String text =
			AppConfigurations.hasMainApp() ?
			"You are connected to this entity through your Netz Single Sign-In account, making its content appear on your personal feed when you sign into Netz.\n\n" :
			"";
		
		return text;
	}
}
