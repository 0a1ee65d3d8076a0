/*
 * Implements the WebGateway interface as a thin REST client over Spring's RestTemplate. Each
 * method copies its arguments into a map keyed by placeholder name and wraps empty HttpHeaders,
 * plus a body for some writes, in an HttpEntity. It then calls exchange on rootUrl joined to a
 * fixed path template. Reads and several actions such as follow, report and view use GET;
 * creations and friend or feedback submissions use POST, updates use PUT and removals use DELETE.
 * The constructor configures one template and one root address, and every call shares them;
 * getRestTemplate exposes that template, so changes made through it reach every method. Each
 * method returns the decoded body, the whole ResponseEntity so callers can read status and
 * headers, or nothing at all.
 */
package com.lorvitro.PizzaFactory.annotated;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Every method is final and builds its request from scratch in local variables, so the only state
 * reached across calls is the two fields below.
 */
public class WebGateway_
  implements WebGateway
{
  /**
   * Created with RestTemplate's default message converters; the constructor then appends three
   * more. One instance serves every request. getRestTemplate hands out this same reference, so
   * interceptors, an error handler or converters set through it apply to all methods.
   */
  private RestTemplate restTemplate = new RestTemplate();
  
  /**
   * Base address prefixed to every path with String.concat. Each path template starts with '/', so
   * the root must not end in a slash to give a single separator: a root R plus /groups gives
   * R/groups, but R/ would give R//groups.
   */
  private String rootUrl;
  
  public WebGateway_()
  {
    // Converters are appended after the defaults. RestTemplate tries them in list order and uses
    // the first that can read or write the type, so these three are reached only for types that no
    // earlier converter accepts.
    this.restTemplate.getMessageConverters().add(new ResourceHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ConfiguredGsonHttpMessageConverter());
    // Read once, at construction: when the system property pizzafactory.v1 is set, it replaces the
    // built-in default root. Setting the property later does not change an existing gateway.
    this.rootUrl = System.getProperty("pizzafactory.v1", "https://backend.example/api/v1");
  }
  
  @Override
  public final RestTemplate getRestTemplate()
  {
    // Returns the live template, not a copy, so anything configured on it affects every later call
    // on this gateway.
    return this.restTemplate;
  }
  
  @Override
  public final PageableShouts getMessages(int userId, int page, int items, String pageSequenceId)
  {
    // Values are keyed by placeholder name. exchange replaces each {name} in the template with the
    // map entry of the same name, so a key and its placeholder must be renamed together. A
    // placeholder with no matching key makes URI expansion fail before any request is sent.
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    localMap.put("page", page);
    localMap.put("items", items);
    // pageSequenceId is sent under the query name startdate. The three-argument getMessages omits
    // startdate entirely.
    localMap.put("pageSequenceId", pageSequenceId);
    
    // An empty header set wrapped in a bodiless HttpEntity. The same pair is rebuilt in most
    // methods below, so headers added here would affect only this one call.
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Example: userId 7, page 2, items 20 and pageSequenceId "x" give
    // /messages/7?page=2&items=20&startdate=x after rootUrl. getBody() unwraps the decoded
    // PageableShouts and is null when the response has no body. With the default error handler, a
    // 4xx or 5xx status throws instead of returning.
    return (PageableShouts)this.restTemplate.exchange(this.rootUrl.concat("/messages/{userId}?page={page}&items={items}&startdate={pageSequenceId}"), HttpMethod.GET, localHttpEntity, PageableShouts.class, localMap).getBody();
  }
  
  @Override
  public final PageableShouts getLikes(int userId, int page, int count)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    localMap.put("page", page);
    // The map key count fills the query parameter named items, as in every paging method here that
    // takes a count.
    localMap.put("count", count);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // No startdate is sent here; the four-argument getLikes adds it.
    return (PageableShouts)this.restTemplate.exchange(this.rootUrl.concat("/users/{userId}/likes?page={page}&items={count}"), HttpMethod.GET, localHttpEntity, PageableShouts.class, localMap).getBody();
  }
  
  @Override
  public final UserInfo[] getFriendRequests()
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The fixed type=request filter selects which relation list comes back; getFriends and
    // getBlockedUsers use the same path with type=friends and type=blocked. This exchange overload
    // takes no variables map because the URL has no placeholders.
    return (UserInfo[])this.restTemplate.exchange(this.rootUrl.concat("/userfriends?type=request"), HttpMethod.GET, localHttpEntity, UserInfo[].class).getBody();
  }
  
  @Override
  public final ResponseEntity<AppSession> createSession(int platform, int actingAppId, String token, boolean activate)
  {
    HashMap localMap = new HashMap();
    localMap.put("platform", platform);
    localMap.put("actingAppId", actingAppId);
    localMap.put("token", token);
    // Boolean values expand through their string form, so activate true becomes activate=true in
    // the query.
    localMap.put("activate", activate);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Returns the whole ResponseEntity rather than only the body, so callers can read the status
    // and headers of the session response along with the AppSession.
    return this.restTemplate.exchange(this.rootUrl.concat("/sessions?platform={platform}&actingappid={actingAppId}&token={token}&activate={activate}"), HttpMethod.GET, localHttpEntity, AppSession.class, localMap);
  }
  
  @Override
  public final AppUser getAppUser(int appId)
  {
    HashMap localMap = new HashMap();
    localMap.put("appId", appId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The segment 0 is a fixed part of the template, not a variable; only appid is substituted,
    // under that lowercase query name.
    return (AppUser)this.restTemplate.exchange(this.rootUrl.concat("/users/0/app?appid={appId}"), HttpMethod.GET, localHttpEntity, AppUser.class, localMap).getBody();
  }
  
  @Override
  public final PageableShouts getPublicShouts(String type, String search, String keywords, int page, int count, String pageSequenceId)
  {
    HashMap localMap = new HashMap();
    localMap.put("type", type);
    localMap.put("search", search);
    localMap.put("keywords", keywords);
    localMap.put("page", page);
    localMap.put("count", count);
    localMap.put("pageSequenceId", pageSequenceId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Every query parameter is sent on every call, whether or not the caller filters on it. count
    // is sent as items and pageSequenceId as startdate.
    return (PageableShouts)this.restTemplate.exchange(this.rootUrl.concat("/shoutspublic?type={type}&search={search}&keywords={keywords}&page={page}&items={count}&startdate={pageSequenceId}"), HttpMethod.GET, localHttpEntity, PageableShouts.class, localMap).getBody();
  }
  
  @Override
  public final PageableShouts getMessages(int userId, int page, int items)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    localMap.put("page", page);
    localMap.put("items", items);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Same as the four-argument getMessages but without startdate, for example
    // /messages/7?page=1&items=20.
    return (PageableShouts)this.restTemplate.exchange(this.rootUrl.concat("/messages/{userId}?page={page}&items={items}"), HttpMethod.GET, localHttpEntity, PageableShouts.class, localMap).getBody();
  }
  
  @Override
  public final NotificationCounts getNotificationCounts(int userId)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Sends no coordinates; the overload that takes latitude and longitude adds them as query
    // parameters to the same path.
    return (NotificationCounts)this.restTemplate.exchange(this.rootUrl.concat("/users/{userId}/notificationcount"), HttpMethod.GET, localHttpEntity, NotificationCounts.class, localMap).getBody();
  }
  
  @Override
  public final VendorLocation[] getVendorLocationsNearby(double latitude, double longitude, double distance, String search, int page)
  {
    HashMap localMap = new HashMap();
    localMap.put("latitude", latitude);
    localMap.put("longitude", longitude);
    localMap.put("distance", distance);
    localMap.put("search", search);
    localMap.put("page", page);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The page size is fixed at items=100 in the template, not passed in. Doubles expand through
    // Double.toString, so (52.5, 13.4, 2.0, "pizza", 1) requests
    // /vendorlocations?latitude=52.5&longitude=13.4&distance=2.0&search=pizza&items=100&page=1. A
    // magnitude below 0.001 appears in scientific notation, for example 1.0E-4.
    return (VendorLocation[])this.restTemplate.exchange(this.rootUrl.concat("/vendorlocations?latitude={latitude}&longitude={longitude}&distance={distance}&search={search}&items=100&page={page}"), HttpMethod.GET, localHttpEntity, VendorLocation[].class, localMap).getBody();
  }
  
  @Override
  public final AppletInfo[] searchApps(String search, int items, int page)
  {
    HashMap localMap = new HashMap();
    localMap.put("search", search);
    localMap.put("items", items);
    localMap.put("page", page);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Text search only. The other searchApps overloads add a type, coordinates or both to the same
    // /apps path.
    return (AppletInfo[])this.restTemplate.exchange(this.rootUrl.concat("/apps?search={search}&items={items}&page={page}"), HttpMethod.GET, localHttpEntity, AppletInfo[].class, localMap).getBody();
  }
  
  @Override
  public final UserInfo[] getFriends()
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Same path as getFriendRequests, with type=friends.
    return (UserInfo[])this.restTemplate.exchange(this.rootUrl.concat("/userfriends?type=friends"), HttpMethod.GET, localHttpEntity, UserInfo[].class).getBody();
  }
  
  @Override
  public final ResponseEntity<JsonObject> getPushNotificationRegistration(String deviceId)
  {
    HashMap localMap = new HashMap();
    localMap.put("deviceId", deviceId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Returns a ResponseEntity of a Gson JsonObject, so callers get the status code together with
    // an untyped JSON tree rather than a mapped DTO.
    return this.restTemplate.exchange(this.rootUrl.concat("/userpushnotifications?id={deviceId}"), HttpMethod.GET, localHttpEntity, JsonObject.class, localMap);
  }
  
  @Override
  public final GeofenceResult[] getGeofences(Double latitude, Double longitude)
  {
    HashMap localMap = new HashMap();
    localMap.put("latitude", latitude);
    localMap.put("longitude", longitude);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Example: latitude 48.1 and longitude 11.6 give /geofence?latitude=48.1&longitude=11.6. The
    // response is decoded as an array of GeofenceResult.
    return (GeofenceResult[])this.restTemplate.exchange(this.rootUrl.concat("/geofence?latitude={latitude}&longitude={longitude}"), HttpMethod.GET, localHttpEntity, GeofenceResult[].class, localMap).getBody();
  }
  
  @Override
  public final Shout getShout(int shoutId)
  {
    HashMap localMap = new HashMap();
    localMap.put("shoutId", shoutId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // shoutId fills a path segment, so it names a single resource rather than filtering a list.
    return (Shout)this.restTemplate.exchange(this.rootUrl.concat("/shouts/{shoutId}"), HttpMethod.GET, localHttpEntity, Shout.class, localMap).getBody();
  }
  
  @Override
  public final ResponseEntity<Void> reportShout(int shoutId)
  {
    HashMap localMap = new HashMap();
    localMap.put("shoutId", shoutId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The reason is fixed as flagged in the template. Because the response type is Void, no body
    // is decoded and callers see only status and headers.
    return this.restTemplate.exchange(this.rootUrl.concat("/shouts/{shoutId}/report?reason=flagged"), HttpMethod.GET, localHttpEntity, Void.class, localMap);
  }
  
  @Override
  public final VendorLocation[] getVendorLocationsNearby(double latitude, double longitude, double distance, int page)
  {
    HashMap localMap = new HashMap();
    localMap.put("latitude", latitude);
    localMap.put("longitude", longitude);
    localMap.put("distance", distance);
    localMap.put("page", page);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Identical to the five-argument overload without the search parameter; the page size stays
    // fixed at 100.
    return (VendorLocation[])this.restTemplate.exchange(this.rootUrl.concat("/vendorlocations?latitude={latitude}&longitude={longitude}&distance={distance}&items=100&page={page}"), HttpMethod.GET, localHttpEntity, VendorLocation[].class, localMap).getBody();
  }
  
  @Override
  public final PageableShouts getShouts(int page, int count, String pageSequenceId, String searchText)
  {
    HashMap localMap = new HashMap();
    localMap.put("page", page);
    localMap.put("count", count);
    // The map entries are inserted in a different order from the placeholders. Order does not
    // matter, because expansion looks each value up by name.
    localMap.put("searchText", searchText);
    localMap.put("pageSequenceId", pageSequenceId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // searchText is sent as search and pageSequenceId as startdate.
    return (PageableShouts)this.restTemplate.exchange(this.rootUrl.concat("/shouts?page={page}&items={count}&search={searchText}&startdate={pageSequenceId}"), HttpMethod.GET, localHttpEntity, PageableShouts.class, localMap).getBody();
  }
  
  @Override
  public final AppStart getAppStart(int platform, String deviceId)
  {
    HashMap localMap = new HashMap();
    localMap.put("platform", platform);
    localMap.put("deviceId", deviceId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The map key deviceId must match the {deviceId} placeholder, while the query name sent to the
    // server is the lowercase deviceid.
    return (AppStart)this.restTemplate.exchange(this.rootUrl.concat("/appstart?platform={platform}&deviceid={deviceId}"), HttpMethod.GET, localHttpEntity, AppStart.class, localMap).getBody();
  }
  
  @Override
  public final AppletInfo getApp(int appId, int platform)
  {
    HashMap localMap = new HashMap();
    localMap.put("appId", appId);
    localMap.put("platform", platform);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // appId goes in the path and platform in the query; the one-argument getApp sends no platform.
    return (AppletInfo)this.restTemplate.exchange(this.rootUrl.concat("/apps/{appId}?platform={platform}"), HttpMethod.GET, localHttpEntity, AppletInfo.class, localMap).getBody();
  }
  
  @Override
  public final MessageThread[] getMessageThreads()
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Has no variables and decodes the response as an array of MessageThread.
    return (MessageThread[])this.restTemplate.exchange(this.rootUrl.concat("/messages"), HttpMethod.GET, localHttpEntity, MessageThread[].class).getBody();
  }
  
  @Override
  public final AppletInfo[] searchApps(String search, String type, double latitude, double longitude, int items, int page)
  {
    HashMap localMap = new HashMap();
    localMap.put("search", search);
    localMap.put("type", type);
    // Coordinates use the short keys lat and lng in the map but are sent under the query names
    // latitude and longitude.
    localMap.put("lat", latitude);
    localMap.put("lng", longitude);
    localMap.put("items", items);
    localMap.put("page", page);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Example: search "a", type "b", 1.5, 2.5, items 10 and page 0 give
    // /apps?search=a&type=b&latitude=1.5&longitude=2.5&items=10&page=0.
    return (AppletInfo[])this.restTemplate.exchange(this.rootUrl.concat("/apps?search={search}&type={type}&latitude={lat}&longitude={lng}&items={items}&page={page}"), HttpMethod.GET, localHttpEntity, AppletInfo[].class, localMap).getBody();
  }
  
  @Override
  public final GeoSearchResult visualSearch(double latitude, double longitude)
  {
    HashMap localMap = new HashMap();
    localMap.put("latitude", latitude);
    localMap.put("longitude", longitude);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Sends only coordinates; the four-argument visualSearch also sends max and distance.
    return (GeoSearchResult)this.restTemplate.exchange(this.rootUrl.concat("/visualsearch?latitude={latitude}&longitude={longitude}"), HttpMethod.GET, localHttpEntity, GeoSearchResult.class, localMap).getBody();
  }
  
  @Override
  public final PageableShouts getUserShouts(int userId, int page, int count, String pageSequenceId)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    localMap.put("page", page);
    localMap.put("count", count);
    localMap.put("pageSequenceId", pageSequenceId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Uses the same paging parameters as the four-argument getLikes, applied to
    // /users/{userId}/shouts.
    return (PageableShouts)this.restTemplate.exchange(this.rootUrl.concat("/users/{userId}/shouts?page={page}&items={count}&startdate={pageSequenceId}"), HttpMethod.GET, localHttpEntity, PageableShouts.class, localMap).getBody();
  }
  
  @Override
  public final FacebookMatchResult[] matchFacebookFriends(String facebookToken)
  {
    HashMap localMap = new HashMap();
    localMap.put("facebookToken", facebookToken);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The token is sent as the facebooktoken query parameter of a bodiless GET, and the response
    // is decoded as an array of FacebookMatchResult.
    return (FacebookMatchResult[])this.restTemplate.exchange(this.rootUrl.concat("/friends?facebooktoken={facebookToken}"), HttpMethod.GET, localHttpEntity, FacebookMatchResult[].class, localMap).getBody();
  }
  
  @Override
  public final PageableShouts getShouts(int page, int count, String pageSequenceId, String searchText, boolean vendorsOnly)
  {
    HashMap localMap = new HashMap();
    localMap.put("page", page);
    localMap.put("count", count);
    // vendorsOnly goes into the map as a Boolean and expands to true or false in the vendorsonly
    // parameter.
    localMap.put("vendorsOnly", vendorsOnly);
    localMap.put("searchText", searchText);
    localMap.put("pageSequenceId", pageSequenceId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The four-argument getShouts sends the same URL without vendorsonly.
    return (PageableShouts)this.restTemplate.exchange(this.rootUrl.concat("/shouts?page={page}&items={count}&vendorsonly={vendorsOnly}&search={searchText}&startdate={pageSequenceId}"), HttpMethod.GET, localHttpEntity, PageableShouts.class, localMap).getBody();
  }
  
  @Override
  public final VendorLocation[] searchVendorLocations(String search, int items, int page)
  {
    HashMap localMap = new HashMap();
    localMap.put("search", search);
    localMap.put("items", items);
    localMap.put("page", page);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Text search with a caller-chosen page size, unlike getVendorLocationsNearby, which fixes it
    // at 100.
    return (VendorLocation[])this.restTemplate.exchange(this.rootUrl.concat("/vendorlocations?search={search}&items={items}&page={page}"), HttpMethod.GET, localHttpEntity, VendorLocation[].class, localMap).getBody();
  }
  
  @Override
  public final JsonElement getUserNotifications()
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Decoded as a generic JsonElement, so the result can be an object, an array or a primitive
    // without mapping to a DTO. saveUserNotifications posts a JsonElement back to the same path.
    return (JsonElement)this.restTemplate.exchange(this.rootUrl.concat("/usernotifications"), HttpMethod.GET, localHttpEntity, JsonElement.class).getBody();
  }
  
  @Override
  public final UserInfo[] getBlockedUsers()
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Same path as getFriends, with type=blocked.
    return (UserInfo[])this.restTemplate.exchange(this.rootUrl.concat("/userfriends?type=blocked"), HttpMethod.GET, localHttpEntity, UserInfo[].class).getBody();
  }
  
  @Override
  public final ResponseEntity<Void> followUser(int userId)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Follow is a bodiless GET. With a Void response type, the returned entity carries only status
    // and headers.
    return this.restTemplate.exchange(this.rootUrl.concat("/users/{userId}/follow"), HttpMethod.GET, localHttpEntity, Void.class, localMap);
  }
  
  @Override
  public final PageableShouts searchShouts(String search, int items, int page)
  {
    HashMap localMap = new HashMap();
    localMap.put("search", search);
    localMap.put("items", items);
    localMap.put("page", page);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Unlike getShouts, sends only search, items and page, with no startdate.
    return (PageableShouts)this.restTemplate.exchange(this.rootUrl.concat("/shouts?search={search}&items={items}&page={page}"), HttpMethod.GET, localHttpEntity, PageableShouts.class, localMap).getBody();
  }
  
  @Override
  public final UserInfo getCurrentUser()
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The bare /users path carries no id and is decoded as one UserInfo, in contrast to
    // getUserDetails, which needs an id.
    return (UserInfo)this.restTemplate.exchange(this.rootUrl.concat("/users"), HttpMethod.GET, localHttpEntity, UserInfo.class).getBody();
  }
  
  @Override
  public final ConfigurationList getConfiguration(int platform, String deviceId)
  {
    HashMap localMap = new HashMap();
    localMap.put("platform", platform);
    localMap.put("deviceId", deviceId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Same query shape as getAppStart, but on /config and decoded into a ConfigurationList.
    return (ConfigurationList)this.restTemplate.exchange(this.rootUrl.concat("/config?platform={platform}&deviceid={deviceId}"), HttpMethod.GET, localHttpEntity, ConfigurationList.class, localMap).getBody();
  }
  
  @Override
  public final GeoSearchResult visualSearch(double latitude, double longitude, int max, int distance)
  {
    HashMap localMap = new HashMap();
    localMap.put("latitude", latitude);
    localMap.put("longitude", longitude);
    // max and distance are ints here, so they expand without a decimal point: distance 500 becomes
    // distance=500, while the double distance in getVendorLocationsNearby would read 500.0.
    localMap.put("max", max);
    localMap.put("distance", distance);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    return (GeoSearchResult)this.restTemplate.exchange(this.rootUrl.concat("/visualsearch?latitude={latitude}&longitude={longitude}&max={max}&distance={distance}"), HttpMethod.GET, localHttpEntity, GeoSearchResult.class, localMap).getBody();
  }
  
  @Override
  public final ResponseEntity<Void> shareShout(int shoutId, String socialNetworkName, String token)
  {
    HashMap localMap = new HashMap();
    localMap.put("shoutId", shoutId);
    localMap.put("socialNetworkName", socialNetworkName);
    localMap.put("token", token);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // socialNetworkName is sent as the location parameter. With a Void response, only status and
    // headers come back.
    return this.restTemplate.exchange(this.rootUrl.concat("/shouts/{shoutId}/share?location={socialNetworkName}&token={token}"), HttpMethod.GET, localHttpEntity, Void.class, localMap);
  }
  
  @Override
  public final VendorLocation[] searchVendorLocations(String search, double latitude, double longitude, int items, int page)
  {
    HashMap localMap = new HashMap();
    localMap.put("search", search);
    localMap.put("lat", latitude);
    localMap.put("lng", longitude);
    localMap.put("items", items);
    localMap.put("page", page);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Like the three-argument searchVendorLocations, with latitude and longitude added from the
    // lat and lng keys.
    return (VendorLocation[])this.restTemplate.exchange(this.rootUrl.concat("/vendorlocations?search={search}&latitude={lat}&longitude={lng}&items={items}&page={page}"), HttpMethod.GET, localHttpEntity, VendorLocation[].class, localMap).getBody();
  }
  
  @Override
  public final AppletInfo[] searchApps(String search, double latitude, double longitude, int items, int page)
  {
    HashMap localMap = new HashMap();
    localMap.put("search", search);
    localMap.put("lat", latitude);
    localMap.put("lng", longitude);
    localMap.put("items", items);
    localMap.put("page", page);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Sends coordinates but no type; the six-argument searchApps sends both.
    return (AppletInfo[])this.restTemplate.exchange(this.rootUrl.concat("/apps?search={search}&latitude={lat}&longitude={lng}&items={items}&page={page}"), HttpMethod.GET, localHttpEntity, AppletInfo[].class, localMap).getBody();
  }
  
  @Override
  public final UserInfo[] searchUsers(String name, int items, int page, boolean vendorsOnly)
  {
    HashMap localMap = new HashMap();
    localMap.put("name", name);
    localMap.put("items", items);
    localMap.put("page", page);
    localMap.put("vendorsOnly", vendorsOnly);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Searches /usersearchfull with name as the only text filter; vendorsOnly expands to true or
    // false.
    return (UserInfo[])this.restTemplate.exchange(this.rootUrl.concat("/usersearchfull?name={name}&items={items}&page={page}&vendorsonly={vendorsOnly}"), HttpMethod.GET, localHttpEntity, UserInfo[].class, localMap).getBody();
  }
  
  @Override
  public final ResponseEntity<Void> unfollowUser(int userId)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Counterpart of followUser, using the /unfollow suffix and the same bodiless GET.
    return this.restTemplate.exchange(this.rootUrl.concat("/users/{userId}/unfollow"), HttpMethod.GET, localHttpEntity, Void.class, localMap);
  }
  
  @Override
  public final UserInfo getUserDetails(int userId)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Unlike getCurrentUser, this needs an explicit id and the /details suffix.
    return (UserInfo)this.restTemplate.exchange(this.rootUrl.concat("/users/{userId}/details"), HttpMethod.GET, localHttpEntity, UserInfo.class, localMap).getBody();
  }
  
  @Override
  public final ResponseEntity<AppSession> createSession(int platform, int actingAppId)
  {
    HashMap localMap = new HashMap();
    localMap.put("platform", platform);
    localMap.put("actingAppId", actingAppId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Builds exactly the URL that requestSession builds. The five-argument overloads add either a
    // token or a username and password, together with the activate flag.
    return this.restTemplate.exchange(this.rootUrl.concat("/sessions?platform={platform}&actingappid={actingAppId}"), HttpMethod.GET, localHttpEntity, AppSession.class, localMap);
  }
  
  @Override
  public final NotificationCounts getNotificationCounts(int userId, double latitude, double longitude)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    localMap.put("latitude", latitude);
    localMap.put("longitude", longitude);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Example: userId 3 with coordinates 1.0 and 2.0 gives
    // /users/3/notificationcount?latitude=1.0&longitude=2.0.
    return (NotificationCounts)this.restTemplate.exchange(this.rootUrl.concat("/users/{userId}/notificationcount?latitude={latitude}&longitude={longitude}"), HttpMethod.GET, localHttpEntity, NotificationCounts.class, localMap).getBody();
  }
  
  @Override
  public final ResponseEntity<AppSession> requestSession(int platform, int actingAppId)
  {
    HashMap localMap = new HashMap();
    localMap.put("platform", platform);
    localMap.put("actingAppId", actingAppId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Sends the same request as createSession(platform, actingAppId); both return the full
    // ResponseEntity.
    return this.restTemplate.exchange(this.rootUrl.concat("/sessions?platform={platform}&actingappid={actingAppId}"), HttpMethod.GET, localHttpEntity, AppSession.class, localMap);
  }
  
  @Override
  public final ResponseEntity<Void> requestPasswordReset(String email)
  {
    HashMap localMap = new HashMap();
    localMap.put("email", email);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // A GET that carries only the email. resetPassword sends a PUT to the same /password path with
    // email, passwordtoken and password.
    return this.restTemplate.exchange(this.rootUrl.concat("/password?email={email}"), HttpMethod.GET, localHttpEntity, Void.class, localMap);
  }
  
  @Override
  public final ResponseEntity<AppSession> createSession(int platform, int actingAppId, String username, String password, boolean activate)
  {
    HashMap localMap = new HashMap();
    localMap.put("platform", platform);
    localMap.put("actingAppId", actingAppId);
    localMap.put("username", username);
    localMap.put("password", password);
    localMap.put("activate", activate);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The username and password are expanded into query parameters of the GET. With the default
    // URI template handler, a & or = inside a value is percent-encoded instead of splitting the
    // query.
    return this.restTemplate.exchange(this.rootUrl.concat("/sessions?platform={platform}&actingappid={actingAppId}&username={username}&password={password}&activate={activate}"), HttpMethod.GET, localHttpEntity, AppSession.class, localMap);
  }
  
  @Override
  public final AppletInfo.AppletUser getAppletUser(int appId)
  {
    HashMap localMap = new HashMap();
    localMap.put("appId", appId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Same path as getAppUser, but the query name is spelled appId here and the body is decoded as
    // AppletInfo.AppletUser instead of AppUser.
    return (AppletInfo.AppletUser)this.restTemplate.exchange(this.rootUrl.concat("/users/0/app?appId={appId}"), HttpMethod.GET, localHttpEntity, AppletInfo.AppletUser.class, localMap).getBody();
  }
  
  @Override
  public final ResponseEntity<Void> verifyAppPin(String pin, int actingAppId)
  {
    HashMap localMap = new HashMap();
    localMap.put("pin", pin);
    localMap.put("actingAppId", actingAppId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The pin fills the path segment after /apppin/, and actingAppId goes in the query. Only
    // status and headers come back.
    return this.restTemplate.exchange(this.rootUrl.concat("/apppin/{pin}?actingappid={actingAppId}"), HttpMethod.GET, localHttpEntity, Void.class, localMap);
  }
  
  @Override
  public final UserSettings$Setting[] getUserSettings()
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The array decoded here has the same element type that saveUserSettings posts back to
    // /usersettings.
    return (UserSettings$Setting[])this.restTemplate.exchange(this.rootUrl.concat("/usersettings"), HttpMethod.GET, localHttpEntity, UserSettings$Setting[].class).getBody();
  }
  
  @Override
  public final PageableShouts getPublicShouts(Double latitude, Double longitude, String type, String search, String keywords, int page, int count, String pageSequenceId)
  {
    HashMap localMap = new HashMap();
    localMap.put("lat", latitude);
    localMap.put("lng", longitude);
    localMap.put("type", type);
    localMap.put("search", search);
    localMap.put("keywords", keywords);
    localMap.put("page", page);
    localMap.put("count", count);
    localMap.put("pageSequenceId", pageSequenceId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The broadest public-shouts query. The lat and lng keys are sent as latitude and longitude,
    // followed by type, search, keywords, page, items and startdate.
    return (PageableShouts)this.restTemplate.exchange(this.rootUrl.concat("/shoutspublic?latitude={lat}&longitude={lng}&type={type}&search={search}&keywords={keywords}&page={page}&items={count}&startdate={pageSequenceId}"), HttpMethod.GET, localHttpEntity, PageableShouts.class, localMap).getBody();
  }
  
  @Override
  public final ResponseEntity<Void> viewShout(int shoutId)
  {
    HashMap localMap = new HashMap();
    localMap.put("shoutId", shoutId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Records a view with a bodiless GET; the Void response carries only status and headers.
    return this.restTemplate.exchange(this.rootUrl.concat("/shouts/{shoutId}/view"), HttpMethod.GET, localHttpEntity, Void.class, localMap);
  }
  
  @Override
  public final AppletInfo getApp(int appId)
  {
    HashMap localMap = new HashMap();
    localMap.put("appId", appId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Sends no platform parameter, unlike getApp(appId, platform).
    return (AppletInfo)this.restTemplate.exchange(this.rootUrl.concat("/apps/{appId}"), HttpMethod.GET, localHttpEntity, AppletInfo.class, localMap).getBody();
  }
  
  @Override
  public final Group[] getGroups()
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Returns all groups as an array. createGroup, addGroupMember, removeGroupMember and
    // deleteGroup act on the same /groups path.
    return (Group[])this.restTemplate.exchange(this.rootUrl.concat("/groups"), HttpMethod.GET, localHttpEntity, Group[].class).getBody();
  }
  
  @Override
  public final AppletInfo[] searchApps(String search, String type, int items, int page)
  {
    HashMap localMap = new HashMap();
    localMap.put("search", search);
    localMap.put("type", type);
    localMap.put("items", items);
    localMap.put("page", page);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Filters by type without coordinates.
    return (AppletInfo[])this.restTemplate.exchange(this.rootUrl.concat("/apps?search={search}&type={type}&items={items}&page={page}"), HttpMethod.GET, localHttpEntity, AppletInfo[].class, localMap).getBody();
  }
  
  @Override
  public final PageableShouts getLikes(int userId, int page, int count, String pageSequenceId)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    localMap.put("page", page);
    localMap.put("count", count);
    localMap.put("pageSequenceId", pageSequenceId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The three-argument getLikes plus startdate.
    return (PageableShouts)this.restTemplate.exchange(this.rootUrl.concat("/users/{userId}/likes?page={page}&items={count}&startdate={pageSequenceId}"), HttpMethod.GET, localHttpEntity, PageableShouts.class, localMap).getBody();
  }
  
  @Override
  public final Group createGroup(String name, int[] memberIds)
  {
    HashMap localMap = new HashMap();
    // Only name is a URI variable; it fills the query parameter spelled Name with a capital N.
    localMap.put("name", name);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    // The member ids form the request body, so this HttpEntity carries both the int array and the
    // empty headers. A registered converter must be able to write int[] for the POST to go out.
    HttpEntity localHttpEntity = new HttpEntity(memberIds, localHttpHeaders);
    // The created Group is decoded from the response body.
    return (Group)this.restTemplate.exchange(this.rootUrl.concat("/groups?Name={name}"), HttpMethod.POST, localHttpEntity, Group.class, localMap).getBody();
  }
  
  @Override
  public final void saveUserSettings(UserSettings$Setting[] settings)
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    // The settings array is the POST body. No response type is given, so no body is decoded, and
    // because the method returns nothing, callers learn of failure only through an exception.
    HttpEntity localHttpEntity = new HttpEntity(settings, localHttpHeaders);
    this.restTemplate.exchange(this.rootUrl.concat("/usersettings"), HttpMethod.POST, localHttpEntity, null);
  }
  
  @Override
  public final ResponseEntity<Void> addFriendByPhone(String phone)
  {
    HashMap localMap = new HashMap();
    localMap.put("phone", phone);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // The phone string fills the path segment after /userfriends/. This is the same template shape
    // as addFriendByEmail and addFriend, so the server tells them apart only by the value.
    return this.restTemplate.exchange(this.rootUrl.concat("/userfriends/{phone}"), HttpMethod.POST, localHttpEntity, Void.class, localMap);
  }
  
  @Override
  public final ResponseEntity<Void> addFriendByEmail(String email)
  {
    HashMap localMap = new HashMap();
    localMap.put("email", email);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // Sends the email as a path segment, so the server sees /userfriends/ followed by the expanded
    // address.
    return this.restTemplate.exchange(this.rootUrl.concat("/userfriends/{email}"), HttpMethod.POST, localHttpEntity, Void.class, localMap);
  }
  
  @Override
  public final UserCreationResponse createUser(UserInfo userInfo, int platform)
  {
    HashMap localMap = new HashMap();
    localMap.put("platform", platform);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(userInfo, localHttpHeaders);
    // userInfo is serialized as the POST body and platform goes in the query; the reply is decoded
    // into a UserCreationResponse.
    return (UserCreationResponse)this.restTemplate.exchange(this.rootUrl.concat("/users?platform={platform}"), HttpMethod.POST, localHttpEntity, UserCreationResponse.class, localMap).getBody();
  }
  
  @Override
  public final ResponseEntity<Void> sendFeedback(Feedback feedback)
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(feedback, localHttpHeaders);
    // Has no URI variables, so the exchange overload without a map is used. The path is
    // capitalised as /UserFeedback.
    return this.restTemplate.exchange(this.rootUrl.concat("/UserFeedback"), HttpMethod.POST, localHttpEntity, Void.class);
  }
  
  @Override
  public final ContactMatchResult[] matchContacts(PhoneContact[] contacts, boolean sendAll)
  {
    HashMap localMap = new HashMap();
    // sendAll expands to true or false in the sendall query parameter.
    localMap.put("sendAll", sendAll);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(contacts, localHttpHeaders);
    // The contacts go in the body. The overload taking ContactMemberQueryData posts to /friends
    // with no query at all.
    return (ContactMatchResult[])this.restTemplate.exchange(this.rootUrl.concat("/friends?sendall={sendAll}"), HttpMethod.POST, localHttpEntity, ContactMatchResult[].class, localMap).getBody();
  }
  
  @Override
  public final ResponseEntity<Void> addVendorLocation(VendorLocation vendorLocation)
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(vendorLocation, localHttpHeaders);
    // Posts the VendorLocation as the body; callers get status and headers but no decoded body.
    return this.restTemplate.exchange(this.rootUrl.concat("/vendorlocations"), HttpMethod.POST, localHttpEntity, Void.class);
  }
  
  @Override
  public final void saveUserNotifications(JsonElement notifications)
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(notifications, localHttpHeaders);
    // Posts a JsonElement to the path that getUserNotifications reads. As in saveUserSettings, no
    // response type is given and nothing is returned.
    this.restTemplate.exchange(this.rootUrl.concat("/usernotifications"), HttpMethod.POST, localHttpEntity, null);
  }
  
  @Override
  public final void addFriend(int userId)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // A bodiless POST whose exchange result is dropped, so failures appear only as exceptions from
    // the template.
    this.restTemplate.exchange(this.rootUrl.concat("/userfriends/{userId}"), HttpMethod.POST, localHttpEntity, null, localMap);
  }
  
  @Override
  public final UserCreationResponse createUser(UserInfo userInfo, int platform, double latitude, double longitude)
  {
    HashMap localMap = new HashMap();
    localMap.put("platform", platform);
    localMap.put("lat", latitude);
    localMap.put("lng", longitude);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(userInfo, localHttpHeaders);
    // Example: platform 1 with coordinates 1.5 and 2.5 gives
    // /users?platform=1&latitude=1.5&longitude=2.5, with userInfo as the body.
    return (UserCreationResponse)this.restTemplate.exchange(this.rootUrl.concat("/users?platform={platform}&latitude={lat}&longitude={lng}"), HttpMethod.POST, localHttpEntity, UserCreationResponse.class, localMap).getBody();
  }
  
  @Override
  public final ResponseEntity<Void> registerPushNotifications(JsonObject registration)
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(registration, localHttpHeaders);
    // Posts the JsonObject as given; getPushNotificationRegistration reads a registration back by
    // device id.
    return this.restTemplate.exchange(this.rootUrl.concat("/userpushnotifications"), HttpMethod.POST, localHttpEntity, Void.class);
  }
  
  @Override
  public final ContactMatchResult[] matchContacts(ContactMemberQueryData[] contactDatas)
  {
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(contactDatas, localHttpHeaders);
    // Posts the query data with no URI variables and decodes one array of ContactMatchResult.
    return (ContactMatchResult[])this.restTemplate.exchange(this.rootUrl.concat("/friends"), HttpMethod.POST, localHttpEntity, ContactMatchResult[].class).getBody();
  }
  
  @Override
  public final void updatePassword(int userId, PasswordUpdate passwordUpdate)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(passwordUpdate, localHttpHeaders);
    // A PUT to /users/{userId} with a PasswordUpdate body. updateUser uses the same URL and verb,
    // so only the body type tells the two requests apart.
    this.restTemplate.exchange(this.rootUrl.concat("/users/{userId}"), HttpMethod.PUT, localHttpEntity, null, localMap);
  }
  
  @Override
  public final void updateUser(int userId, UserInfo userInfo)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(userInfo, localHttpHeaders);
    // Same URL and verb as updatePassword; the body here is the full UserInfo.
    this.restTemplate.exchange(this.rootUrl.concat("/users/{userId}"), HttpMethod.PUT, localHttpEntity, null, localMap);
  }
  
  @Override
  public final void addGroupMember(int groupId, int userId)
  {
    HashMap localMap = new HashMap();
    localMap.put("groupId", groupId);
    localMap.put("userId", userId);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // A PUT with no body, where both ids are URI variables: groupId in the path and userId in the
    // query. removeGroupMember sends this same URL with DELETE.
    this.restTemplate.exchange(this.rootUrl.concat("/groups/{groupId}?userId={userId}"), HttpMethod.PUT, localHttpEntity, null, localMap);
  }
  
  @Override
  public final void resetPassword(String email, String recoverCode, String newPassword)
  {
    HashMap localMap = new HashMap();
    localMap.put("email", email);
    localMap.put("recoverCode", recoverCode);
    localMap.put("newPassword", newPassword);
    
    HttpHeaders localHttpHeaders = new HttpHeaders();
    HttpEntity localHttpEntity = new HttpEntity(localHttpHeaders);
    // All three values, including the new password, travel in the query of a bodiless PUT. The map
    // keys recoverCode and newPassword fill the query names passwordtoken and password.
    this.restTemplate.exchange(this.rootUrl.concat("/password?email={email}&passwordtoken={recoverCode}&password={newPassword}"), HttpMethod.PUT, localHttpEntity, null, localMap);
  }
  
  @Override
  public final void deleteGroup(int groupId)
  {
    HashMap localMap = new HashMap();
    localMap.put("groupId", groupId);
    // A null request entity supplies no body and no headers for the DELETE. No response type is
    // given and nothing is returned.
    this.restTemplate.exchange(this.rootUrl.concat("/groups/{groupId}"), HttpMethod.DELETE, null, null, localMap);
  }
  
  @Override
  public final void removeGroupMember(int groupId, int userId)
  {
    HashMap localMap = new HashMap();
    localMap.put("groupId", groupId);
    localMap.put("userId", userId);
    // Same URL as addGroupMember; only the DELETE verb differs.
    this.restTemplate.exchange(this.rootUrl.concat("/groups/{groupId}?userId={userId}"), HttpMethod.DELETE, null, null, localMap);
  }
  
  @Override
  public final void deleteUser(int userId)
  {
    HashMap localMap = new HashMap();
    localMap.put("userId", userId);
    // The /users/{userId} URL that updateUser and updatePassword send PUTs to, here with DELETE.
    this.restTemplate.exchange(this.rootUrl.concat("/users/{userId}"), HttpMethod.DELETE, null, null, localMap);
  }
  
  @Override
  public final void unregisterPushNotifications(int notificationType, String deviceId)
  {
    HashMap localMap = new HashMap();
    localMap.put("notificationType", notificationType);
    localMap.put("deviceId", deviceId);
    // notificationType is an int and expands as plain digits. deviceId is sent under the lowercase
    // query name deviceid, as in getAppStart and getConfiguration.
    this.restTemplate.exchange(this.rootUrl.concat("/userpushnotifications?notificationType={notificationType}&deviceid={deviceId}"), HttpMethod.DELETE, null, null, localMap);
  }
}
