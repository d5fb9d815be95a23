package com.dalterex.app.core.modules.netdev.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A device's parameters as the server keeps them (its JSON object, every field kept by name).
 */
public class DevConfig {
    private final Map<String, Object> params = new LinkedHashMap<>();

    @JsonAnySetter
    public void set(String name, Object value) {
        params.put(name, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getParams() {
        return params;
    }
}
