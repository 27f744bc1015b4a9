package com.talbevia.find.image.multipic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image or video of the album. Passed between the picker, the preview and the publish screen
 * as a Parcelable extra; two photos are equal when they are the same MediaStore row.
 */
public class Photo implements Parcelable {

    /**
     * MediaStore row id.
     */
    public long id;
    public String path;
    /**
     * Path of an edited copy; empty when the photo was not edited.
     */
    public String tempPath;
    /**
     * MultiPicActivity.TYPE_IMAGE or TYPE_VIDEO.
     */
    public int type;
    public String mimeType;
    public long size;
    /**
     * Video length in milliseconds.
     */
    public long duration;
    public int width;
    public int height;
    public boolean isCheck;
    /**
     * Place in the selection, -1 when not selected.
     */
    public int positionInSelect = -1;
    public String editExtra;

    public Photo() {
    }

    protected Photo(Parcel in) {
        id = in.readLong();
        path = in.readString();
        tempPath = in.readString();
        type = in.readInt();
        mimeType = in.readString();
        size = in.readLong();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        isCheck = in.readByte() != 0;
        positionInSelect = in.readInt();
        editExtra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(tempPath);
        dest.writeInt(type);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(positionInSelect);
        dest.writeString(editExtra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Photo)) return false;
        return id == ((Photo) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
