/*
 * Holds one shipping-progress entry as three strings. It implements Parcelable, so single
 * instances, or arrays of them made through CREATOR, can be passed through an Android Parcel.
 */
package com.norbetro.mallshop.model.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 流程
 */

public class OrderShipListMsgVo implements Parcelable {
    public String time;
    public String ftime;
    public String context;

    /**
     * Must read time, ftime and context in the same order that writeToParcel writes them, or the
     * values end up in the wrong fields.
     */
    protected OrderShipListMsgVo(Parcel in) {
        time = in.readString();
        ftime = in.readString();
        context = in.readString();
    }

    public static final Creator<OrderShipListMsgVo> CREATOR = new Creator<OrderShipListMsgVo>() {
        @Override
        public OrderShipListMsgVo createFromParcel(Parcel in) {
            return new OrderShipListMsgVo(in);
        }

        @Override
        public OrderShipListMsgVo[] newArray(int size) {
            return new OrderShipListMsgVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(ftime);
        dest.writeString(context);
    }
}
