/*
 * Name page of the app creation pager, with an app name field and a description field that are
 * prefilled from the app being edited and copied into the model by populateModel. The next button
 * moves to the optional info page without checking either field.
 */
package com.lorvitro.PizzaFactory.app_creation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.fragment.CreateAppFragment;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;

public class SelectNameControl extends ViewPageBase
{
	CreateAppFragment mFragment;
	
	View mContentView;
	EditText mName;
	EditText mDescription;
	Button mNextButton;
	
	public SelectNameControl(CreateAppFragment fragment, String navTitle)
	{
		super(fragment.getBaseActivity(), navTitle);
		mFragment = fragment;
		
		mContentView = activity.getLayoutInflater().inflate(R.layout.frag_create_app_step_4, null);
		mName = (EditText) mContentView.findViewById(R.id.app_name);
		mDescription = (EditText) mContentView.findViewById(R.id.app_description);
		mNextButton = (Button) mContentView.findViewById(R.id.next_button);
		mNextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				mFragment.selectPage(mFragment.getOptionalInfoControl());
			}
		});
		
		AppletInfo app = mFragment.getCurrentApp();
		// Prefills only in edit mode with a current app; otherwise the fields keep whatever the
		// layout holds.
		if(mFragment.isEditingApp() && app != null)
		{
			mName.setText(app.getName());
			mDescription.setText(app.getDescription());
		}
	}
	
	@Override
	public final View getView()
	{
		return mContentView;
	}
	
	public final void populateModel(CreateAppModel model)
	{
		// Text is copied exactly as typed, with no trimming or empty check.
		model.setName(mName.getText().toString());
		model.setDescription(mDescription.getText().toString());
	}

}
