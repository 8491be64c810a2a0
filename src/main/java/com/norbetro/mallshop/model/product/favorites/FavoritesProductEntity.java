/*
 * Wraps the favorited product list, which stays null until assigned.
 */
package com.norbetro.mallshop.model.product.favorites;

import java.util.List;

/**
 * description：商品收藏夹实体
 */


public class FavoritesProductEntity {
   public List<FavoritesProduct> favorites_list;
}
