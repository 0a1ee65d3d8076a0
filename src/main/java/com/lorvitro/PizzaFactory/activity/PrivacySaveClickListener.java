/*
 * Forwards taps on the privacy screen's header save button to PrivacySettingsActivity.saveClicked.
 */
package com.lorvitro.PizzaFactory.activity;

import android.view.View;

class PrivacySaveClickListener implements View.OnClickListener {
    final PrivacySettingsActivity activity;

    PrivacySaveClickListener(PrivacySettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.saveClicked();
    }
}
