package app.model2;

import java.io.Serializable;

import pending.PendingComplaint;

public class DeviceProfile implements Serializable, PendingComplaint {

    private String model;
    private String osVersion;
    private String brand;
    private String language;

    private String deviceId;
    private String imei;

    private String appVersion;

    private String firstName;
    private String lastName;

    /**
     * age is a primitive, so an unset age reads as 0 rather than null. Every String field here
     * stays null until its setter runs.
     */
    private int age;
    private String email;
    private String phone;

    private String street;
    private String city;
    private String state;
    private String country;
    private String zipCode;

    private String landmark;

    public String getBrand() {
        return brand;
    }

    public String getEmail() {
        return email;
    }

    public String getStreet() {
        return street;
    }

    public String getImei() {
        return imei;
    }

    public String getLanguage() {
        return language;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPhone() {
        return phone;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCountry() {
        return country;
    }

    public String getModel() {
        return model;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Any int is stored, including zero and negative values.
     */
    public void setAge(int age) {
        this.age = age;
    }
}
