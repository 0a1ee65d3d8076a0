package com.lorvitro.PizzaFactory.annotated;

import com.google.gson.l;
import com.google.gson.n;
import com.googlecode.androidannotations.annotations.rest.Delete;
import com.googlecode.androidannotations.annotations.rest.Get;
import com.googlecode.androidannotations.annotations.rest.Post;
import com.googlecode.androidannotations.annotations.rest.Put;
import com.googlecode.androidannotations.annotations.rest.Rest;
import com.lorvitro.PizzaFactory.configurations.ConfigurationList;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppStart;
import com.lorvitro.PizzaFactory.dto.AppUser;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.ContactMatchResult;
import com.lorvitro.PizzaFactory.dto.ContactMemberQueryData;
import com.lorvitro.PizzaFactory.dto.FacebookMatchResult;
import com.lorvitro.PizzaFactory.dto.Feedback;
import com.lorvitro.PizzaFactory.dto.GeoSearchResult;
import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.dto.MessageThread;
import com.lorvitro.PizzaFactory.dto.NotificationCounts;
import com.lorvitro.PizzaFactory.dto.PageableShouts;
import com.lorvitro.PizzaFactory.dto.PasswordUpdate;
import com.lorvitro.PizzaFactory.dto.PhoneContact;
import com.lorvitro.PizzaFactory.dto.Shout;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.dto.UserSettings;
import com.lorvitro.PizzaFactory.dto.VendorLocation;
import com.lorvitro.PizzaFactory.geofencing.GeofenceResult;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * Each method returns one of three things: a parsed body, ResponseEntity<Void> when only the
 * status matters, or void when nothing is read back.
 */
@Rest
public interface WebGateway {
    @Get
    GeoSearchResult searchGeo(double latitude, double longitude);

    @Get
    GeoSearchResult searchGeoPaged(double latitude, double longitude, int page, int pageSize);

    @Post
    Group createGroup(String name, int[] userIds);

    @Get
    NotificationCounts getNotificationCounts(int appId, double latitude, double longitude);

    @Get
    PageableShouts getShouts(int appId, int page, int pageSize);

    @Get
    PageableShouts getShoutsFiltered(int appId, int page, int pageSize, String filter);

    @Get
    PageableShouts getShoutsByQuery(int appId, int page, String query, String search);

    /**
     * Latitude and longitude are boxed Double here, so they may be null, unlike the primitive
     * double used elsewhere.
     */
    @Get
    PageableShouts getShoutsNearby(Double latitude, Double longitude, String radius, String searchArea, String filter, int page, int pageSize, String geoToken);

    /**
     * The order is pageSize then page, the reverse of getShouts. Both are int, so a swapped call
     * still compiles.
     */
    @Get
    PageableShouts getUserShouts(String email, int pageSize, int page);

    @Get
    PageableShouts searchShouts(String query, String filter, String searchArea, int page, int pageSize, String geoToken);

    @Post
    UserCreationResponse createUser(UserInfo user, int inviteCode);

    @Post
    UserCreationResponse createUserAtLocation(UserInfo user, int inviteCode, double lat, double lng);

    @Get
    UserInfo getCurrentUser();

    /**
     * Void responses carry no parsed body; callers can inspect only the status and headers.
     */
    @Get
    ResponseEntity<Void> getAppStatus(int appId);

    @Get
    ResponseEntity<AppSession> getAppSession(int appId, int appKey);

    @Get
    ResponseEntity<AppSession> getAppSessionWithCredentials(int appId, int appKey, String userName, String password, boolean initial);

    /**
     * The token is a String here. getAppSessionForUser takes an int token instead.
     */
    @Get
    ResponseEntity<AppSession> getAppSessionByToken(int appId, int userId, String token, boolean isAppSession);

    @Get
    ResponseEntity<Void> verifyUser(int appId, String code, String email);

    @Post
    ResponseEntity<Void> postPayload(n jsonObject);

    @Post
    ResponseEntity<Void> sendFeedback(Feedback fb);

    @Post
    ResponseEntity<Void> addVendorLocation(VendorLocation vendorLocation);

    @Post
    ResponseEntity<Void> submitRequest(String profileId);

    @Get
    ResponseEntity<Void> checkUserAccess(String profileId, int appId);

    @Put
    void updatePassword(int appId, PasswordUpdate update);

    @Put
    void updateUser(int appId, UserInfo userInfo);

    @Delete
    void deleteEntry(int appId, String email);

    @Post
    void postJsonElement(l payload);

    @Put
    void updateSetting(String name, String value, String email);

    @Post
    void saveSettings(UserSettings.Setting[] settings);

    @Get
    AppletInfo[] searchApplets(String has, String containing, double lat, double lng, int offset, int size);

    /**
     * The order is offset then size. Both are int, so swapping them at a call site still compiles.
     */
    @Get
    AppletInfo[] searchAppletsPaged(String has, String containing, int offset, int size);

    @Post
    ContactMatchResult[] matchContacts(ContactMemberQueryData[] query);

    @Post
    ContactMatchResult[] matchPhoneContacts(PhoneContact[] query, boolean match);

    @Get
    UserInfo[] getUsers(String query, int page, int pageSize, boolean nearby);

    @Get
    VendorLocation[] getNearbyVendors(double lat, double lng, double dist, int radius);

    @Get
    VendorLocation[] getNearbyVendorsByQuery(double lat, double lng, double dist, String fromDate, int radius);

    @Get
    VendorLocation[] searchVendors(String search, double lat, double lng, int radius, int timeout);

    /**
     * Both coordinates are boxed Double and may be null.
     */
    @Get
    GeofenceResult[] getGeofences(Double lat, Double lng);

    @Get
    ConfigurationList getConfiguration(int appId, String token);

    @Get
    PageableShouts getShoutsPage(int userId, int page, int pageSize);

    @Get
    PageableShouts getShoutsPageFiltered(int userId, int page, int pageSize, String filter);

    @Get
    PageableShouts getShoutsPageByQuery(int userId, int page, String query, String filter, boolean featuredShoutsOnly);

    @Get
    ResponseEntity<Void> getAppPing(int userId);

    @Get
    ResponseEntity<AppSession> getAppSessionForUser(int userId, int token);

    @Post
    ResponseEntity<Void> submitDeviceToken(String query);

    @Get
    AppletInfo[] searchAppletsNear(String term, double lat, double lon, int distm, int n);

    @Get
    UserInfo[] getAllUsers();

    @Get
    VendorLocation[] getVendorsByName(String query, int filter, int appId);

    @Get
    AppStart getAppStart(int appId, String version);

    @Get
    AppletInfo getApplet(int appId, int user);

    @Get
    PageableShouts getAppShouts(int appId, int page, int maxPageSize, String token);

    @Get
    Shout getShout(int shoutId);

    @Get
    AppletInfo[] getAppletsByName(String query, int filter, int appId);

    @Get
    FacebookMatchResult[] matchFacebookFriends(String facebookToken);

    @Get
    UserInfo[] getFriends();

    @Get
    UserInfo getUser(int appId);

    @Get
    ResponseEntity<Void> checkEmail(String profileId);

    /**
     * This has the same parameters as deleteConnection; the two differ only in HTTP verb.
     */
    @Put
    void updateConnection(int appId, int status);

    @Get
    UserInfo[] getFollowers();

    @Get
    ResponseEntity<Void> checkShoutStatus(int shoutId);

    @Get
    ResponseEntity<n> getJsonPayload(String surveyKey);

    @Delete
    void deleteConnection(int appId, int status);

    @Get
    Group[] getGroups();

    @Get
    ResponseEntity<Void> checkAppAccess(int appId);

    @Get
    MessageThread[] getMessageThreads();

    @Delete
    void deleteGroup(int groupId);

    @Get
    UserSettings.Setting[] getSettings();

    @Get
    l getProfileJson();

    @Get
    AppletInfo.AppletUser getAppletUser(int id);

    /**
     * This is the only member without a request annotation. It exposes the underlying RestTemplate
     * so its converters or settings can be adjusted.
     */
    RestTemplate getRestTemplate();

    @Post
    void joinGroup(int shoutId);

    @Get
    AppletInfo getAppletDetails(int groupId);

    @Delete
    void deleteApp(int appId);

    @Get
    NotificationCounts getNotificationCountsForUser(int user);

    @Get
    AppUser getAppUser(int userId);
}
