/*
 * Holds one profile record as plain fields, filled by Gson and passed around as a Serializable
 * object. Only name is annotated, and it reads the JSON key "First". Under Gson's default naming,
 * every other field takes its key from its exact, case-sensitive field name, so "City" fills City
 * but "city" does not. Except for isSelected, which starts false, each value stays null until JSON
 * or a setter supplies it. GirlsCard reads the name, age, city and primary image to draw its card.
 */
package com.valbelor.anastasia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and copies serialized under the old structure can no longer be
 * read.
 */
public class Profile implements Serializable {

    @Expose
    @SerializedName("First")
    private String name;
    /**
     * Field names double as JSON keys, so renaming any of them changes which key Gson matches, and
     * the old key is no longer read.
     */
    private String id;
    private String KNR;
    private String pid;
    private String Last;
    private String Street;
    private String City;
    private String Country;
    private String Phone1;
    private String Phone2;
    private String Mobile1;
    private String Mobile2;
    private String Email1;
    private String Email2;
    private String Birthday;
    private String Zodiac;
    /**
     * Age, Height, Weight and hits are strings. Gson reads a JSON number into a String field as
     * its text, so 25 arrives as "25".
     */
    private String Age;
    private String Height;
    private String Weight;
    private String Color;
    private String HairColor;
    private String Family;
    private String Children;
    private String Profession;
    private String lang;
    private String Languages;
    private String Person;
    private String Partner;
    private String Ost;
    private String Note;
    private String image;
    private String image_primary;
    private String featured_mark;
    private String hits;
    private String delete_action;
    private String date;
    private String affiliate;
    /**
     * isSelected is the only non-string field and the only one with a default. It changes only
     * through setSelected or through a JSON key spelled exactly isSelected.
     */
    private boolean isSelected = false;


    @Override
    public String toString() {
        // Prints every field, including phone, email and street values. Strings are quoted, and a
        // null field shows as 'null'.
        return "Profile{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", KNR='" + KNR + '\'' +
                ", pid='" + pid + '\'' +
                ", Last='" + Last + '\'' +
                ", Street='" + Street + '\'' +
                ", City='" + City + '\'' +
                ", Country='" + Country + '\'' +
                ", Phone1='" + Phone1 + '\'' +
                ", Phone2='" + Phone2 + '\'' +
                ", Mobile1='" + Mobile1 + '\'' +
                ", Mobile2='" + Mobile2 + '\'' +
                ", Email1='" + Email1 + '\'' +
                ", Email2='" + Email2 + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", Zodiac='" + Zodiac + '\'' +
                ", Age='" + Age + '\'' +
                ", Height='" + Height + '\'' +
                ", Weight='" + Weight + '\'' +
                ", Color='" + Color + '\'' +
                ", HairColor='" + HairColor + '\'' +
                ", Family='" + Family + '\'' +
                ", Children='" + Children + '\'' +
                ", Profession='" + Profession + '\'' +
                ", lang='" + lang + '\'' +
                ", Languages='" + Languages + '\'' +
                ", Person='" + Person + '\'' +
                ", Partner='" + Partner + '\'' +
                ", Ost='" + Ost + '\'' +
                ", Note='" + Note + '\'' +
                ", image='" + image + '\'' +
                ", image_primary='" + image_primary + '\'' +
                ", featured_mark='" + featured_mark + '\'' +
                ", hits='" + hits + '\'' +
                ", delete_action='" + delete_action + '\'' +
                ", date='" + date + '\'' +
                ", affiliate='" + affiliate + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the value read from the JSON key "First"; GirlsCard places it before the age in the
     * card caption.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Age is returned as text, not a number, and GirlsCard formats it with %s, so whatever the
     * source sent is shown unchanged.
     */
    public String getAge() {
        return Age;
    }

    public String getKNR() {
        return KNR;
    }

    public void setKNR(String KNR) {
        this.KNR = KNR;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLast() {
        return Last;
    }

    /**
     * The parameter and the field differ only by case, so Last = last writes the field. A
     * parameter spelled Last would shadow the field and need this.
     */
    public void setLast(String last) {
        Last = last;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    /**
     * Shown unchanged as the card's location line.
     */
    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    /**
     * The two phone, two mobile and two email slots are independent fields; a slot with no value
     * stays null.
     */
    public String getPhone1() {
        return Phone1;
    }

    public void setPhone1(String phone1) {
        Phone1 = phone1;
    }

    public String getPhone2() {
        return Phone2;
    }

    public void setPhone2(String phone2) {
        Phone2 = phone2;
    }

    public String getMobile1() {
        return Mobile1;
    }

    public void setMobile1(String mobile1) {
        Mobile1 = mobile1;
    }

    public String getMobile2() {
        return Mobile2;
    }

    public void setMobile2(String mobile2) {
        Mobile2 = mobile2;
    }

    public String getEmail1() {
        return Email1;
    }

    public void setEmail1(String email1) {
        Email1 = email1;
    }

    public String getEmail2() {
        return Email2;
    }

    public void setEmail2(String email2) {
        Email2 = email2;
    }

    /**
     * Birthday and Age are stored separately, and nothing here derives one from the other.
     */
    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getZodiac() {
        return Zodiac;
    }

    public void setZodiac(String zodiac) {
        Zodiac = zodiac;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getHairColor() {
        return HairColor;
    }

    public void setHairColor(String hairColor) {
        HairColor = hairColor;
    }

    public String getFamily() {
        return Family;
    }

    public void setFamily(String family) {
        Family = family;
    }

    public String getChildren() {
        return Children;
    }

    public void setChildren(String children) {
        Children = children;
    }

    public String getProfession() {
        return Profession;
    }

    public void setProfession(String profession) {
        Profession = profession;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLanguages() {
        return Languages;
    }

    /**
     * lang and Languages are two separate fields with separate JSON keys, so setLang and
     * setLanguages write different values.
     */
    public void setLanguages(String languages) {
        Languages = languages;
    }

    public String getPerson() {
        return Person;
    }

    public void setPerson(String person) {
        Person = person;
    }

    public String getPartner() {
        return Partner;
    }

    public void setPartner(String partner) {
        Partner = partner;
    }

    public String getOst() {
        return Ost;
    }

    public void setOst(String ost) {
        Ost = ost;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * GirlsCard appends this value right after Cons.IMAGE_URL, so a null here yields a URL ending
     * in "null".
     */
    public String getImage_primary() {
        return image_primary;
    }

    public void setImage_primary(String image_primary) {
        this.image_primary = image_primary;
    }

    public String getFeatured_mark() {
        return featured_mark;
    }

    public void setFeatured_mark(String featured_mark) {
        this.featured_mark = featured_mark;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getDelete_action() {
        return delete_action;
    }

    public void setDelete_action(String delete_action) {
        this.delete_action = delete_action;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAffiliate() {
        return affiliate;
    }

    /**
     * Like every other string setter here, it stores the reference as given, with no trimming or
     * checking.
     */
    public void setAffiliate(String affiliate) {
        this.affiliate = affiliate;
    }
}
