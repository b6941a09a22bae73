/*
 * One row of CoreDataStore's environment list.
 */
package com.galdetix.env.repository.model;

/**
 * One project of an app and the environment it talks to.
 */
public class DTOEnv extends DTOBaseModel {
    /**
     * The app name given at register, which may be "".
     */
    public String name;
    public String projectName;
    public String env;

    public DTOEnv(String name, String projectName, String env) {
        this.name = name;
        this.projectName = projectName;
        this.env = env;
    }
}
