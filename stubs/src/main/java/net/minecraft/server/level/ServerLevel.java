// Stand-in for Minecraft's ServerLevel: a flat overworld whose surface is at -60.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Every column reports the fixed surface height -60 here, for any heightmap type, while Minecraft
 * reads each column's height from the chunk's heightmap.
 */
public class ServerLevel extends Level {
    private static final int SURFACE = -60;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;

    public ServerLevel(Path worldFolder) {
        super(false);
        dataStorage = new DimensionDataStorage(worldFolder.resolve("data"));
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return SURFACE;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public void setChunkForced(int chunkX, int chunkZ, boolean forced) {
        if (forced)
            chunkSource.force(chunkX, chunkZ);
        else
            chunkSource.release(chunkX, chunkZ);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }
}
