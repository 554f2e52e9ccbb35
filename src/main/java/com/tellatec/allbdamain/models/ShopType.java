package com.tellatec.allbdamain.models;

/**
 * A kind of shop, as the back end lists it.
 */
public class ShopType {
    private String name;

    public String getName() {
        return name;
    }
}
