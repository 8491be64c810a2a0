/*
 * Groups a school count with province, city, area and coordinates, all kept as Strings.
 */
package com.norbetro.mallshop.model;

public class XSchooTongJiVo {
    public String schoolNum;
    public String schoolProvince;
    public String schoolCity;
    public String schoolArea;
    public String longitude;
    public String latitude;

    /**
     * Prints all six fields in single quotes; coordinates appear exactly as stored, with no number
     * formatting.
     */
    @Override
    public String toString() {
        return "XSchooTongJiVo{" +
                "schoolNum='" + schoolNum + '\'' +
                ", schoolProvince='" + schoolProvince + '\'' +
                ", schoolCity='" + schoolCity + '\'' +
                ", schoolArea='" + schoolArea + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }
}
