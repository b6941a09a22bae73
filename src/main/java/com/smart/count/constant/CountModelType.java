/*
 * Model names that ClassifierRegistry matches to choose a classifier.
 */
package com.smart.count.constant;

public interface CountModelType {
    String YOLO4 ="yolo4";
    String YOLO5_REBAR ="yolo5_rebar";
}
