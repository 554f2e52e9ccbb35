package com.tellatec.allbdamain.models;

/**
 * A state, as the back end lists it.
 */
public class ShopState {
    private long stateId;
    private String stateName;

    public long getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }
}
