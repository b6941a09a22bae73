/*
 * Bridges EnvSwitcher's stored settings and the environment screen: it reads every registered
 * project into DTOEnv rows and writes choices back. The static Callback is kept here, but setEnv
 * and setAllEnv do not call it.
 */
package com.galdetix.env;

import com.galdetix.env.repository.model.DTOEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The environment of every registered project, read from and written to EnvSwitcher. The
 * environment screen hears of a choice through the one static Callback.
 */
public class CoreDataStore {
    private static final CoreDataStore INSTANCE = new CoreDataStore();

    /**
     * One listener at a time; setting another replaces it, and null clears it.
     */
    private static Callback callback;

    public interface Callback {
        void dataChange(String projectName, String apiEnv);
    }

    public static CoreDataStore getInstance() {
        return INSTANCE;
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public static Callback getCallback() {
        return callback;
    }

    /**
     * Builds a new list on each call, in registration order, holding the app name, the project key
     * and its current environment, which is online before init.
     */
    public List<DTOEnv> getEnvList() {
        List<DTOEnv> list = new ArrayList<>();
        for (Map.Entry<String, String> e : EnvSwitcher.getProjects().entrySet()) {
            list.add(new DTOEnv(e.getValue(), e.getKey(), EnvSwitcher.getProjectEnv(e.getKey())));
        }
        return list;
    }

    /**
     * An empty env is stored as online.
     */
    public void setEnv(String projectName, String env) {
        EnvSwitcher.setProjectEnv(projectName, env);
    }

    /**
     * Gives every registered project the same environment.
     */
    public void setAllEnv(String env) {
        // Loops over a copy of the projects, so registering during the loop is allowed.
        for (String project : EnvSwitcher.getProjects().keySet()) {
            EnvSwitcher.setProjectEnv(project, env);
        }
    }
}
