/*
 * A selection-grid page filled with the fragment's themes once, in the constructor, in
 * single-choice mode. When the user is editing an app, the app's theme is preselected at that same
 * time. applyToModel hands the flagged theme, or null, to the model.
 */
package com.lorvitro.PizzaFactory.app_creation;

import android.view.View;

import com.lorvitro.PizzaFactory.app_creation.dto.AppCreateSelectItem;
import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.fragment.CreateAppFragment;

/**
 * Wizard page listing the themes; one may be chosen, and when editing the app's own is
 * preselected. Next goes to the name page.
 */
public class SelectThemeControl extends SelectionGridBase {

    public SelectThemeControl(CreateAppFragment fragment, String navTitle) {
        super(fragment, navTitle);
        setTitle("Select A Theme");
        populateGrid(mFragment.getThemes(), true);
        setNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.selectPage(mFragment.getNameControl());
            }
        });

        AppletInfo editingApp = mFragment.getCurrentApp();
        // Runs once, right after the grid is filled. It does nothing when one of the theme items
        // already carries a selection flag.
        if (getSelectedItem() == null && mFragment.isEditingApp() && editingApp != null
                && editingApp.getConfig() != null && editingApp.getConfig().ThemeId != null) {
            for (AppCreateSelectItem item : getAdapter().getItems()) {
                if (item.getId() == editingApp.getConfig().ThemeId) item.toggleSelected();
            }
        }
    }

    public final void applyToModel(CreateAppModel model) {
        // The value is null when no theme has been chosen.
        model.setTheme(getSelectedItem());
    }
}
