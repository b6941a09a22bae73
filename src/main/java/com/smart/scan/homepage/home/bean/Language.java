/*
 * Plain target-language bean. The constructor sets all three fields, so lists can be built in code
 * as well as filled from config.
 */
package com.smart.scan.homepage.home.bean;

import com.smart.scan.library.annotation.NotProguard;

/**
 * A translation target language.
 */
@NotProguard
public class Language {
    public String name;
    public String code;
    public boolean selected;

    public Language(String name, String code, boolean selected) {
        this.name = name;
        this.code = code;
        this.selected = selected;
    }
}
