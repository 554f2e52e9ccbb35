package com.tellatec.allbdamain.models;

/**
 * A district of a state, as the back end lists it.
 */
public class Districts {
    private String districtName;

    public String getDistrictName() {
        return districtName;
    }
}
