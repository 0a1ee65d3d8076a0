package com.lorvitro.PizzaFactory.notifications;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.model.notification.NotificationsModel;

/**
 * Asks before deleting every notification; yes discards them all through the model.
 */
public class NotificationsDeleteAllDialog {

    public static AlertDialog create(BaseActivity activity, final NotificationsModel model, NotificationsAdapter adapter) {
        return new AlertDialog.Builder(activity)
                .setMessage("Delete all notifications?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        model.discardNotifications(null);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
