/*
 * Holds an int image value, three strings and a count, and moves them through an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.dorlebex.hitcommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AchieveEntity implements Parcelable {
    private int image;
    private String tv1, tv2, tv3;
    /**
     * count has no getter or setter. It is filled only by the Parcel constructor and read only by
     * writeToParcel, so it survives a parcel round trip untouched.
     */
    private int count;

    public AchieveEntity() {
    }

    /**
     * The Android Parcelable mechanism looks up this static CREATOR field to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<AchieveEntity> CREATOR = new Parcelable.Creator<AchieveEntity>() {
        @Override
        public AchieveEntity createFromParcel(Parcel source) {
            return new AchieveEntity(source);
        }

        @Override
        public AchieveEntity[] newArray(int size) {
            return new AchieveEntity[size];
        }
    };

    /**
     * A Parcel carries no field names, so reading int, three strings, then int must match the
     * write order in writeToParcel exactly. Any change to one method must be mirrored in the
     * other, or later values are read into the wrong fields.
     */
    public AchieveEntity(Parcel source) {
        image = source.readInt();
        tv1 = source.readString();
        tv2 = source.readString();
        tv3 = source.readString();
        count = source.readInt();
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setTv1(String tv1) {
        this.tv1 = tv1;
    }

    public String getTv1() {
        return tv1;
    }

    public void setTv2(String tv2) {
        this.tv2 = tv2;
    }

    public String getTv2() {
        return tv2;
    }

    public void setTv3(String tv3) {
        this.tv3 = tv3;
    }

    public String getTv3() {
        return tv3;
    }

    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out count, so two objects that differ only in count print the same.
        return "AchieveEntity{" +
                "image=" + image +
                ", tv1='" + tv1 + '\'' +
                ", tv2='" + tv2 + '\'' +
                ", tv3='" + tv3 + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(image);
        dest.writeString(tv1);
        dest.writeString(tv2);
        dest.writeString(tv3);
        dest.writeInt(count);
    }
}
