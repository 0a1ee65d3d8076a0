package com.lorvitro.PizzaFactory.dto;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenbefen.android.util.ParcelWritable;
import com.fenbefen.android.util.ParcelableCreators;
import com.google.gson.Gson;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigurationList;
import com.lorvitro.PizzaFactory.feeds.dto.MapLocation;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;

/**
 * One app ("place"): its profile, its configuration and the current user's connection to it.
 */
public class AppletInfo implements Parcelable, ParcelWritable, IFeedItem {

    public final static Parcelable.Creator<AppletInfo> CREATOR = ParcelableCreators.creatorFor(AppletInfo.class);

    private static final Gson GSON = new Gson();

    /**
     * The user's record in an app (GET /users/0/app).
     */
    public static class AppletUser {
    }

    private int id;
    private String name;
    private String description;
    private String category;
    private String iconUrl;
    private String iconLargeUrl;
    private String backgroundUrl;
    private String signInBannerUrl;
    private String phone;
    private String email;
    private String address;
    private String city;
    private String state;
    private String postalCode;
    private String aboutUrl;
    private String rssUrl;
    private ConfigurationList config;
    private MapLocation mapLocation;
    private ActionItem locationsAction;
    private int notifications;
    private boolean allowEntry;
    private boolean connected;
    private boolean pendingConnection;
    private boolean showPoster;

    /**
     * Only sent when an app is created or edited.
     */
    private AppPrivacy privacy;
    private String pin;

    /**
     * Display state of the app's cell; not sent.
     */
    private transient boolean appCellExpanded;

    public AppletInfo() {
    }

    /**
     * The create or edit request for the app the wizard describes.
     */
    public static AppletInfo fromCreateModel(CreateAppModel model) {
        AppletInfo app = new AppletInfo();
        if (model.getApplicationId() != null) {
            app.id = model.getApplicationId();
        }
        app.name = model.getName();
        app.description = model.getDescription();
        app.address = model.getAddress();
        app.city = model.getCity();
        app.state = model.getState();
        app.postalCode = model.getZip();
        app.phone = model.getPhone();
        app.email = model.getEmail();
        app.aboutUrl = model.getWebSite();
        app.rssUrl = model.getRSS();
        app.privacy = model.getPrivacy();
        app.pin = model.getPinStatus() == CreateAppModel.PinStatus.ENABLED ? model.getPin() : null;
        app.config = new ConfigurationList();
        if (model.getCategory() != null) {
            app.config.CategoryTypeId = model.getCategory().getId();
        }
        if (model.getSubCategory() != null) {
            app.config.SubCategoryTypeId = model.getSubCategory().getId();
        }
        if (model.getTheme() != null) {
            app.config.ThemeId = model.getTheme().getId();
        }
        return app;
    }

    /**
     * True when the user's identity app is the app whose configuration is loaded.
     */
    public static boolean isCurrentActingApp() {
        AppletInfo identity = AppManager.getActiveApplet();
        return identity != null && identity.isCurrentApp();
    }

    public final int getApplicationId() {
        return id;
    }

    public final void setApplicationId(int applicationId) {
        this.id = applicationId;
    }

    /**
     * Falls back to the configuration's name, as apps built from a configuration carry no name.
     */
    public final String getName() {
        return name != null || config == null ? name : config.Name;
    }

    public final String getDescription() {
        return description;
    }

    public final String getCategory() {
        return category;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getIconLargeUrl() {
        return iconLargeUrl;
    }

    public final String getBackgroundUrl() {
        return backgroundUrl;
    }

    public final String getSignInBannerUrl() {
        return signInBannerUrl;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getEmail() {
        return email;
    }

    public final String getAddress() {
        return address;
    }

    public final String getCity() {
        return city;
    }

    public final String getState() {
        return state;
    }

    public final String getPostalCode() {
        return postalCode;
    }

    public final String getAboutUrl() {
        return aboutUrl;
    }

    public final String getRssUrl() {
        return rssUrl;
    }

    /**
     * Address, city, state and postal code, the non-empty ones joined by ", ".
     */
    public final String getFullAddress() {
        StringBuilder fullAddress = new StringBuilder();
        for (String part : new String[] {address, city, state, postalCode}) {
            if (!AndroidUtil.isEmpty(part)) {
                if (fullAddress.length() > 0) {
                    fullAddress.append(", ");
                }
                fullAddress.append(part);
            }
        }
        return fullAddress.toString();
    }

    public final ConfigurationList getConfig() {
        return config;
    }

    public final void setConfig(ConfigurationList config) {
        this.config = config;
    }

    /**
     * The token of the app's configuration, sent as the app token header while in the app.
     */
    public final String getApplicationToken() {
        return config != null ? config.ApplicationToken : null;
    }

    /**
     * Null when the app has no location.
     */
    public final MapLocation getMapLocation() {
        return mapLocation;
    }

    /**
     * The action listing the app's locations, or null.
     */
    public final ActionItem getLocationsAction() {
        return locationsAction;
    }

    /**
     * Distance from the given location to the app, or null when either is unknown.
     */
    public final String getLocationText(Location location) {
        return mapLocation != null ? mapLocation.getDistanceText(location) : null;
    }

    /**
     * Unread notifications of the app.
     */
    public final int getNotifications() {
        return notifications;
    }

    public final boolean isAllowEntry() {
        return allowEntry;
    }

    /**
     * A connection answer or disconnect of this run overrides what the server last sent.
     */
    public final boolean isConnected() {
        return AppManager.hasConnectionState(id) ? AppManager.isConnected(id) : connected;
    }

    public final boolean isPendingConnection() {
        return AppManager.hasConnectionState(id) ? AppManager.isPending(id) : pendingConnection;
    }

    public final void copyConnectionsFrom(AppletInfo other) {
        this.connected = other.connected;
        this.pendingConnection = other.pendingConnection;
    }

    /**
     * True when this app's configuration is the one loaded.
     */
    public final boolean isCurrentApp() {
        return id == AppConfigurations.CurrentApplicationId;
    }

    /**
     * True for the apps the signed-in user administers.
     */
    public final boolean isInUserApplets() {
        UserInfo user = AppSession.getUser();
        return user != null && user.isAdminOf(id);
    }

    /**
     * Whether shouts in this app name the app that posted them.
     */
    public final boolean showsPoster() {
        return showPoster;
    }

    public final boolean isAppCellExpanded() {
        return appCellExpanded;
    }

    public final void setAppCellExpanded(boolean appCellExpanded) {
        this.appCellExpanded = appCellExpanded;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public final String getText() {
        return getClass() + ":" + id;
    }

    @Override
    public final FeedItemType getItemType() {
        return FeedItemType.APP;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match writeToParcel2. The configuration and the locations action travel as JSON.
     * privacy and pin are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(iconUrl);
        dest.writeString(iconLargeUrl);
        dest.writeString(backgroundUrl);
        dest.writeString(signInBannerUrl);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(postalCode);
        dest.writeString(aboutUrl);
        dest.writeString(rssUrl);
        dest.writeString(GSON.toJson(config));
        dest.writeSerializable(mapLocation);
        dest.writeString(GSON.toJson(locationsAction));
        dest.writeInt(notifications);
        dest.writeInt(allowEntry ? 1 : 0);
        dest.writeInt(connected ? 1 : 0);
        dest.writeInt(pendingConnection ? 1 : 0);
        dest.writeInt(showPoster ? 1 : 0);
        dest.writeInt(appCellExpanded ? 1 : 0);
    }

    @Override
    public final void writeToParcel2(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        category = in.readString();
        iconUrl = in.readString();
        iconLargeUrl = in.readString();
        backgroundUrl = in.readString();
        signInBannerUrl = in.readString();
        phone = in.readString();
        email = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        postalCode = in.readString();
        aboutUrl = in.readString();
        rssUrl = in.readString();
        config = GSON.fromJson(in.readString(), ConfigurationList.class);
        mapLocation = (MapLocation) in.readSerializable();
        locationsAction = GSON.fromJson(in.readString(), ActionItem.class);
        notifications = in.readInt();
        allowEntry = in.readInt() == 1;
        connected = in.readInt() == 1;
        pendingConnection = in.readInt() == 1;
        showPoster = in.readInt() == 1;
        appCellExpanded = in.readInt() == 1;
    }
}
