/*
 * Declares the app's Guice bindings. One daemon IO executor and one EventBus named default are
 * built when configure runs and shared from then on, GoogleCustomSearch resolves to
 * GoogleCustomSearch_, and AppRunningState is a singleton. The @Provides methods supply the
 * current token, an authenticated gateway built on that token, and user settings read from
 * preferences; none of them is scoped, so they run again on each injection.
 */
package com.lorvitro.PizzaFactory;

import android.content.SharedPreferences;

import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.lorvitro.PizzaFactory.annotated.GoogleCustomSearch;
import com.lorvitro.PizzaFactory.annotated.GoogleCustomSearch_;
import com.lorvitro.PizzaFactory.annotated.WebGateway;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.dto.UserSettings;

/**
 * The app's Guice bindings. RoboGuice loads this module because the roboguice_modules array
 * resource names it; DefaultRoboModule supplies Context, SharedPreferences and the rest.
 */
public class AppModule extends AbstractModule {

    @Override
    protected void configure() {
        // toInstance binds one object, so every @IOExecutor injection gets the same pool for the
        // injector's life.
        bind(ListeningExecutorService.class).annotatedWith(AppExecutors.IOExecutor.class)
                .toInstance(AppExecutors.newIOExecutor());
        bind(EventBus.class).annotatedWith(Names.named("default")).toInstance(new EventBus("default"));
        bind(GoogleCustomSearch.class).to(GoogleCustomSearch_.class);
        bind(AppRunningState.class).in(Singleton.class);
    }

    /**
     * Unscoped: each injection gets a gateway carrying the token current at that moment.
     */
    @Provides
    @TokenProvider.Authenticated
    WebGateway provideAuthenticatedGateway(TokenProvider tokenProvider) {
        WebGateway_ gateway = new WebGateway_();
        // Takes the token through provideToken, the same path a plain Token injection uses, and
        // attaches it to this new gateway.
        provideToken(tokenProvider).attachInterceptor(gateway);
        return gateway;
    }

    @Provides
    Token provideToken(TokenProvider tokenProvider) {
        // The cast is needed because get() is not typed as Token at this call.
        return (Token) tokenProvider.get();
    }

    @Provides
    UserSettings provideUserSettings(SharedPreferences preferences) {
        return UserSettings.fromPreferences(preferences);
    }
}
