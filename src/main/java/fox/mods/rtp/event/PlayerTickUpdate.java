/*
 * Counts down each player's rtp cooldown once per tick at the END phase, using the capability that
 * RtpManager sets when a teleport succeeds. While the flag is set, the stored seconds drop by 0.05
 * a tick. Once the value read at the start of a tick is zero or less, the flag clears and the
 * seconds reset to the configured cooldown, ready for the next use.
 */
package fox.mods.rtp.event;

import fox.mods.rtp.config.RtpConfiguration;
import fox.mods.rtp.network.RtpModVariables;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PlayerTickUpdate {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both phases; keeping only END holds the countdown to one step per
        // tick.
        if (event.phase == TickEvent.Phase.END) {
            execute(event, event.player);
        }
    }

    public static void execute(Entity entity) {
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity player) {
        if (player == null) return;
        boolean inCooldown = (player.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new RtpModVariables.PlayerVariables())).inCooldown;
        // Both values are read before either update, so the check below sees this tick's starting
        // value: from 0.05 it drops to about 0 this tick and is reset on the next one.
        double cooldown = (player.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new RtpModVariables.PlayerVariables())).cooldown;
        if (inCooldown) {
            // one tick is 1/20 of a second
            {
                double _setval = cooldown - 0.05;
                player.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.cooldown = _setval;
                    capability.syncPlayerVariables(player);
                });
            }
        }
        if (cooldown <= 0) {
            {
                boolean _setval = false;
                player.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.inCooldown = _setval;
                    capability.syncPlayerVariables(player);
                });
            }
            {
                // Resetting to the config value here means the next cooldown starts at its full
                // length.
                double _setval = RtpConfiguration.rtpCooldown;
                player.getCapability(RtpModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.cooldown = _setval;
                    capability.syncPlayerVariables(player);
                });
            }
        }
    }
}
