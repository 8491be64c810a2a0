/*
 * Comment record with text, image, Integer score, time, ids and poster and school names.
 */
package com.norbetro.mallshop.model;

public class XSchoolCommentVo {
    public String commentContext;
    public String commentImg;
    public Integer commentScore;
    public String createTime;
    public String id;
    public String memberId;
    public String schoolId;
    public String nickName;
    public String avatar;
    public String schoolName;

}
