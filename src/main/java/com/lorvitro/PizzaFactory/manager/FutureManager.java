/*
 * Runs Callables on an injected IO executor and tracks each one as an action keyed by uid in a
 * concurrent map. Action completion calls completeAction, which drops the action. For queued
 * actions it also pops the queue head and starts the next entry. stop and clearQueue mark actions
 * invalid, so their results reach only the log.
 */
package com.lorvitro.PizzaFactory.manager;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.inject.Inject;
import com.lorvitro.PizzaFactory.AppExecutors.IOExecutor;
import com.lorvitro.PizzaFactory.annotation.AnnotationHelper;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import roboguice.util.Ln;

public class FutureManager {
	// Holds submitted actions until start() is called; queued actions are run one after another.
	
	static int _uid = 1;
	
	@Inject
	LinkedList<Integer> _queue;

	@Inject
	ConcurrentHashMap<Integer, FutureManager$Action> _actions;
		
	@Inject
	@IOExecutor
	ListeningExecutorService _executor;
	
	// optional helper for annotated callbacks
    AnnotationHelper _annotation = null;
    public final FutureManager setAnnotationHelper(AnnotationHelper a) { 
    	_annotation = a; return this; 
    }
    	
	private boolean _queueActions = false;
	/**
	 * While false, submit only stores new actions in the map; start sets it to true and stop sets
	 * it back to false.
	 */
	private boolean _canSchedule = false;

	/**
	 * The head stays in the queue while it runs, and completeAction removes it. A uid with no
	 * matching action is dropped and the next entry is tried recursively.
	 */
	private synchronized boolean runNextQueued() {
        boolean wasRun = false;
		// if the queue has a job on it, run the first one
		if(_queue.size() > 0) {
            Integer next = _queue.getFirst();
            FutureManager$Action actionToRun = _actions.get(next);
            if (actionToRun == null) {
                Ln.e("Invalid action Idx in Queue: " + String.valueOf(next.intValue()));
                _queue.removeFirst();
                wasRun = runNextQueued();
            } else {
                actionToRun.IsQueued = false;
                wasRun = actionToRun.run();
            }
		}
        return wasRun;
	}

	synchronized void completeAction(FutureManager$Action action) {
		if(action == null) return;
		else {  
			if(action.isQueueAction()) {
                Integer queueId = null;
                if (_queue.size() > 0) {
                    queueId = _queue.removeFirst();
                }
                FutureManager$Action nextAction = null;
                if (queueId != null) {
                    nextAction = _actions.get(queueId);
                }
				// Expects the completed action to be the queue head and logs an error otherwise.
				// The head has already been removed in either case.
				if(nextAction == null || nextAction.getUid().intValue() != action.getUid().intValue()) {
					Ln.e("Invalid queue'd action completed!!!!!");
				}
				runNextQueued();
			}
			// Every completed action is removed, queued or not, so finished actions do not stay in
			// the map.
			_actions.remove(action.getUid());
		} 		
	}

	public final <T> int submit(Callable<T> callable, FutureManager$Callback<T> cb) {
        return submitNamed("Anonymous", callable, cb);
    }

    public final <T> int submitNamed(String name, Callable<T> callable, FutureManager$Callback<T> cb) {
        final FutureManager$Action action = new FutureManager$ActionType<T>(this, name, callable, cb);
		_actions.put(action.getUid(), action);
		
		// if the queue is active, dump into the queue, else if 
		// we're open for running, run it, else just hold it there for later
		if(_queueActions) {
			action.markQueued();
			_queue.addLast(action.getUid()); 
			// Example: if action 3 is running at the head and 4 is submitted, the queue becomes
			// [3, 4]. runNextQueued retries 3, canRun rejects it, and 4 waits for 3 to complete.
			if(_canSchedule) runNextQueued();
		} else if(_canSchedule) action.run(); 
		
		return action.getUid(); 
	}
	
	public final void start() {
		_canSchedule = true;
		
		// Queued actions are also passed to run here, but canRun rejects them while IsQueued is
		// set; runNextQueued then starts only the head. Running actions are rejected too, so a
		// second start does not resubmit them.
		for (Map.Entry<Integer, FutureManager$Action> entry : _actions.entrySet()) {
			FutureManager$Action a = entry.getValue();
			a.IsHeld = false;
			a.run();
		} 
		runNextQueued();
	}
	public final void stop() {
		_canSchedule = false;
		invalidateAll();
	}
	private synchronized void invalidateAll() {
		for (Map.Entry<Integer, FutureManager$Action> entry : _actions.entrySet()) {
			entry.getValue().Valid = false;
		} 
	}
	public final synchronized boolean clearQueue() {
		invalidateAll();
		// Running actions keep their map entry, so their completion still finds them; only actions
		// that have not started are removed.
		while(!_queue.isEmpty()) {
			Integer next = _queue.removeFirst();
			if(next != null) {
				FutureManager$Action a = _actions.get(next);
				if(a != null && !a.isRunning()) {
					_actions.remove(a.getUid());
				}
			}			 
		}	
		return true;
	}
}
