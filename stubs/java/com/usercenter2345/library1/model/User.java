// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): the signed-in user.
package com.usercenter2345.library1.model;

public class User {
    private final String uid;
    private final String phone;
    private final String username;
    private final String avatar;

    public User(String uid, String phone, String username, String avatar) {
        this.uid = uid;
        this.phone = phone;
        this.username = username;
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }
}
