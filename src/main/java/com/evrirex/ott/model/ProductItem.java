/*
 * Bare record of four public string fields: pid, price, name and description.
 */
package com.evrirex.ott.model;

public class ProductItem {

    public String pid;
    public String price;
    public String name;
    public String description;
}
