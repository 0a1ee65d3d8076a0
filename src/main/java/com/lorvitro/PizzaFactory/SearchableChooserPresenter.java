/*
 * Drives a multi-select list that is filled by searching. Each tap adds the row's id to
 * selectedIds or removes it, matching the row's new checked state. A search action or an action id
 * of 0 shows the progress bar, removes the adapter and passes the typed query to the loader. This
 * presenter never hides the bar or sets a new adapter itself.
 */
package com.lorvitro.PizzaFactory;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Function;

import java.util.HashSet;

public class SearchableChooserPresenter implements TextView.OnEditorActionListener {
	private Function<String, Void> dataLoader;
	ListView list;
	ProgressBar loadingIndicator;
	HashSet<Integer> selectedIds = new HashSet<Integer>();
	
	public SearchableChooserPresenter(Function<String, Void> loader, ListView lv, ProgressBar pb) {
		dataLoader = loader;
		list = lv;
		loadingIndicator = pb;
		
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				if (list.isItemChecked(position)) {
					selectedIds.add((int)list.getItemIdAtPosition(position));
				} else {
					selectedIds.remove((int)list.getItemIdAtPosition(position));
				}
			}
		});
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
			loadingIndicator.setVisibility(View.VISIBLE);
			String query = view.getText().toString();
			
			list.setAdapter(null);
			dataLoader.apply(query);
		}
		// Returning false lets the editor still run its own default handling for the action.
		return false;
	}
}
