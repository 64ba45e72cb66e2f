/*
 * Holds two strings set only by its constructors; after the one-argument constructor, getSecond
 * returns null.
 */
package com.evrirex.ott.event;

public class NamePair {
    private String first;
    private String second;

    public NamePair(String first){
        this.first = first;
    }
    public NamePair(String first, String second){
        this.first = first;
        this.second = second;
    }
    public String getSecond(){
        return this.second;
    }

    public String getFirst(){
        return this.first;
    }
}
