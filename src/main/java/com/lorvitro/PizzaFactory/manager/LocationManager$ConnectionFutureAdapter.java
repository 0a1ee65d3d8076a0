package com.lorvitro.PizzaFactory.manager;

import android.util.Log;

import com.google.android.gms.common.a;
import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.location.f;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/**
 * Turns a client connection into a future. connect() registers this adapter on the client and
 * returns a future. a_() completes that future with the client, and a() fails it with
 * LocationConnectionFailedException.
 */
class LocationManager$ConnectionFutureAdapter implements c, d{

        private SettableFuture<f> connectedFuture = null;
        private f client;

        public final synchronized ListenableFuture<f> connect(f client) {
            if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                Log.d(LocationManager.TAG, "connecting to "+client);
            }
            // Only one connection attempt is tracked, so any earlier pending future is cancelled
            // first.
            if(connectedFuture != null){
                connectedFuture.cancel(true);
            }
            connectedFuture = SettableFuture.create();
            this.client = client;
            client.a.a((c)this);
            client.a.a((d)this);
            client.a.d();
            // Cancelling the returned future also calls releaseClient before the cancel is
            // forwarded.
            return new ForwardingListenableFuture.SimpleForwardingListenableFuture<f>(connectedFuture){
                @Override
                public boolean cancel(boolean mayInterruptIfRunning) {
                    releaseClient();
                    return super.cancel(mayInterruptIfRunning);
                }
            };
        }

        /**
         * Cancels and forgets the pending future. Does nothing when none is pending.
         */
        public final synchronized void disconnect() {
            if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                Log.d(LocationManager.TAG, "disconnecting from "+client);
            }
            if(connectedFuture != null){
                connectedFuture.cancel(true);
                connectedFuture = null;
            }
        }

        /**
         * Releases the client only when e() or f() reports true, and forgets it only in that case.
         */
        final synchronized void releaseClient() {
            if(client != null && (client.a.e() || client.a.f())) {
                client.a.g();
                client = null;
            }
        }

        @Override
        public final synchronized void a(a result) {
            if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                Log.d(LocationManager.TAG, "failed to connect to "+client);
            }
            if(connectedFuture != null){
                connectedFuture.setException(new LocationManager$LocationConnectionFailedException(result));
                client.a.g();
                client = null;
                connectedFuture = null;
            }
        }

        @Override
        public final synchronized void a_() {
            if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                Log.d(LocationManager.TAG, "connected to "+client);
            }
            if(connectedFuture != null){
                connectedFuture.set(client);
            }
        }

        @Override
        public final synchronized void b() {
            if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                Log.d(LocationManager.TAG, "disconnected from "+client);
            }
            client = null;
            if(connectedFuture != null){
                connectedFuture.cancel(true);
            }
        }

    }
