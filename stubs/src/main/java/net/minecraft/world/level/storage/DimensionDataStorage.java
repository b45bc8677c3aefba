// Stand-in for Minecraft's DimensionDataStorage: each SavedData kept as JSON.
package net.minecraft.world.level.storage;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = dataFolder.resolve(name + ".dat");
            try {
                return Files.exists(file) ? load.apply(new CompoundTag(new Gson().fromJson(Files.readString(file), LinkedHashMap.class))) : create.get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() throws IOException {
        Files.createDirectories(dataFolder);
        // Entries are written as JSON rather than as NBT, and their dirty flag is never cleared,
        // so every later save writes them again.
        for (Map.Entry<String, SavedData> entry : cache.entrySet())
            if (entry.getValue().isDirty())
                Files.writeString(dataFolder.resolve(entry.getKey() + ".dat"), new Gson().toJson(entry.getValue().save(new CompoundTag()).values));
    }
}
