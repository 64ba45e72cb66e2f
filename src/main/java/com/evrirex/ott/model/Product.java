/*
 * Plain data record of string fields for a product, readable and writable either directly through
 * the public fields or through bean-style accessors.
 */
package com.evrirex.ott.model;

public class Product {

    public String pid;
    public String price;
    public String name;
    public String description;
    public String type;
    public String unit;
    public String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Prints only pid, price, name and description, each in single quotes; a null field shows
        // as null.
        return "Product{" +
                "pid='" + pid + '\'' +
                ", price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
