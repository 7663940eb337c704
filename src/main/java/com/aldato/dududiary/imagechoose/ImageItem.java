/*
 * Describes one picked image (path, thumbnail, name, size, time taken, selection flag and URI) and
 * carries it through an Android Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. Equality and hashing depend on path
 * alone, so two items with the same path count as one.
 */
package com.aldato.dududiary.imagechoose;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ImageItem implements Parcelable {
    public long dateTaken;
	public String path;
    public String thumbnail;
    public String name;
    public int width;
    public int height;
	public boolean selected;
    private Uri uri;

    /**
     * Field order must match writeToParcel; a null URI arrives as a null string and leaves uri
     * null.
     */
    public ImageItem(Parcel parcel) {
        String uriString = parcel.readString();
        if (uriString != null) {
            this.uri = Uri.parse(uriString);
        }

        this.thumbnail = parcel.readString();
        this.path = parcel.readString();
        this.name = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.dateTaken = parcel.readLong();
        // The flag travels as an int, 1 for true and 0 for false.
        this.selected = parcel.readInt() == 1;
    }

    public ImageItem() {
    }

    public ImageItem(Uri uri) {
        this.uri = uri;
    }

    /** A photo file on the device: its file URI, path and file name. */
    public static ImageItem fromPath(String path) {
        ImageItem item = new ImageItem(Uri.fromFile(new File(path)));
        item.path = path;
        item.name = new File(path).getName();
        return item;
    }

    public Uri getUri() {
        return uri;
    }
	
	@Override
    public int hashCode() {
        return path.hashCode();
    }
	
	@Override
    public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof ImageItem) {
			ImageItem oItem = (ImageItem) o;
			if (this.path.equals(oItem.path))
				result = true;
		}
		return result;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (uri != null) {
            parcel.writeString(uri.toString());
        } else {
            parcel.writeString(null);
        }

        parcel.writeString(thumbnail);
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeLong(dateTaken);
        parcel.writeInt(selected ? 1 : 0);
    }

    public static final Parcelable.Creator<ImageItem> CREATOR
            = new Parcelable.Creator<ImageItem>() {

        @Override
        public ImageItem createFromParcel(Parcel parcel) {
            return new ImageItem(parcel);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    public String getFileName() {
        // Takes the text after the last backslash, so "a\b.jpg" gives "b.jpg"; with no backslash
        // it falls back to name.
        int dotIndex = path.lastIndexOf("\\");
        String fn = name;
        if (dotIndex != -1) {
            fn = path.substring(dotIndex + 1);
        }
        return fn;
    }
}
