package com.smart.scan.homepage.event;

/**
 * Posted on the EventBus when the home config has been fetched and saved.
 */
public class HomeConfigEvent {
}
