package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a database snapshot: one node of the JSON tree, or an absent one.
 */
public class DataSnapshot {
    private JsonElement json;

    DataSnapshot(JsonElement json) {
        this.json = json;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(json != null && json.isJsonObject() ? json.getAsJsonObject().get(key) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (json != null && json.isJsonObject())
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet())
                children.add(new DataSnapshot(entry.getValue()));
        else if (json != null && json.isJsonArray())
            for (JsonElement element : json.getAsJsonArray())
                children.add(new DataSnapshot(element));
        return children;
    }

    /**
     * The node's value: a String, Boolean, Long (whole numbers), Double, Map or List; null when
     * the node is absent.
     */
    public Object getValue() {
        if (json == null || json.isJsonNull())
            return null;
        if (!json.isJsonPrimitive())
            return new Gson().fromJson(json, Object.class);
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (value.isBoolean())
            return value.getAsBoolean();
        if (value.isString())
            return value.getAsString();
        BigDecimal number = value.getAsBigDecimal();
        return number.stripTrailingZeros().scale() <= 0 ? (Object) number.longValue() : number.doubleValue();
    }
}
