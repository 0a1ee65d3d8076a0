/*
 * Shows a dialog listing the actions available for an applet and runs the one the user taps.
 * showActionDialog builds DialogItems in a fixed order from the configured features and the
 * applet's data. It adds Cancel when anything else was added and returns without a dialog when the
 * list is empty. The click listener maps the tapped item's id back to an action and then dismisses
 * the dialog.
 */
package com.lorvitro.PizzaFactory.feeds.factories.app;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.configurations.FeatureNameWrapper;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.feeds.listeners.AppOnClickHelper;
import com.lorvitro.PizzaFactory.widget_v3.ISOAppConnectionButton;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

import java.util.ArrayList;

public class AppOnClickDialog
{
  /**
   * Negative ids keep these dialog-only entries apart from the positive feature codes handled by
   * the same switch.
   */
  private static final int IDENTITY_ID = -1;
  private static final int DISCONNECT_ID = -2;
  private static final int CANCEL_ID = -3;

  /**
   * Pairs the id the click switch matches with a label; ArrayAdapter renders each item through
   * toString, so mName is the visible text.
   */
  static class DialogItem
  {
    int mId;
    String mName;
    
    public DialogItem(int id, String name)
    {
      this.mId = id;
      this.mName = name;
    }
    
    public final int getId()
    {
    	return this.mId;
    }
    
    public String toString()
    {
      return this.mName;
    }
  }
  
  public static void showActionDialog(final BaseActivity activity, final AppletInfo app, final ISOAppConnectionButton button)
  {
    final ArrayList<DialogItem> list = new ArrayList<DialogItem>();
    Feature feature = AppConfigurations.getFeature(132);
    // Both entry and Switch Identity require that no main app is configured; entry also needs the
    // applet to allow it.
    if ((feature != null) && (AppConfigurations.hasNoMainApp()))
    {
      if (app.isAllowEntry()) {
        list.add(new DialogItem(feature.getFeatureCode(), feature.getLongName()));
      }
      AppletInfo activeApplet = AppManager.getActiveApplet();
      // Switch Identity appears only for one of the user's applets that is not already the active
      // one, compared by application id.
      if ((app.isInUserApplets()) && (activeApplet != null) && (activeApplet.getApplicationId() != app.getApplicationId())) {
        list.add(new DialogItem(IDENTITY_ID, "Switch Identity"));
      }
    }
    // Disconnect is offered only when a connection button was passed and the applet is connected
    // or pending; choosing it clicks that button.
    if ((button != null) && ((app.isConnected()) || (app.isPendingConnection()))) {
      list.add(new DialogItem(DISCONNECT_ID, "Disconnect from " + FeatureNameWrapper.getPlaceName()));
    }
    feature = AppConfigurations.getFeature(190);
    if ((feature != null) && (!AndroidUtil.isEmpty(app.getPhone()))) {
      list.add(new DialogItem(feature.getFeatureCode(), "Call " + app.getPhone()));
    }
    feature = AppConfigurations.getFeature(191);
    if ((feature != null) && (!AndroidUtil.isEmpty(app.getEmail()))) {
      list.add(new DialogItem(feature.getFeatureCode(), "Email " + app.getEmail()));
    }
    // Prefer the locations action; fall back to the single map location
    feature = AppConfigurations.getFeature(197);
    if ((feature == null) || (app.getLocationsAction() == null)) {
      feature = AppConfigurations.getFeature(150);
      if ((feature == null) || (app.getMapLocation() == null)) {
        feature = null;
      }
    }
    if (feature != null) {
      list.add(new DialogItem(feature.getFeatureCode(), feature.getLongName()));
    }
    // Cancel is appended only after a real action. An applet with just a phone number yields Call
    // and Cancel, and one with nothing yields no dialog.
    if (list.size() > 0) {
      list.add(new DialogItem(CANCEL_ID, "Cancel"));
    }
    if (list.size() == 0) {
      return;
    }
    final AlertDialog dialog = new AlertDialog.Builder(activity).create();
    dialog.setTitle(app.getName());
    ListView dialogListView = new ListView(activity);
    dialogListView.setAdapter(new ArrayAdapter(activity, R.layout.dialog_listview_item, list));
    dialogListView.setSelector(SelectorDrawable.createTransparent());
    dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
      {
        // The position indexes list directly because the adapter shows the items in list order.
        AppOnClickDialog.DialogItem dialogItem = (AppOnClickDialog.DialogItem)list.get(position);
        switch (dialogItem.getId())
        {
        case 132: 
          AppOnClickHelper.switchApplet(activity, app);
          break;
        case 190: 
          AndroidUtil.dialPhone(activity, app.getPhone());
          break;
        case 191: 
          AndroidUtil.sendEmail(activity, app.getEmail());
          break;
        case 150: 
          activity.startActivity(AndroidUtil.createMapIntent(app.getMapLocation().getMapQuery()));
          break;
        case 197: 
          app.getLocationsAction().execute(activity);
          break;
        case IDENTITY_ID: 
          AppOnClickHelper.switchIdentity(activity, app);
          break;
        case DISCONNECT_ID: 
          if (button != null) {
            button.performClick();
          }
          break;
        case CANCEL_ID: 
          break;
        }
        // Every choice, Cancel included, closes the dialog after its action runs.
        dialog.dismiss();
      }
    });
    dialog.setView(dialogListView);
    dialog.show();
  }
}
