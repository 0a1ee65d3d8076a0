package com.lorvitro.PizzaFactory;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/** The phone's contacts provider as the device holds it: the Data table of ContactsContract in SQLite. */
public class PhoneContacts extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider as the device's contacts. */
    public static PhoneContacts install() {
        return Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with a mobile number and an e-mail address. */
    public PhoneContacts add(int contactId, String name, String mobile, String email) {
        row(contactId, name, mobile, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_MOBILE);
        row(contactId, name, email, Email.CONTENT_ITEM_TYPE, Email.TYPE_HOME);
        return this;
    }

    /** Adds one row of a contact: a phone number or an e-mail address with its type. */
    public PhoneContacts row(int contactId, String name, String value, String mimeType, int type) {
        ContentValues v = new ContentValues();
        v.put(Phone.CONTACT_ID, contactId);
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, value);
        v.put(Phone.MIMETYPE, mimeType);
        v.put(Phone.TYPE, type);
        db.insert("data", null, v);
        return this;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table data (_id integer primary key, contact_id, display_name, data1, mimetype, data2, photo_thumb_uri)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("data", projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
