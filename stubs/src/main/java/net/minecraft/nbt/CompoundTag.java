// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    /**
     * This stub holds plain Java values in a public map, where Minecraft's CompoundTag keeps Tag
     * objects privately.
     */
    public final Map<String, Object> values;

    public CompoundTag(Map<String, Object> values) {
        this.values = values;
    }

    public CompoundTag() {
        this(new LinkedHashMap<>());
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Number number ? number.doubleValue() : 0;
    }

    public String getString(String key) {
        return values.get(key) instanceof String text ? text : "";
    }
}
