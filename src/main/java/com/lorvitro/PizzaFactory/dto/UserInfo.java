/*
 * Models a user profile that travels between Android components as a Parcel and answers posting
 * and admin questions for an app. Each setter returns this, so a profile can be filled in one
 * expression, e.g. new UserInfo().setFirstname(a).setLastname(b). The permission checks combine
 * the user's adminAppIds with the current app id and shout permission read from AppConfigurations.
 * writeToParcel and writeToParcel2 share one fixed field order, and the nested Vendor, with its
 * name, logo and locations, is parcelled inside that stream.
 */
package com.lorvitro.PizzaFactory.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbefen.android.util.ParcelWritable;
import com.fenbefen.android.util.ParcelableCreators;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;

import java.util.HashSet;

public class UserInfo implements Parcelable, ParcelWritable {

    /**
     * Static member for current user
     */
    private static UserInfo _currentUser;

    public static final String VENDOR_PROFILE_TYPE = "3";

    public final static Parcelable.Creator<UserInfo> CREATOR = ParcelableCreators.creatorFor(UserInfo.class);



    private int id;

    private String birthdate;

    private String firstname;

    private String lastname;

    private String username;

    private String email;

    private String email2;

    private String phone;

    /**
     * Association
     */
    private AppletInfo identityapp;
    private AppletInfo app;
    private int actingappid;

    private String yearborn;


    private String zipcode;

    private String sex;

    private String password;

    private String captcha;

    private String vendorname;

    private String vendoraddress;

    private String city;

    private String state;

    private String profiletype;

    private String profileurl;

    private String profilelargeurl;

    /**
     * Ids of apps the user administers; may be null, which isAdminOf treats as no admin rights.
     */
    private HashSet<Integer> adminAppIds;


    private UserInfo.Vendor vendor;


    private String bio;
    private String interests;
    private String following;
    private String fullName;


    /**
     * toString reads the user's full name at call time, so later changes to fullName show through;
     * a null fullName gives null.
     */
    public static class FullNameStringer {

        final UserInfo userInfo;

        public FullNameStringer(UserInfo user) {
            this.userInfo = user;
        }

        @Override
        public String toString() {
            return this.userInfo.getFullName();
        }

        public final UserInfo getUserInfo() {
            return userInfo;
        }

    }

    /*
    Setters

     */
    public final UserInfo setVendoraddress(String vendoraddress) {
        this.vendoraddress = vendoraddress;
        return this;
    }

    public final UserInfo setCity(String city) {
        this.city = city;
        return this;
    }

    public final UserInfo setState(String state) {
        this.state = state;
        return this;
    }

    public final UserInfo setZipcode(String zipcode) {
        this.zipcode = zipcode;
        return this;
    }

    public final UserInfo setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public final UserInfo setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public final UserInfo setPassword(String password) {
        this.password = password;
        return this;
    }

    public final UserInfo setFirstname(String firstname) {
        this.firstname = firstname;
        return this;
    }

    public final UserInfo setLastname(String lastname) {
        this.lastname = lastname;
        return this;
    }

    public final UserInfo setEmail(String email) {
        this.email = email;
        return this;
    }

    public final UserInfo setEmail2(String email2) {
        this.email2 = email2;
        return this;
    }

    /**
     * Copies the current email once; a later setEmail does not update email2.
     */
    public final UserInfo copyEmailToEmail2() {
        this.email2 = this.email;
        return this;
    }

    public final UserInfo setBirthdate(String dateOfBirthFormatted) {
        this.birthdate = dateOfBirthFormatted;
        return this;
    }

    public final UserInfo setProfiletype(String vendorProfileType) {
        this.profiletype  = vendorProfileType;
        return this;
    }

    public final UserInfo setVendorname(String vendorname) {
        this.vendorname = vendorname;
        return this;
    }

    public final UserInfo setVendor(UserInfo.Vendor vendor) {
        this.vendor = vendor;
        return this;
    }


    public final String getBio() {
        return bio;
    }

    public final UserInfo setBio(String bio) {
        this.bio = bio;
        return this;
    }

    public final UserInfo setActingappid(int actingappid) {
        this.actingappid = actingappid;
        return this;
    }

    // Boolean Flags
    private boolean isFriend = false;
    private boolean isPending = false;
    private boolean isBookmarked = false;
    private boolean isBlocked = false;
    private boolean invitecontacts = false;

    private boolean isGuest = false;
    private boolean hotdeals = false;

    private int platform;

    public UserInfo() {
        this.platform = 2;
    }

    public int describeContents() {
        return 0;
    }

    public final String getBirthdate() {
        return birthdate;
    }
    
    public final int getId() {
    	return id;
    }

    public final String getFirstname() {
        return firstname;
    }

    public final String getLastname() {
        return lastname;
    }

    public final String getUsername() {
        return username;
    }

    public final String getEmail() {
        return email;
    }

    public final String getEmail2() {
        return email2;
    }

    public final String getProfileurl() {
        return profileurl;
    }


    public final String getProfilelargeurl() {
        return profilelargeurl;
    }

    public final String getCity() {
        return city;
    }

    public final String getFullName() {
        return fullName;
    }

    public final String getState() {
        return state;
    }

    public final String getZipcode() {
        return zipcode;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getSex() {
        return sex;
    }

    public final boolean isPending() {
        return isPending;
    }


    /**
     * True only when a Vendor object is attached, whatever profiletype holds.
     */
    public final boolean hasVendor() {
        return vendor != null;
    }

    public final Vendor getVendor() {
        return this.vendor;
    }

    public final boolean isGuest() {
        return this.isGuest;
    }

    /**
     * Shortcut for determining if "shout" permission exists on current app
     */
    public final boolean canShoutInCurrentApp() {
        // If either AppConfigurations value is -1, this returns false.
        return this.hasShoutPermission( AppConfigurations.CurrentApplicationId, AppConfigurations.CurrentAppShoutPermission );
    }

    /**
     * appShoutPermission is a ShoutPermission ordinal, with -1 meaning unset; any other value
     * outside the enum's range throws ArrayIndexOutOfBoundsException. ADMINS_ONLY defers to
     * isAdminOf, ANYONE grants, and every other constant falls through to false.
     */
    private boolean hasShoutPermission(int appId, int appShoutPermission) {
        if ( appId != -1 && appShoutPermission != -1 ) {
            switch (ShoutPermission.values()[appShoutPermission]) {
                case ADMINS_ONLY:
                    return isAdminOf(appId);
                case ANYONE:
                    return true;
            }
        }
        return false;
    }

    /**
     * Function to determine if the current user is allowed to post in the given app
     * @param appId
     * @param appShoutPermission
     */
    public final boolean canPost(int appId, int appShoutPermission) {
        // ADMINS_POST__ALL_REPLY lets everyone post even though hasShoutPermission returns false
        // for it, and this clause ignores appId, so appId -1 with that ordinal still returns true.
        // Example: ADMINS_ONLY for app 5 with adminAppIds {5} passes the first clause; with {7}
        // both clauses fail.
        if ( hasShoutPermission(appId, appShoutPermission) || appShoutPermission == ShoutPermission.ADMINS_POST__ALL_REPLY.ordinal() ) {
            return true;
        }
        return false;
    }

    /**
     * Function to determine if the current user is allowed to post in current app
     */
    public final boolean canPostInCurrentApp() {
        return this.canPost( AppConfigurations.CurrentApplicationId, AppConfigurations.CurrentAppShoutPermission );
    }


    public final AppletInfo getIdentityapp() {
        return identityapp;
    }

    public final void setIdentityapp(AppletInfo identityapp) {
        this.identityapp = identityapp;
    }

    /**
     * Returns the field itself, so changes made through it alter later isAdminOf results.
     */
    public final HashSet<Integer> getAdminAppIds() {
        return adminAppIds;
    }

    /**
     * Admin of the app whose configuration is loaded.
     */
    public final boolean isAdmin() {
        // Uses the same current app id as canShoutInCurrentApp, but without its -1 check.
        return isAdminOf(AppConfigurations.CurrentApplicationId);
    }

    /**
     * Whether the user may post hot deals.
     */
    public final boolean getHotDeals() {
        return hotdeals;
    }

    public final boolean isAdminOf(int appId) {
        if ( adminAppIds == null ) return false;
        // The int is boxed to Integer for the lookup, matching the set's element type.
        return adminAppIds.contains(appId);
    }

    public final AppletInfo getApp() {
        return app;
    }

    /**
     * Covers only identity and contact fields; password and the remaining fields are left out of
     * the text.
     */
    public String toString() {
        return "UserInfo [id=" + id + ", firstname=" + firstname + ", lastname=" + lastname + ", username=" + username + ", email=" + email + ", email2=" + email2 + ", sex=" + sex + "]";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * read without the matching write shifts every later value into the wrong field.
     */
    public final void writeToParcel2(Parcel in) {
        this.id = in.readInt();
        this.password = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.username = in.readString();
        this.email = in.readString();
        this.email2 = in.readString();
        this.birthdate = in.readString();
        this.phone = in.readString();
        this.yearborn = in.readString();
        this.sex = in.readString();
        this.captcha = in.readString();

        this.vendoraddress = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zipcode = in.readString();
        this.profiletype = in.readString();
        this.profileurl = in.readString();

        this.bio = in.readString();
        this.interests = in.readString();
        this.following = in.readString();
        this.fullName = in.readString();

        // Booleans
        this.isFriend = in.readInt() == 1 ? true : false;
        this.isBookmarked =  in.readInt() == 1 ? true : false;
        this.isBlocked = in.readInt() == 1 ? true : false;

        // Each nested object is read with its own class's loader so the Parcel can build it; a
        // null written earlier comes back as null.
        this.vendor = in.readParcelable(UserInfo.Vendor.class.getClassLoader());
        this.identityapp = in.readParcelable(AppletInfo.class.getClassLoader());
        this.app = in.readParcelable(AppletInfo.class.getClassLoader());
        this.actingappid = in.readInt();
        this.invitecontacts = in.readInt() == 1 ? true : false;
        this.isGuest = in.readInt() == 1;
    }

    /**
     * The write order here is the layout writeToParcel2 reads: id, strings from password to
     * fullName, three flags, vendor, identityapp, app, actingappid, then two more flags.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.password);
        out.writeString(this.firstname);
        out.writeString(this.lastname);
        out.writeString(this.username);
        out.writeString(this.email);
        out.writeString(this.email2);
        out.writeString(this.birthdate);
        out.writeString(this.phone);
        out.writeString(this.yearborn);
        out.writeString(this.sex);
        out.writeString(this.captcha);
        out.writeString(this.vendoraddress);        // Vendor address
        out.writeString(this.city);
        out.writeString(this.state);
        out.writeString(this.zipcode);
        out.writeString(this.profiletype);       // Vendor profile type
        out.writeString(this.profileurl);       // Profile URL write

        out.writeString(this.bio);
        out.writeString(this.interests);
        out.writeString(this.following);
        out.writeString(this.fullName);
        // Parcel Booleans
        out.writeInt(this.isFriend ? 1 : 0);
        out.writeInt(this.isBookmarked ? 1 : 0);
        out.writeInt(this.isBlocked ? 1 : 0);
        // writeParcelable accepts null and writes a marker that readParcelable turns back into
        // null.
        out.writeParcelable(this.vendor, 0);
        out.writeParcelable(this.identityapp, 0);
        out.writeParcelable(this.app, 0);
        out.writeInt(this.actingappid);
        out.writeInt(this.invitecontacts ? 1 : 0);
        out.writeInt(this.isGuest ? 1 : 0);
    };

    /**
     * Builds a new wrapper on each call, bound to this instance rather than to a snapshot of the
     * name.
     */
    public final FullNameStringer getFullNameStringer() {
        return new FullNameStringer(this);
    }


    /**
     * Vendor with its name, logo and locations
     */
    public static class Vendor implements Parcelable, ParcelWritable {

        /**
         * Builds a vendor from a single location: the name is copied from it, Locations becomes a
         * one-element array holding it, id stays 0 and logo null.
         */
        public static Vendor fromLocation(VendorLocation location) {

            Vendor vendor = new Vendor();

            vendor.name = location.getName();

            VendorLocation[] locationArray = new VendorLocation[1];
            locationArray[0] = location;
            vendor.Locations = locationArray;

            return vendor;

        }

        public final static Parcelable.Creator<Vendor> CREATOR = ParcelableCreators.<Vendor>creatorFor(Vendor.class);

        private int id;
        private String name;
        private String logo;
        /**
         * getLocation reads only the first element of this array.
         */
        private VendorLocation[] Locations;

        public int describeContents() {
            return 0;
        }

        public final String getName() {
            return name;
        }

        public final VendorLocation getLocation() {
            // A null or empty Locations yields null, so callers must handle a missing location.
            return Locations != null && Locations.length > 0 ? Locations[0] : null;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.logo);
            // writeTypedArray records the length or a null marker, so createTypedArray in
            // writeToParcel2 restores null, empty or filled arrays alike.
            dest.writeTypedArray(this.Locations, 0);
        }

        /**
         * Mirrors writeToParcel field for field: id, name, logo, then the location array.
         */
        public final void writeToParcel2(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.logo = in.readString();
            this.Locations = in.createTypedArray(VendorLocation.CREATOR);
        }


    }

}
