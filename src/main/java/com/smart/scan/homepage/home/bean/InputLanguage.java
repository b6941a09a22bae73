/*
 * Public-field bean with no checks: targets may be null or empty, and nothing keeps selected
 * consistent.
 */
package com.smart.scan.homepage.home.bean;

import com.smart.scan.library.annotation.NotProguard;

import java.util.List;

/**
 * A translation source language and the target languages offered for it.
 */
@NotProguard
public class InputLanguage {
    public String name;
    public String code;
    public boolean selected;
    public List<Language> targets;
}
