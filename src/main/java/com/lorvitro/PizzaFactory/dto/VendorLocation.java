/*
 * Parcelable vendor location with address, contact and coordinate fields and chainable setters.
 * writeToParcel and readFromParcel move a fixed subset of fields in one agreed order. CREATOR uses
 * ParcelCreators.forClass to rebuild instances, and the class also implements ParcelReadable to
 * receive those values.
 */
package com.lorvitro.PizzaFactory.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbefen.android.util.ParcelCreators;
import com.fenbefen.android.util.ParcelReadable;

public class VendorLocation extends GenericShout implements Parcelable,ParcelReadable {
    private long VendorLocationId;
    private int UserId;
    private String Name;
    private String Address;
    private String City;
    private String State;
    private String PostalCode;
    private String PhoneNumber;

    private String Url;
    private String RetailType;
    private String LogoImage;
    private String ImageUrl;

    /**
     * Boxed so that null can mean there are no coordinates; hasCoordinates tests both.
     */
    private Double Latitude;
    private Double Longitude;
    /**
     * Kept primitive, so it is 0.0 unless it is set elsewhere or read from a parcel.
     */
    private double Distance;

    public boolean isFriend;
    public boolean isPending;

    public final long getVendorLocationId() {
        return VendorLocationId;
    }

    public final String getName() {
        return Name;
    }

    public final VendorLocation setName(String name) {
        Name = name;
        return this;
    }

    public final String getAddress() {
        return Address;
    }

    public final VendorLocation setAddress(String address) {
        Address = address;
        return this;
    }

    public final String getCity() {
        return City;
    }

    public final VendorLocation setCity(String city) {
        City = city;
        return this;
    }

    public final String getState() {
        return State;
    }

    public final VendorLocation setState(String state) {
        State = state;
        return this;
    }

    public final VendorLocation setPostalCode(String postalCode) {
        PostalCode = postalCode;
        return this;
    }

    public final String getPhoneNumber() {
        return PhoneNumber;
    }

    public final VendorLocation setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
        return this;
    }

    /**
     * Both coordinates must be present; one alone does not count.
     */
    public final boolean hasCoordinates() { return Longitude != null && Latitude != null; }
    /**
     * Callers that skip hasCoordinates get 0.0 for a missing value, which cannot be told apart
     * from a real zero.
     */
    public final double getLatitude() { return Latitude == null ? 0.d : Latitude.doubleValue(); }
    public final double getLongitude() { return Longitude == null ? 0.d : Longitude.doubleValue(); }

    @Override
    public String toString() {
        // Returns the name, which may be null.
        return Name;
    }

    // Parcelable methods
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types here must match readFromParcel exactly, since a parcel is read back by
        // position; adding a field means adding it to both methods at the same spot.
        dest.writeLong(VendorLocationId);
        dest.writeInt(UserId);
        dest.writeString(Name);
        dest.writeString(Address);
        dest.writeString(City);
        dest.writeString(State);
        dest.writeString(PostalCode);
        dest.writeString(PhoneNumber);
        // writeValue is used because the coordinates may be null, which writeDouble cannot write.
        dest.writeValue(Latitude);
        dest.writeValue(Longitude);
        dest.writeString(RetailType);
        dest.writeDouble(Distance);
        dest.writeString(LogoImage);
    }

    @Override
    public final void readFromParcel(Parcel source) {
        // Reads in the same sequence writeToParcel wrote; any change in order shifts every later
        // field.
        VendorLocationId = source.readLong();
        UserId = source.readInt();
        Name = source.readString();
        Address = source.readString();
        City = source.readString();
        State = source.readString();
        PostalCode = source.readString();
        PhoneNumber = source.readString();
        // The class loader is passed for readValue; the boxed Double, or null, is cast straight
        // back.
        Latitude = (Double)source.readValue(Double.class.getClassLoader());
        Longitude = (Double)source.readValue(Double.class.getClassLoader());
        RetailType = source.readString();
        Distance = source.readDouble();
        LogoImage = source.readString();
    }

    /**
     * Built by a helper from the class, which pairs with readFromParcel.
     */
    public static final Parcelable.Creator<VendorLocation> CREATOR = ParcelCreators.forClass(VendorLocation.class);
}
