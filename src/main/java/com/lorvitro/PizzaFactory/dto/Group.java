/*
 * Holds a shout group (its id, name, member count and members) and copies it across a Parcel field
 * by field, with each nested Member copied the same way. writeToParcel writes the fields in a
 * fixed order, and writeToParcel2 must read them back in that same order.
 */
package com.lorvitro.PizzaFactory.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbefen.android.util.ParcelWritable;
import com.fenbefen.android.util.ParcelableCreators;

/**
 * A group of users the user sends shouts to (GET /groups).
 */
public class Group implements Parcelable, ParcelWritable {

    public final static Parcelable.Creator<Group> CREATOR = ParcelableCreators.creatorFor(Group.class);

    /**
     * One member of a group; toString() is the name, as member lists show it.
     */
    public static class Member implements Parcelable, ParcelWritable {

        public final static Parcelable.Creator<Member> CREATOR = ParcelableCreators.creatorFor(Member.class);

        private int userId;
        private String fullName;

        public Member() {
        }

        public final int getUserId() {
            return userId;
        }

        public final void setUserId(int userId) {
            this.userId = userId;
        }

        public final void setFullName(String fullName) {
            this.fullName = fullName;
        }

        @Override
        public String toString() {
            return fullName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(userId);
            dest.writeString(fullName);
        }

        @Override
        public final void writeToParcel2(Parcel in) {
            // Reads userId and then fullName, the same order writeToParcel wrote them.
            userId = in.readInt();
            fullName = in.readString();
        }
    }

    private int groupId;
    private String name;
    /**
     * Kept apart from members, so it keeps whatever value it last had until updateMemberCount
     * runs; after setMembers with three members, it still differs from 3 until then.
     */
    private int memberCount;
    private Member[] members;

    public Group() {
    }

    public final int getGroupId() {
        return groupId;
    }

    public final String getName() {
        return name;
    }

    public final int getMemberCount() {
        return memberCount;
    }

    public final Member[] getMembers() {
        return members;
    }

    public final void setMembers(Member[] members) {
        this.members = members;
    }

    /**
     * Sets the count from the members held.
     */
    public final void updateMemberCount() {
        // members must be set first; a null array throws NullPointerException here.
        memberCount = members.length;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(name);
        dest.writeInt(memberCount);
        // Each Member is written through its own writeToParcel. A null array is written as length
        // -1, and createTypedArray reads that back as null.
        dest.writeTypedArray(members, 0);
    }

    @Override
    public final void writeToParcel2(Parcel in) {
        // The order must match writeToParcel: groupId, name, memberCount, then the members array.
        groupId = in.readInt();
        name = in.readString();
        memberCount = in.readInt();
        members = in.createTypedArray(Member.CREATOR);
    }
}
