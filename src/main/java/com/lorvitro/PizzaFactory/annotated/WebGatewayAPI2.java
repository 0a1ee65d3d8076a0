/*
 * Declares a second API as a Retrofit 1 interface. Methods whose last parameter is a Callback
 * return immediately and hand the decoded result or the error to that callback later. Methods that
 * return a value instead, named OnCurrentThread or returning Response, block the calling thread
 * until the reply arrives. Path placeholders come from @Path, extra query keys from @Query, and
 * the multipart methods send each @Part as a named form part.
 */
package com.lorvitro.PizzaFactory.annotated;

import com.lorvitro.PizzaFactory.app_creation.dto.AppCreateSelectItem;
import com.lorvitro.PizzaFactory.dto.AppConnectionResponse;
import com.lorvitro.PizzaFactory.dto.AppCreateResponse;
import com.lorvitro.PizzaFactory.dto.AppUpdate;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.ShoutResponse;
import com.lorvitro.PizzaFactory.dto.ShoutUpdate;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.v2.notification.NotificationResult;
import com.lorvitro.PizzaFactory.feeds.dto.FeatureTabGroup;
import com.lorvitro.PizzaFactory.feeds.dto.InviteContactsRequest;
import com.lorvitro.PizzaFactory.feeds.dto.MapMarker;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

public interface WebGatewayAPI2 {

    /**
     * Accept, decline, block and unblock all PUT to /appconnections/{appId} and differ only in the
     * fixed allow or block flag. For example, acceptAppConnectRequest(12, 34) sends PUT
     * /appconnections/12?allow=1&allowAppId=34.
     */
    @PUT("/appconnections/{appId}?allow=1")
    void acceptAppConnectRequest(@Path("appId") int appId, @Query("allowAppId") int connectorId, Callback<AppConnectionResponse> callback);

    @PUT("/appconnections/{appId}?block=1")
    void blockAppConnectRequest(@Path("appId") int appId, @Query("allowAppId") int connectionId, Callback<AppConnectionResponse> callback);

    @POST("/appconnections/{appId}")
    void connectToApp(@Path("appId") int appId, Callback<AppConnectionResponse> callback);

    /**
     * The app data goes as one part next to three image files. In Retrofit 1 a null part is left
     * out of the request, so any image may be omitted.
     */
    @Multipart
    @POST("/apps")
    void createApp(@Part("data") TypedOutput entity, @Part("icon") TypedFile iconFile, @Part("background") TypedFile backgroundFile, @Part("signinbanner") TypedFile signInFile, Callback<AppCreateResponse> callback);

    /**
     * Every text field, including dates, coordinates and flags, is sent as a TypedString part, and
     * media are sent as files. A null argument drops its part, which lets one signature cover
     * shouts with or without image, video, audio or thumbnail.
     */
    @Multipart
    @POST("/shouts")
    void createShout(
            @Part("users") TypedString falsy,
            @Part("groups") TypedString falsy2,
            @Part("title") TypedString title,
            @Part("message") TypedString message,
            @Part("visibility") TypedString visiblility,
            @Part("keywords") TypedString filterableKeywords,
            @Part("startDate") TypedString startDate,
            @Part("endDate") TypedString endDate,
            @Part("latitude") TypedString latitude,
            @Part("longitude") TypedString longitude,
            @Part("videothumbnail") TypedFile videoThumb,
            @Part("image") TypedFile image,
            @Part("video") TypedFile video,
            @Part("audio") TypedFile audio,
            @Part("parentshoutid") TypedString parentShoutId,
            @Part("featured") TypedString featured,
            @Part("hotdeal") TypedString hotDeal,
            @Part("CreatedByAppId") TypedString createdByAppId,
            @Part("shoutID") TypedString shoutId,
            final Callback<ShoutResponse> callback);

    @PUT("/appconnections/{appId}?allow=0")
    void declineAppConnectRequest(@Path("appId") int appId, @Query("allowAppId") int connectorId, Callback<AppConnectionResponse> callback);

    /**
     * Delete calls return the raw Response, since no typed body is expected.
     */
    @DELETE("/apps/{appId}")
    void deleteApp(@Path("appId") int appId, Callback<Response> callback);

    @DELETE("/notifications/{notificationid}")
    void deleteNotifications(@Path("notificationid") int notificationId, Callback<Response> callback);

    @DELETE("/shouts/{shoutId}")
    void deleteShout(@Path("shoutId") int shoutId, Callback<ShoutResponse> callback);

    @DELETE("/appconnections/{appId}")
    void disconnectFromApp(@Path("appId") int appId, Callback<AppConnectionResponse> callback);

    @PUT("/featureprompts/{featurePromptId}")
    void dismissActionPrompt(@Path("featurePromptId") int featurePromptID, Callback<Response> callback);

    /**
     * Sends the same parts as createApp but as a PUT to /apps with no id in the path, so the app
     * has to be identified through the data part.
     */
    @Multipart
    @PUT("/apps")
    void editApp(@Part("data") TypedOutput entity, @Part("icon") TypedFile iconFile, @Part("background") TypedFile backgroundFile, @Part("signinbanner") TypedFile signInFile, Callback<AppCreateResponse> callback);

    /**
     * Coordinates are passed as Strings, so the caller controls their formatting in the query.
     */
    @GET("/FeatureExecute/{featureCodeId}")
    void featureExecute(@Path("featureCodeId") int featureCodeId, @Query("platform") int platformId, @Query("latitude") String latitude, @Query("longitude") String longitude, Callback<AppUpdate> callback);

    /**
     * Blocks until the reply is decoded. On Android this must run off the main thread, which
     * refuses network access.
     */
    @GET("/apps/categories")
    ArrayList<AppCreateSelectItem> getAppCategoriesOnCurrentThread();

    @GET("/apps/themes")
    ArrayList<AppCreateSelectItem> getAppThemesOnCurrentThread();

    @GET("/checkuser")
    void getEmailValid(@Query("name") String name, Callback<UserCreationResponse> callback);

    /**
     * Retrofit 1 leaves out a query key whose value is null, so null tokens, search, device id or
     * coordinates are simply not sent.
     */
    @GET("/featureTabGroups/{featureCodeId}")
    void getFeatureTabGroup(@Path("featureCodeId") int featureCodeId,
                            @Query("search") String search,
                            @Query("platform") int platformId,
                            @Query("currenttabtoken") String currentTabToken,
                            @Query("nextpagetoken") String nextPageToken,
                            @Query("deviceId") String deviceId,
                            @Query("latitude") String latitude,
                            @Query("longitude") String longitude,
                            Callback<FeatureTabGroup> callback);

    /**
     * Same endpoint as getFeatureTabGroup, without the deviceId and coordinate keys.
     */
    @GET("/featureTabGroups/{featureCodeId}")
    void getFeatureTabGroupPageable(@Path("featureCodeId") int featureCodeId,
                                    @Query("search") String search,
                                    @Query("platform") int platformId,
                                    @Query("currenttabtoken") String currentTabToken,
                                    @Query("nextpagetoken") String nextPageToken,
                                    Callback<FeatureTabGroup> callback);

    @GET("/apps/{appId}")
    void getFullApp(@Path("appId") int appId, Callback<AppletInfo> callback);

    /**
     * Blocking twin of getFullApp on the same path.
     */
    @GET("/apps/{appId}")
    AppletInfo getFullAppOnCurrentThread(@Path("appId") int appId);

    /**
     * The radii are floats and mapToken is passed through as given. The callback receives the
     * decoded list of markers.
     */
    @GET("/nearme")
    void getMapMarkers(@Query("latitude") String latitude,
                       @Query("longitude") String longitude,
                       @Query("vradius") float verticalRadius,
                       @Query("hradius") float horizontalRadius,
                       @Query("mapToken") String mapToken,
                       Callback<List<MapMarker>> callback);

    @GET("/notifications")
    void getNotifications(final Callback<NotificationResult> callback);

    @POST("/usercontacts/import")
    void importContacts(@Body InviteContactsRequest request, Callback<Response> callback);

    /**
     * Blocking twin of importContacts that returns the raw Response to the caller.
     */
    @POST("/usercontacts/import")
    Response importContactsOnCurrentThread(@Body InviteContactsRequest request);

    @POST("/usercontacts/invite")
    void inviteContacts(@Body InviteContactsRequest request, Callback<Response> callback);

    /**
     * Like and unlike are GETs on the shout path and report the updated shout through
     * ShoutResponse.
     */
    @GET("/shouts/{shoutId}/like")
    void likeShout(@Path("shoutId") int id, Callback<ShoutResponse> callback);

    @PUT("/notifications/{notificationid}")
    void markNotificationAsRead(@Path("notificationid") int notificationId, Callback<Response> callback);

    @PUT("/appconnections/{appId}?block=0")
    void unBlockAppConnectRequest(@Path("appId") int appId, @Query("allowAppId") int connectionId, Callback<AppConnectionResponse> callback);

    @GET("/shouts/{shoutId}/unlike")
    void unlikeShout(@Path("shoutId") int id, Callback<ShoutResponse> callback);

    /**
     * The ShoutUpdate is written as the request body by the configured converter, and the shout id
     * goes in the path.
     */
    @PUT("/shouts/{shoutId}")
    void updateShout(@Path("shoutId") int shoutId, @Body ShoutUpdate shoutResponse, Callback<ShoutResponse> callback);
}
