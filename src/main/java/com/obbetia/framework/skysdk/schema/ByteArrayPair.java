/*
 * Wraps a header byte array and a body byte array as a Parcelable. writeToParcel and CREATOR must
 * stay in step: each array is written as its length followed by its bytes, and read back by
 * allocating an array of that length and letting readByteArray fill it.
 */
package com.obbetia.framework.skysdk.schema;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteArrayPair implements Parcelable {

    public ByteArrayPair(byte[] headerBytes, byte[] bodyBytes) {
        this.headerBytes = headerBytes;
        this.bodyBytes = bodyBytes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both arrays must be non-null, since .length is read here; a null array throws
        // NullPointerException before anything is written.
        dest.writeInt(headerBytes.length);
        dest.writeByteArray(headerBytes);
        dest.writeInt(bodyBytes.length);
        dest.writeByteArray(bodyBytes);
    }

    public static final Creator<ByteArrayPair> CREATOR = new Creator<ByteArrayPair>() {
        @Override
        public ByteArrayPair createFromParcel(Parcel source) {
            int headerLength = source.readInt();
            // The explicit length lets the reader size the array before readByteArray fills it; a
            // 3-byte header is read back as the int 3, then three bytes.
            byte[] headerBytes = new byte[headerLength];
            source.readByteArray(headerBytes);
            int bodyLength = source.readInt();
            byte[] bodyBytes = new byte[bodyLength];
            source.readByteArray(bodyBytes);

            return new ByteArrayPair(headerBytes, bodyBytes);
        }

        @Override
        public ByteArrayPair[] newArray(int size) {
            return new ByteArrayPair[size];
        }
    };

    public byte[] getHeaderBytes() {
        return headerBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] headerBytes;
    public byte[] bodyBytes;
}
