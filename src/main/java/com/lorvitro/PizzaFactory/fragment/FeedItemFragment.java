/*
 * Shows a server-supplied group of feature tabs as pages in a ViewPager, with an optional search
 * bar, and reloads them when the identity switches or feed updates arrive. Loading runs as a
 * chain: loadOrUpdate clears the pages and resolves the location once, prepareAndFetch may first
 * fetch a device id, fetchFeatureTabs requests a FeatureTabGroup from the web manager, and
 * populatePages turns each tab into a FeedPage or FeaturePage. _location and _deviceId are kept
 * across reloads, so each is fetched only while still null. _shouldUpdate records that a load was
 * skipped or its result dropped while the fragment was inactive, so that onResume reloads. The
 * action bar is put in tab navigation while pages are shown and put back to standard mode on pause
 * and before each reload.
 */
package com.lorvitro.PizzaFactory.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.FragmentWrapperActivity;
import com.lorvitro.PizzaFactory.activity_v3.NavigationActivityBase;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.AppParameter;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppUpdate;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.events.FeedUpdateHandler;
import com.lorvitro.PizzaFactory.events.IFeedUpdateListener;
import com.lorvitro.PizzaFactory.events.ISwitchIdentityListener;
import com.lorvitro.PizzaFactory.events.SwitchIdentityHandler;
import com.lorvitro.PizzaFactory.feeds.dto.FeatureTab;
import com.lorvitro.PizzaFactory.feeds.dto.FeatureTabGroup;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.dto.FeedSection;
import com.lorvitro.PizzaFactory.feeds.dto.TextFeedItem;
import com.lorvitro.PizzaFactory.feeds.factories.FeedItemViewFactory;
import com.lorvitro.PizzaFactory.feeds.feature_views.FeatureViewLoader;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;
import com.lorvitro.PizzaFactory.feeds.misc.InviteContactsModel;
import com.lorvitro.PizzaFactory.feeds.pages.FeaturePage;
import com.lorvitro.PizzaFactory.feeds.pages.FeedPage;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.LocationManager;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventHandler;
import com.lorvitro.PizzaFactory.view_pager.ISOViewPageAdapter;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class FeedItemFragment extends BaseFragment implements IFeedUpdateListener, ISwitchIdentityListener {
    /**
     * Argument keys read in initialSetup; the feature id travels under the literal key "featureId"
     * instead of a constant.
     */
    public static final String FROM_LOGIN = "fromLogin";
    public static final String INITIAL_SEARCH_STRING = "SEARCH";
    public static final String INITIAL_MORE_PAGE_TOKEN = "morePageToken";

    boolean _fromLogin = false;
    /**
     * Starts true so the first onResume loads. Only a successful response received while active
     * clears it, and it is set again whenever a response or a reload request arrives while the
     * fragment is inactive.
     */
    boolean _shouldUpdate = true;
    /**
     * Lets the very first loadOrUpdate run even if the fragment is not yet active; later calls
     * made while inactive are deferred through _shouldUpdate instead.
     */
    boolean _initiallyLoaded = false;
    int _featureCodeId;
    /**
     * Pager position saved in onPause and restored in onResume; -1 means nothing has been saved
     * yet.
     */
    int _currentPage = -1;
    String mInitialSearchString = null;
    /**
     * Sent unchanged with every tab-group request, including the reloads made after a search.
     */
    String mMorePageToken = null;
    FeedItemViewFactory _viewFactory;
    /**
     * Shared with every FeedPage built in populatePages; it carries the login flag, feature id,
     * this fragment, and later the user location and, for feature 153, the invite-contacts model.
     */
    FeedBundle _feedBundle;
    String _deviceId;
    Location _location;
    ISOViewPageAdapter _pageAdapter;

    @InjectView(R.id.search_bar_holder)
    RelativeLayout _searchBarHolder;
    @InjectView(R.id.feed_item_fragment_search)
    EditText _search;
    @InjectView(R.id.feed_item_fragment_clear_search)
    ImageButton _clearSearch;
    @InjectView(R.id.progress_bar)
    ProgressBar _progressBar;
    @InjectView(R.id.feed_pager)
    ViewPager _viewPager;


    public static FragmentBuilder createBuilder(Bundle extras) {
        return new FragmentBuilder(new FeedItemFragment(), extras);
    }

    /**
     * Opens the feed of feature 76 with the given page token.
     */
    public static void showFeed(BaseActivity baseActivity, String token) {
        showFeedForFeature(baseActivity, token, 76);
    }

    /**
     * Does nothing if the feature is not configured. Inside a NavigationActivityBase the fragment
     * replaces the content view and is put on the back stack, so Back returns to the previous
     * content. In any other activity a wrapper activity is started from the feature id alone; the
     * bundle built here is used only by the first branch.
     */
    public static void showFeedForFeature(BaseActivity baseActivity, String token, int featureId) {

        if (AppConfigurations.hasFeature(featureId)) {

            Bundle bundle = new Bundle();
            bundle.putString(INITIAL_MORE_PAGE_TOKEN, token);
            bundle.putBoolean(FROM_LOGIN, false);
            bundle.putInt("featureId", featureId);

            if (baseActivity instanceof NavigationActivityBase) {
                baseActivity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_view, FeedItemFragment.createBuilder(bundle).build())
                        .addToBackStack(null)
                        .commit();

                // Navigation is told about the new feature after the transaction is committed.
                NavigationEventHandler.notifyFeatureChanged(true, AppConfigurations.getFeature(featureId));

            } else {
                Intent intent = FragmentWrapperActivity.createIntent(baseActivity, featureId);
                baseActivity.startActivity(intent);

            }
        }
    }

    @Override
    protected void initialSetup() {
        super.initialSetup();
        SwitchIdentityHandler.addListener(this);
        FeedUpdateHandler.addListener(this);

        _fromLogin = getArguments().getBoolean(FROM_LOGIN, false);
        _featureCodeId = getArguments().getInt("featureId", 0);
        mInitialSearchString = getArguments().getString(INITIAL_SEARCH_STRING);
        mMorePageToken = getArguments().getString(INITIAL_MORE_PAGE_TOKEN);

        _viewFactory = new FeedItemViewFactory();

        // The bundle is filled here, before any page exists, because every FeedPage receives this
        // same object.
        _feedBundle = new FeedBundle();
        _feedBundle.putFromLogin(_fromLogin);
        _feedBundle.putFeatureCodeId(_featureCodeId);
        _feedBundle.putFeedItemFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the base class returned no view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return (view != null) ? view : inflater.inflate(R.layout.feed_item_fragment, container, false);
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // A title bar is loaded only if the activity has none yet and the feature is configured.
        if (getBaseActivity().getNavigationTitleBar() == null && AppConfigurations.hasFeature(_featureCodeId))
            getBaseActivity().loadNavigationTitleBar(AppConfigurations.getFeature(_featureCodeId).getLongName(), false);

        // Receives the current adapter, which is still null on the first call.
        _pageAdapter = ISOViewPageAdapter.attach(_pageAdapter, getBaseActivity(), _viewPager);

        // A single-line filter field whose keyboard action key is Search, so pressing it runs
        // refresh.
        _search.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
        _search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        _search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the Search action; any other action gets the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refresh();
                    return true;
                }
                return false;
            }
        });

        AndroidUtil.setBackgroundCompat(_clearSearch, SelectorDrawable.createTransparent());
        _clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty text makes fetchFeatureTabs send a null search string, so the
                // unfiltered feed is reloaded.
                _search.setText("");
                loadOrUpdate();
            }
        });

        // Put into the field rather than sent directly, because fetchFeatureTabs takes the search
        // string from the field's text.
        if (! AndroidUtil.isEmpty(mInitialSearchString))
            _search.setText(mInitialSearchString);

        updateSearchBarVisibility();
    }

    /**
     * While a fetch is in flight the listener is removed, so that rebuilding the pages does not
     * drive the action bar. Only a successful load or onResume attaches it again.
     */
    private void setPageChangeListenerEnabled(boolean enabled) {
        if (enabled)
            _viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageSelected(int page) {
                    selectNavigationItem(page);
                    updateSearchBarVisibility();
                }
                @Override public void onPageScrolled(int position, float offset, int offsetPixels) {}
                @Override public void onPageScrollStateChanged(int state) {}
            });
        else
            _viewPager.setOnPageChangeListener(null);
    }

    /**
     * An advertising id is fetched only for feature 153 and only while _deviceId is still null.
     * Both the success and the failure callback go on to fetchFeatureTabs, so the tab request is
     * always sent; after a failure the device id is null. For example, feature 4 goes straight to
     * fetchFeatureTabs, and feature 153 waits for the id only on its first load.
     */
    public final void prepareAndFetch() {

        boolean getAdId = false;

        if (_deviceId == null)
            switch (_featureCodeId) {
                case 153:
                    getAdId = true;
                    break;
            }

        if (getAdId)
            AndroidUtil.fetchAdId(getBaseActivity(), new ISOAsyncAndWait$Callback() {
                @Override
                public void onSuccess(Object data) {
                    _deviceId = (String) data;
                    fetchFeatureTabs();
                }

                @Override
                public void onFailure(Throwable t) {
                    Ln.e("Error geting deviceId\n" + t.getMessage());
                    fetchFeatureTabs();
                }
            });
        else
            fetchFeatureTabs();

    }

    final void fetchFeatureTabs() {
        // The progress bar is shown and the search controls are disabled until either callback
        // runs.
        _progressBar.setVisibility(View.VISIBLE);
        _search.setEnabled(false);
        _clearSearch.setEnabled(false);
        setPageChangeListenerEnabled(false);

        // Empty text is sent as null, so the request carries no search filter.
        final String searchString = !AndroidUtil.isEmpty(_search.getText().toString()) ? _search.getText().toString() : null;
        // The request carries the feature id, the search string, the literal 2, the title of the
        // current page when the adapter has pages, the more-page token, the device id, and
        // latitude and longitude as decimal strings, or null when no location is known.
        getBaseActivity()
                .getWebManagerV2()
                .getFeatureTabGroup(
                        _featureCodeId,
                        searchString,
                        2,
                        (_pageAdapter != null && _pageAdapter.getCount() != 0) ? ((FeedPage) _pageAdapter.getCurrentPage()).getTitle() : null,
                        mMorePageToken,
                        _deviceId,
                        (_location != null) ? Double.toString(_location.getLatitude()) : null,
                        (_location != null) ? Double.toString(_location.getLongitude()) : null,
                        new Callback() {
                            @Override
                            public void success(Object o, Response response) {

                                FeatureTabGroup featureTabGroup = (FeatureTabGroup) o;

                                // If the fragment became inactive, the views are left alone and
                                // _shouldUpdate makes onResume load again.
                                if (! isFragmentActive()) {
                                    _shouldUpdate = true;
                                    return;
                                }

                                _shouldUpdate = false;
                                _progressBar.setVisibility(View.GONE);
                                _search.setEnabled(true);
                                _clearSearch.setEnabled(true);

                                // A missing group or an empty tab list produces a single "Error"
                                // tab holding one text item. The page-change listener stays off in
                                // this case.
                                if (featureTabGroup == null || featureTabGroup.getFeatureTabs() == null || featureTabGroup.getFeatureTabs().size() <= 0) {
                                    // this will be some basic error content
                                    ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
                                    TextFeedItem errorMessage = new TextFeedItem("An error occurred trying to access the server.\n" +
                                            "Please pull to refresh to try again.");
                                    FeedItem item = errorMessage.toFeedItem();
                                    feedItems.add(item);
                                    FeatureTabGroup errorGroup = FeatureTabGroup.create(feedItems, "Error");
                                    populatePages(errorGroup, "");

                                } else {
                                    // The search stops at the first section header of type APP
                                    // whose application id equals the active applet's id, and
                                    // copies that app's connections into the active applet.
                                    AppletInfo activeApplet = AppManager.getActiveApplet();
                                    // Be sure the active applet connections are copied
                                    if (activeApplet != null && featureTabGroup != null) {
                                        outer:
                                        // Cycle through the Applet Tabs
                                        for (FeatureTab tab : featureTabGroup.getFeatureTabs()) {
                                            if (tab.getFeedSections() != null)
                                                // Cycle the Sections
                                                for (FeedSection section : tab.getFeedSections()) {

                                                    FeedItem item = section.getHeaderFeedItem();

                                                    if (item != null)
                                                        // Check for whichever FeedSection's containing FeedItem type is APP
                                                        if (item.getFeedItemType() == IFeedItem.FeedItemType.APP)

                                                            // And for which FeedItem APP application ID matches
                                                            if (item.getApp().getApplicationId() == activeApplet.getApplicationId()) {
                                                                // And copy to active applet
                                                                activeApplet.copyConnectionsFrom(item.getApp());
                                                                break outer;
                                                            }
                                                }
                                        }
                                    }

                                    populatePages(featureTabGroup, searchString);
                                    setPageChangeListenerEnabled(true);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (! isFragmentActive()) {
                                    _shouldUpdate = true;
                                    return;
                                }

                                _progressBar.setVisibility(View.GONE);
                                _search.setEnabled(true);
                                _clearSearch.setEnabled(true);
                                // this will be some basic error content
                                ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
                                TextFeedItem errorMessage = new TextFeedItem("An error occurred trying to access the server.\n" +
                                        "Please pull to refresh to try again.");
                                FeedItem item = errorMessage.toFeedItem();
                                feedItems.add(item);
                                FeatureTabGroup errorGroup = FeatureTabGroup.create(feedItems, "Error");
                                populatePages(errorGroup, "");
                                Ln.e("Problem getting featureTabGroup", error.getCause());
                            }
                        });
    }

    /**
     * For feature 153 the invite model is stored in the bundle before any page is built. A tab
     * with a feed becomes a FeedPage. Any other tab becomes a FeaturePage only if both its feature
     * config and a loader exist, and is dropped otherwise. The default tab is matched
     * case-insensitively against page titles and indexed in the list after drops. For example,
     * tabs A (dropped), B and C with default token "c" give pages [B, C] and selectPage 1.
     */
    private void populatePages(FeatureTabGroup discoverPage, String searchString) {
        if (discoverPage != null && discoverPage.getFeatureTabs() != null) {
            switch (_featureCodeId) {
                case 153:
                    InviteContactsModel inviteContactsModel = InviteContactsModel.fromFeatureTabGroup(discoverPage);
                    _feedBundle.putInviteContactsModel(inviteContactsModel);
            }
            List<ViewPageBase> pages = new ArrayList<ViewPageBase>();

            int selectPage = 0;
            for (int i = 0; i < discoverPage.getFeatureTabs().size(); i++) {
                FeatureTab tab = discoverPage.getFeatureTabs().get(i);
                ViewPageBase page = null;
                if (tab.getFeed() != null) {
                    page = new FeedPage(getBaseActivity(), _featureCodeId, tab, _viewFactory, _feedBundle, searchString);
                } else {
                    Feature feature = AppConfigurations.getFeature(tab.getFeatureCode());
                    FeatureViewLoader featureViewLoader = FeatureViewLoader.createFeature(getBaseActivity(), tab.getFeatureCode(), null);
                    if (feature != null && featureViewLoader != null) {
                        page = new FeaturePage(getBaseActivity(), tab, featureViewLoader);
                    }
                }
                if (page != null) {
                    pages.add(page);

                    if (! AndroidUtil.isEmpty(page.getTitle()) && page.getTitle().equalsIgnoreCase(discoverPage.getDefaultFeatureTabToken()))
                        selectPage = pages.size() - 1;
                }
            }

            // Pages must be set before updateNavigationMode, which decides from the page count and
            // names. The action bar item is selected before the adapter is attached and the pager
            // is moved.
            _pageAdapter.setPages(pages);
            updateNavigationMode();
            selectNavigationItem(selectPage);
            _viewPager.setAdapter(_pageAdapter);
            _viewPager.setCurrentItem(selectPage);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // A full reload runs when one was deferred or no pages exist. Otherwise the kept adapter
        // is reattached, the tabs are rebuilt, and the saved page is restored.
        if (_shouldUpdate || _pageAdapter == null || _pageAdapter.isEmpty())
            loadOrUpdate();
        else {
            updateNavigationMode();
            _viewPager.setAdapter(_pageAdapter);
            _pageAdapter.refreshTabs();

            if (_currentPage != -1) {
                selectNavigationItem(_currentPage);
                _viewPager.setCurrentItem(_currentPage);
            }
            setPageChangeListenerEnabled(true);
        }
    }

    @Override
    public void onPause() {
        // The action bar goes back to standard mode before leaving, and the visible page is
        // recorded for onResume.
        super.onPause();
        resetNavigationMode();
        _currentPage = _viewPager.getCurrentItem();
    }

    /**
     * Tab mode is skipped when there is no action bar, tabs are already on, there are no pages, or
     * the only page has an empty name. For example, a single error page named "" keeps the
     * standard mode. Otherwise tabs are turned on and the container of the home button is hidden.
     */
    private void updateNavigationMode() {
        ActionBar actionBar = this.getActivity().getActionBar();
        boolean skip = actionBar == null || actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS || _pageAdapter.isEmpty();
        if (! skip)
            skip = _pageAdapter.getCount() == 1 &&
                    AndroidUtil.isEmpty(((ViewPageBase) _pageAdapter.getPages().get(0)).getName());

        if (! skip) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            actionBar.setDisplayShowHomeEnabled(true);
            // hide the container of the home button on the action bar
            View _homeButton = getActivity().findViewById(android.R.id.home);
            View parentView = (View) _homeButton.getParent();
            parentView.setVisibility(View.GONE);
        }
    }

    private void resetNavigationMode() {
        ActionBar actionBar = this.getActivity().getActionBar();
        boolean skip = actionBar == null || actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_STANDARD;
        if (! skip) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Selection is applied only while the action bar is in tab mode; otherwise the call is
     * ignored.
     */
    private void selectNavigationItem(int position) {
        ActionBar actionBar = this.getActivity().getActionBar();
        if (actionBar != null && actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS)
            actionBar.setSelectedNavigationItem(position);
    }

    /**
     * The bar is hidden when there is no adapter, when the current page is a FeaturePage, or when
     * the feature is not configured. Otherwise a non-empty value of parameter 28 decides: "true"
     * or "yes" in any case shows it, and any other value hides it. With no such value, the bar
     * shows only for features 4, 21 and 133. For example, "Yes" shows it, "no" hides it, and
     * feature 76 without the parameter hides it.
     */
    final void updateSearchBarVisibility() {
        boolean show = _pageAdapter != null && (_pageAdapter.getCurrentPage() == null || !(_pageAdapter.getCurrentPage() instanceof FeaturePage)) && AppConfigurations.hasFeature(_featureCodeId);
        if (show) {
            AppParameter parameter = AppConfigurations.getFeature(_featureCodeId).getParameter(28);
            if (parameter != null && !AndroidUtil.isEmpty(parameter.Value))
                show = parameter.Value.equalsIgnoreCase("true") || parameter.Value.equalsIgnoreCase("yes");
            else
                switch (_featureCodeId) {
                    case 4:
                    case 21:
                    case 133:
                        show = true;
                        break;
                    default:
                        show = false;
                }
        }

        _searchBarHolder.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike loadOrUpdate, this does not check whether the fragment is active and does not look up
     * the location; it clears the pages and fetches at once, then hides the keyboard opened for
     * the search.
     */
    public final void refresh() {
        _pageAdapter.clear();
        resetNavigationMode();
        prepareAndFetch();
        AndroidUtil.hideKeyboard(getBaseActivity());
    }

    /**
     * Calls made after the first load while the fragment is inactive only set _shouldUpdate. The
     * location is looked up only while still unknown, and a failed lookup still continues with a
     * null location, so the request then has no coordinates.
     */
    final void loadOrUpdate() {
        if (_initiallyLoaded && ! isFragmentActive()) {
            _shouldUpdate = true;
            return;
        }

        _initiallyLoaded = true;

        if (_pageAdapter != null)
            _pageAdapter.clear();

        resetNavigationMode();

        if (_location == null) {
            _progressBar.setVisibility(View.VISIBLE);
            LocationManager.getLocation(getBaseActivity(), getBaseActivity().getFutureManager(), new FutureManager$Callback() {
                @Override
                public void onSuccess(Object result) {
                    _location = (Location) result;
                    // The location is also put into the shared bundle so the pages can read it.
                    if (_feedBundle != null)
                        _feedBundle.putUserLocation(_location);
                    prepareAndFetch();
                }

                @Override
                public void onFailure(Throwable e) {
                    prepareAndFetch();
                }
            });
        } else
            prepareAndFetch();
    }

    public final Location getLocation() {
        return _location;
    }

    public final String getDeviceId() {
        return _deviceId;
    }

    @Override
    public final void onSwitchIdentity() {
        loadOrUpdate();
    }

    @Override
    public final void onFeedUpdate(AppUpdate appUpdate) {
        if (appUpdate != null && appUpdate.getFeedItemUpdates() != null)
            if (_pageAdapter == null)
                loadOrUpdate();
            else
                try {
                    for (int i = 0; i < _pageAdapter.getCount(); i++) {
                        ViewPageBase page = _pageAdapter.getPage(i);
                        if (page instanceof FeedPage)
                            ((FeedPage) page).applyAppUpdate(appUpdate);
                    }
                } catch (Exception e) {
                    Ln.e("Exception trying to update FeedItemFragment", e);
                    loadOrUpdate();
                }
    }

    /**
     * The item is passed to every FeedPage; FeaturePages are skipped.
     */
    public final void propagateFeedItem(FeedItem feedItem) {
        for (int i = 0; i < _pageAdapter.getCount(); i++) {
            ViewPageBase page = _pageAdapter.getPage(i);
            if (page instanceof FeedPage)
                ((FeedPage) page).applyFeedItem(feedItem);
        }
    }
}
