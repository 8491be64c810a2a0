/*
 * Goods detail value that can be passed between screens either as a Parcelable or as a
 * Serializable. Parcel reading in the protected constructor mirrors writeToParcel field for field.
 */
package com.norbetro.mallshop.model.yimi;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情（缴纳保证金页面通过 Intent 传入）。
 */
public class YiMiGoodDetailsVo implements Parcelable, Serializable {
    public String id;
    public String goods_name;
    //保证金
    public String bidding_bond_price;
    public List<String> goods_image;

    public YiMiGoodDetailsVo() {
    }

    protected YiMiGoodDetailsVo(Parcel in) {
        // Reads must follow the exact order of writeToParcel: id, goods_name, bidding_bond_price,
        // then goods_image. A mismatch shifts every later field.
        id = in.readString();
        goods_name = in.readString();
        bidding_bond_price = in.readString();
        // createStringArrayList pairs with writeStringList, so a null list comes back null.
        goods_image = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(goods_name);
        dest.writeString(bidding_bond_price);
        dest.writeStringList(goods_image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YiMiGoodDetailsVo> CREATOR = new Creator<YiMiGoodDetailsVo>() {
        @Override
        public YiMiGoodDetailsVo createFromParcel(Parcel in) {
            return new YiMiGoodDetailsVo(in);
        }

        @Override
        public YiMiGoodDetailsVo[] newArray(int size) {
            return new YiMiGoodDetailsVo[size];
        }
    };
}
