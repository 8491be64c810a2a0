/*
 * Wraps a list of Product entries that form the browsing history.
 */
package com.norbetro.mallshop.model.product;

import java.util.List;

public class ProductEntity {
   public List<Product> goodsbrowse_list;//浏览记录集合
}
