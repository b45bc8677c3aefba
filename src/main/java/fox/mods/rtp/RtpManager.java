/*
 * Teleports a player to a random surface spot after a delay, with X and Z drawn from the
 * configured ranges. rtp refuses players who are in cooldown or already waiting. Otherwise it
 * force-loads the target chunk if needed and queues a server task. That task checks the chunk,
 * releases the force, and either teleports and starts the cooldown or calls rtp again with one
 * attempt fewer. The cooldown flag lives in the player capability that the tick handler counts
 * down and clears, while WAITING covers only the gap before the task runs.
 */
package fox.mods.rtp;

import fox.mods.rtp.config.RtpConfiguration;
import fox.mods.rtp.network.RtpModVariables;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class RtpManager {
    // Players whose teleport waits for its delay. A repeat /rtp meanwhile is refused as in cooldown.
    private static final Set<Player> WAITING = new HashSet<>();

    public static void rtp(Player player, int maxAttempts){
        // Reads the flag through the player capability, falling back to a fresh variables object
        // when the capability is absent.
        boolean inCooldown = (player.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new RtpModVariables.PlayerVariables())).inCooldown;
        if (inCooldown || WAITING.contains(player)) {
            double cooldown = (player.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new RtpModVariables.PlayerVariables())).cooldown;
            player.displayClientMessage(Component.literal(ChatFormatting.RED + "You're still in cooldown! " + ChatFormatting.GRAY + "(" + (int) cooldown + "s)"), true);
            return;
        }
        // maxAttempts is the number of picks still allowed: starting at 5, failed chunk checks
        // retry with 4, 3, 2 and 1, and the call with 0 ends here, so 5 picks in all.
        if (maxAttempts <= 0) {
            player.displayClientMessage(Component.literal(ChatFormatting.RED + "No locations available"), true);
            return;
        }


        // Each axis draws from a new random source, within its configured bounds.
        double rtpX = Mth.nextDouble(RandomSource.create(), RtpConfiguration.minX, RtpConfiguration.maxX);
        double rtpZ = Mth.nextDouble(RandomSource.create(), RtpConfiguration.minZ, RtpConfiguration.maxZ);
        Level world = player.level();

        // Y does not matter here, since the position only names the chunk column; the (int) casts
        // truncate toward zero, so -0.7 becomes 0.
        BlockPos checkPos = new BlockPos((int) rtpX, 0, (int) rtpZ);
        player.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleporting in " + ChatFormatting.RED + (int) RtpConfiguration.teleportTime + "s" + ChatFormatting.GOLD + "..."), true);

        // Requested now so the chunk has the whole delay to load before the queued task checks it,
        // and released once it has.
        boolean forced = !isChunkLoaded(world, checkPos);
        if (forced) {
            forceLoadChunk(world, checkPos, true);
        }

        WAITING.add(player);
        // teleportTime is in seconds; the server runs 20 ticks per second
        Rtp.queueServerWork(20 * (int) RtpConfiguration.teleportTime, () -> {
            // Removed before any retry, or the recursive rtp call below would find the player
            // still waiting and refuse it as in cooldown.
            WAITING.remove(player);
            boolean loaded = isChunkLoaded(world, checkPos);
            if (forced) {
                forceLoadChunk(world, checkPos, false);
            }
            if (loaded) {
                double rtpY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) rtpX, (int) rtpZ);
                BlockPos pos = new BlockPos((int) rtpX, (int) rtpY, (int) rtpZ);
                // Centres the player on the block with +0.5 on X and Z, one block above the
                // heightmap height.
                player.teleportTo(pos.getX() + 0.5, (rtpY + 1), pos.getZ() + 0.5);
                if (player instanceof ServerPlayer _serverPlayer) {
                    _serverPlayer.connection.teleport(pos.getX() + 0.5, (rtpY + 1), pos.getZ() + 0.5, player.getYRot(), player.getXRot());

                }
                player.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleported!"), true);
                {
                    // The cooldown starts only on success, so failed picks retry without waiting;
                    // PlayerTickUpdate then counts it down.
                    boolean _setval = true;
                    player.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.inCooldown = _setval;
                        capability.syncPlayerVariables(player);
                    });
                }
            } else {
                player.displayClientMessage(Component.literal(ChatFormatting.RED + "Chunk couldn't be loaded, relocating..."), true);
                rtp(player, maxAttempts - 1);
            }
        });
    }


    private static boolean isChunkLoaded(Level level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            // Shifting by 4 maps block to chunk coordinates and floors negatives: x 37 gives chunk
            // 2, and x -1 gives chunk -1.
            int chunkX = pos.getX() >> 4;
            int chunkZ = pos.getZ() >> 4;
            return serverLevel.getChunkSource().hasChunk(chunkX, chunkZ);
        }
        // On a non-server level the chunk always counts as unloaded, so the queued task retries
        // until the attempts run out.
        return false;
    }

    private static void forceLoadChunk(Level level, BlockPos pos, boolean forced) {
        if (level instanceof ServerLevel serverLevel) {
            int chunkX = pos.getX() >> 4;
            int chunkZ = pos.getZ() >> 4;
            serverLevel.setChunkForced(chunkX, chunkZ, forced);
        }
    }
}
