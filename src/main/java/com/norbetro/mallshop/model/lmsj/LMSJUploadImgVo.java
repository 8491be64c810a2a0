package com.norbetro.mallshop.model.lmsj;

public class LMSJUploadImgVo {
    /**
     * imgurl	string	图片路径
     */
    public String imgurl;
    /**
     * image_name	string	图片名称
     */
    public String image_name;
}
