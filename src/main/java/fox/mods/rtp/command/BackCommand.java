/*
 * Registers a no-argument rtp command whose handler resolves the calling entity and passes players
 * to RtpManager with the configured attempt count.
 */
package fox.mods.rtp.command;

import fox.mods.rtp.RtpManager;
import fox.mods.rtp.config.RtpConfiguration;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class BackCommand {
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("rtp")
                .executes(arguments -> {
                    Level world = arguments.getSource().getUnsidedLevel();
                    Entity entity = arguments.getSource().getEntity();
                    // When the source has no entity, the level's fake player is used in its place.
                    if (entity == null && world instanceof ServerLevel _servLevel) {
                        entity = FakePlayerFactory.getMinecraft(_servLevel);
                    }
                    Direction direction = Direction.DOWN;
                    if (entity != null) {
                        direction = entity.getDirection();
                    }


                    // Only Player entities go on; any other entity is ignored, and the command
                    // returns 0 either way.
                    if (entity instanceof Player player) {
                        // The configured count is a double, and the cast truncates it, so 5.0
                        // gives 5 attempts.
                        RtpManager.rtp(player, (int) RtpConfiguration.rtpAttempts);
                    }
                    return 0;
                }));
    }
}
