/*
 * Runs a delayed random teleport for one entity, with all of its state kept in that entity's
 * player-variables capability. execute refuses while RtpInCooldown is set. Otherwise it sets the
 * flag, announces the teleport and stores a random X and Z drawn from the configured bounds. It
 * then queues work that reads the stored coordinates back, moves the entity to the heightmap top
 * of that column, announces and logs the move, and zeroes the coordinates. That work queues a
 * second task that clears the flag. Every capability write is followed by syncPlayerVariables.
 */
package fox.mods.rtp.procedures;

import fox.mods.api.rtp.configuration.RtpFileConfiguration;
import fox.mods.rtp.Rtp;
import fox.mods.rtp.network.RtpModVariables;

import java.text.DecimalFormat;
import java.util.Calendar;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public class TeleportPlayerProcedure {
    /**
     * Returns right away without waiting for the teleport, because both delays run through
     * Rtp.queueServerWork and the queued lambdas capture world and entity.
     */
    public static void execute(final LevelAccessor world, final Entity entity) {
        if (entity == null)
            return;
        // orElse means an entity without the capability is judged by a newly made PlayerVariables.
        // When the flag is already set, the only effect is the ERROR_ON_COOLDOWN message to a
        // server-side player.
        if (!((RtpModVariables.PlayerVariables) entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(new RtpModVariables.PlayerVariables())).RtpInCooldown) {
            // The flag is set before any delay starts, so a second /rtp during the countdown or
            // the cooldown takes the error branch. For an entity without the capability, ifPresent
            // does nothing and no flag is stored.
            final boolean cooldownSet = true;
            entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                ((RtpModVariables.PlayerVariables) capability).RtpInCooldown = cooldownSet;
                ((RtpModVariables.PlayerVariables) capability).syncPlayerVariables(entity);
            });
            // TELEPORT_TIME is formatted with DecimalFormat("##") and put in place of the %tptime%
            // placeholder, so a setting of 5 shows as "5". Every message is prefixed with PREFIX
            // and goes only to server-side players, as chat rather than the action bar.
            if (RtpFileConfiguration.MESSAGE_ON_TELEPORT_INITIATED.get().contains("%tptime%")) {
                if (entity instanceof Player player && !player.level().isClientSide()) {
                    player.displayClientMessage(Component.literal(RtpFileConfiguration.PREFIX.get()
                            + RtpFileConfiguration.MESSAGE_ON_TELEPORT_INITIATED.get().replace("%tptime%",
                                    new DecimalFormat("##").format((double) ((Integer) RtpFileConfiguration.TELEPORT_TIME.get()).intValue()))),
                            false);
                }
            } else if (entity instanceof Player player && !player.level().isClientSide())
                player.displayClientMessage(Component.literal(RtpFileConfiguration.PREFIX.get() + RtpFileConfiguration.MESSAGE_ON_TELEPORT_INITIATED.get()), false);
            // When MIN_X is below MAX_X, Mth.nextDouble returns min plus a random fraction of (max
            // minus min), so bounds of -1000 and 1000 with a draw of 0.25 give -500. When MIN_X is
            // not below MAX_X, it returns MIN_X.
            final double randomXValue = Mth.nextDouble(RandomSource.create(), RtpFileConfiguration.MIN_X.get(), RtpFileConfiguration.MAX_X.get());
            // X is kept in the capability rather than passed to the queued task, because the task
            // reads the destination back from the capability.
            entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                ((RtpModVariables.PlayerVariables) capability).randomX = randomXValue;
                ((RtpModVariables.PlayerVariables) capability).syncPlayerVariables(entity);
            });
            // Z is drawn independently with its own RandomSource, within MIN_Z and MAX_Z.
            final double randomZValue = Mth.nextDouble(RandomSource.create(), RtpFileConfiguration.MIN_Z.get(), RtpFileConfiguration.MAX_Z.get());
            entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                ((RtpModVariables.PlayerVariables) capability).randomZ = randomZValue;
                ((RtpModVariables.PlayerVariables) capability).syncPlayerVariables(entity);
            });
            // The delay is TELEPORT_TIME times 20, so 5 gives 100.
            Rtp.queueServerWork(RtpFileConfiguration.TELEPORT_TIME.get() * 20, () -> {
                // X and Z are re-read from the capability when the task runs, so any change to the
                // stored values before then changes the destination. Both are floored to pick the
                // column: X 12.7 and Z -3.2 select column (12, -4).
                Entity _ent = entity;
                // Y comes from the MOTION_BLOCKING_NO_LEAVES heightmap of the column holding X and Z.
                _ent.teleportTo(((RtpModVariables.PlayerVariables) entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                .orElse(new RtpModVariables.PlayerVariables())).randomX,
                        world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                Mth.floor(((RtpModVariables.PlayerVariables) entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                        .orElse(new RtpModVariables.PlayerVariables())).randomX),
                                Mth.floor(((RtpModVariables.PlayerVariables) entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                        .orElse(new RtpModVariables.PlayerVariables())).randomZ)),
                        ((RtpModVariables.PlayerVariables) entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                .orElse(new RtpModVariables.PlayerVariables())).randomZ);
                // A ServerPlayer also gets the same X, heightmap Y and Z through its connection.
                if (_ent instanceof ServerPlayer _serverPlayer)
                    _serverPlayer.connection.teleport(
                            ((RtpModVariables.PlayerVariables) entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                    .orElse(new RtpModVariables.PlayerVariables())).randomX,
                            world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                    Mth.floor(((RtpModVariables.PlayerVariables) entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                            .orElse(new RtpModVariables.PlayerVariables())).randomX),
                                    Mth.floor(((RtpModVariables.PlayerVariables) entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                            .orElse(new RtpModVariables.PlayerVariables())).randomZ)),
                            ((RtpModVariables.PlayerVariables) entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                    .orElse(new RtpModVariables.PlayerVariables())).randomZ, _ent.getYRot(), _ent.getXRot());
                // The concluded message comes after both teleport calls, so it is sent once the
                // position has been set.
                if (entity instanceof Player player && !player.level().isClientSide())
                    player.displayClientMessage(Component.literal(RtpFileConfiguration.PREFIX.get() + RtpFileConfiguration.MESSAGE_ON_TELEPORT_CONCLUDED.get()), false);
                // DecimalFormat("##.#") keeps one decimal in the log, so -500.27 is logged as
                // -500.3, followed by the server's current time. This must run before the reset
                // below, because it still reads the stored coordinates.
                Rtp.LOGGER
                        .info(entity.getDisplayName().getString() + " RTP'd to X: "
                                + new DecimalFormat("##.#")
                                .format(((RtpModVariables.PlayerVariables) entity
                                        .getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                        .orElse(new RtpModVariables.PlayerVariables())).randomX)
                                + " Z: " + new DecimalFormat("##.#")
                                .format(((RtpModVariables.PlayerVariables) entity
                                        .getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                        .orElse(new RtpModVariables.PlayerVariables())).randomZ)
                                + " at " + Calendar.getInstance().getTime().toString());
                // The coordinates are zeroed and synced only after the teleport and the log have
                // used them.
                double resetX = 0.0;
                entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    ((RtpModVariables.PlayerVariables) capability).randomX = resetX;
                    ((RtpModVariables.PlayerVariables) capability).syncPlayerVariables(entity);
                });
                double resetZ = 0.0;
                entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    ((RtpModVariables.PlayerVariables) capability).randomZ = resetZ;
                    ((RtpModVariables.PlayerVariables) capability).syncPlayerVariables(entity);
                });
                // The cooldown delay starts after the teleport rather than when the command runs.
                // With TELEPORT_TIME 5 and COOLDOWN 30, the entity is locked for 100 plus 600,
                // which is 700 delay units, from the command onward.
                Rtp.queueServerWork(RtpFileConfiguration.COOLDOWN.get() * 20, () -> {
                    // Clearing the flag is the only step that lets the entity's next /rtp pass the
                    // check at the top of execute.
                    boolean cooldownClear = false;
                    entity.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        ((RtpModVariables.PlayerVariables) capability).RtpInCooldown = cooldownClear;
                        ((RtpModVariables.PlayerVariables) capability).syncPlayerVariables(entity);
                    });
                });
            });
        } else if (entity instanceof Player player && !player.level().isClientSide())
            player.displayClientMessage(Component.literal(RtpFileConfiguration.PREFIX.get() + RtpFileConfiguration.ERROR_ON_COOLDOWN.get()), false);
    }
}
