/*
 * Wraps the list of Geval reviews, which stays null until assigned.
 */
package com.norbetro.mallshop.model.product.priducts;

import java.util.List;

/**
 * <p/>评论信息实体</p><br/>
 */
public class GevalEntity {
  public   List<Geval> goods_eval_list;
}
