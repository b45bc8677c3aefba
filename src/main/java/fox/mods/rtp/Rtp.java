/*
 * Entry point of the mod. The constructor registers two COMMON config files and puts this instance
 * on Forge's event bus, which is how tick receives server ticks. queueServerWork schedules a
 * Runnable a number of ticks ahead in a shared queue. tick counts every entry down once per server
 * tick and runs those that reach zero.
 */
package fox.mods.rtp;

import fox.mods.api.rtp.configuration.RtpFileConfiguration;
import fox.mods.rtp.config.RtpConfiguration;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("rtp")
public class Rtp {
    public static final Logger LOGGER = LogManager.getLogger(Rtp.class);

    /**
     * Each entry is an action and the server ticks left before it runs.
     */
    private static final Collection<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ConcurrentLinkedQueue<>();

    public Rtp() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RtpConfiguration.SPEC, "rtp-common.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RtpFileConfiguration.SPEC, "rtp-file.toml");
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * With ticks = 3 the action runs at the end of the third server tick after queueing. A count
     * below 1 is decremented past zero and never runs.
     */
    public static void queueServerWork(int ticks, Runnable action) {
        workQueue.add(new AbstractMap.SimpleEntry<>(action, ticks));
    }

    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each entry drops by one per server tick even though the
        // event fires twice.
        if (event.phase == TickEvent.Phase.END) {
            List<AbstractMap.SimpleEntry<Runnable, Integer>> actions = new ArrayList<>();
            // The concurrent queue's iterator allows adds during this walk, so an entry queued
            // meanwhile may or may not be counted down this tick.
            workQueue.forEach(work -> {
                work.setValue(work.getValue() - 1);
                if (work.getValue() == 0)
                    actions.add(work);
            });
            // Removed before running, so work that an action queues stays in the queue.
            workQueue.removeAll(actions);
            actions.forEach(work -> work.getKey().run());
        }
    }
}
