/*
 * Serves as the base fragment, mirroring BaseActivity's hooks: injection in onCreate and
 * onViewCreated, initialSetup and afterViews hooks, and a loadConfigs check that throws when an
 * override skips super. It keeps its own map of notification observers per app id, re-attaching
 * them to the NotificationArray on resume and detaching them on pause. A ResumeFinished callback
 * fires on every resume, or at once when it is registered after the first resume. Static helpers
 * find, or else add, a retained instance with no view under a tag.
 */
package com.lorvitro.PizzaFactory.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;

import com.lorvitro.PizzaFactory.ActivityHelper;
import com.lorvitro.PizzaFactory.AnalyticsHandler;
import com.lorvitro.PizzaFactory.manager.WebManager;
import com.lorvitro.PizzaFactory.misc.LorviTroException;
import com.lorvitro.PizzaFactory.model.notification.NotificationComponentManager;
import com.lorvitro.PizzaFactory.notifications.NotificationArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import roboguice.RoboGuice;
import roboguice.fragment.RoboFragment;

public class BaseFragment extends RoboFragment
implements NotificationComponentManager
{
    /** 
     * Callback notified once the fragment's onResume is done.
     */
    public interface ResumeFinished 
    {
    	public abstract void onResumeFinished();
    }

    /**
     * Built with no activity, unlike BaseActivity's handler, which receives the activity.
     */
    public AnalyticsHandler Analytics = new AnalyticsHandler();
    
    protected ActivityHelper Helper = new ActivityHelper(this);
    
    /**
     * Becomes true at the end of the first onResume and stays true across later pauses.
     */
    protected boolean _loaded = false;

    protected ResumeFinished _resumeFinished = null;
    
    /** Hooks up observer **/
    protected SparseArray<List<Observer>> _notificationComponents;
    
    private boolean configsLoaded = false;
    
    /** Passes in a callback for when resumed 
     * @param onResumeFinished */
    public BaseFragment callback(ResumeFinished onResumeFinished)
    {
    	// Replaces any earlier callback; if the fragment has already resumed once, the callback
    	// runs right away and again on each later resume. Returns this for chaining.
    	_resumeFinished = onResumeFinished;
    	
    	// Already resumed the fragment, do it
    	if(_loaded)
    		_resumeFinished.onResumeFinished();
    	
    	return this;
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	// Runs before the nav bar update and before observers are re-attached below.
    	if(_resumeFinished != null)
    		_resumeFinished.onResumeFinished();

		// Requires the host activity to be a BaseActivity, because getBaseActivity casts without
		// checking.
		this.getBaseActivity().updateNavigationBar();

        // resume component observers
        for(int i = 0; i < this.getNotificationComponents().size(); i++) {
            int app = this.getNotificationComponents().keyAt(i);
            List<Observer> observers = this.getNotificationComponents().get(app);
            for(int j = 0; j < observers.size(); j++) {
                this.addNotificationArrayObserverforAppId(app, observers.get(j));
            }
        }

    	_loaded = true;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // PAUSE component observers
        if(this.getNotificationArray() != null) {
            // Observers stay in _notificationComponents afterwards, so onResume can restore them.
            for(int i = 0; i < this.getNotificationComponents().size(); i++) {
                int app = this.getNotificationComponents().keyAt(i);
                List<Observer> observers = this.getNotificationComponents().get(app);
                for(int j = 0; j < observers.size(); j++) {
                    this.deleteNotificationArrayObserverforAppId(app, observers.get(j));
                }
            }
        }
    }
    
    public static final String DEFAULT_FRAGMENT_TAG = "BaseFragment";
    /**
     * Gets a retained fragment you can use with the default tag.
     * 
     * @param fragmentManager FragmentManager.
     * @return The existing or new base fragment.
     */
    public static BaseFragment getFragmentWithDefaultTag(FragmentManager fragmentManager)
    {
        return getFragmentWithTag(fragmentManager, DEFAULT_FRAGMENT_TAG);
    }
    
    /**
     * Gets a retained fragment.
     * 
     * @param fragmentManager FragmentManager.
     * @param tag Tag to use.
     * @return The existing or new base fragment.
     */
    public static BaseFragment getFragmentWithTag(FragmentManager fragmentManager, String tag)
    {
        // The cast throws if a fragment of another type already uses this tag. A new instance is
        // retained across configuration changes and added with no container view.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null)
        {
            fragment = new BaseFragment();
            fragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(fragment, tag).commit();
        }
        return fragment;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated( view, savedInstanceState );
        // View members are injected here because the view exists only now; non-view members were
        // already injected in onCreate.
        RoboGuice.getInjector( getActivity() ).injectViewMembers(this);
        
        // afterViews runs after view injection and before loadConfigs, whose super call is checked
        // right after.
        this.afterViews();
        
        this.loadConfigs();
        checkConfigsLoaded();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        // Injects with the host activity's injector before initialSetup runs, so injected fields
        // are ready in that hook.
        RoboGuice.getInjector( getActivity() ).injectMembersWithoutViews(this);
        
        this.initialSetup();
    }
    
    protected void initialSetup() { }
    
    protected void afterViews() { }
    
    private void checkConfigsLoaded()
    {
    	if(!configsLoaded)
    		throw new LorviTroException("super.loadConfigs was not called"); 
    }
    
    /**
     * Overrides must call super, or onViewCreated throws.
     */
    protected void loadConfigs() { configsLoaded = true; }
    
	public BaseActivity getBaseActivity() {
		return ((BaseActivity)getActivity());
	}

	public boolean isFragmentActive()
	{
		// True only while the fragment is both visible and resumed.
		return this.isVisible() && this.isResumed();
	}
	
	public WebManager getWebManager() {
		return getBaseActivity().getWebManager();
	}

	public NotificationArray getNotificationArray() {
		return NotificationArray.getInstance();
	}
	
	//region Notification Components

	public SparseArray<List<Observer>> getNotificationComponents() {

		if(_notificationComponents == null) {

			_notificationComponents = new SparseArray<List<Observer>>();

		}

		return this._notificationComponents;
	}

	/**
	 * Records the observer once per app id in the local map but calls addObserver on every call,
	 * including each re-attach from onResume.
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
	 * Detaches only from the NotificationArray; the local map keeps the observer for the next
	 * resume.
	 */
	@Override
	public void deleteNotificationArrayObserverforAppId(int app, Observer observer) {
		if(this.getNotificationArray() != null) {
			this.getNotificationArray().deleteObserver(app, observer);
		}
	}

	//endregion
}
