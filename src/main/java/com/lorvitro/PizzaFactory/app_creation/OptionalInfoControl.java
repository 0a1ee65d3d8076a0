/*
 * Builds the optional contact page of the app creation pager, with address, city, state, zip,
 * phone, email, website and RSS fields inflated from one layout. A single text watcher relabels
 * the next button "Skip" or "Next" as the fields empty or fill, and the button moves the fragment
 * to the privacy page in both cases. When the fragment is editing an existing app, the fields are
 * prefilled from that app. populateModel later copies each field's current text into the creation
 * model.
 */
package com.lorvitro.PizzaFactory.app_creation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.fragment.CreateAppFragment;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;
import com.lorvitro.PizzaFactory.widget_v3.ISOViewHelper;

public class OptionalInfoControl extends ViewPageBase
{
	/**
	 * Owning fragment: it supplies the current app, the editing flag and page navigation.
	 */
	CreateAppFragment mFragment;
	
	View mContentView;
	LinearLayout mInnerLayout;
	
	EditText mAddress;
	EditText mCity;
	/**
	 * An auto-complete field rather than plain text, so typing suggests entries from the states
	 * array resource.
	 */
	AutoCompleteTextView mState;
	EditText mZip;
	EditText mPhone;
	EditText mEmail;
	EditText mWebSite;
	EditText mRssFeed;
	Button mNextButton;

	public OptionalInfoControl(CreateAppFragment fragment, String navTitle)
	{
		super(fragment.getBaseActivity(), navTitle);
		
		mFragment = fragment;
		
		mContentView = activity.getLayoutInflater().inflate(R.layout.frag_create_app_step_3, null);
		mState = (AutoCompleteTextView) mContentView.findViewById(R.id.state);
		ISOViewHelper.applyHint(mState, mFragment.getString(R.string.prompt_state));
		ISOViewHelper.applyLabel(mState, mFragment.getString(R.string.prompt_state));
		mState.setAdapter(ArrayAdapter.createFromResource(mFragment.getActivity(), R.array.states_array, android.R.layout.simple_spinner_dropdown_item));
		// Parent whose direct EditText children the watcher scans; a field nested deeper inside it
		// would not count toward the button label.
		mInnerLayout = (LinearLayout) mContentView.findViewById(R.id.inner_Linear_Layout);
		mAddress = (EditText) mContentView.findViewById(R.id.address);
		mCity = (EditText) mContentView.findViewById(R.id.city);
		mZip = (EditText) mContentView.findViewById(R.id.zip);
		mPhone = (EditText) mContentView.findViewById(R.id.phone);
		mEmail = (EditText) mContentView.findViewById(R.id.email);
		mWebSite = (EditText) mContentView.findViewById(R.id.website);
		mRssFeed = (EditText) mContentView.findViewById(R.id.rss_feed);
		mNextButton = (Button) mContentView.findViewById(R.id.next_button);
		// There is no validation here: every field is optional, so the button always advances.
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				
				mFragment.selectPage(mFragment.getPrivacyControl());
			}
		});
		
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The button reads "Next" once any field has text, "Skip" otherwise
				boolean hasAnyText = false;
				// Checks all direct children on each keystroke, so the label reflects every field
				// and not only the one that changed; clearing the city while the zip still has
				// text keeps "Next".
				for(int i=0; i<mInnerLayout.getChildCount(); i++)
				{
					if(mInnerLayout.getChildAt(i) instanceof EditText)
					{
						if(!AndroidUtil.isEmpty(((EditText)mInnerLayout.getChildAt(i)).getText().toString()))
						{
							hasAnyText = true;
						}
						// Runs once per EditText child, so the final write, made after every field
						// has been seen, decides the label.
						mNextButton.setText(hasAnyText ? "Next" : "Skip");
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		};
		
		// One watcher instance serves all eight fields, since its check ignores which field fired.
		mAddress.addTextChangedListener(watcher);
		mCity.addTextChangedListener(watcher);
		mState.addTextChangedListener(watcher);
		mZip.addTextChangedListener(watcher);
		mPhone.addTextChangedListener(watcher);
		mEmail.addTextChangedListener(watcher);
		mWebSite.addTextChangedListener(watcher);
		mRssFeed.addTextChangedListener(watcher);
		
		// The watchers are attached before this prefill, so setting the saved values fires them
		// and the button already reads "Next" if any saved value is non-empty.
		AppletInfo editingApp = mFragment.getCurrentApp();
		if(mFragment.isEditingApp() && editingApp != null)
		{
			mAddress.setText(editingApp.getAddress());
			mCity.setText(editingApp.getCity());
			mState.setText(editingApp.getState());
			mZip.setText(editingApp.getPostalCode());
			mPhone.setText(editingApp.getPhone());
			mEmail.setText(editingApp.getEmail());
			mWebSite.setText(editingApp.getAboutUrl());
			mRssFeed.setText(editingApp.getRssUrl());
		}
	}

	@Override
	public final View getView()
	{
		return mContentView;
	}
	
	public final void populateModel(CreateAppModel model)
	{
		
		// An empty field reaches the model as an empty string, not null.
		model.setAddress(mAddress.getText().toString());
		model.setCity(mCity.getText().toString());
		model.setState(mState.getText().toString());
		model.setZip(mZip.getText().toString());
		model.setPhone(mPhone.getText().toString());
		model.setEmail(mEmail.getText().toString());
		model.setWebSite(mWebSite.getText().toString());
		model.setRSS(mRssFeed.getText().toString());
	}
	
}
