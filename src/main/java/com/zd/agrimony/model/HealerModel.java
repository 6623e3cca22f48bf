/*
 * A plain holder with one private field and one getter and setter per value; no accessor checks,
 * converts or derives anything, so every value reads back exactly as it was set. Unset String
 * fields read null and the rating reads 0.0f, which callers must allow for when a healer node
 * lacks a field.
 */
package com.zd.agrimony.model;

/**
 * One healer row of the lists: the healer's details from Healers/<id> together with the fields of
 * the patient's request to that healer. Rating is a float so that it goes into an Intent as a
 * float extra.
 */
public class HealerModel {
    private String uid;
    private String name;
    /**
     * firstName is stored apart from name; nothing here keeps the two in step.
     */
    private String firstName;
    private String city;
    private String problem;
    private String avatar;
    private String specialist;
    /**
     * The only non-String field; every other value, including fees, dates and times, is kept as
     * text and must be parsed wherever it is used as a number or date.
     */
    private float rating;
    private String time;
    private String date;
    private String duration;
    private String fees;
    private String packHealStatus;
    private String instantHeal;
    private String lastDate;
    /**
     * backupkey, packHealStatus and instantHeal are plain strings too; which values they may take
     * is decided by the code that sets them.
     */
    private String backupkey;
    private String status;
    private String degree;
    private String masterDegree;
    private String token;
    private String fromCenterName;
    /**
     * healersNumber is held as a String, so any leading '+' or zeros survive unchanged.
     */
    private String healersNumber;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSpecialist() {
        return specialist;
    }

    public void setSpecialist(String specialist) {
        this.specialist = specialist;
    }

    /**
     * Named get_rating and set_rating, unlike the other accessors, so any code that finds
     * accessors by name must use these exact names.
     */
    public float get_rating() {
        return rating;
    }

    public void set_rating(float rating) {
        this.rating = rating;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getPackHealStatus() {
        return packHealStatus;
    }

    public void setPackHealStatus(String packHealStatus) {
        this.packHealStatus = packHealStatus;
    }

    public String getInstantHeal() {
        return instantHeal;
    }

    public void setInstantHeal(String instantHeal) {
        this.instantHeal = instantHeal;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getBackupkey() {
        return backupkey;
    }

    public void setBackupkey(String backupkey) {
        this.backupkey = backupkey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getMasterDegree() {
        return masterDegree;
    }

    public void setMasterDegree(String masterDegree) {
        this.masterDegree = masterDegree;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFromCenterName() {
        return fromCenterName;
    }

    public void setFromCenterName(String fromCenterName) {
        this.fromCenterName = fromCenterName;
    }

    public String getHealersNumber() {
        return healersNumber;
    }

    public void setHealersNumber(String healersNumber) {
        this.healersNumber = healersNumber;
    }
}
