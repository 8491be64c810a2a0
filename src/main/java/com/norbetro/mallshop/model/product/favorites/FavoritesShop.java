/*
 * One favorited store, with its name, favorite time, avatar URL and goods count, all kept as
 * strings.
 */
package com.norbetro.mallshop.model.product.favorites;

public class FavoritesShop {
   public String store_id;
   public String store_name;
   public String fav_time;
   public String fav_time_text;
   public String store_avatar_url;
   public String store_collect;
   public String  goods_count;
}
