/*
 * Shares one LocationClient and at most one pending SettableFuture between its methods. All
 * methods synchronize on the adapter, so client callbacks and a caller's cancel or disconnect do
 * not interleave. The future handed to callers wraps the settable one, so cancelling it also
 * releases the client.
 */
package com.lorvitro.PizzaFactory.manager;

import android.util.Log;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/**
 * Turns a client connection into a future. connect() registers this adapter on the client and
 * returns a future. onConnected completes that future with the client, and onConnectionFailed
 * fails it with LocationConnectionFailedException.
 */
class LocationManager$ConnectionFutureAdapter implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener{

        /**
         * Null when no connection is pending. connect sets it; disconnect and onConnectionFailed
         * clear it; onConnected leaves it set.
         */
        private SettableFuture<LocationClient> connectedFuture = null;
        private LocationClient client;

        public final synchronized ListenableFuture<LocationClient> connect(LocationClient client) {
            if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                Log.d(LocationManager.TAG, "connecting to "+client);
            }
            if(connectedFuture != null){
                // Cancelling an already completed future does nothing, so a future that an earlier
                // onConnected completed is left as it was.
                connectedFuture.cancel(true);
            }
            connectedFuture = SettableFuture.create();
            this.client = client;
            // The adapter registers as listener before connect, so the connection result cannot
            // arrive before it is listening.
            client.registerConnectionCallbacks(this);
            client.registerConnectionFailedListener(this);
            client.connect();
            // Cancelling this wrapper disconnects the client first and then cancels the underlying
            // future.
            return new ForwardingListenableFuture.SimpleForwardingListenableFuture<LocationClient>(connectedFuture){
                @Override
                public boolean cancel(boolean mayInterruptIfRunning) {
                    releaseClient();
                    return super.cancel(mayInterruptIfRunning);
                }
            };
        }

        /**
         * Cancels and forgets the pending future, if any, and releases the client.
         */
        public final synchronized void disconnect() {
            if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                Log.d(LocationManager.TAG, "disconnecting from "+client);
            }
            if(connectedFuture != null){
                connectedFuture.cancel(true);
                connectedFuture = null;
            }
            releaseClient();
        }

        /**
         * Releases the client only when it is connected or connecting, and forgets it only in that case.
         */
        final synchronized void releaseClient() {
            // For a client that failed before connecting, both checks are false, so disconnect is
            // not called.
            if(client != null && (client.isConnected() || client.isConnecting())) {
                client.disconnect();
                client = null;
            }
        }

        @Override
        public final synchronized void onConnectionFailed(ConnectionResult result) {
            if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                Log.d(LocationManager.TAG, "failed to connect to "+client);
            }
            if(connectedFuture != null){
                // The failure is stored in the future first, so a get on it throws
                // ExecutionException with this exception as the cause.
                connectedFuture.setException(new LocationManager$LocationConnectionFailedException(result));
                client.disconnect();
                client = null;
                connectedFuture = null;
            }
        }

        @Override
        public final synchronized void onConnected(Bundle connectionHint) {
            if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                Log.d(LocationManager.TAG, "connected to "+client);
            }
            if(connectedFuture != null){
                // With the direct executor used by callers, their continuations run inside this
                // call. The field stays set, so a later disconnect's cancel on it has no effect.
                connectedFuture.set(client);
            }
        }

        @Override
        public final synchronized void onDisconnected() {
            if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                Log.d(LocationManager.TAG, "disconnected from "+client);
            }
            // Because the client is dropped, a later releaseClient does nothing. A pending future
            // is cancelled but, unlike in disconnect, the field is kept.
            client = null;
            if(connectedFuture != null){
                connectedFuture.cancel(true);
            }
        }

    }
