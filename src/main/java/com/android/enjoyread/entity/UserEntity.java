/*
 * A user sent back by the server. RegisterActivity treats an id of 0 as no user.
 */
package com.android.enjoyread.entity;

public class UserEntity {

    private int id;
    private String userName;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }
}
