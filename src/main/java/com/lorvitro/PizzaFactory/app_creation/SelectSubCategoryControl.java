/*
 * A selection-grid page whose items depend on the category chosen earlier. selectCategory looks
 * the category up by index in the fragment's list, and selectItem refills the grid in
 * single-choice mode with that category's sub-items. When the user is editing an app, the app's
 * sub-category is preselected only if no item in the new list is already flagged. applyToModel
 * hands the flagged item, or null, to the model.
 */
package com.lorvitro.PizzaFactory.app_creation;

import android.view.View;

import com.lorvitro.PizzaFactory.app_creation.dto.AppCreateSelectItem;
import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.fragment.CreateAppFragment;

/**
 * Wizard page listing the chosen category's sub-categories; one may be chosen. Next goes to the
 * image page.
 */
public class SelectSubCategoryControl extends SelectionGridBase {

    public SelectSubCategoryControl(CreateAppFragment fragment, String navTitle) {
        super(fragment, navTitle);
        setTitle("Select A Sub Category");
        setNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.selectPage(mFragment.getAppImageControl());
            }
        });
    }

    /** Shows the category's sub-categories; when editing, the app's own is preselected. */
    public final void selectItem(AppCreateSelectItem category) {
        // The adapter uses the category's own list, so selection flags set on those items earlier
        // are still there when the user returns to the same category.
        populateGrid(category.getSubItems(), true);
        AppletInfo editingApp = mFragment.getCurrentApp();
        if (getSelectedItem() == null && mFragment.isEditingApp() && editingApp != null
                && editingApp.getConfig() != null && editingApp.getConfig().SubCategoryTypeId != null) {
            for (AppCreateSelectItem item : getAdapter().getItems()) {
                // Nothing was flagged at this point, so toggling turns the matching item on.
                if (item.getId() == editingApp.getConfig().SubCategoryTypeId) item.toggleSelected();
            }
            // Redraw is needed because the flags changed after populateGrid had already refreshed
            // the grid.
            getAdapter().notifyDataSetChanged();
        }
    }

    public final void selectCategory(int categoryIndex) {
        // The index is passed straight to List.get, so an index out of range throws.
        selectItem(mFragment.getCategories().get(categoryIndex));
    }

    public final void applyToModel(CreateAppModel model) {
        model.setSubCategory(getSelectedItem());
    }
}
