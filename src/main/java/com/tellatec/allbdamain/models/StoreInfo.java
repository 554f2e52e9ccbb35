/*
 * Gathers the shop form's values and travels as one object: HomeActivity hands it to the owner
 * form, and ApiDao.postshopData sends it as the JSON body. Each field name is its JSON key, and
 * the tests read shopType, shopName, state, district, commision and the four document paths under
 * these names.
 */
package com.tellatec.allbdamain.models;

import java.io.Serializable;

/**
 * A shop's registration, as it is posted to the back end with its owner.
 */
public class StoreInfo implements Serializable {
    private String shopType;
    private String shopName;
    private String emailId;
    private String phoneNumber;
    private String city;
    private String state;
    private String district;
    private String street;
    private String flatNo;
    private String pincode;
    private String area;
    private String gstn;
    /**
     * Boxed so that it can stay unset; the shop form's text 2.5 arrives here as the number 2.5.
     */
    private Double commision;
    private String bankName;
    private String accountNumber;
    private String ifscCode;
    private String accountHolderName;
    /**
     * A path left null is dropped by Gson's default settings, so a shop with no document picked
     * has no gstFilePath key at all.
     */
    private String gstFilePath;
    private String licenceFilePath;
    private String pancardFilePath;
    private String bankFilePath;
    /**
     * Still null when the shop form hands the shop on; the posted shop carries the owner under
     * this key.
     */
    private OwnerInfo owner;

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * The setter's name differs from the field's, but the JSON key follows the field, so it is
     * gstn.
     */
    public void setGSTN(String gstn) {
        this.gstn = gstn;
    }

    public void setCommision(Double commision) {
        this.commision = commision;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public void setGstFilePath(String gstFilePath) {
        this.gstFilePath = gstFilePath;
    }

    public void setLicenceFilePath(String licenceFilePath) {
        this.licenceFilePath = licenceFilePath;
    }

    public void setPancardFilePath(String pancardFilePath) {
        this.pancardFilePath = pancardFilePath;
    }

    public void setBankFilePath(String bankFilePath) {
        this.bankFilePath = bankFilePath;
    }

    public void setOwner(OwnerInfo owner) {
        this.owner = owner;
    }
}
