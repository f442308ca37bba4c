package com.dalvodex.fdsg.socialmedia.entities;

import android.net.Uri;

/**
 * A Facebook user as read from the Graph API "me" response. email and gender are null when the
 * response leaves them out.
 */
public class User {
    private final Uri picture;
    private final String firstName;
    private final String lastName;
    private final String id;
    private final String email;
    private final String gender;

    public User(Uri picture, String firstName, String lastName, String id, String email, String gender) {
        this.picture = picture;
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.email = email;
        this.gender = gender;
    }

    public Uri getPicture() {
        return picture;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }
}
