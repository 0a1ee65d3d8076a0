/*
 * Matches contact query data against members through the one-argument matchContacts and returns
 * the callback's result as a ContactMatchResult array.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.ContactMatchResult;
import com.lorvitro.PizzaFactory.dto.ContactMemberQueryData;

import java.util.concurrent.Callable;

class MembersFromContactsCallable implements Callable<ContactMatchResult[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final ContactMemberQueryData[] request;

    MembersFromContactsCallable(WebManager manager, FutureManager$Callback callback, ContactMemberQueryData[] request)
    {
        this.manager = manager;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public ContactMatchResult[] call()
    {
        // Shares its result type with InviteContactsCallable but sends ContactMemberQueryData
        // instead of PhoneContact entries and has no sendAll flag.
        return (ContactMatchResult[]) callback.customAction(manager._webGateway.matchContacts(request));
    }
}
