// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): the sign-in methods the page offers.
package com.usercenter2345.library1.model;

public class UcLoginType {
    public static final String PHONE = "phone";
    public static final String WX = "wx";
}
