// Stand-in for PictureSelector's com.luck.picture.lib.entity.LocalMedia: one picked file, with its compressed copy if one was made.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    private String path;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    /**
     * In this stub a non-null compress path also sets the compressed flag, whereas
     * PictureSelector's LocalMedia sets the flag through its own setCompressed setter.
     */
    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }

    /**
     * Always false: the callers never turn cropping on.
     */
    public boolean isCut() {
        return false;
    }

    /**
     * Always null, as nothing is cropped.
     */
    public String getCutPath() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(compressPath);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            LocalMedia media = new LocalMedia(source.readString());
            media.setCompressPath(source.readString());
            return media;
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
