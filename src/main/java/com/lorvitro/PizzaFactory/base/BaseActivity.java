/*
 * Serves as the shared base for the app's screens, wiring injected managers, analytics,
 * annotation-bound listeners and notification observers into the Android lifecycle. onCreate runs
 * init and then loadConfigs, throws if an override of loadConfigs skipped the super call, and then
 * applies a gradient background unless setBackgroundDrawable or setBackgroundColor already ran.
 * The first setContentView call binds annotated listeners and hands the helper to the
 * FutureManager. onResume starts the FutureManager, registers with the NotificationArray, binds
 * the polling service when allowed and re-adds every remembered observer; onPause undoes each of
 * these. A static counter of started activities goes up in onStart and down in onStop.
 */
package com.lorvitro.PizzaFactory.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.lorvitro.PizzaFactory.ActivityHelper;
import com.lorvitro.PizzaFactory.AnalyticsHandler;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.AppRunningState;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.annotated.WebGatewayAPI2;
import com.lorvitro.PizzaFactory.annotation.AnnotationHelper;
import com.lorvitro.PizzaFactory.dto.SystemSharedPrefs;
import com.lorvitro.PizzaFactory.manager.FutureManager;
import com.lorvitro.PizzaFactory.manager.WebConfigs;
import com.lorvitro.PizzaFactory.manager.WebManager;
import com.lorvitro.PizzaFactory.misc.LorviTroException;
import com.lorvitro.PizzaFactory.model.notification.NotificationComponentManager;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventHandler;
import com.lorvitro.PizzaFactory.notifications.NotificationArray;
import com.lorvitro.PizzaFactory.notifications.NotificationOnCreateContextMenu;
import com.lorvitro.PizzaFactory.services.NotificationPollingService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import roboguice.activity.RoboFragmentActivity;
import roboguice.util.Ln;

public abstract class BaseActivity extends RoboFragmentActivity
implements AnalyticsHandler.Analytics, NotificationComponentManager
{
	public static final String TAG = "baseactivity";
	
    public AnalyticsHandler Analytics = new AnalyticsHandler(this);
    
    public ActivityHelper Helper = new ActivityHelper(this);
    
    public AnnotationHelper Annotation = new AnnotationHelper(this);
    
    @Inject @Named("default") protected EventBus EventBus;
    
    @Inject public TokenProvider TokenProvider;

    /**
     * Subclasses set this to false to skip binding the polling service in onResume and unbinding
     * it in onPause. Both read it through canRegisterNotifications, so its value should stay the
     * same from a resume to the next pause, because Android throws when asked to unbind a
     * connection that was never bound.
     */
    protected boolean RegisterNotifications = true;

    /** Keeps NotificationPollingService bound while in front; its counts reach the NotificationArray on the EventBus. */
    private final ServiceConnection _pollingConnection = new ServiceConnection() {
        // The binder is not kept, so nothing here calls the service directly.
        @Override public void onServiceConnected(ComponentName name, IBinder service) { }
        @Override public void onServiceDisconnected(ComponentName name) { }
    };

    private BaseActivity _activity = this;
    private WebGatewayAPI2 _webGatewayV2;
    
	@Inject private WebManager _webMang;
	@Inject private FutureManager _futureMang;
	@Inject private SharedPreferences preferences;
    @Inject private AppRunningState runningState;
    
    // count of started activities
    private static int _appRunning = 0;
    
    /** Track if the annotation has been loaded, since it's for this, dont let it happen twice **/
    private boolean _annotationLoaded = false;
    /**
     * Set only by the base loadConfigs; checkConfigsLoaded reads it right after loadConfigs
     * returns in onCreate.
     */
    private boolean _configsLoaded = false;
    
    /**
     * When a background setter runs from init or loadConfigs, this is already true by the time
     * onCreate checks it, so the gradient is skipped; a setter called later simply paints over the
     * gradient.
     */
    private boolean _customBackground = false;
    
    /**
     * Maps an app id to the observers registered for it; it survives pauses so that onResume can
     * re-add them to the NotificationArray.
     */
    protected SparseArray<List<Observer>> _notificationComponents;

	private SystemSharedPrefs systemSharedPrefs = null;

	protected NavigationTitleBar navigationTitleBar;
	protected View.OnCreateContextMenuListener onCreateContextMenuListener;
    
	@Override
	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ImageProcessor.init(this);
        
        // init and then loadConfigs give subclasses two hooks, both after the superclass onCreate
        // and before the background is chosen.
        this.init();
        this.loadConfigs();
        // Throws LorviTroException when a subclass's loadConfigs did not call super.
        checkConfigsLoaded();
        if(!_customBackground)
        	AndroidUtil.applyGradientBackground(getWindow().getDecorView());
    }
	
	   @Override
	   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	      if(this.onCreateContextMenuListener != null)
	         onCreateContextMenuListener.onCreateContextMenu(menu, v, menuInfo);
	   }
	   
	   @Override
	   public boolean onContextItemSelected(MenuItem item) {
	      // Requires the registered listener to be a NotificationOnCreateContextMenu, since the
	      // cast throws ClassCastException otherwise; with no listener registered, the item is
	      // reported as not handled.
	      return (this.onCreateContextMenuListener != null) ? 
	            ((NotificationOnCreateContextMenu) onCreateContextMenuListener).onContextItemSelected(item) : false;
	   }
    
    protected void setBackgroundDrawable(Drawable drawable) {
		AndroidUtil.setBackgroundCompat(getWindow().getDecorView(), drawable);
		_customBackground = true;
	}
    
	protected void setBackgroundColor(int color) {
		getWindow().getDecorView().setBackgroundColor(color);
		_customBackground = true;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean retVal;
        switch (item.getItemId()) {
            // The home (up) button finishes this activity unless it is the task root, and the
            // event counts as handled either way, so at the root pressing up does nothing.
            case android.R.id.home:
        		if(!isTaskRoot()){
        			finish();
        		} 
        		retVal = true;
        		break;
            default:
        		retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }
	
    @Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		loadAnnotation();
	}
	
	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		loadAnnotation();
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		loadAnnotation();
	}
	
	public void loadAnnotation()
	{
		// The guard makes the three setContentView overloads, or repeated calls, bind listeners
		// only once; the FutureManager receives the helper only on that first call.
		if(!_annotationLoaded)
		{
			_annotationLoaded = true;
			this.Annotation.bindAnnotatedListeners();
			_futureMang.setAnnotationHelper(this.Annotation);
		}
	}
		
	private void checkConfigsLoaded()
    {
    	if(!_configsLoaded)
    		throw new LorviTroException("super.loadConfigs was not called"); 
    }
	
	protected void init() { }
    /**
     * Overrides must call super, or onCreate throws from checkConfigsLoaded.
     */
    protected void loadConfigs() { _configsLoaded = true; }

    @Override
	protected void onStart(){
		super.onStart();
		runningState.onActivityStarted(this);
		
		if(this.Analytics != null){
            this.Analytics.startSession();
        }
		
        // Logs only when no other activity is counted as started and a user is authenticated.
        if(_appRunning <= 0 && UserCacheSession.isAuthenticated())
        	Ln.v("APP: starting the app");
        
        _appRunning++;
	}
	
	@Override
	protected void onStop(){
		// if it's backgrounded or closed
		runningState.onActivityStopped(this);
		
		super.onStop();
		// Keeps the counter from going below zero; an unmatched stop logs an error instead of
		// decrementing.
		if(_appRunning > 0)
			_appRunning --;
		else
			Ln.e("APP: App start/stop count is out of sync");
	}
	
	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        _futureMang.clearQueue();
    }
    
	//region Managers and Prefs
	
	public FutureManager getFutureManager()
    {
        return _futureMang;
    }
	
	public SharedPreferences getPreferences()
	{
		return preferences;
	}
	
	public AnalyticsHandler getAnalytics() { return Analytics; }
	
	public WebManager getWebManager()
	{
		// Hands this activity's FutureManager to the injected WebManager on every call and returns
		// whatever setFutureManager returns.
		return _webMang.setFutureManager(_futureMang);
	}
	
	public WebGatewayAPI2 getWebManagerV2()
	{
		// Created on the first call and cached for the life of this activity; the base address
		// comes from the pizzafactory.v2 system property when it is set, and from the built-in
		// default otherwise.
		if(_webGatewayV2 == null)
		{
			_webGatewayV2 = WebConfigs.createRestAdapter(this, System.getProperty("pizzafactory.v2", "https://service.example/api/v2")).create(WebGatewayAPI2.class);
		}
		
		return _webGatewayV2;
	}
	
	public SystemSharedPrefs getSystemSharedPrefs()
	{	
		// Loaded once from the injected preferences, so later calls return the same object.
		if(systemSharedPrefs == null)
		{
			systemSharedPrefs = SystemSharedPrefs.load(preferences);
		}
		return systemSharedPrefs;
	}
	
	public boolean saveSystemSharedPrefs()
	{
		// Ensure systemSharedPrefs has already been instantiated
		getSystemSharedPrefs();
		return SystemSharedPrefs.save(preferences);
	}
	//endregion
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Update the nav bar
		updateNavigationBar();
		
		_futureMang.start();
		// Registers this activity with the NotificationArray on the injected EventBus; onPause
		// unregisters it.
		this.getNotificationArray().register(EventBus, _activity);
		if (canRegisterNotifications())
			bindService(new Intent(this, NotificationPollingService.class), _pollingConnection, BIND_AUTO_CREATE);
		// Re-adds every remembered observer for each app id; because
		// addNotificationArrayObserverforAppId skips entries already in the local list, this only
		// re-attaches them to the NotificationArray.
		for(int i = 0; i < this.getNotificationComponents().size(); i++) {
			int app = this.getNotificationComponents().keyAt(i);
			List<Observer> observers = this.getNotificationComponents().get(app);
			for(int j = 0; j < observers.size(); j++) {
				this.addNotificationArrayObserverforAppId(app, observers.get(j));
			}
		}

	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Removes the observers from the NotificationArray but keeps them in
        // _notificationComponents so that the next onResume can restore them.
        if(this.getNotificationArray() != null) {
             for(int i = 0; i < this.getNotificationComponents().size(); i++) {
                  int app = this.getNotificationComponents().keyAt(i);
                  List<Observer> observers = this.getNotificationComponents().get(app);
                  for(int j = 0; j < observers.size(); j++) {
                       this.deleteNotificationArrayObserverforAppId(app, observers.get(j));
                  }
             }
        }
        this.getNotificationArray().unregister(this);
        if (canRegisterNotifications())
            unbindService(_pollingConnection);
        _futureMang.stop();
   }
	
    /**
     * Returns null both when the intent has no extras and when the key is absent, so a stored null
     * cannot be told apart from a missing key.
     */
    protected Object getBundleExtras(String key) {
        Object retVal = null;
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
            if (bundle.containsKey(key)) {
                retVal = bundle.get(key);
            }
        }
        return retVal;
    }

    Bundle passThruBundle;

    /**
     * On the first call takes the launching intent's extras, or a new empty Bundle when there are
     * none, and then keeps returning that same Bundle object, so changes made by one caller are
     * seen by later ones.
     */
    public Bundle getPassThruBundle() {
        if(passThruBundle == null &&
                this.getIntent() != null &&
                this.getIntent().getExtras() != null){
            passThruBundle = this.getIntent().getExtras();
        } else if(passThruBundle == null){
            passThruBundle = new Bundle();
        }
        return passThruBundle;
    }

    public boolean canRegisterNotifications() {
        return RegisterNotifications;
    }

    public NotificationArray getNotificationArray() {
        return NotificationArray.getInstance();
    }

	public SparseArray<List<Observer>> getNotificationComponents() {

		if(_notificationComponents == null) {
			_notificationComponents = new SparseArray<List<Observer>>();
		}

		return this._notificationComponents;
	}

	/**
	 * Records the observer under the app id, creating the list on first use and skipping an
	 * observer already listed, then adds it to the NotificationArray on every call; for example,
	 * adding the same observer twice for app 7 leaves one entry in the local list but calls
	 * addObserver twice.
	 */
	@Override
	public void addNotificationArrayObserverforAppId(int app, Observer observer) {
		if(this.getNotificationArray() != null) {

			if(this.getNotificationComponents().get(app) == null) {

				this.getNotificationComponents().put(app, new ArrayList<Observer>());

			}
			if(this.getNotificationComponents().get(app).contains(observer) == false) {

				this.getNotificationComponents().get(app).add(observer);

			}

			this.getNotificationArray().addObserver(app, observer);
		}
	}

	/**
	 * Detaches only from the NotificationArray; the observer stays in _notificationComponents and
	 * is re-added on the next onResume.
	 */
	@Override
	public void deleteNotificationArrayObserverforAppId(int app, Observer observer) {
		if(this.getNotificationArray() != null) {
			this.getNotificationArray().deleteObserver(app, observer);
		}
	}

	public void loadNavigationTitleBar(String titleText, boolean hideBackButton){
		// Replaces any earlier title bar; setNavTitle and updateNavigationBar do nothing until
		// this has been called.
		navigationTitleBar = new NavigationTitleBar(this, titleText, hideBackButton);
	}

	public NavigationTitleBar getNavigationTitleBar() {
		return navigationTitleBar;
	}

	public void setNavTitle(String title) {
		if (navigationTitleBar != null) {
			navigationTitleBar.setTitle(title);
		}
	}

	public void updateNavigationBar() {
		if (navigationTitleBar != null) {
			// The back-button choice is recomputed on each call, which includes every resume,
			// while the switch-app button is hidden whenever a bar exists.
			Boolean hideBackButton = NavigationEventHandler.shouldHideBackButton(this);
			navigationTitleBar.setBackButtonVisibility(hideBackButton ? View.GONE : View.VISIBLE);
			navigationTitleBar.hideSwitchAppButton();
		}
	}

    public void registerOnCreateContextListener(View.OnCreateContextMenuListener listener) {
    	this.onCreateContextMenuListener = listener;
    }

}
