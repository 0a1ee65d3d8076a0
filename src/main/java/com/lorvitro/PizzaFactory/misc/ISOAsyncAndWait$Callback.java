/*
 * No-op base callback; subclasses override only the outcome they handle.
 */
package com.lorvitro.PizzaFactory.misc;

public class ISOAsyncAndWait$Callback <T>
{
    public void onSuccess(T object) {  }

    public void onFailure(Throwable t) {  }
}
