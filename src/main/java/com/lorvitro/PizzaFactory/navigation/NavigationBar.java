/*
 * Builds a row of navigation buttons from the sub-feature codes of one configured feature and
 * keeps them highlighted to match the current feature. The constructor fills the given
 * LinearLayout once, registers for navigation events, and stores each button under its feature
 * code in _buttons. onNavigationEvent later looks buttons up there to switch highlighting. A
 * shared weighted layout gives the buttons equal widths.
 */
package com.lorvitro.PizzaFactory.navigation;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.NavigationActivityBase;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEvent;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventHandler;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventListener;
import com.lorvitro.PizzaFactory.notifications.NotificationCountButton;
import com.lorvitro.PizzaFactory.widget_v3.IHighlightable;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureButton;

import java.util.HashMap;

public class NavigationBar implements NavigationEventListener {

	private static final int MAX_BUTTONS = 7;
    // above this many buttons the text beneath the buttons is hidden
    private static final int MAX_BUTTONS_WITH_TEXT = 5;
	int _configCode, _unSelectedTextColor, _highlightColor, _secondaryHighlightColor;
	NavigationActivityBase _activity;
	LinearLayout _navBarLayout;
	/**
	 * Maps a feature code to its button. Only buttons actually added to the layout are stored, so
	 * features missing from the configuration have no entry.
	 */
	HashMap<Integer, View> _buttons = new HashMap<Integer, View>();
	public NavigationBar(NavigationActivityBase activity, LinearLayout layout, int configCode){
		this._activity = activity;
		this._navBarLayout = layout;
		this._configCode = configCode;
		this.buildButtons();
	}

	private void buildButtons(){
    	Feature navFeature = AppConfigurations.getFeature(_configCode);
    	// When _configCode has no configured feature, the layout stays empty and the bar never
    	// registers for navigation events.
    	if(navFeature != null){
    		this._navBarLayout.setBackgroundColor(DynamicColor.getResourceColor(R.color.nav_bar_color));

            NavigationEventHandler.registerListener(this);

			
			_unSelectedTextColor = DynamicColor.getResourceColor(R.color.nav_text);
			_highlightColor = DynamicColor.getResourceColor(R.color.button_selected);
			_secondaryHighlightColor = DynamicColor.getResourceColor(R.color.logo_speech_bubble_color_2);
			int totalButtons;
			// Caps the bar at MAX_BUTTONS: nine sub-features give seven buttons, taken from the
			// front of the array.
			if(navFeature.getSubFeatures().length > MAX_BUTTONS){
				totalButtons = MAX_BUTTONS;
			}else{
				totalButtons = navFeature.getSubFeatures().length;
			}

	        for(int i=0; i<totalButtons; i++){
	        	int featureCode = navFeature.getSubFeatures()[i];

	        	// A true value hides the names: with six buttons 6 > 5 hides every name, while
	        	// with four the names show unless the flag feature below is configured.
	        	boolean showText = totalButtons > MAX_BUTTONS_WITH_TEXT;
	        	View button = null;
                final Feature feature = AppConfigurations.getFeature(featureCode);

	        	if(feature == null){
	        		button = null;
	        	}else{
	        		switch(featureCode){
	        		// This code gets a plain RelativeLayout with a centered count text that
	        		// observes app id 0, rather than a feature button. It is not IHighlightable,
	        		// so navigation events never highlight it.
	        		case 29:
	        			RelativeLayout layout = new RelativeLayout(_activity);
	    				TextView notificationText = (TextView) _activity.getLayoutInflater().inflate(R.layout.v3_notification_count_text, null);

	    				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    				params.addRule(RelativeLayout.CENTER_IN_PARENT);
	    				layout.addView(notificationText, params);
	    				final NotificationCountButton notificationCountButton = NotificationCountButton.wrap(notificationText);
	    				_activity.addNotificationArrayObserverforAppId(0, notificationCountButton);
	    				layout.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
	    			    		// Selection is handed to the feature's own callback together with
	    			    		// the activity.
	    			    		feature.getCallback().handleSelection(_activity);
							}
	    					
	    				});
	    				button = layout;
	        			break;
	        		default:
                        ISOFeatureButton isoButton = new ISOFeatureButton(_activity);
                        isoButton.setFeature(feature);
                        isoButton.setActivity(_activity);
                        TextView textView = isoButton.getNameTextView();

                        // Which configured feature turns names off depends on the config code: 56
                        // for config 34, and 57 for any other.
                        int hideNavTextsFeature = _configCode == 34 ? 56 : 57;

        	    		if(showText || AppConfigurations.hasFeature(hideNavTextsFeature)){
        	    			
                            textView.setVisibility(View.GONE);
        	    		}
	        			button = isoButton;
	        			break;
	        		}
	        	}
	        	// Features missing from the configuration are skipped, so the bar can hold fewer
	        	// than totalButtons.
	        	if(button != null){
		        	_navBarLayout.addView(button);
	                _buttons.put(navFeature.getSubFeatures()[i], button);
	        	}
	        }
	        // Runs after the loop because it only touches views already stored in _buttons.
	        this.applyButtonLayout();
    	}
	}
	
	private void applyButtonLayout(){
		// Width 0 with weight 1 splits the bar equally, so seven buttons each take a seventh. One
		// params object is shared by every button.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		for(View button : _buttons.values()){
			button.setLayoutParams(params);
		}
	}
	
	private static void setButtonHighlighted(View button, boolean isHighlighted){
        // Views that are null or not IHighlightable are ignored.
        if (button != null && button instanceof IHighlightable){
            ((IHighlightable) button).setHighlighted(isHighlighted);
        }
	}
	
	@Override
	public final void onNavigationEvent(NavigationEvent navEvent){
		// -1 marks no feature. Codes with no button here look up null and are ignored, so events
		// for features outside the bar change nothing.
		if(navEvent.newFeatureId != -1)setButtonHighlighted(_buttons.get(navEvent.newFeatureId), true);
		if(navEvent.oldFeatureId != -1)setButtonHighlighted(_buttons.get(navEvent.oldFeatureId), false);
	}
}
