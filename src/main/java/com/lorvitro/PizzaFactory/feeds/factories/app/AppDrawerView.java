/*
 * Builds the expandable action drawer for one applet cell in a feed. The constructor collects the
 * features the applet can use: entry, phone, email and one location action. It then picks the
 * cell's mode by count. With none, the info button is hidden; with one, the info button runs that
 * action; with two or more, the info button and the whole cell toggle the drawer.
 * bindFeatureButton wires each button's click, label and pressed highlight by feature code, and
 * expand fills the drawer with those buttons on first use. The expanded flag is stored on the
 * AppletInfo.
 */
package com.lorvitro.PizzaFactory.feeds.factories.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.listeners.AppOnClickHelper;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureButton;

import java.util.ArrayList;

public class AppDrawerView
{
  /**
   * Set once expand has added the drawer buttons, so later expands reuse them instead of adding
   * duplicates.
   */
  private boolean mButtonsLoaded = false;
  
  BaseActivity mActivity;
  
  AppletInfo mApplet;
  
  private FeedBundle mFeedBundle;
  
  private ISOFeatureButton mInfoFeatureButton;
  
  private View mAppCell;
  
  private View mDrawerLayout;
  
  private LinearLayout mButtonsLayout;
  
  private ArrayList<Feature> mAvailableFeatures;
  
  public AppDrawerView(BaseActivity activity, AppletInfo app, FeedBundle bundle, View appCell, boolean expanded)
  {
    mActivity = activity;
    mFeedBundle = bundle;
    mApplet = app;
    mAppCell = appCell;
    
    mDrawerLayout = mAppCell.findViewById(R.id.app_drawer);
    mInfoFeatureButton = ((ISOFeatureButton)appCell.findViewById(R.id.app_info_button));
    mButtonsLayout = ((LinearLayout)mAppCell.findViewById(R.id.app_drawer_buttons));
    // Clears buttons already in the cell's layout, because expand fills it only once per instance.
    mButtonsLayout.removeAllViews();
    
    String address = mApplet.getFullAddress();
    TextView appAddressTextView = (TextView)mDrawerLayout.findViewById(R.id.app_drawer_address);
    if (!AndroidUtil.isEmpty(address))
    {
      appAddressTextView.setText(address);
      appAddressTextView.setVisibility(View.VISIBLE);
    }
    else
    {
      appAddressTextView.setVisibility(View.GONE);
    }
    
    ArrayList<Feature> availableFeatures = new ArrayList<Feature>();
    
    Feature feature = AppConfigurations.getFeature(132);
    
    // Entry is offered only when no main app is configured and the applet allows entry;
    // bindFeatureButton wires code 132 to switching applets.
    if ((feature != null) && (AppConfigurations.hasNoMainApp()) && (mApplet.isAllowEntry()))
    {
      availableFeatures.add(feature);
    }
    
    feature = AppConfigurations.getFeature(190);
    if ((feature != null) && (!AndroidUtil.isEmpty(mApplet.getPhone())))
    {
      availableFeatures.add(feature);
    }
    
    feature = AppConfigurations.getFeature(191);
    if ((feature != null) && (!AndroidUtil.isEmpty(mApplet.getEmail())))
    {
      availableFeatures.add(feature);
    }
    
    // Prefer the locations action; fall back to the single map location
    feature = AppConfigurations.getFeature(197);
    // At most one location action is added. Feature 197 is used when it and the applet's locations
    // action both exist; otherwise 150 is used when it and a map location exist; otherwise nothing
    // is added. For example, with 197 unconfigured and a map location present, 150 is added.
    if ((feature == null) || (mApplet.getLocationsAction() == null)) {
      feature = AppConfigurations.getFeature(150);
      if ((feature == null) || (mApplet.getMapLocation() == null)) {
        feature = null;
      }
    }
    if (feature != null)
    {
      availableFeatures.add(feature);
    }
    
    mAvailableFeatures = availableFeatures;
    
    if (mAvailableFeatures.size() == 0)
    {
      mInfoFeatureButton.setVisibility(View.GONE);
      mAppCell.setOnClickListener(null);
    }
    else if (mAvailableFeatures.size() == 1)
    {
      Feature specialFeature = mAvailableFeatures.get(0);
      
      // With drawer false the button shows only its icon and acts directly. The cell itself
      // switches applets only when that lone feature is entry.
      bindFeatureButton(mInfoFeatureButton, specialFeature, false);
      mInfoFeatureButton.setVisibility(View.VISIBLE);
      if (specialFeature.getFeatureCode() == 132)
      {
        mAppCell.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            AppOnClickHelper.switchApplet(mActivity, mApplet);
          }
        });
      }
      else
      {
        mAppCell.setOnClickListener(null);
      }
    }
    else
    {
      // With two or more features, feature 196 turns the info button into the drawer toggle; if
      // 196 is not configured, the button is hidden and no toggle is attached here.
      feature = AppConfigurations.getFeature(196);
      if (feature != null)
      {
        mInfoFeatureButton.setVisibility(View.VISIBLE);
        bindFeatureButton(mInfoFeatureButton, feature, false);
        mAppCell.setOnClickListener(infoButtonOnClick);
      }
      else
      {
        mInfoFeatureButton.setVisibility(View.GONE);
      }
    }
    
    // Only a cell with more than one feature opens expanded; otherwise collapse also resets the
    // applet's stored flag to false.
    if ((expanded) && (mAvailableFeatures.size() > 1)) {
      expand();
    } else {
      collapse();
    }
  }
  
  /**
   * Instance field initializers run before the constructor body, so this listener already exists
   * when the constructor attaches it. It flips the drawer using the flag that expand and collapse
   * store on the applet.
   */
  private View.OnClickListener infoButtonOnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      if (mApplet.isAppCellExpanded()) {
        collapse();
      } else {
        expand();
      }
    }
  };
  
  /**
   * Applies a feature to a button and attaches the click action for its feature id. Drawer buttons
   * show the name label, and for phone, email and map their text becomes the number, address or
   * distance. The info button keeps its label hidden. Returns the same button so expand can add it
   * inline.
   */
  private ISOFeatureButton bindFeatureButton(final ISOFeatureButton button, Feature feature, boolean drawer)
  {
    button.setFeature(feature);
    
    switch (button.getFeatureId())
    {
    case 196: 
      button.setOnClickListener(infoButtonOnClick);
      break;
    case 190: 
      if (drawer) {
        button.setText(mApplet.getPhone());
      }
      button.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          AndroidUtil.dialPhone(mActivity, mApplet.getPhone());
        }
      });
      break;
    case 191: 
      if (drawer) {
        button.setText(mApplet.getEmail());
      }
      button.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          AndroidUtil.sendEmail(mActivity, mApplet.getEmail());
        }
      });
      break;
    case 150: 
      // The distance text needs both a feed item fragment and a map location; otherwise the
      // feature's own text stays.
      if ((drawer) && 
        (mFeedBundle.getFeedItemFragment() != null) && 
        (mApplet.getMapLocation() != null))
      {
        button.setText(mApplet.getMapLocation().getDistanceText(mFeedBundle.getUserLocation()));
      }
      button.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          mActivity.startActivity(AndroidUtil.createMapIntent(mApplet.getMapLocation().getMapQuery()));
        }
      });
      break;
    case 132: 
      button.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          AppOnClickHelper.switchApplet(mActivity, mApplet);
        }
      });
      break;
    case 197: 
      button.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
         mApplet.getLocationsAction().execute(mActivity);
        }
      });
    }
    // 0 and 8 are View.VISIBLE and View.GONE.
    button.getNameTextView().setVisibility(drawer ? 0 : 8);
    
    button.setHighlightColor(DynamicColor.getResourceColor(R.color.app_drawer_button));
    
    button.setTextSize(12);
    
    button.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event)
      {
        // Actions 0, 1 and 3 are down, up and cancel. The pressed colour shows while the finger is
        // down and reverts when it lifts or the gesture is cancelled.
        if (event.getAction() == 0)
        {
          button.setHighlightColor(DynamicColor.getResourceColor(R.color.app_drawer_button_pressed));
        }
        else if ((event.getAction() == 1) || (event.getAction() == 3))
        {
          button.setHighlightColor(DynamicColor.getResourceColor(R.color.app_drawer_button));
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
      }
    });
    return button;
  }
  
  final void expand()
  {
    if (!mButtonsLoaded)
    {
      mButtonsLoaded = true;
      for (Feature feature : mAvailableFeatures)
      {
        // Zero width with weight 0.5 splits the row's width by weight, so buttons share it
        // equally.
        mButtonsLayout.addView(bindFeatureButton(new ISOFeatureButton(mActivity), feature, true), new LinearLayout.LayoutParams(0, 
          -2, 0.5F));
      }
    }
    // The info icon takes the expanded colour while open; collapse restores the normal one.
    mInfoFeatureButton.getFeatureIcon().setIconColorFilter(DynamicColor.getResourceColor(R.color.app_info_button_expanded));
    mApplet.setAppCellExpanded(true);
    mDrawerLayout.setVisibility(View.VISIBLE);
  }
  
  final void collapse()
  {
    mInfoFeatureButton.getFeatureIcon().setIconColorFilter(DynamicColor.getResourceColor(R.color.app_drawer_button));
    mApplet.setAppCellExpanded(false);
    mDrawerLayout.setVisibility(View.GONE);
  }
}
