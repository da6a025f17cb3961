/*
 * Describes one album picture that travels between activities as a Parcelable. The parcel
 * constructor must read the fields in the same order writeToParcel writes them: id, name, path,
 * the selection as one byte, then selectId. Changing one side without the other garbles every
 * field after the change.
 */
package com.daldario.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张图片
 */
public class Image implements Parcelable {

    public long id;
    public String name;
    public String path;
    public boolean isSelected;
    /**
     * 被选中的次序，未选中为 0
     */
    public int selectId;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    protected Image(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        // A byte of 1 stands for selected and 0 for not selected.
        isSelected = in.readByte() != 0;
        selectId = in.readInt();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(selectId);
    }
}
