/*
 * Read-only product entry of ProductListEntity's list. price, sales and isTop are held as strings,
 * while id, orderMark, status and valid are ints. A caller that does arithmetic on the string
 * fields must parse them first, and the ints read 0 when not filled.
 */
package com.evrirex.ott.entity.fee;

public class ListEntity {

    private String description;
    private String genre;
    private int id;
    private String isTop;
    private int orderMark;
    private String price;
    private String product;
    private String sales;
    private int status;
    private String title;
    private String type;
    private int valid;

    public String getDescription() {
        return description;
    }

    public String getGenre() {
        return genre;
    }

    public int getId() {
        return id;
    }

    public String getIsTop() {
        return isTop;
    }

    public int getOrderMark() {
        return orderMark;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct() {
        return product;
    }

    public String getSales() {
        return sales;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getValid() {
        return valid;
    }
}
