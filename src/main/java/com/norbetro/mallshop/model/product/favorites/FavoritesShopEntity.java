/*
 * Wraps the list of favorited stores, which stays null until assigned.
 */
package com.norbetro.mallshop.model.product.favorites;

import java.util.List;

public class FavoritesShopEntity {
    public List<FavoritesShop> favorites_list;
}
