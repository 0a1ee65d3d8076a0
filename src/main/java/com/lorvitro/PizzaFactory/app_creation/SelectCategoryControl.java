/*
 * Drives the category page of the app creation pager, a selection grid filled with the fragment's
 * categories. Tapping a category makes it the only selected item and, if it has sub-categories,
 * opens the sub-category page at once. The next button routes the same way; otherwise it drops the
 * sub-category page and moves on to the image page. The chosen item is kept for the model and for
 * hasSubCategory.
 */
package com.lorvitro.PizzaFactory.app_creation;

import android.view.View;
import android.widget.AdapterView;

import com.lorvitro.PizzaFactory.app_creation.dto.AppCreateSelectItem;
import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.fragment.CreateAppFragment;

public class SelectCategoryControl extends SelectionGridBase
{
	
	AppCreateSelectItem mSelectedItem;

	public SelectCategoryControl(CreateAppFragment fragment, String navTitle)
	{
		super(fragment, navTitle);
		
		setTitle("Select A Category");
		populateGrid(mFragment.getCategories(), false);
		
		setNextClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// With nothing selected this takes the else branch, so the sub-category page is
				// removed and the image page is shown.
				if(mSelectedItem != null && mSelectedItem.hasSubItems())
				{
					SelectSubCategoryControl subControl = mFragment.getSubCategoryControl();
					subControl.selectItem(mSelectedItem);
					
					mFragment.selectPage(subControl);
				}
				else
				{
					mFragment.removeSubCategoryPage();
					mFragment.selectPage(mFragment.getAppImageControl());
				}
			}
		});
		
		setItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Deselects every other item, so at most one stays selected.
				for(int i=0; i<getAdapter().getItems().size(); i++)
				{
					AppCreateSelectItem item = getAdapter().getSelectItem(i);
					
					if(i == position)
					{
						if(item.hasSubItems())
						{
							SelectSubCategoryControl subControl = mFragment.getSubCategoryControl();
							subControl.selectCategory(i);
							mFragment.selectPage(subControl);
						}
						else
						{
							mFragment.removeSubCategoryPage();
						}
						// Toggles only when the clicked item differs from the current one, so
						// tapping the already selected category keeps it selected instead of
						// flipping it off.
						if(mSelectedItem == null || mSelectedItem.getId() != item.getId())
						{
							item.toggleSelected();
							mSelectedItem = item;
						}
					}
					else
					{
						item.deselect();
					}
				}
				// Redraws the grid so the changed selection states appear.
				getAdapter().notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Select a category if mode is editing a current app.
	 */
	public final void selectCurrentCategory()
	{
		AppletInfo editingApp = mFragment.getCurrentApp();
		if(mFragment.isEditingApp() && editingApp != null)
		{
			if(editingApp.getConfig() != null && editingApp.getConfig().CategoryTypeId != null)
			{
				// Stops at the first category whose id matches the saved one; if none matches, the
				// selection is left as it was.
				for(AppCreateSelectItem category : mFragment.getCategories())
				{
					if(category.getId() == editingApp.getConfig().CategoryTypeId)
					{
						category.toggleSelected();
						mSelectedItem = category;
						break;
					}
				}
			}
		}
	}
	
	public final boolean hasSubCategory()
	{
		return mSelectedItem != null && mSelectedItem.hasSubItems();
	}
	
	public final void populateModel(CreateAppModel model)
	{
		model.setCategory(mSelectedItem);
	}

}
