/*
 * Describes a picked picture across picking and uploading. Equality and hashing use only the path.
 * The id comes from a process-wide counter and survives both Parcel and copyFrom. The upload state
 * (url, compressed file, progress, status) is mutable and travels in parcels and in copyFrom. This
 * lets a freshly picked item take over the upload of an equal earlier one.
 */
package com.welvalor.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A picked picture and its upload: status 0 waiting, 1 uploading, 2 uploaded (url set), 3 failed.
 * Two items are equal when their paths are; the id stays the same through a parcel.
 */
public class ImageItem implements Parcelable {
    /**
     * Starts at 1 in each process. Ids read back from a parcel keep their old value and don't
     * advance the counter.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    /**
     * Not final because copyFrom replaces it.
     */
    private long id;
    private final String path;
    private final String name;
    private final long dateAdded;
    private String mimeType;
    private String url;
    private String compressedPath;
    private int progress;
    private int status;

    public ImageItem(String path, String name, long dateAdded, String mimeType) {
        this.id = NEXT_ID.getAndIncrement();
        this.path = path;
        this.name = name;
        this.dateAdded = dateAdded;
        this.mimeType = mimeType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other.
     */
    protected ImageItem(Parcel in) {
        id = in.readLong();
        path = in.readString();
        name = in.readString();
        dateAdded = in.readLong();
        mimeType = in.readString();
        url = in.readString();
        compressedPath = in.readString();
        progress = in.readInt();
        status = in.readInt();
    }

    /** Takes over the other item's upload (id, url, files, progress, status). */
    public void copyFrom(ImageItem other) {
        // Copies the id and upload state, but keeps this item's own path, name, date and MIME
        // type.
        id = other.id;
        url = other.url;
        compressedPath = other.compressedPath;
        progress = other.progress;
        status = other.status;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCompressedPath() {
        return compressedPath;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Takes the raw code. Only 0, 1 and 2 have queries; 3 (failed) shows up as none of them being
     * true.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isWaiting() {
        return status == 0;
    }

    public boolean isUploading() {
        return status == 1;
    }

    public boolean isUploaded() {
        return status == 2;
    }

    @Override
    public boolean equals(Object o) {
        // Compares paths only, so two items with different ids or upload states are equal when
        // their paths match.
        return o instanceof ImageItem && TextUtils.equals(path, ((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        // Uses the same path as equals, so equal items hash alike in sets and maps.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(dateAdded);
        dest.writeString(mimeType);
        dest.writeString(url);
        dest.writeString(compressedPath);
        dest.writeInt(progress);
        dest.writeInt(status);
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
