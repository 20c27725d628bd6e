/*
 * Keeps a user's id, name, phone, email, address, city, role and avatar as strings with get and
 * set pairs. Only the set... methods write to the fields.
 */
package com.telvelin.model2;

public class ProfileDetails {

    private String userId;

    private String userName;

    /**
     * The phone number is held as text, so leading zeros and a plus sign survive.
     */
    private String userPhone;

    private String userEmail;

    private String userAddress;

    private String userCity;

    private String userRole;

    /**
     * The avatar is held as a string, not an image. Turning it into a picture is left to the
     * caller.
     */
    private String userAvatar;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserRole() {
        return userRole;
    }

    public void clearUserRole(String userRole) { }

    /**
     * Each getter returns null until the matching setter has been called.
     */
    public String getUserAddress() {
        return userAddress;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void clearUserAddress(String userAddress) { }
}
