/*
 * Sends phone contacts to the gateway's matchContacts together with a sendAll flag and returns the
 * callback's result as a ContactMatchResult array.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.ContactMatchResult;
import com.lorvitro.PizzaFactory.dto.PhoneContact;

import java.util.concurrent.Callable;

class InviteContactsCallable implements Callable<ContactMatchResult[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final PhoneContact[] contacts;
    /**
     * Forwarded as the second argument of matchContacts, and this two-argument overload is
     * distinct from the one that MembersFromContactsCallable calls with query data.
     */
    final boolean sendAll;

    InviteContactsCallable(WebManager manager, FutureManager$Callback callback, PhoneContact[] contacts, boolean sendAll)
    {
        this.manager = manager;
        this.callback = callback;
        this.contacts = contacts;
        this.sendAll = sendAll;
    }

    @Override
    public ContactMatchResult[] call()
    {
        // The stored array reference is passed as it is, so changes made to its elements before
        // call() runs reach the request.
        return (ContactMatchResult[]) callback.customAction(manager._webGateway.matchContacts(contacts, sendAll));
    }
}
