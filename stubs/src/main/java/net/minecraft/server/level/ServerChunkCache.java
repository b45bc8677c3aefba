// Stand-in for Minecraft's ServerChunkCache: a forced chunk loads chunk.load.ticks ticks (default 1) after.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ServerChunkCache {
    /**
     * Fixed at ten chunks in this stub, where Minecraft takes the view distance from server
     * settings.
     */
    private static final int VIEW_DISTANCE = 10;
    private final ServerLevel level;
    private final Map<Long, Integer> loading = new HashMap<>();
    private final Set<Long> forced = new HashSet<>();

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    private static long key(int chunkX, int chunkZ) {
        return (long) chunkX << 32 | (chunkZ & 0xFFFFFFFFL);
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return forced.contains(key(chunkX, chunkZ)) || level.players().stream().anyMatch(player ->
                Math.abs(((int) Math.floor(player.getX()) >> 4) - chunkX) <= VIEW_DISTANCE
                        && Math.abs(((int) Math.floor(player.getZ()) >> 4) - chunkZ) <= VIEW_DISTANCE);
    }

    void force(int chunkX, int chunkZ) {
        if (!forced.contains(key(chunkX, chunkZ)))
            loading.putIfAbsent(key(chunkX, chunkZ), Integer.getInteger("chunk.load.ticks", 1));
    }

    void release(int chunkX, int chunkZ) {
        forced.remove(key(chunkX, chunkZ));
        loading.remove(key(chunkX, chunkZ));
    }

    public void tick() {
        loading.replaceAll((key, ticks) -> ticks - 1);
        loading.entrySet().removeIf(entry -> entry.getValue() <= 0 && forced.add(entry.getKey()));
    }
}
