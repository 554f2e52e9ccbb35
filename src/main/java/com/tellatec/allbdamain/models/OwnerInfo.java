/*
 * Collects the owner form's values as plain strings through setters, and is posted to the back end
 * as the owner object nested in StoreInfo.
 */
package com.tellatec.allbdamain.models;

import java.io.Serializable;

/**
 * A shop owner's details, posted inside the shop's StoreInfo.
 */
public class OwnerInfo implements Serializable {
    /**
     * Gson takes the JSON keys from these field names, so renaming a field changes the posted
     * body; the tests read name, phno and district under these keys.
     */
    private String name;
    private String phno;
    private String city;
    private String houseNumber;
    private String street;
    private String area;
    private String district;
    private String state;
    private String pincode;
    /**
     * Both file fields hold the stored upload's Uri as a string, not a device path: the tests
     * parse it as a Uri and open the file at its path part.
     */
    private String profileFilePath;
    private String aadharFilePath;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhno(String phno) {
        this.phno = phno;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setProfileFilePath(String profileFilePath) {
        this.profileFilePath = profileFilePath;
    }

    public void setAadharFilePath(String aadharFilePath) {
        this.aadharFilePath = aadharFilePath;
    }
}
