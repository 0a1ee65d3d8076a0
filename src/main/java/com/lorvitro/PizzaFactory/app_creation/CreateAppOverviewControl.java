/*
 * Builds one page of a multi-page app form that sums up the choices made so far: name, category,
 * icon, theme and privacy. Each section has an edit link that makes the owning fragment select the
 * page where that value is entered. bindModel copies a CreateAppModel into the page and must run
 * before the button is pressed, because the button handler reads mModel. Pressing the button
 * checks the required fields and colors each label good or bad. Only when every check passes does
 * it send the model and its icon, splash and banner files through the web manager, calling editApp
 * or createApp according to the fragment's editing flag. The callbacks close the progress dialog
 * and go back on an empty or bad response; otherwise they apply the update and open the app,
 * asking first after a new create.
 */
package com.lorvitro.PizzaFactory.app_creation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbefen.android.util.CapturedMedia;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RetrofitConverter;
import com.lorvitro.PizzaFactory.activity_v3.AppletSwitchActivity;
import com.lorvitro.PizzaFactory.app_creation.dto.AppCreateSelectItem;
import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.FeatureNameWrapper;
import com.lorvitro.PizzaFactory.dto.AppCreateResponse;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.fragment.CreateAppFragment;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;
import com.lorvitro.PizzaFactory.widget_v3.ISOImageView;
import com.lorvitro.PizzaFactory.widget_v3.TextColorDrawable;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import roboguice.util.Ln;

public class CreateAppOverviewControl extends ViewPageBase {

    /**
     * Owning fragment: it switches pages, answers the editing and social flags, and gives access
     * to the base activity and web manager.
     */
    CreateAppFragment mFragment;

    View mView;
    TextView mNameLabel;
    TextView mName;
    TextView mDescription;
    TextView mEditName;

    RelativeLayout mCategoryLayout;
    TextView mCategoryLabel;
    TextView mCategoryName;
    LinearLayout mSubCategoryLayout;
    TextView mSubCategoryLabel;
    TextView mSubCategoryName;
    ISOImageView mCategoryImage;
    ISOImageView mSubCategorySubImage;
    TextView mEditCategory;


    ImageView mAppIcon;
    TextView mEditIcon;

    TextView mThemeLabel;
    TextView mThemeName;
    ISOImageView mThemeImage;
    TextView mEditTheme;

    TextView mPrivacyLabel;
    TextView mPrivacySetting;
    TextView mPinNumberLabel;
    TextView mPinNumber;
    TextView mEditPrivacy;

    Button mCreateAppButton;

    /**
     * Null until bindModel runs; the create button's handler dereferences it, so a click before
     * binding would throw.
     */
    CreateAppModel mModel;

    public CreateAppOverviewControl(final CreateAppFragment fragment, String title)
    {
        // The fragment's base activity goes to the superclass; the unqualified `activity` used
        // below for inflation, dialogs and toasts is an inherited field.
        super(fragment.getBaseActivity(), title);
        mFragment = fragment;

        // Inflated without a parent, so nothing is attached here; getView hands this view out.
        mView = activity.getLayoutInflater().inflate(R.layout.fragment_create_app_review, null);

        mNameLabel = (TextView) mView.findViewById(R.id.create_app_name_label);
        mName = (TextView) mView.findViewById(R.id.create_app_review_txt_name);
        mDescription = (TextView) mView.findViewById(R.id.create_app_review_txt_description);
        mEditName = (TextView) mView.findViewById(R.id.create_app_edit_name);
        // Every edit link gets the same color pair built from the dark and light app color ids.
        mEditName.setTextColor(TextColorDrawable.fromColorIds(R.color.app_dark_color, R.color.app_light_color));
        mEditName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                fragment.selectPage(fragment.getNameControl());
            }
        });

        mCategoryLayout = (RelativeLayout) mView.findViewById(R.id.create_app_section_category);
        mCategoryLabel = (TextView) mView.findViewById(R.id.create_app_category_label);
        mCategoryName = (TextView) mView.findViewById(R.id.create_app_category_name);
        mSubCategoryLayout = (LinearLayout) mView.findViewById(R.id.create_app_category_sublayout);
        mSubCategoryLabel = (TextView) mView.findViewById(R.id.create_app_sub_category_label);
        mSubCategoryName = (TextView) mView.findViewById(R.id.create_app_sub_category_name);
        mCategoryImage = (ISOImageView) mView.findViewById(R.id.create_app_category_image_button);
        mSubCategorySubImage = (ISOImageView) mView.findViewById(R.id.create_app_sub_category_image_button);
        mEditCategory = (TextView) mView.findViewById(R.id.create_app_edit_category);
        mEditCategory.setTextColor(TextColorDrawable.fromColorIds(R.color.app_dark_color, R.color.app_light_color));
        // The category edit link and the category image share this listener; the sub-category
        // image has its own listener that selects the sub-category page.
        View.OnClickListener categoryClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                fragment.selectPage(fragment.getCategoryControl());
            }
        };
        mEditCategory.setOnClickListener(categoryClickListener);
        mCategoryImage.setOnClickListener(categoryClickListener);
        mSubCategorySubImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                fragment.selectPage(fragment.getSubCategoryControl());
            }
        });


        mAppIcon = (ImageView) mView.findViewById(R.id.create_app_icon_image);
        mEditIcon = (TextView) mView.findViewById(R.id.create_app_edit_icon);
        mEditIcon.setTextColor(TextColorDrawable.fromColorIds(R.color.app_dark_color, R.color.app_light_color));

        // Tapping either the edit text or the icon image selects the image page.
        View.OnClickListener iconClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                fragment.selectPage(fragment.getAppImageControl());
            }
        };
        mEditIcon.setOnClickListener(iconClickListener);
        mAppIcon.setOnClickListener(iconClickListener);

        mThemeLabel = (TextView) mView.findViewById(R.id.create_app_theme_label);
        mThemeName = (TextView) mView.findViewById(R.id.create_app_theme_name);
        mThemeImage = (ISOImageView) mView.findViewById(R.id.create_app_theme_image_button);
        mEditTheme = (TextView) mView.findViewById(R.id.create_app_edit_theme);
        mEditTheme.setTextColor(TextColorDrawable.fromColorIds(R.color.app_dark_color, R.color.app_light_color));
        View.OnClickListener themeClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                fragment.selectPage(fragment.getThemeControl());
            }
        };
        mEditTheme.setOnClickListener(themeClickListener);
        mThemeImage.setOnClickListener(themeClickListener);

        mPrivacyLabel = (TextView) mView.findViewById(R.id.create_app_privacy_label);
        mPrivacySetting = (TextView) mView.findViewById(R.id.create_app_privacy_setting);
        mPinNumberLabel = (TextView) mView.findViewById(R.id.create_app_pin_number_label);
        mPinNumber = (TextView) mView.findViewById(R.id.create_app_pin_number_setting);
        mEditPrivacy = (TextView) mView.findViewById(R.id.create_app_edit_privacy);
        mEditPrivacy.setTextColor(TextColorDrawable.fromColorIds(R.color.app_dark_color, R.color.app_light_color));
        mEditPrivacy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                fragment.selectPage(fragment.getPrivacyControl());
            }
        });

        mCreateAppButton = (Button) mView.findViewById(R.id.create_app_create_button);
        // Label depends on the editing flag at construction time: with a place name of X it reads
        // "Edit X!" when editing and "Create X!" otherwise.
        mCreateAppButton.setText((mFragment.isEditingApp() ? "Edit " : "Create ") + FeatureNameWrapper.getPlaceName() + "!");
        mCreateAppButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starts false and becomes true once any check fails; a later check that passes
                // cannot clear it.
                boolean error = false;

                // setLabelColor returns true when the field is valid; every label is colored
                error|= !setLabelColor(mNameLabel, AndroidUtil.isEmpty(mModel.getName()));

                // Social apps skip both category checks, matching bindModel, which hides the
                // category section for them.
                if(!mFragment.isSocialApp())
                {
                    error|= !setLabelColor(mCategoryLabel, mModel.getCategory() == null);
                    // A sub-category is required only when a category is chosen and it has sub
                    // items; with no category this check passes and the check above reports the
                    // problem.
                    error|= !setLabelColor(mSubCategoryLabel, mModel.getCategory() != null && mModel.getCategory().hasSubItems() && mModel.getSubCategory() == null);
                }

                error|= !setLabelColor(mThemeLabel, mModel.getTheme() == null);

                error|= !setLabelColor(mPrivacyLabel, AndroidUtil.isEmpty(mModel.getPrivacyLabel()));
                // The pin check uses PinStatus.isError and does not depend on the privacy label
                // check above.
                error|= !setLabelColor(mPinNumberLabel, mModel.getPinStatus().isError());

                // No request is sent unless every check passed; otherwise only a short toast is
                // shown.
                if(!error)
                {
                    if(fragment.isEditingApp())
                    {
                        // Modal progress dialog; both callbacks cancel it before doing anything
                        // else.
                        final ProgressDialog dialog = ProgressDialog.show(activity, "Editing " + FeatureNameWrapper.getPlaceName(), "Please Wait...");



                        // The model is turned into an AppletInfo and then into a request body;
                        // each image goes through toTypedFile, which yields null when the model
                        // holds no media for it.
                        mFragment.getBaseActivity().getWebManagerV2().editApp(RetrofitConverter.toRequest(AppletInfo.fromCreateModel(mModel)),
                                toTypedFile(mModel.getIconImageData()),
                                toTypedFile(mModel.getSplashImageData()),
                                toTypedFile(mModel.getBannerImageData()),
                                new Callback<AppCreateResponse>()
                                {
                                    @Override
                                    public void success(AppCreateResponse createResponse, Response response)
                                    {
                                        dialog.cancel();
                                        // A null body, a missing app, or a response code other
                                        // than the ordinal of GOOD counts as failure; the screen
                                        // goes back without a toast.
                                        if(createResponse == null || createResponse.getApp() == null || createResponse.getResponse() != AppCreateResponse.ReponseCode.GOOD.ordinal())
                                        {
                                            mFragment.getBaseActivity().onBackPressed();
                                            return;
                                        }

                                        // The returned data is applied to the base activity before
                                        // the edited app opens in splash-only mode.
                                        createResponse.applyUpdate(mFragment.getBaseActivity());
                                        AppletSwitchActivity.startSplashOnly(mFragment.getActivity(), createResponse.getApp());
                                    }

                                    @Override
                                    public void failure(RetrofitError retrofitError)
                                    {
                                        dialog.cancel();

                                        // Network failure: a long toast for the user, and the
                                        // Retrofit message goes to the log.
                                        Toast.makeText(activity, "Error editing " + FeatureNameWrapper.getPlaceName(), Toast.LENGTH_LONG).show();
                                        Ln.e("Error creating app\n" + retrofitError.getMessage());
                                    }
                                });
                    }
                    else
                    {
                        // Same progress handling as the edit branch; only the dialog title and the
                        // web manager call differ.
                        final ProgressDialog dialog = ProgressDialog.show(activity, "Creating " + FeatureNameWrapper.getPlaceName(), "Please Wait...");


                        mFragment.getBaseActivity().getWebManagerV2().createApp(RetrofitConverter.toRequest(AppletInfo.fromCreateModel(mModel)),
                                toTypedFile(mModel.getIconImageData()),
                                toTypedFile(mModel.getSplashImageData()),
                                toTypedFile(mModel.getBannerImageData()),
                                new Callback<AppCreateResponse>()
                        {
                            @Override
                            public void success(AppCreateResponse createResponse, Response response)
                            {
                                dialog.cancel();
                                // Same failure test as the edit branch: null body, no app, or a
                                // code that is not GOOD's ordinal sends the user back.
                                if(createResponse == null || createResponse.getApp() == null || createResponse.getResponse() != AppCreateResponse.ReponseCode.GOOD.ordinal())
                                {
                                    mFragment.getBaseActivity().onBackPressed();
                                    return;
                                }

                                createResponse.applyUpdate(mFragment.getBaseActivity());

                                // Kept final so both dialog listeners can use the created app's
                                // info.
                                final AppletInfo info = createResponse.getApp();
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(FeatureNameWrapper.getPlaceName() + " was created successfully");
                                builder.setMessage("Would you like to enter the " + FeatureNameWrapper.getPlaceName() + " \"" + info.getName() + "\" now?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        // The app currently in the session is pushed onto
                                        // AppManager before the new app opens in splash-only mode.
                                        AppManager.push(AppSession.getCurrentActingApp());
                                        AppletSwitchActivity.startSplashOnly(mFragment.getActivity(), info);
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        // Declining leaves the new app and goes back, the same as
                                        // the bad-response path.
                                        mFragment.getBaseActivity().onBackPressed();
                                    }
                                });

                                builder.show();
                            }

                            @Override
                            public void failure(RetrofitError retrofitError)
                            {
                                dialog.cancel();
                                Toast.makeText(activity, "Error creating " + FeatureNameWrapper.getPlaceName(), Toast.LENGTH_LONG).show();
                                Ln.e("Error creating app\n" + retrofitError.getMessage());
                            }
                        });
                    }
                }
                else
                {
                    Toast.makeText(activity, "Please fill out required data", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the bad color when error is true and the good color otherwise, and returns the inverse.
     * Example: an empty name passes true, gets the bad color and returns false, so the caller's
     * `error |= !false` sets error.
     */
    static boolean setLabelColor(TextView view, boolean error)
    {
        view.setTextColor(error
                ? DynamicColor.getResourceColor(R.color.app_bad_response)
                : DynamicColor.getResourceColor(R.color.app_good_response));

        return !error;
    }

    /**
     * Gives null when the model has no media object or it holds no media; otherwise wraps the
     * captured file with its mime type as a string.
     */
    private static TypedFile toTypedFile(CapturedMedia media)
    {
        return media == null || !media.hasMedia() ? null : new TypedFile(media.mimeType.toString(), media.file);
    }

    /**
     * Stores the model and fills every section from it. Name, category, sub-category, theme and
     * privacy labels are only switched to the good color when a value exists; they are never set
     * to the bad color here, so they keep whatever color they already had.
     */
    public final void bindModel(CreateAppModel model)
    {
        mModel = model;

        mName.setText(mModel.getName());
        // Checks the text read back from the view rather than the model; a TextView shows a null
        // text as empty, so a null name also fails this check.
        if(!AndroidUtil.isEmpty(mName.getText().toString())) {
            mNameLabel.setTextColor(DynamicColor.getResourceColor(R.color.app_good_response));
        }
        mDescription.setText(mModel.getDescription());

        if(mFragment.isSocialApp())
        {
            mCategoryLayout.setVisibility(View.GONE);
        }
        else
        {
            AppCreateSelectItem category = mModel.getCategory();
            // The sub-category row shows only for a category with sub items. Its name is cleared
            // first so a name from an earlier bind does not stay when none is chosen now.
            mSubCategoryLayout.setVisibility(category != null && category.hasSubItems() ? View.VISIBLE : View.GONE);
            mSubCategoryName.setText("");
            if(category != null)
            {
                mCategoryName.setText(category.getName());
                if(!AndroidUtil.isEmpty(mCategoryName.getText().toString())) {
                    mCategoryLabel.setTextColor(DynamicColor.getResourceColor(R.color.app_good_response));
                }

                AppCreateSelectItem subCategory = mModel.getSubCategory();

                // The category image loads even when no sub-category is set; the sub-category
                // image below is shown only with a sub-category.
                mCategoryImage.loadImage(category.getImageUrl());
                if(subCategory != null) {

                    mSubCategorySubImage.loadImage(subCategory.getImageUrl());
                    mSubCategorySubImage.setVisibility(View.VISIBLE);
                    mSubCategoryName.setText(subCategory.getName());
                    if(!AndroidUtil.isEmpty(mSubCategoryName.getText().toString())) {
                        mSubCategoryLabel.setTextColor(DynamicColor.getResourceColor(R.color.app_good_response));
                    }
                }
                else {
                    // No sub-category chosen: its image is hidden, and its name stays empty from
                    // the clear above.
                    mSubCategorySubImage.setVisibility(View.GONE);
                }
            }
        }

        CapturedMedia iconData = mModel.getIconImageData();
        if(iconData != null && iconData.hasMedia())
        {
            ImageLoader.getInstance().displayImage("file://" + iconData.file.getAbsolutePath(), mAppIcon, ImageProcessor.getDefaultOptions());
        }
        else if(mFragment.isEditingApp() && mFragment.getCurrentApp() != null) {
            ImageProcessor.displayImage(mFragment.getCurrentApp().getIconUrl(), mAppIcon);
        }
        else {
            mAppIcon.setImageResource(R.drawable.sio_generic_app_icon_creating);
        }


        // With no theme, the theme name, image and label color are left as they were.
        AppCreateSelectItem theme = mModel.getTheme();
        if(theme != null)
        {
            mThemeName.setText(theme.getName());
            mThemeLabel.setTextColor(DynamicColor.getResourceColor(R.color.app_good_response));
            mThemeImage.loadImage(theme.getImageUrl());
        }

        // The privacy text changes only for a non-empty label, so an empty one leaves the old
        // setting shown.
        if(!AndroidUtil.isEmpty(mModel.getPrivacyLabel())) {
            mPrivacySetting.setText(mModel.getPrivacyLabel());
            mPrivacyLabel.setTextColor(DynamicColor.getResourceColor(R.color.app_good_response));
        }
        CreateAppModel.PinStatus status = mModel.getPinStatus();
        // The pin label is the only one colored both ways here, the same rule the create button
        // applies.
        mPinNumberLabel.setTextColor(status.isError() ? DynamicColor.getResourceColor(R.color.app_bad_response) : DynamicColor.getResourceColor(R.color.app_good_response));
        // On error the status text gets a "Disabled - " prefix; a status whose toString is "S"
        // shows as "Disabled - S".
        mPinNumber.setText((status.isError() ? "Disabled - " : "") + mModel.getPinStatus().toString());
    }

    /**
     * Returns the single view inflated in the constructor, the same instance on every call.
     */
    @Override
    public final View getView()
    {
        return mView;
    }
}
