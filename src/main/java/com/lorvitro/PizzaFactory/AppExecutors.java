package com.lorvitro.PizzaFactory;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.Executors;

/**
 * The app's background executors and the annotations they are bound under.
 */
public final class AppExecutors {

    private AppExecutors() { }

    /**
     * Pool for network and disk work. Its threads are daemons, so an idle pool never keeps the
     * process alive.
     */
    public static ListeningExecutorService newIOExecutor() {
        return MoreExecutors.listeningDecorator(Executors.newCachedThreadPool(
                new ThreadFactoryBuilder().setNameFormat("io-%d").setDaemon(true).build()));
    }

    @BindingAnnotation
    @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface IOExecutor {
    }
}
