/*
 * Declares the main REST API as an AndroidAnnotations interface. Each method maps to one HTTP verb
 * and a path relative to the client's root URL, with {name} placeholders filled from the arguments
 * and the reply decoded into the return type by the listed converters. Many names are overloaded
 * to hit the same path with extra query keys, such as a startdate sequence token, a search term or
 * a location. Methods returning ResponseEntity let callers read the status. Void methods ignore
 * the reply body.
 */
package com.lorvitro.PizzaFactory.annotated;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import com.lorvitro.PizzaFactory.dto.UserSettings$Setting;
import com.lorvitro.PizzaFactory.dto.VendorLocation;
import com.lorvitro.PizzaFactory.geofencing.GeofenceResult;
import com.lorvitro.PizzaFactory.misc.ConfiguredGsonHttpMessageConverter;

import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = {ResourceHttpMessageConverter.class, FormHttpMessageConverter.class, ConfiguredGsonHttpMessageConverter.class})
public interface WebGateway {
    /**
     * The only member without a request annotation. It exposes the underlying RestTemplate so its
     * converters or settings can be adjusted.
     */
    RestTemplate getRestTemplate();

    // Same path as the three-argument getMessages, but this one also sends startdate taken from
    // pageSequenceId.
    @Get("/messages/{userId}?page={page}&items={items}&startdate={pageSequenceId}")
    PageableShouts getMessages(int userId, int page, int items, String pageSequenceId);

    @Get("/users/{userId}/likes?page={page}&items={count}")
    PageableShouts getLikes(int userId, int page, int count);

    @Get("/userfriends?type=request")
    UserInfo[] getFriendRequests();

    // One of three createSession overloads on /sessions: this one sends a token, another sends
    // username and password, and the third sends only platform and acting app id.
    @Get("/sessions?platform={platform}&actingappid={actingAppId}&token={token}&activate={activate}")
    ResponseEntity<AppSession> createSession(int platform, int actingAppId, String token, boolean activate);

    // getAppletUser also requests /users/0/app, but it spells the query key appId and decodes into
    // AppletInfo.AppletUser instead of AppUser.
    @Get("/users/0/app?appid={appId}")
    AppUser getAppUser(int appId);

    @Get("/shoutspublic?type={type}&search={search}&keywords={keywords}&page={page}&items={count}&startdate={pageSequenceId}")
    PageableShouts getPublicShouts(String type, String search, String keywords, int page, int count, String pageSequenceId);

    @Get("/messages/{userId}?page={page}&items={items}")
    PageableShouts getMessages(int userId, int page, int items);

    @Get("/users/{userId}/notificationcount")
    NotificationCounts getNotificationCounts(int userId);

    // items is fixed at 100 in the path, so callers only choose the page. The overload without
    // search sends the same request minus that key.
    @Get("/vendorlocations?latitude={latitude}&longitude={longitude}&distance={distance}&search={search}&items=100&page={page}")
    VendorLocation[] getVendorLocationsNearby(double latitude, double longitude, double distance, String search, int page);

    @Get("/apps?search={search}&items={items}&page={page}")
    AppletInfo[] searchApps(String search, int items, int page);

    @Get("/userfriends?type=friends")
    UserInfo[] getFriends();

    // Returns the raw JsonObject wrapped in a ResponseEntity, so the caller inspects both the
    // status and the untyped JSON.
    @Get("/userpushnotifications?id={deviceId}")
    ResponseEntity<JsonObject> getPushNotificationRegistration(String deviceId);

    // Latitude and longitude are boxed Doubles here, unlike the primitive doubles used by most
    // other location methods.
    @Get("/geofence?latitude={latitude}&longitude={longitude}")
    GeofenceResult[] getGeofences(Double latitude, Double longitude);

    @Get("/shouts/{shoutId}")
    Shout getShout(int shoutId);

    // This records a report through a GET. The reason key is fixed to flagged, so only shoutId
    // varies.
    @Get("/shouts/{shoutId}/report?reason=flagged")
    ResponseEntity<Void> reportShout(int shoutId);

    @Get("/vendorlocations?latitude={latitude}&longitude={longitude}&distance={distance}&items=100&page={page}")
    VendorLocation[] getVendorLocationsNearby(double latitude, double longitude, double distance, int page);

    // The parameter order differs from the placeholder order in the path. AndroidAnnotations binds
    // placeholders by name, so the positions do not need to match.
    @Get("/shouts?page={page}&items={count}&search={searchText}&startdate={pageSequenceId}")
    PageableShouts getShouts(int page, int count, String pageSequenceId, String searchText);

    @Get("/appstart?platform={platform}&deviceid={deviceId}")
    AppStart getAppStart(int platform, String deviceId);

    @Get("/apps/{appId}?platform={platform}")
    AppletInfo getApp(int appId, int platform);

    @Get("/messages")
    MessageThread[] getMessageThreads();

    @Get("/apps?search={search}&type={type}&latitude={lat}&longitude={lng}&items={items}&page={page}")
    AppletInfo[] searchApps(String search, String type, double latitude, double longitude, int items, int page);

    @Get("/visualsearch?latitude={latitude}&longitude={longitude}")
    GeoSearchResult visualSearch(double latitude, double longitude);

    @Get("/users/{userId}/shouts?page={page}&items={count}&startdate={pageSequenceId}")
    PageableShouts getUserShouts(int userId, int page, int count, String pageSequenceId);

    @Get("/friends?facebooktoken={facebookToken}")
    FacebookMatchResult[] matchFacebookFriends(String facebookToken);

    // Same as the four-argument getShouts plus vendorsonly. Here too the parameters are bound by
    // name, not by position.
    @Get("/shouts?page={page}&items={count}&vendorsonly={vendorsOnly}&search={searchText}&startdate={pageSequenceId}")
    PageableShouts getShouts(int page, int count, String pageSequenceId, String searchText, boolean vendorsOnly);

    @Get("/vendorlocations?search={search}&items={items}&page={page}")
    VendorLocation[] searchVendorLocations(String search, int items, int page);

    @Get("/usernotifications")
    JsonElement getUserNotifications();

    @Get("/userfriends?type=blocked")
    UserInfo[] getBlockedUsers();

    // Following and unfollowing are both GETs on /users/{userId}/follow and
    // /users/{userId}/unfollow and return only the response status.
    @Get("/users/{userId}/follow")
    ResponseEntity<Void> followUser(int userId);

    @Get("/shouts?search={search}&items={items}&page={page}")
    PageableShouts searchShouts(String search, int items, int page);

    @Get("/users")
    UserInfo getCurrentUser();

    @Get("/config?platform={platform}&deviceid={deviceId}")
    ConfigurationList getConfiguration(int platform, String deviceId);

    // Extends the two-argument visualSearch with max and distance query keys on the same path.
    @Get("/visualsearch?latitude={latitude}&longitude={longitude}&max={max}&distance={distance}")
    GeoSearchResult visualSearch(double latitude, double longitude, int max, int distance);

    @Get("/shouts/{shoutId}/share?location={socialNetworkName}&token={token}")
    ResponseEntity<Void> shareShout(int shoutId, String socialNetworkName, String token);

    @Get("/vendorlocations?search={search}&latitude={lat}&longitude={lng}&items={items}&page={page}")
    VendorLocation[] searchVendorLocations(String search, double latitude, double longitude, int items, int page);

    @Get("/apps?search={search}&latitude={lat}&longitude={lng}&items={items}&page={page}")
    AppletInfo[] searchApps(String search, double latitude, double longitude, int items, int page);

    @Get("/usersearchfull?name={name}&items={items}&page={page}&vendorsonly={vendorsOnly}")
    UserInfo[] searchUsers(String name, int items, int page, boolean vendorsOnly);

    @Get("/users/{userId}/unfollow")
    ResponseEntity<Void> unfollowUser(int userId);

    @Get("/users/{userId}/details")
    UserInfo getUserDetails(int userId);

    // This createSession and requestSession send the identical request and return the same type.
    @Get("/sessions?platform={platform}&actingappid={actingAppId}")
    ResponseEntity<AppSession> createSession(int platform, int actingAppId);

    @Get("/users/{userId}/notificationcount?latitude={latitude}&longitude={longitude}")
    NotificationCounts getNotificationCounts(int userId, double latitude, double longitude);

    @Get("/sessions?platform={platform}&actingappid={actingAppId}")
    ResponseEntity<AppSession> requestSession(int platform, int actingAppId);

    @Get("/password?email={email}")
    ResponseEntity<Void> requestPasswordReset(String email);

    // Credentials variant of createSession: the username and password placeholders are filled from
    // the arguments.
    @Get("/sessions?platform={platform}&actingappid={actingAppId}&username={username}&password={password}&activate={activate}")
    ResponseEntity<AppSession> createSession(int platform, int actingAppId, String username, String password, boolean activate);

    @Get("/users/0/app?appId={appId}")
    AppletInfo.AppletUser getAppletUser(int appId);

    @Get("/apppin/{pin}?actingappid={actingAppId}")
    ResponseEntity<Void> verifyAppPin(String pin, int actingAppId);

    @Get("/usersettings")
    UserSettings$Setting[] getUserSettings();

    // Location variant of getPublicShouts that adds latitude and longitude ahead of the same keys
    // as the six-argument form.
    @Get("/shoutspublic?latitude={lat}&longitude={lng}&type={type}&search={search}&keywords={keywords}&page={page}&items={count}&startdate={pageSequenceId}")
    PageableShouts getPublicShouts(Double latitude, Double longitude, String type, String search, String keywords, int page, int count, String pageSequenceId);

    @Get("/shouts/{shoutId}/view")
    ResponseEntity<Void> viewShout(int shoutId);

    @Get("/apps/{appId}")
    AppletInfo getApp(int appId);

    @Get("/groups")
    Group[] getGroups();

    @Get("/apps?search={search}&type={type}&items={items}&page={page}")
    AppletInfo[] searchApps(String search, String type, int items, int page);

    @Get("/users/{userId}/likes?page={page}&items={count}&startdate={pageSequenceId}")
    PageableShouts getLikes(int userId, int page, int count, String pageSequenceId);

    // memberIds has no placeholder, so it is sent as the POST body, while name goes into the query
    // string.
    @Post("/groups?Name={name}")
    Group createGroup(String name, int[] memberIds);

    // The settings array is the request body. A void return means nothing from the reply is
    // decoded.
    @Post("/usersettings")
    void saveUserSettings(UserSettings$Setting[] settings);

    // addFriendByPhone, addFriendByEmail and addFriend all POST to /userfriends/{value}. Only the
    // path segment differs, and the server sees no other marker of which kind it received.
    @Post("/userfriends/{phone}")
    ResponseEntity<Void> addFriendByPhone(String phone);

    @Post("/userfriends/{email}")
    ResponseEntity<Void> addFriendByEmail(String email);

    @Post("/users?platform={platform}")
    UserCreationResponse createUser(UserInfo userInfo, int platform);

    @Post("/UserFeedback")
    ResponseEntity<Void> sendFeedback(Feedback feedback);

    // The contacts array is the body and sendall comes from sendAll. The two-argument
    // matchContacts posts to /friends without a query.
    @Post("/friends?sendall={sendAll}")
    ContactMatchResult[] matchContacts(PhoneContact[] contacts, boolean sendAll);

    @Post("/vendorlocations")
    ResponseEntity<Void> addVendorLocation(VendorLocation vendorLocation);

    // Posts the JsonElement as the body unchanged, mirroring getUserNotifications, which returns
    // it untyped.
    @Post("/usernotifications")
    void saveUserNotifications(JsonElement notifications);

    @Post("/userfriends/{userId}")
    void addFriend(int userId);

    @Post("/users?platform={platform}&latitude={lat}&longitude={lng}")
    UserCreationResponse createUser(UserInfo userInfo, int platform, double latitude, double longitude);

    @Post("/userpushnotifications")
    ResponseEntity<Void> registerPushNotifications(JsonObject registration);

    @Post("/friends")
    ContactMatchResult[] matchContacts(ContactMemberQueryData[] contactDatas);

    // updatePassword and updateUser both PUT to /users/{userId}. Only the body type,
    // PasswordUpdate or UserInfo, tells the two requests apart.
    @Put("/users/{userId}")
    void updatePassword(int userId, PasswordUpdate passwordUpdate);

    @Put("/users/{userId}")
    void updateUser(int userId, UserInfo userInfo);

    @Put("/groups/{groupId}?userId={userId}")
    void addGroupMember(int groupId, int userId);

    // All three values for the reset travel as query keys, and the PUT has no body.
    @Put("/password?email={email}&passwordtoken={recoverCode}&password={newPassword}")
    void resetPassword(String email, String recoverCode, String newPassword);

    @Delete("/groups/{groupId}")
    void deleteGroup(int groupId);

    @Delete("/groups/{groupId}?userId={userId}")
    void removeGroupMember(int groupId, int userId);

    @Delete("/users/{userId}")
    void deleteUser(int userId);

    // Removes a registration by notification type and device id. registerPushNotifications posts
    // the registration as a JsonObject body instead.
    @Delete("/userpushnotifications?notificationType={notificationType}&deviceid={deviceId}")
    void unregisterPushNotifications(int notificationType, String deviceId);
}
