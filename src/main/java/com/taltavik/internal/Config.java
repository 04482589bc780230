/*
 * Holds the library settings assembled through the nested Builder: a map from View subclasses to
 * their ModelInfo, plus a port number. Builder.add fills the map and build() copies it into a new
 * Config, so adding to the Builder after build() leaves an already built Config unchanged.
 */
package com.taltavik.internal;

import android.view.View;

import com.taltavik.internal.model.view.ModelInfo;

import java.util.HashMap;
import java.util.Map;

public class Config {

    private static final int DEFAULT_PORT = 4000;

    private HashMap<Class<? extends View>, ModelInfo> convertersHashMap = new HashMap<>();
    private int port;

    /**
     * Copies the builder's entries one by one into this instance's own map, rather than sharing
     * the builder's map object.
     */
    private Config(Builder builder) {
        for (Map.Entry<Class<? extends View>, ModelInfo> entry : builder.convertersHashMap
                .entrySet()) {
            convertersHashMap.put(entry.getKey(), entry.getValue());
        }
        port = builder.port;
    }

    public HashMap<Class<? extends View>, ModelInfo> getConvertersHashMap() {
        return convertersHashMap;
    }

    public int getPort() {
        return port;
    }

    public static class Builder {
        private HashMap<Class<? extends View>, ModelInfo> convertersHashMap = new HashMap<>();
        /**
         * The port starts at DEFAULT_PORT (4000) until build().
         */
        private int port = DEFAULT_PORT;

        /**
         * Registering the same View class twice keeps only the later ModelInfo, because
         * HashMap.put replaces it.
         */
        public Builder add(Class<? extends View> clazz, ModelInfo modelInfo) {
            convertersHashMap.put(clazz, modelInfo);
            return this;
        }

        //Not now
        public Builder port(int port) {
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }

}
