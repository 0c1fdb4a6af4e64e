/*
 * Serializable data holder for one record of about thirty values, nearly all kept as Strings, with
 * a getter and setter for each and no logic between them. An object is filled field by field
 * through the no-arg constructor and setters. Any field never set stays null, 0 or 0.0f. Nothing
 * here checks formats or ranges or parses numeric-looking text, and toString gives a debug dump of
 * most fields.
 */
package com.obnelio.staller_android.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
 * removing or retyping a field makes previously serialized instances unreadable.
 */
public class PropertyMod implements Serializable {

    /**
     * All twenty-nine values on this line are Strings, including ones that read as numbers such as
     * no_of_stall, rent, full_rent and the two addons counts. Callers must convert them and cope
     * with null or non-numeric text themselves.
     */
    private String id, user_id, name, address, no_of_stall, city_id, type, amenities, status, approved_status, storefront_status, rent, full_status, full_rent, full_amenities, contact_name, contact_number, document, addons_status, full_addons_status, description, dry_amenities_status, full_amenities_status, poimage, city_name, dry_amenities, dry_addons_count, full_addons_count, disciplines;

    private String poname;

    /**
     * A primitive float, so a rating that was never set reads as 0.0f rather than null and cannot
     * be told apart from a real zero.
     */
    private float overall_rating;

    /**
     * A primitive int that defaults to 0 when unset, unlike cancellation_percent below, which is a
     * String and defaults to null.
     */
    private int cancellation_days;

    private String cancellation_percent;

    /**
     * Leaves every String null, cancellation_days 0 and overall_rating 0.0f, so the object only
     * carries data once the setters have run.
     */
    public PropertyMod() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Like every setter here, this stores the argument exactly as given, including null or
        // empty text, with no trimming or validation.
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public String getNo_of_stall() {
        return no_of_stall;
    }

    public void setNo_of_stall(String no_of_stall) {
        this.no_of_stall = no_of_stall;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmenities() {
        return amenities;
    }

    public void setAmenities(String amenities) {
        this.amenities = amenities;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApproved_status() {
        return approved_status;
    }

    public void setApproved_status(String approved_status) {
        this.approved_status = approved_status;
    }

    public String getStorefront_status() {
        return storefront_status;
    }

    public void setStorefront_status(String storefront_status) {
        this.storefront_status = storefront_status;
    }

    /**
     * rent and full_rent, status and full_status, and amenities and full_amenities are separate
     * fields with separate accessors. Setting one never touches its partner, so a caller must set
     * both sides of a pair.
     */
    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getFull_status() {
        return full_status;
    }

    public void setFull_status(String full_status) {
        this.full_status = full_status;
    }

    public String getFull_rent() {
        return full_rent;
    }

    public void setFull_rent(String full_rent) {
        this.full_rent = full_rent;
    }

    public String getFull_amenities() {
        return full_amenities;
    }

    public void setFull_amenities(String full_amenities) {
        this.full_amenities = full_amenities;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getAddons_status() {
        return addons_status;
    }

    public void setAddons_status(String addons_status) {
        this.addons_status = addons_status;
    }

    public String getFull_addons_status() {
        return full_addons_status;
    }

    public void setFull_addons_status(String full_addons_status) {
        this.full_addons_status = full_addons_status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * dry_amenities_status pairs with full_amenities_status, and dry_addons_count with
     * full_addons_count, with no shared storage and no cross-check between them.
     */
    public String getDry_amenities_status() {
        return dry_amenities_status;
    }

    public void setDry_amenities_status(String dry_amenities_status) {
        this.dry_amenities_status = dry_amenities_status;
    }

    public String getFull_amenities_status() {
        return full_amenities_status;
    }

    public void setFull_amenities_status(String full_amenities_status) {
        this.full_amenities_status = full_amenities_status;
    }

    public String getPoimage() {
        return poimage;
    }

    public void setPoimage(String poimage) {
        this.poimage = poimage;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDry_amenities() {
        return dry_amenities;
    }

    public void setDry_amenities(String dry_amenities) {
        this.dry_amenities = dry_amenities;
    }

    public String getDry_addons_count() {
        return dry_addons_count;
    }

    public void setDry_addons_count(String dry_addons_count) {
        this.dry_addons_count = dry_addons_count;
    }

    public String getFull_addons_count() {
        return full_addons_count;
    }

    public void setFull_addons_count(String full_addons_count) {
        this.full_addons_count = full_addons_count;
    }

    /**
     * Returns 0 both when the value was never set and when it was set to 0.
     */
    public int getCancellation_days() {
        return cancellation_days;
    }

    public void setCancellation_days(int cancellation_days) {
        this.cancellation_days = cancellation_days;
    }

    /**
     * Kept as a String, so the caller must parse the percentage before any arithmetic and must
     * allow for null.
     */
    public String getCancellation_percent() {
        return cancellation_percent;
    }

    public void setCancellation_percent(String cancellation_percent) {
        this.cancellation_percent = cancellation_percent;
    }

    public String getDisciplines() {
        return disciplines;
    }

    public void setDisciplines(String disciplines) {
        this.disciplines = disciplines;
    }

    public String getPoname() {
        return poname;
    }

    public void setPoname(String poname) {
        this.poname = poname;
    }

    public float getOverall_rating() {
        return overall_rating;
    }

    public void setOverall_rating(float overall_rating) {
        this.overall_rating = overall_rating;
    }

    @Override
    public String toString() {
        return "PropertyMod{" +
                "id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", no_of_stall='" + no_of_stall + '\'' +
                ", city_id='" + city_id + '\'' +
                ", type='" + type + '\'' +
                ", amenities='" + amenities + '\'' +
                ", status='" + status + '\'' +
                ", approved_status='" + approved_status + '\'' +
                ", storefront_status='" + storefront_status + '\'' +
                ", rent='" + rent + '\'' +
                ", full_status='" + full_status + '\'' +
                ", full_rent='" + full_rent + '\'' +
                ", full_amenities='" + full_amenities + '\'' +
                ", contact_name='" + contact_name + '\'' +
                ", contact_number='" + contact_number + '\'' +
                ", document='" + document + '\'' +
                ", addons_status='" + addons_status + '\'' +
                ", full_addons_status='" + full_addons_status + '\'' +
                ", description='" + description + '\'' +
                ", dry_amenities_status='" + dry_amenities_status + '\'' +
                ", full_amenities_status='" + full_amenities_status + '\'' +
                ", poimage='" + poimage + '\'' +
                ", city_name='" + city_name + '\'' +
                ", dry_amenities='" + dry_amenities + '\'' +
                ", dry_addons_count='" + dry_addons_count + '\'' +
                ", full_addons_count='" + full_addons_count + '\'' +
                ", cancellation_days='" + cancellation_days + '\'' +
                '}';
    }
}
