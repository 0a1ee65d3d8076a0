package com.lorvitro.PizzaFactory.navigation.event;

public interface NavigationEventListener {
    void onNavigationEvent(NavigationEvent event);
}
