/*
 * One product review: star score, dates, reviewer name and avatar, review text, and image URL
 * lists at two sizes for both the first review and the follow-up review.
 */
package com.norbetro.mallshop.model.product.priducts;

import java.util.List;

/**
 * <p/>评论信息实体</p><br/>
 */
public class Geval {
    /**
     * Defaults to 0 when never set, which falls outside the 1 to 5 star range.
     */
    public int geval_scores;//评论好评度	1-5星
    public String geval_addtime_date;//评论日期（日）
    public String geval_addtime;//评论时间
    public String geval_frommembername;//评论人
    public String geval_content;//评论内容
    public String member_avatar;//评论人头像图片路径
    public String geval_addtime_again_date;//追加评论日期（日）
    /**
     * Kept separate from geval_image_1024, and nothing here makes the two lists the same length.
     */
    public List<String> geval_image_240;//评论图片列表
    public List<String> geval_image_1024;//评论图片列表

    public List<String> geval_image_again_240;//追评图片列表
    public List<String> geval_image_again_1024;//追评图片列表

    /**
     * Appends the image lists using List.toString, for example [a.jpg, b.jpg]. A null list prints
     * as null.
     */
    @Override
    public String toString() {
        return "Geval{" +
                "geval_scores=" + geval_scores +
                ", geval_addtime_date='" + geval_addtime_date + '\'' +
                ", geval_addtime='" + geval_addtime + '\'' +
                ", geval_frommembername='" + geval_frommembername + '\'' +
                ", geval_content='" + geval_content + '\'' +
                ", member_avatar='" + member_avatar + '\'' +
                ", geval_addtime_again_date='" + geval_addtime_again_date + '\'' +
                ", geval_image_240=" + geval_image_240 +
                ", geval_image_1024=" + geval_image_1024 +
                ", geval_image_again_240=" + geval_image_again_240 +
                ", geval_image_again_1024=" + geval_image_again_1024 +
                '}';
    }
}
