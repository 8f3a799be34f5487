/*
 * A plain mutable holder for one partner-check request: each text field pairs with the part of the
 * same name in ApiInterface.makeContact, while the women's ids and the pictures are kept as lists.
 * Setters store what they get and nothing is checked, trimmed or derived, so a field never set
 * stays null. The lists are held by reference, not copied, so a list changed after it was handed
 * over changes what this object holds. The forms may fill the fields in any order, since no setter
 * reads another field.
 */
package com.valbelor.anastasia.models;

import java.util.List;

/**
 * The man's answers to the partner-check forms. AddPersonalInfoActivity, AddContactInfoActivity and
 * AddFinalInformationActivity each fill their part of one instance, which they hand on through
 * static fields; every value is kept as the text typed.
 */
public class MenProfile {

    /**
     * Ids of the women chosen on MakeContactActivity.
     */
    private List<String> womenId;
    private String firstname;
    private String lastname;
    private String birthday;
    /**
     * Kept apart from birthday: setting either one leaves the other as it was, so the form that
     * fills them has to keep them in step.
     */
    private String age;
    private String size;
    private String mass;
    private String star_sign;
    private String marital_status;
    /**
     * Spelled eye_colour here and hair_color below, each the same as its part name in makeContact.
     */
    private String eye_colour;
    private String hair_color;
    private String children;
    private String job;
    private String house_number;
    private String street;
    private String place;
    private String country;
    private String post_code;
    /**
     * email and alt_email, like the telephone and mobile pairs below, are independent fields;
     * nothing here falls back from one to the other.
     */
    private String email;
    private String alt_email;
    private String telephone;
    private String alt_telephone;
    private String mobile;
    private String alt_mobile;
    /**
     * One text value here, unlike the lang list that the women search takes.
     */
    private String linguistic_proficiency;
    private String about_you;
    private String about_your_partner;
    /**
     * The picked images; each holds the path of its compressed copy.
     */
    private List<Profile_Image> images;

    /**
     * The stored list itself, or null before setWomenId; makeContact takes these ids as one
     * women_id part, not as a list.
     */
    public List<String> getWomenId() {
        return womenId;
    }

    /**
     * Keeps the caller's list, so later edits to it through either reference are seen here.
     */
    public void setWomenId(List<String> womenId) {
        this.womenId = womenId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMass() {
        return mass;
    }

    public void setMass(String mass) {
        this.mass = mass;
    }

    public String getStar_sign() {
        return star_sign;
    }

    public void setStar_sign(String star_sign) {
        this.star_sign = star_sign;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public String getEye_colour() {
        return eye_colour;
    }

    public void setEye_colour(String eye_colour) {
        this.eye_colour = eye_colour;
    }

    public String getHair_color() {
        return hair_color;
    }

    public void setHair_color(String hair_color) {
        this.hair_color = hair_color;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHouse_number() {
        return house_number;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAlt_email() {
        return alt_email;
    }

    public void setAlt_email(String alt_email) {
        this.alt_email = alt_email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAlt_telephone() {
        return alt_telephone;
    }

    public void setAlt_telephone(String alt_telephone) {
        this.alt_telephone = alt_telephone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAlt_mobile() {
        return alt_mobile;
    }

    public void setAlt_mobile(String alt_mobile) {
        this.alt_mobile = alt_mobile;
    }

    public String getLinguistic_proficiency() {
        return linguistic_proficiency;
    }

    public void setLinguistic_proficiency(String linguistic_proficiency) {
        this.linguistic_proficiency = linguistic_proficiency;
    }

    public String getAbout_you() {
        return about_you;
    }

    public void setAbout_you(String about_you) {
        this.about_you = about_you;
    }

    public String getAbout_your_partner() {
        return about_your_partner;
    }

    public void setAbout_your_partner(String about_your_partner) {
        this.about_your_partner = about_your_partner;
    }

    /**
     * Null until setImages is called; each entry's file path, not its bitmap, is what goes into
     * the upload.
     */
    public List<Profile_Image> getImages() {
        return images;
    }

    /**
     * Stores the list as given; an empty list means no pictures, which this class does not forbid.
     */
    public void setImages(List<Profile_Image> images) {
        this.images = images;
    }
}
