/*
 * Runs a multi-page wizard in a ViewPager that creates a new app or edits the acting one. On the
 * first afterViews it fetches categories, themes and, when editing, the full current app behind a
 * progress dialog. It then attaches the adapter and starts with one page: the image page for a
 * social app being edited, otherwise the category page. Later pages come from lazy getters and are
 * added through selectPage. When the overview page becomes current, a fresh CreateAppModel is
 * filled from every control that exists and is bound to it. The pager, lists and controls outlive
 * view recreation, so returning restores the saved page without fetching again.
 */
package com.lorvitro.PizzaFactory.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.app_creation.CreateAppOverviewControl;
import com.lorvitro.PizzaFactory.app_creation.OptionalInfoControl;
import com.lorvitro.PizzaFactory.app_creation.SelectAppImageControl;
import com.lorvitro.PizzaFactory.app_creation.SelectAppImageControl.AppImageType;
import com.lorvitro.PizzaFactory.app_creation.SelectCategoryControl;
import com.lorvitro.PizzaFactory.app_creation.SelectNameControl;
import com.lorvitro.PizzaFactory.app_creation.SelectPrivacyControl;
import com.lorvitro.PizzaFactory.app_creation.SelectSubCategoryControl;
import com.lorvitro.PizzaFactory.app_creation.SelectThemeControl;
import com.lorvitro.PizzaFactory.app_creation.dto.AppCreateSelectItem;
import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;
import com.lorvitro.PizzaFactory.view_pager.ISOViewPageAdapter;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import roboguice.util.Ln;

public class CreateAppFragment extends BaseFragment implements View.OnKeyListener {

    /**
     * CategoryTypeId value that isSocialApp treats as a social app.
     */
    private static final int SOCIAL_APP_TYPE_ID = 3;
    ViewPager mViewPager;
    ISOViewPageAdapter mAdapter;
    SelectCategoryControl mCategoryControl;
    /*package*/ ArrayList<AppCreateSelectItem> mCategories;
    SelectSubCategoryControl mSubCategoryControl;
    SelectThemeControl mThemeControl;
    /*package*/ ArrayList<AppCreateSelectItem> mThemes;
    SelectAppImageControl mAppImageControl;
    OptionalInfoControl mOptionalInfoControl;
    SelectNameControl mNameControl;
    SelectPrivacyControl mPrivacyControl;
    CreateAppOverviewControl mOverviewControl;
    /**
     * -1 means no page has been saved. onPause sets it, and afterViews restores it when the data
     * is already loaded.
     */
    private int mSavedPageNumber = -1;
    /**
     * Set only when editing and an acting app exists; otherwise it stays null.
     */
    AppletInfo mCurrentApp;
    int mFeatureCodeId;

    public CreateAppFragment() {

    }

    public static FragmentBuilder createBuilder() {
        return new FragmentBuilder(new CreateAppFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same ViewPager instance is reused when the view is recreated. It is detached from
        // its old parent first, because an Android view can have only one parent.
        if (mViewPager == null) {
            mViewPager = new ViewPager(getActivity());
        } else {
            ((ViewGroup) mViewPager.getParent()).removeView(mViewPager);
        }
        return mViewPager;
    }

    @Override
    protected void afterViews() {
        // A missing argument gives 0, which isEditingApp treats as creating.
        mFeatureCodeId = getArguments().getInt("featureId", 0);
        // Focus lets the view receive key events, so onKey can intercept the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(this);
        // Both lists are set only by the load below, so their presence means a load already
        // succeeded; only the saved page needs restoring.
        if (mCategories != null && mThemes != null) {
            if (mSavedPageNumber != -1) {
                mViewPager.setCurrentItem(mSavedPageNumber, false);
            }
        } else {
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...");
            // The callable writes its results into fields and returns null. mCurrentApp must be
            // loaded here, because onSuccess calls isSocialApp to choose the first page.
            ISOAsyncAndWait.runWithCallback(new Callable() {
                @Override
                public Object call() {
                    mCategories = getBaseActivity().getWebManagerV2().getAppCategoriesOnCurrentThread();
                    mThemes = getBaseActivity().getWebManagerV2().getAppThemesOnCurrentThread();
                    if (isEditingApp()) {
                        AppletInfo currentWorkingApp = AppSession.getCurrentActingApp();
                        if (currentWorkingApp != null) {
                            mCurrentApp = getBaseActivity().getWebManagerV2().getFullAppOnCurrentThread(currentWorkingApp.getApplicationId());
                        }
                    }
                    return null;
                }
            }, new ISOAsyncAndWait$Callback() {
                @Override
                public void onSuccess(Object o) {
                    dialog.cancel();
                    // The previous adapter is passed back in, so a reload works with the existing
                    // instance rather than starting from nothing.
                    mAdapter = ISOViewPageAdapter.attach(mAdapter, getBaseActivity(), mViewPager);
                    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public final void onPageSelected(int position) {
                            // refresh the overview with the current selections when it is shown
                            if (mOverviewControl != null && mOverviewControl.equals(mAdapter.getCurrentPage())) {
                                CreateAppModel model = new CreateAppModel();
                                // The application id is set only when editing and the full app was
                                // loaded; a new app's model carries no id.
                                if (mCurrentApp != null && isEditingApp()) {
                                    model.setApplicationId(mCurrentApp.getApplicationId());
                                }
                                if (mCategoryControl != null) {
                                    mCategoryControl.populateModel(model);
                                    // The sub-category control is read only when the chosen
                                    // category has sub-categories, so a leftover control from an
                                    // earlier choice is skipped.
                                    if (mCategoryControl.hasSubCategory()) {
                                        if (mSubCategoryControl != null) {
                                            mSubCategoryControl.applyToModel(model);
                                        }
                                    }
                                }
                                if (mAppImageControl != null) {
                                    mAppImageControl.populateModel(model);
                                }
                                if (mThemeControl != null) {
                                    mThemeControl.applyToModel(model);
                                }
                                if (mNameControl != null) {
                                    mNameControl.populateModel(model);
                                }
                                if (mOptionalInfoControl != null) {
                                    mOptionalInfoControl.populateModel(model);
                                }
                                if (mPrivacyControl != null) {
                                    mPrivacyControl.applyToModel(model);
                                }
                                mOverviewControl.bindModel(model);
                            }
                        }
                        @Override public void onPageScrolled(int position, float offset, int offsetPixels) {}
                        @Override public void onPageScrollStateChanged(int state) {}
                    });
                    ArrayList<ViewPageBase> pages = new ArrayList<ViewPageBase>();
                    // A social app being edited skips category selection and starts on the image
                    // page. When creating, isSocialApp is always false.
                    if (isSocialApp()) {
                        pages.add(getAppImageControl());
                        mAdapter.setPages(pages);
                    } else {
                        pages.add(getCategoryControl());
                        mAdapter.setPages(pages);
                        // Called after setPages so the category page is already in the adapter
                        // when it selects the current category.
                        getCategoryControl().selectCurrentCategory();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    Ln.e("Error getting categories and themes\n" + e.getMessage());
                    Toast.makeText(getActivity(), "There was a problem creating the page", Toast.LENGTH_SHORT).show();
                    // A failed load closes the wizard, and the progress dialog is cancelled so it
                    // does not outlive the fragment.
                    getBaseActivity().onBackPressed();
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * A page already in the adapter is scrolled to. A missing sub-category page goes through
     * insertPage, and the pager then jumps to index 1, the slot after the first page. Any other
     * missing page is appended and shown as the last page. For example, with pages [Categories,
     * Themes], selecting a new Name page appends it at index 2 and shows it.
     */
    public final void selectPage(ViewPageBase page) {
        boolean success = false;
        int page_index = mAdapter.indexOf(page);
        if (page_index != -1) {
            success = true;
            mViewPager.setCurrentItem(page_index, true);
        }
        if (!success) {
            if (page.equals(getSubCategoryControl())) {
                mAdapter.insertPage(page);
                mViewPager.setCurrentItem(1, true);
            } else {
                mAdapter.addPage(page);
                mViewPager.setCurrentItem(mAdapter.getLastIndex(), true);
            }
        }
    }

    /**
     * Only the adapter entry is removed; the control instance stays, so getSubCategoryControl
     * later returns the same object and its state.
     */
    public final void removeSubCategoryPage() {
        if (mSubCategoryControl != null) {
            mAdapter.removePage(mSubCategoryControl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved so afterViews can return to this page when the view is rebuilt.
        mSavedPageNumber = mViewPager.getCurrentItem();
    }

    /**
     * These getters each create their control on first use and then return the same instance. The
     * overview builder relies on this, since it null-checks the fields to skip pages never
     * reached.
     */
    public final SelectCategoryControl getCategoryControl() {
        if (mCategoryControl == null) {
            mCategoryControl = new SelectCategoryControl(this, "Categories");
        }
        return mCategoryControl;
    }

    public final SelectSubCategoryControl getSubCategoryControl() {
        if (mSubCategoryControl == null) {
            mSubCategoryControl = new SelectSubCategoryControl(this, "Sub Categories");
        }
        return mSubCategoryControl;
    }

    public final SelectAppImageControl getAppImageControl() {
        if (mAppImageControl == null) {
            mAppImageControl = new SelectAppImageControl(this, "App Image");
        }
        return mAppImageControl;
    }

    public final SelectThemeControl getThemeControl() {
        if (mThemeControl == null) {
            mThemeControl = new SelectThemeControl(this, "Themes");
        }
        return mThemeControl;
    }

    public final SelectNameControl getNameControl() {
        if (mNameControl == null) {
            mNameControl = new SelectNameControl(this, "Select Name");
        }
        return mNameControl;
    }

    public final OptionalInfoControl getOptionalInfoControl() {
        if (mOptionalInfoControl == null) {
            mOptionalInfoControl = new OptionalInfoControl(this, "Optional Info");
        }
        return mOptionalInfoControl;
    }

    public final SelectPrivacyControl getPrivacyControl() {
        if (mPrivacyControl == null) {
            mPrivacyControl = new SelectPrivacyControl(this, "Privacy");
        }
        return mPrivacyControl;
    }

    public final CreateAppOverviewControl getOverviewControl() {
        if (mOverviewControl == null) {
            mOverviewControl = new CreateAppOverviewControl(this, "Overview");
        }
        return mOverviewControl;
    }

    public final ArrayList<AppCreateSelectItem> getCategories() {
        return mCategories;
    }

    public final ArrayList<AppCreateSelectItem> getThemes() {
        return mThemes;
    }

    public final AppletInfo getCurrentApp() {
        return mCurrentApp;
    }

    // feature id 202 opens this fragment for editing an existing app
    public final boolean isEditingApp() {
        return mFeatureCodeId == 202;
    }

    public final boolean isSocialApp() {
        // All four conditions must hold: editing mode, a loaded app, a non-null config, and
        // CategoryTypeId equal to 3.
        return isEditingApp() && mCurrentApp != null && mCurrentApp.getConfig() != null && mCurrentApp.getConfig().CategoryTypeId == SOCIAL_APP_TYPE_ID;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Request codes are the image-type ordinals, so only
        // Splash, Banner and Icon results reach the image control.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == AppImageType.Splash.ordinal() || requestCode == AppImageType.Banner.ordinal() || requestCode == AppImageType.Icon.ordinal()) {
                getAppImageControl().dispatchResult(data, requestCode);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            // On page 2, back moves to page 1 and is consumed. On page 0 it returns false, so
            // normal back handling closes the fragment.
            if (mViewPager.getCurrentItem() > 0) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The image control's files are deleted only if that control was ever created.
        if (mAppImageControl != null) {
            mAppImageControl.deleteImageFiles();
        }
    }
}
