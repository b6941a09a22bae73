/*
 * Common base of the environment switcher's row models.
 */
package com.galdetix.env.repository.model;

/**
 * Base of the environment switcher's models.
 */
public class DTOBaseModel {

    /**
     * True when the model is there to be shown.
     */
    public static boolean isValidate(Object model) {
        // Any non-null object passes.
        return model != null;
    }
}
