/*
 * Decides whether the installed build is too old by comparing it with the configuration parameters
 * that have code 6, and if so shows a dialog that must be answered. The dialog cannot be
 * cancelled; either button finishes the activity, and Yes first opens the URI from
 * AndroidUtil.getFeedUri. requireUpdate returns true only when the dialog was shown, so callers
 * can stop their own startup in that case.
 */
package com.lorvitro.PizzaFactory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.AppParameter;
import com.lorvitro.PizzaFactory.configurations.ConfigurationList;

public class UpdateApp {


   public static boolean requireUpdate(final BaseActivity activity) {

      boolean requireUpdate = false;
      // Check if current version is supported
      ConfigurationList configurations = AppConfigurations.getMainConfigurationList();
      // A missing configuration list or parameter array means no update is required.
      if (configurations != null && configurations.Parameters != null) {
         for (AppParameter prop : configurations.Parameters) {
            // The loop stops at the first parameter 6 whose value is greater than the build
            // number. Both are compared as numbers when they parse as such, otherwise as strings.
            if (prop.ParameterCodeId == 6) {
               // Parameters with an empty value are skipped rather than compared.
               if (!AndroidUtil.isEmpty(prop.Value)) {
                  if (compareBuildNumbers(BuildConfiguration.ISO_BUILD_NUMBER, prop.Value) < 0) {
                     requireUpdate = true;
                     break;
                  }
               }
            }
         }
      }

      if (requireUpdate) {
         AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
         {
            dialog.setTitle("New Version");
         }
         {
            dialog.setMessage("A new version of the app is available.  You must update your app to be able to continue accessing this service. Proceed to App Store?");
         }
         {
            dialog.setCancelable(false);
         }
         {
            dialog.setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  activity.startActivity(new Intent(Intent.ACTION_VIEW, AndroidUtil.getFeedUri()));
                  activity.finish();
               }
            });
         }
         {
            dialog.setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  activity.finish();
               }
            });
         }
         dialog.show();

         return true;
      } else
         return false;
   }

   /**
    * Returns negative, zero or positive like compareTo. For example "42" against "100" parses both
    * and gives -1, so an update is required. "2a" against "10" fails to parse, so the string
    * comparison '2' versus '1' gives a positive result and no update. Trimming applies only on the
    * numeric path.
    */
   private static int compareBuildNumbers(String current, String minimum) {
      try {
         long currentNumber = Long.parseLong(current.trim());
         long minimumNumber = Long.parseLong(minimum.trim());
         return currentNumber < minimumNumber ? -1 : (currentNumber == minimumNumber ? 0 : 1);
      } catch (NumberFormatException e) {
         return current.compareTo(minimum);
      }
   }

}
