/*
 * A serializable bean that holds one attraction's text fields as plain strings. It has a getter
 * and setter pair for every field except Audio, which has only a setter. Being Serializable, an
 * instance can be carried whole, for example inside an Intent extra.
 */
package com.gartelix.Model;

import java.io.Serializable;

/**
 * There is no constructor or validation, so every field stays null until its setter is called.
 */
public class AttractionModel implements Serializable {
    /**
     * Every field is a String, including Date, Read_time and Id, so callers parse them as needed.
     * ArryImage holds one string rather than an array.
     */
    private String Title, Subtitle, Description, Address, Phone, Email, Web, Id, Image, ArryImage, Date, Read_time, Type, Audio;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public void setSubtitle(String subtitle) {
        Subtitle = subtitle;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getWeb() {
        return Web;
    }

    public void setWeb(String web) {
        Web = web;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getArryImage() {
        return ArryImage;
    }

    public void setArryImage(String arryImage) {
        ArryImage = arryImage;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getRead_time() {
        return Read_time;
    }

    public void setRead_time(String read_time) {
        Read_time = read_time;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setAudio(String audio) {
        Audio = audio;
    }
}
