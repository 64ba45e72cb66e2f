/*
 * Immutable pair of an int id and a name, both fixed by the constructor and only read afterwards.
 */
package com.evrirex.ott.entity;

public class Title {

    private int id;
    private String name;

    public Title(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
