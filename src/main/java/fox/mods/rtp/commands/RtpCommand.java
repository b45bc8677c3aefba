/*
 * Registers an /rtp command only when commands are registered for a dedicated server, and passes
 * the source's level and entity to TeleportPlayerProcedure.execute.
 */
package fox.mods.rtp.commands;

import fox.mods.rtp.procedures.TeleportPlayerProcedure;

import net.minecraft.commands.Commands;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class RtpCommand {
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // An integrated single-player server registers with a different selection, so it never
        // gets /rtp.
        if (event.getCommandSelection() == Commands.CommandSelection.DEDICATED)
            event.getDispatcher().register(Commands.literal("rtp").executes(arguments -> {
                Level world = arguments.getSource().getUnsidedLevel();
                Entity entity = arguments.getSource().getEntity();
                // A source with no entity, such as the server console, is given Forge's fake
                // player for that level, so the procedure receives a non-null entity.
                if (entity == null && world instanceof ServerLevel serverLevel)
                    entity = FakePlayerFactory.getMinecraft(serverLevel);
                Direction direction = Direction.DOWN;
                if (entity != null)
                    direction = entity.getDirection();
                TeleportPlayerProcedure.execute(world, entity);
                // The command returns 0 whatever the procedure did, including when it only sent
                // the cooldown message.
                return 0;
            }));
    }
}
