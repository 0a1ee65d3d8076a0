package com.lorvitro.PizzaFactory.fragment;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.PhoneContact;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Static helpers that read the device contacts and hand them to the web manager as invitations.
 */
public class InviteContactsDialogFragment {

    // Reads the phone contacts in the background, then sends the invitations.
    static void inviteContacts (final BaseActivity activity) {
        // The contacts query runs through the future manager; sendInvites is called only from
        // onSuccess, so nothing is sent unless the read completes.
        activity.getFutureManager ().submit (
                new Callable<ArrayList<PhoneContact>> () {
                    @Override
                    public ArrayList<PhoneContact> call () {
                        return getPhoneContacts (activity);
                    }
                },
                new FutureManager$Callback<ArrayList<PhoneContact>> () {
                    @Override
                    public void onSuccess (final ArrayList<PhoneContact> items) {
                        sendInvites (activity, items);
                    }
                });
    }

    static void sendInvites (final BaseActivity activity, final ArrayList<PhoneContact> items) {
        // A null or empty list sends no request at all.
        if (items != null && items.size () != 0) {
            activity.getWebManager ().inviteContacts (
                    items.toArray (new PhoneContact[items.size ()]));
        }
    }

    // Collects the e-mail addresses and mobile phone numbers of all contacts.
    public static ArrayList<PhoneContact> getPhoneContacts (final BaseActivity activity) {
        ArrayList<PhoneContact> list = new ArrayList<PhoneContact> ();
        // Rows come from the Data table: every e-mail row, plus phone rows whose type is mobile.
        // Other phone types are left out. Sorting by contact id descending keeps the rows of one
        // contact next to each other.
        Cursor cursor = activity.getContentResolver ().query (
                ContactsContract.Data.CONTENT_URI,
                new String[] {
                        Phone._ID,
                        Phone.CONTACT_ID,
                        Phone.DISPLAY_NAME,
                        Phone.NUMBER,
                        Phone.MIMETYPE,
                        Phone.PHOTO_THUMBNAIL_URI },
                Data.MIMETYPE
                        + "= ? or ("
                        + Data.MIMETYPE
                        + "= ? and "
                        + Phone.TYPE
                        + " = "
                        + Phone.TYPE_MOBILE
                        + ")",
                new String[] {
                        Email.CONTENT_ITEM_TYPE,
                        Phone.CONTENT_ITEM_TYPE },
                Phone.CONTACT_ID + " desc");
        while (cursor.moveToNext ()) {
            PhoneContact c = new PhoneContact ();
            // Indexes follow the projection order: 1 contact id, 2 display name, 3 number, 4 mime
            // type. Phone.NUMBER and Email.ADDRESS share the same data column, so index 3 holds
            // the address on e-mail rows.
            c.id = cursor.getInt (1);
            if (c.name.isEmpty ())
                c.name = cursor.getString (2);
            if (cursor.getString (4).equals (
                    Phone.CONTENT_ITEM_TYPE)) {
                c.phonenumber = cursor.getString (3);
            } else if (cursor.getString (4).equals (
                    Email.CONTENT_ITEM_TYPE)) {
                c.email = cursor.getString (3);
            }
            // Each row becomes its own PhoneContact, so a contact with a mobile number and an
            // e-mail appears twice with the same id.
            list.add (c);
        }
        cursor.close ();
        return list;
    }
}
