/*
 * Shows a prompt screen for importing contacts. It inflates its own layout when the base class
 * supplies no view, gives the secondary text a normal and a pressed color, and makes the import
 * button launch feature 153 from the app configuration.
 */
package com.lorvitro.PizzaFactory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.widget_v3.TextColorDrawable;

public class ImportContactsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return (view != null) ? view : inflater.inflate(R.layout.feed_item_fragment_import_contacts, container, false);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        TextView importFromContacts = (TextView) getView().findViewById(R.id.feed_item_fragment_import_contacts_more);
        importFromContacts.setTextColor(TextColorDrawable.fromColorIds(R.color.feed_item_text_normal, R.color.feed_item_text_pressed));

        Button import_contacts_button = (Button) getView().findViewById(R.id.feed_item_fragment_import_contacts);
        import_contacts_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If feature 153 is not in the configuration, the click does nothing; otherwise
                // the feature is launched from the hosting activity.
                Feature feature = AppConfigurations.getFeature(153);

                if (feature == null)
                    return;

                feature.launch(getBaseActivity());
            }
        });

    }
}
