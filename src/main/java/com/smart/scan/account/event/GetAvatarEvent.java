/*
 * success says whether the avatar was obtained; url holds its address.
 */
package com.smart.scan.account.event;

/**
 * Posted on EventBus with the user-centre avatar once it is known.
 */
public class GetAvatarEvent {
    public boolean success;
    public String url;
}
