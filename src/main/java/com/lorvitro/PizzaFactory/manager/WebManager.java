/*
 * Wraps remote calls to an injected gateway, plus one search service, as Callables and hands each
 * one, with a named callback, to a FutureManager. The request methods all follow one pattern. Each
 * returns -1 when no FutureManager is set, then takes the caller's callback or creates one, and
 * stamps it with the task name. It then builds a task that calls the gateway and passes the result
 * through customAction, and returns submitNamed's int. The gateway is contacted only when the
 * FutureManager runs the task, not while the public method executes. setFutureManager must be
 * called first; until then every request method returns -1 and contacts nothing.
 */
package com.lorvitro.PizzaFactory.manager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.fenbefen.android.util.CapturedMedia;
import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.annotated.GoogleCustomSearch;
import com.lorvitro.PizzaFactory.annotated.WebGateway;
import com.lorvitro.PizzaFactory.configurations.ConfigurationList;
import com.lorvitro.PizzaFactory.dto.AppStart;
import com.lorvitro.PizzaFactory.dto.AppUser;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.ContactMatchResult;
import com.lorvitro.PizzaFactory.dto.ContactMemberQueryData;
import com.lorvitro.PizzaFactory.dto.GoogleResults;
import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.dto.MessageThread;
import com.lorvitro.PizzaFactory.dto.NotificationCounts;
import com.lorvitro.PizzaFactory.dto.PageableShouts;
import com.lorvitro.PizzaFactory.dto.PasswordUpdate;
import com.lorvitro.PizzaFactory.dto.PhoneContact;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.dto.UserSettings$Setting;

import java.util.concurrent.Callable;

public class WebManager {
	/**
	 * Filled by Guice injection with the TokenProvider.Authenticated binding. If the object is
	 * built with new instead of by an injector, this stays null, and tasks fail with
	 * NullPointerException when they run.
	 */
	@Inject @TokenProvider.Authenticated
	WebGateway _webGateway;

	/**
	 * Read by the getGoogleResults task. No other method here uses it.
	 */
	@Inject
	GoogleCustomSearch _googleSearch;

	/**
	 * Null until setFutureManager is called. Each request method checks it first and returns -1
	 * while it is null.
	 */
	private FutureManager _futureMang=null;

	/**
	 * Returns this so the call can be chained right after injection. A later call replaces the
	 * manager used for new requests, while tasks already submitted stay with the manager they went
	 * to.
	 */
	public final WebManager setFutureManager(FutureManager futureManager){
		_futureMang = futureManager;
		return this;
	}

	/**
	 * Calls made directly on the returned gateway run on the caller's thread, outside the
	 * FutureManager and without any callback.
	 */
	public final WebGateway getWebGateway(){
		return _webGateway;
	}

	/**
	 * Returns -1 if no FutureManager is set; otherwise returns submitNamed's result.
	 */
	public final int getGoogleResults(final String query, FutureManager$Callback<GoogleResults> callback){
		// With no manager nothing is submitted, and a supplied callback is neither renamed nor
		// invoked.
		if (_futureMang==null)
			return -1;
		FutureManager$Callback<GoogleResults> localCallback =null;
		// A supplied callback is reused and its Msg field is overwritten. If one callback object
		// is passed to two different requests, it ends up holding the later name.
		if (callback!=null){
			callback.Msg="getGoogleResults";
			localCallback=callback;
		}
		else
			localCallback = new FutureManager$Callback<>("getGoogleResults");

		// localCallback is assigned in two branches, so it is not effectively final. Java lets an
		// anonymous class or lambda capture only effectively final locals, which is why this copy
		// is needed.
		final FutureManager$Callback<GoogleResults> finalLocalCallback = localCallback;
		Callable<GoogleResults> task = new Callable<GoogleResults>() {
			@Override
			public GoogleResults call()  {
				// search runs only when FutureManager executes the task, not when this method
				// returns. `query` is read at that later time.
				return finalLocalCallback.customAction(_googleSearch.search(query));
			}
		};

		// The name given here matches the string written to Msg above, so the submission and the
		// callback carry the same name.
		return _futureMang.submitNamed("getGoogleResults", task, localCallback);
	}

	public final int getSessionValid(int appSessionToken, FutureManager$Callback<ResponseEntityAppSession> callback){
		if (_futureMang == null)
			return -1;

		FutureManager$Callback<ResponseEntityAppSession> localCallback =null;
		if (callback!=null){
			callback.Msg = "getSessionValid";
			localCallback = callback;
		}else
			localCallback = new FutureManager$Callback<>("getSessionValid");

		final FutureManager$Callback<ResponseEntityAppSession> finalLocalCallback = localCallback;
		Callable<ResponseEntityAppSession> task = new Callable<ResponseEntityAppSession>() {
			@Override
			public ResponseEntityAppSession call()  {
				// Uses the two-int createSession overload, the same one switchApplet uses with an
				// applet id. The gateway result is wrapped in ResponseEntityAppSession, so the
				// callback receives the wrapper.
				return finalLocalCallback.customAction(new ResponseEntityAppSession(_webGateway.createSession(2, appSessionToken)));
			}
		};

		return _futureMang.submitNamed("getSessionValid", task, localCallback);
	}

	public final int getTokenFromCredentials(int appletId, String username, String password, boolean isExistingUser,
											 FutureManager$Callback<ResponseEntityAppSession> callback){
		if (_futureMang == null)
			return -1;

		FutureManager$Callback<ResponseEntityAppSession> localCallback =null;
		if (callback!=null){
			callback.Msg = "getTokenFromCredentials";
			localCallback = callback;
		}else
			localCallback = new FutureManager$Callback<>("getTokenFromCredentials");

		final FutureManager$Callback<ResponseEntityAppSession> finalLocalCallback = localCallback;
		// The five-argument createSession overload; appletId, username, password and
		// isExistingUser are captured now and sent when the task runs.
		Callable<ResponseEntityAppSession> task = () -> finalLocalCallback.customAction(new ResponseEntityAppSession(_webGateway.createSession(2,appletId,username,password,isExistingUser)));

		return _futureMang.submitNamed("getTokenFromCredentials", task, localCallback);
	}

	public final int switchApplet(int newAppletId,FutureManager$Callback<ResponseEntityAppSession> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<ResponseEntityAppSession> localCallback=null;
		if (callback!=null) {
			// The name here is "appletSwitch", not the method name. Anything that matches on the
			// name must use that string.
			callback.Msg="appletSwitch";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("appletSwitch");
		final  FutureManager$Callback<ResponseEntityAppSession> finalLocalCallback = localCallback;
		Callable<ResponseEntityAppSession> task = () -> finalLocalCallback
				.customAction(new ResponseEntityAppSession(_webGateway.createSession(2, newAppletId)));

		return _futureMang.submitNamed("appletSwitch", task, localCallback);
	}
	public final int reportShout(int shoutId){
		if (_futureMang == null)
			return -1;
		// This method takes no callback, so a new one named "reportShout" is always created.
		FutureManager$Callback<ResponseEntityVoid> localCallback= new FutureManager$Callback<>("reportShout");
		final  FutureManager$Callback<ResponseEntityVoid> finalLocalCallback = localCallback;
		// The reportShout result is wrapped in a ResponseEntityVoid before it reaches
		// customAction.
		Callable<ResponseEntityVoid> task = () -> finalLocalCallback
				.customAction(new ResponseEntityVoid(_webGateway.reportShout(shoutId)));

		return _futureMang.submitNamed("reportShout", task, localCallback);
	}
	public final int createUserAtLocation(UserInfo info,double lat,double lng, FutureManager$Callback<UserCreationResponse> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<UserCreationResponse> localCallback=null;
		if (callback!=null) {
			// Uses the name "createUser", the same as createUser below. Both methods therefore
			// submit under one name.
			callback.Msg="createUser";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("createUser");
		final  FutureManager$Callback<UserCreationResponse> finalLocalCallback = localCallback;
		// 2 is the platform id sent to the gateway
		Callable<UserCreationResponse> task = () -> finalLocalCallback
				.customAction(_webGateway.createUser(info, 2,lat,lng));

		return _futureMang.submitNamed("createUser", task, localCallback);
	}
	public final int createUser(UserInfo info, FutureManager$Callback<UserCreationResponse> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<UserCreationResponse> localCallback=null;
		if (callback!=null) {
			callback.Msg="createUser";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("createUser");

		final  FutureManager$Callback<UserCreationResponse> finalLocalCallback = localCallback;
		// The two-argument createUser overload, which sends no location. createUserAtLocation uses
		// the four-argument form.
		Callable<UserCreationResponse> task = () -> finalLocalCallback
				.customAction(_webGateway.createUser(info,2));

		return _futureMang.submitNamed("createUser", task, localCallback);
	}
	public final int getCurrentUserInfo(FutureManager$Callback<UserInfo> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<UserInfo> localCallback=null;
		if (callback!=null) {
			callback.Msg="getCurrentUserInfo";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getCurrentUserInfo");
		final  FutureManager$Callback<UserInfo> finalLocalCallback = localCallback;
		// getCurrentUser takes no arguments; which user comes back is decided by the gateway.
		Callable<UserInfo> task = () -> finalLocalCallback
				.customAction(_webGateway.getCurrentUser());

		return _futureMang.submitNamed("getCurrentUserInfo", task, localCallback);
	}

	public final int updateUser(int userId, UserInfo userInfo, FutureManager$Callback<Void> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<Void> localCallback=null;
		if (callback!=null) {
			callback.Msg="updateUser";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("updateUser");
		final FutureManager$Callback<Void> finalLocalCallback = localCallback;
		// Gateway call first, then customAction(null). If updateUser throws, customAction is never
		// reached and the exception leaves call, going to the FutureManager.
		Callable<Void> task = () -> {
			_webGateway.updateUser(userId,userInfo);
			return finalLocalCallback.customAction(null);
		};

		return _futureMang.submitNamed("updateUser", task, localCallback);
	}

	public final int updatePassword(int userId,PasswordUpdate update, FutureManager$Callback<Void> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<Void> localCallback=null;
		if (callback!=null) {
			callback.Msg="updatePassword";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("updatePassword");
		final FutureManager$Callback<Void> finalLocalCallback = localCallback;
		// Same shape as updateUser: updatePassword must return normally before the callback's
		// customAction runs with null.
		Callable<Void> task = () -> {
			_webGateway.updatePassword(userId,update);
			return finalLocalCallback.customAction(null);
		};

		return _futureMang.submitNamed("updatePassword", task, localCallback);
	}

	public final int deleteUser(int userId, FutureManager$Callback<Void> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<Void> localCallback=null;
		if (callback!=null) {
			callback.Msg="deleteUser";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("deleteUser");
		final FutureManager$Callback<Void> finalLocalCallback = localCallback;
		// deleteUser runs before customAction(null), so the callback step follows only a delete
		// that returned without an exception.
		Callable<Void> task = () -> {
			_webGateway.deleteUser(userId);
			return finalLocalCallback.customAction(null);
		};

		return _futureMang.submitNamed("deleteUser", task, localCallback);
	}

	public final int getFriends(FutureManager$Callback<UserInfo[]> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<UserInfo[]> localCallback=null;
		if (callback!=null) {
			callback.Msg="getFriends";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getFriends");
		final FutureManager$Callback<UserInfo[]> finalLocalCallback = localCallback;
		Callable<UserInfo[]> task = () -> finalLocalCallback
				.customAction(_webGateway.getFriends());

		return _futureMang.submitNamed("getFriends", task, localCallback);
	}

	public final int getBlockedUsers(FutureManager$Callback<UserInfo[]> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<UserInfo[]> localCallback=null;
		if (callback!=null) {
			callback.Msg="getBlockedUsers";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getBlockedUsers");
		final FutureManager$Callback<UserInfo[]> finalLocalCallback = localCallback;
		Callable<UserInfo[]> task = () -> finalLocalCallback
				.customAction(_webGateway.getBlockedUsers());

		return _futureMang.submitNamed("getBlockedUsers", task, localCallback);
	}

	/**
	 * queryData is captured by reference. If the caller changes the array before the task runs,
	 * the changed contents are sent.
	 */
	public final int membersFromContacts(ContactMemberQueryData[] queryData,FutureManager$Callback<ContactMatchResult[]> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<ContactMatchResult[]> localCallback=null;
		if (callback!=null) {
			callback.Msg="membersFromContacts";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("membersFromContacts");
		final FutureManager$Callback<ContactMatchResult[]> finalLocalCallback = localCallback;
		Callable<ContactMatchResult[]> task = () -> finalLocalCallback
				.customAction(_webGateway.matchContacts(queryData));

		return _futureMang.submitNamed("membersFromContacts", task, localCallback);
	}

	public final int inviteContacts(PhoneContact[] contacts){
		if (_futureMang == null)
			return -1;
		// The caller supplies no callback; a new one named "inviteContacts" is always created and
		// typed for ContactMatchResult[].
		FutureManager$Callback<ContactMatchResult[]> localCallback= new FutureManager$Callback<>("inviteContacts");
		final FutureManager$Callback<ContactMatchResult[]> finalLocalCallback = localCallback;
		// Uses the two-argument matchContacts overload with PhoneContact[] and true, unlike
		// membersFromContacts, which sends ContactMemberQueryData[].
		Callable<ContactMatchResult[]> task = () -> finalLocalCallback
				.customAction(_webGateway.matchContacts(contacts,true));

		return _futureMang.submitNamed("inviteContacts", task, localCallback);
	}

	/**
	 * Calls the one-argument getApp; getAppletAndConfigs calls a different overload.
	 */
	public final int getApplet(int appletId,FutureManager$Callback<AppletInfo> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<AppletInfo> localCallback=null;
		if (callback!=null) {
			callback.Msg="getApplet";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getApplet");
		final FutureManager$Callback<AppletInfo> finalLocalCallback = localCallback;
		Callable<AppletInfo> task = () -> finalLocalCallback
				.customAction(_webGateway.getApp(appletId));

		return _futureMang.submitNamed("getApplet", task, localCallback);
	}

	/**
	 * Calls the two-argument getApp overload with the fixed 2. That is the only difference from
	 * getApplet.
	 */
	public final int getAppletAndConfigs(int appletId,FutureManager$Callback<AppletInfo> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<AppletInfo> localCallback=null;
		if (callback!=null) {
			callback.Msg="getAppletAndConfigs";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getAppletAndConfigs");
		final FutureManager$Callback<AppletInfo> finalLocalCallback = localCallback;
		Callable<AppletInfo> task = () -> finalLocalCallback
				.customAction(_webGateway.getApp(appletId,2));

		return _futureMang.submitNamed("getAppletAndConfigs", task, localCallback);
	}

	public final int getGroups(FutureManager$Callback<Group[]> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<Group[]> localCallback=null;
		if (callback!=null) {
			callback.Msg ="getGroups";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getGroups");
		final FutureManager$Callback<Group[]> finalLocalCallback = localCallback;
		Callable<Group[]> task = () -> finalLocalCallback
				.customAction(_webGateway.getGroups());

		return _futureMang.submitNamed("getGroups", task, localCallback);
	}

	/**
	 * userIds is captured by reference, so changes made to the array before the task runs reach
	 * createGroup.
	 */
	public final int createGroup(String groupName, int[] userIds , FutureManager$Callback<Group> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<Group> localCallback=null;
		if (callback!=null) {
			callback.Msg ="createGroup";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("createGroup");
		final FutureManager$Callback<Group> finalLocalCallback = localCallback;
		Callable<Group> task = () -> finalLocalCallback
				.customAction(_webGateway.createGroup(groupName,userIds));

		return _futureMang.submitNamed("createGroup", task, localCallback);
	}

	public final int deleteGroup(int groupId){
		if (_futureMang == null)
			return -1;
		// No callback parameter; a new callback named "deleteGroup" is created and invoked with
		// null after deleteGroup returns.
		FutureManager$Callback<Void> localCallback= new FutureManager$Callback<>("deleteGroup");
		final FutureManager$Callback<Void> finalLocalCallback = localCallback;
		Callable<Void> task = () -> {
			_webGateway.deleteGroup(groupId);
			return finalLocalCallback.customAction(null);
		};

		return _futureMang.submitNamed("deleteGroup", task, localCallback);
	}

	public final int addUserToGroup(int groupId, int userId, FutureManager$Callback<Void> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<Void> localCallback=null;
		if (callback!=null) {
			callback.Msg ="addUserToGroup";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("addUserToGroup");
		final FutureManager$Callback<Void> finalLocalCallback = localCallback;
		Callable<Void> task = () -> {
			// addGroupMember receives groupId and userId in that order; the callback sees null
			// after the call returns.
			_webGateway.addGroupMember(groupId,userId);
			return finalLocalCallback.customAction(null);
		};

		return _futureMang.submitNamed("addUserToGroup", task, localCallback);
	}

	public final int deleteUserFromGroup(int groupId, int userId){
		if (_futureMang == null)
			return -1;
		// No callback parameter; a new callback named "deleteUserFromGroup" is always created.
		FutureManager$Callback<Void> localCallback= new FutureManager$Callback<>("deleteUserFromGroup");
		final FutureManager$Callback<Void> finalLocalCallback = localCallback;
		Callable<Void> task = () -> {
			_webGateway.removeGroupMember(groupId,userId);
			return finalLocalCallback.customAction(null);
		};

		return _futureMang.submitNamed("deleteUserFromGroup", task, localCallback);
	}

	public final int getMessageThreads(FutureManager$Callback<MessageThread[]> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<MessageThread[]> localCallback=null;
		if (callback!=null) {
			callback.Msg ="getMessageThreads";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getMessageThreads");
		final FutureManager$Callback<MessageThread[]> finalLocalCallback = localCallback;
		Callable<MessageThread[]> task = () -> finalLocalCallback
				.customAction(_webGateway.getMessageThreads());

		return _futureMang.submitNamed("getMessageThreads", task, localCallback);
	}

	public final int startPagingMessages(int threadId, int count, FutureManager$Callback<PageableShouts> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<PageableShouts> localCallback=null;
		if (callback!=null) {
			callback.Msg ="startPagingMessages";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("startPagingMessages");
		final FutureManager$Callback<PageableShouts> finalLocalCallback = localCallback;
		// getMessages always gets 0 as its second argument, so this method requests only the
		// starting page. No method in this class asks for any other page of messages.
		Callable<PageableShouts> task = () -> (PageableShouts)finalLocalCallback
				.customAction(_webGateway.getMessages(threadId,0,count));

		return _futureMang.submitNamed("startPagingMessages", task, localCallback);
	}

	public final int getNotificationCounts(int userId, FutureManager$Callback<NotificationCounts> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<NotificationCounts> localCallback=null;
		if (callback!=null) {
			callback.Msg ="getNotificationCounts";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getNotificationCounts");
		final FutureManager$Callback<NotificationCounts> finalLocalCallback = localCallback;
		// The gateway result goes to customAction, and the cast applies to what customAction
		// returns.
		Callable<NotificationCounts> task = () -> (NotificationCounts)finalLocalCallback
				.customAction(_webGateway.getNotificationCounts(userId));

		return _futureMang.submitNamed("getNotificationCounts", task, localCallback);
	}
	public final int updateSettings( UserSettings$Setting[] settings) {
		if (_futureMang == null)
			return -1;
		// No callback parameter; settings is captured by reference and sent as it stands when the
		// task runs.
		FutureManager$Callback<Void> localCallback= new FutureManager$Callback<>("updateSettings");
		final FutureManager$Callback<Void> finalLocalCallback = localCallback;
		Callable<Void> task = () -> {
			_webGateway.saveUserSettings(settings);
			return finalLocalCallback.customAction(null);
		};

		return _futureMang.submitNamed("updateSettings", task, localCallback);
	}
	public final int requestPasswordRecoveryCode(String phoneNumber,FutureManager$Callback<ResponseEntityVoid> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<ResponseEntityVoid> localCallback=null;
		if (callback!=null) {
			callback.Msg ="requestPasswordRecoveryCode";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("requestPasswordRecoveryCode");

		final FutureManager$Callback<ResponseEntityVoid> finalLocalCallback = localCallback;
		// The result of requestPasswordReset is wrapped in ResponseEntityVoid before it reaches
		// customAction.
		Callable<ResponseEntityVoid> task = () -> finalLocalCallback
				.customAction(new ResponseEntityVoid(_webGateway.requestPasswordReset(phoneNumber)));

		return _futureMang.submitNamed("requestPasswordRecoveryCode", task, localCallback);
	}
	public final int updatePasswordWithRecoveryCode(String phoneNumber, String recoveryCode, String password,
													FutureManager$Callback<Void> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<Void> localCallback=null;
		if (callback!=null) {
			callback.Msg ="updatePasswordWithRecoveryCode";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("updatePasswordWithRecoveryCode");
		final FutureManager$Callback<Void> finalLocalCallback = localCallback;
		Callable<Void> task = () -> {
			// phoneNumber, recoveryCode and password go to resetPassword in that order.
			// customAction(null) follows only if it returns normally.
			_webGateway.resetPassword(phoneNumber,recoveryCode,password);
			return finalLocalCallback.customAction(null);
		};

		return _futureMang.submitNamed("updatePasswordWithRecoveryCode", task, localCallback);
	}

	public final int registerForPushNotifications(JsonObject json, FutureManager$Callback<ResponseEntityVoid> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<ResponseEntityVoid> localCallback=null;
		if (callback!=null) {
			callback.Msg ="registerForPushNotifications";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("registerForPushNotifications");
		final FutureManager$Callback<ResponseEntityVoid> finalLocalCallback = localCallback;
		// json is captured by reference. Any change the caller makes to the object before the task
		// runs is what registerPushNotifications receives.
		Callable<ResponseEntityVoid> task = () -> finalLocalCallback
				.customAction(new ResponseEntityVoid(_webGateway.registerPushNotifications(json)));

		return _futureMang.submitNamed("registerForPushNotifications", task, localCallback);
	}

	public final int getPushNotificationRegistrationInfo(String userHash, FutureManager$Callback<ResponseEntityJsonObject> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<ResponseEntityJsonObject> localCallback=null;
		if (callback!=null) {
			callback.Msg ="getPushNotificationRegistrationInfo";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getPushNotificationRegistrationInfo");
		final FutureManager$Callback<ResponseEntityJsonObject> finalLocalCallback = localCallback;
		// The gateway result for userHash is wrapped in ResponseEntityJsonObject, and that wrapper
		// is what customAction receives.
		Callable<ResponseEntityJsonObject> task = () -> finalLocalCallback
				.customAction(new ResponseEntityJsonObject(_webGateway.getPushNotificationRegistration(userHash)));

		return _futureMang.submitNamed("getPushNotificationRegistrationInfo", task, localCallback);
	}

	/**
	 * pin and actingAppId are captured and sent together when the task runs.
	 */
	public final int unlockWithPin(String pin, int actingAppId, FutureManager$Callback<ResponseEntityVoid> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<ResponseEntityVoid> localCallback=null;
		if (callback!=null) {
			callback.Msg="unlockWithPin";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("unlockWithPin");
		final FutureManager$Callback<ResponseEntityVoid> finalLocalCallback = localCallback;
		Callable<ResponseEntityVoid> task = () -> finalLocalCallback
				.customAction(new ResponseEntityVoid(_webGateway.verifyAppPin(pin,actingAppId)));

		return _futureMang.submitNamed("unlockWithPin", task, localCallback);
	}

	public final int getFeatures(String deviceId,FutureManager$Callback<ConfigurationList> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<ConfigurationList> localCallback=null;
		if (callback!=null) {
			callback.Msg ="getFeatures";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getFeatures");
		final FutureManager$Callback<ConfigurationList> finalLocalCallback = localCallback;
		// getConfiguration gets the fixed 2 first, then deviceId, the same leading value
		// getAppStart sends.
		Callable<ConfigurationList> task = () -> finalLocalCallback
				.customAction(_webGateway.getConfiguration(2,deviceId));

		return _futureMang.submitNamed("getFeatures", task, localCallback);
	}
	public final int getAppStart(String deviceId, FutureManager$Callback<AppStart> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<AppStart> localCallback=null;
		if (callback!=null) {
			callback.Msg ="getAppStart";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getAppStart");
		final FutureManager$Callback<AppStart> finalLocalCallback = localCallback;
		// getAppStart gets the fixed 2 and the device id. Its result goes to customAction
		// unwrapped, as an AppStart.
		Callable<AppStart> task = () -> finalLocalCallback
				.customAction(_webGateway.getAppStart(2,deviceId));

		return _futureMang.submitNamed("getAppStart", task, localCallback);
	}

	/**
	 * userId goes straight to getAppUser. The result reaches the callback as an AppUser.
	 */
	public final int getUserIdInApp(int userId, FutureManager$Callback<AppUser> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<AppUser> localCallback=null;
		if (callback!=null) {
			callback.Msg ="getUserIdInApp";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("getUserIdInApp");
		final FutureManager$Callback<AppUser> finalLocalCallback = localCallback;
		Callable<AppUser> task = () -> finalLocalCallback
				.customAction(_webGateway.getAppUser(userId));

		return _futureMang.submitNamed("getUserIdInApp", task, localCallback);
	}

	public final int uploadProfilePicture(CapturedMedia media, FutureManager$Callback<JsonElement> callback){
		if (_futureMang == null)
			return -1;
		FutureManager$Callback<JsonElement> localCallback=null;
		if (callback!=null) {
			callback.Msg ="uploadProfilePicture";
			localCallback=callback;
		}
		else
			localCallback= new FutureManager$Callback<>("uploadProfilePicture");
		// Here the task is an UploadProfilePhotoCallable, not a lambda. It receives this
		// WebManager, the media and the same callback object that submitNamed gets.
		return _futureMang.submitNamed("uploadProfilePicture", new UploadProfilePhotoCallable(this, media, localCallback), localCallback);
	}
}
