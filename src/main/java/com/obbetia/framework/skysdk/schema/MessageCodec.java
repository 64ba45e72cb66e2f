/*
 * encode writes the value with flags 0 and returns the Parcel's raw bytes; decode reverses that
 * with the type's Creator. Each call obtains its own Parcel and recycles it in finally, even when
 * writing or reading throws.
 */
package com.obbetia.framework.skysdk.schema;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Turns a Parcelable into bytes and back, so command headers can travel as byte arrays.
 */
public class MessageCodec {
    public static byte[] encode(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T decode(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it must be rewound here or
            // createFromParcel would find no data.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
