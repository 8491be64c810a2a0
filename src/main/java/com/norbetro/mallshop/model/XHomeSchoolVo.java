/*
 * Serializable school record with 31 public fields: text details and coordinates as Strings, and
 * level, sort, counters, status and top flag as nullable Integers.
 */
package com.norbetro.mallshop.model;

import java.io.Serializable;

public class XHomeSchoolVo implements Serializable {
    public String id;
    public String schoolLogo;
    public String schoolName;
    public String schoolDesc;
    public String schoolRange;
    public String schoolWxchat;
    public String schoolRegion;
    public String schoolWebsite;
    public String schoolTag;
    public String schoolPhone;
    public String schoolContactsName;
    public String schoolContactsPhone;
    public String schoolAddress;
    public String schoolProvince;
    public String schoolCity;
    public String schoolArea;
    public String schoolCategory;
    public String schoolType;
    public String schoolYear;
    public String schoolLongitude;
    public String schoolLatitude;
    public Integer schoolLevel;
    public String schoolRangeDetails;
    public String schoolDraw;
    public Integer schoolSort;
    public Integer schoolCollectReal;
    public Integer schoolPraiseReal;
    public Integer schoolViewsReal;
    public Integer schoolShareReal;
    public Integer schoolStatus;
    public Integer schoolIsTop;

    /**
     * Lists 29 fields, quoting the String ones in single quotes and printing the eight Integer
     * ones bare; schoolRangeDetails and schoolDraw are left out. A null field shows as the text
     * null, so a school with id 7 and no level prints id='7' and schoolLevel=null.
     */
    @Override
    public String toString() {
        return "XHomeSchoolVo{" +
                "id='" + id + '\'' +
                ", schoolLogo='" + schoolLogo + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", schoolDesc='" + schoolDesc + '\'' +
                ", schoolRange='" + schoolRange + '\'' +
                ", schoolWxchat='" + schoolWxchat + '\'' +
                ", schoolRegion='" + schoolRegion + '\'' +
                ", schoolWebsite='" + schoolWebsite + '\'' +
                ", schoolTag='" + schoolTag + '\'' +
                ", schoolPhone='" + schoolPhone + '\'' +
                ", schoolContactsName='" + schoolContactsName + '\'' +
                ", schoolContactsPhone='" + schoolContactsPhone + '\'' +
                ", schoolAddress='" + schoolAddress + '\'' +
                ", schoolProvince='" + schoolProvince + '\'' +
                ", schoolCity='" + schoolCity + '\'' +
                ", schoolArea='" + schoolArea + '\'' +
                ", schoolCategory='" + schoolCategory + '\'' +
                ", schoolType='" + schoolType + '\'' +
                ", schoolYear='" + schoolYear + '\'' +
                ", schoolLongitude='" + schoolLongitude + '\'' +
                ", schoolLatitude='" + schoolLatitude + '\'' +
                ", schoolLevel=" + schoolLevel +
                ", schoolSort=" + schoolSort +
                ", schoolCollectReal=" + schoolCollectReal +
                ", schoolPraiseReal=" + schoolPraiseReal +
                ", schoolViewsReal=" + schoolViewsReal +
                ", schoolShareReal=" + schoolShareReal +
                ", schoolStatus=" + schoolStatus +
                ", schoolIsTop=" + schoolIsTop +
                '}';
    }
}
