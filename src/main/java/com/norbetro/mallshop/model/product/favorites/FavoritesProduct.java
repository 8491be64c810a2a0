/*
 * One favorited product: favorite id, product id, name, price, store and image URL.
 */
package com.norbetro.mallshop.model.product.favorites;

public class FavoritesProduct {
   public String fav_id;
   public String goods_id;
   public String goods_name;
   public String goods_price;
   public String store_id;
   public String goods_image_url;
}
