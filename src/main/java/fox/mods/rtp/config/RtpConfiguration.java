/*
 * Declares the mod's config entries on one builder, builds the spec from them, and copies each
 * value into a public static field when the config loads or reloads. Other code reads those fields
 * rather than the spec. The coordinates bound the random X and Z, teleportTime is the delay in
 * seconds, and rtpAttempts caps the retries.
 */
package fox.mods.rtp.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "rtp",bus = Mod.EventBusSubscriber.Bus.MOD)
public class RtpConfiguration {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Each entry gives a key, default, minimum and maximum; the cooldown is in seconds and is
     * counted down by 0.05 per player tick.
     */
    private static final ForgeConfigSpec.DoubleValue RTP_COOLDOWN = BUILDER.comment(" Cooldown players have after using the /rtp command").defineInRange("cooldown",30.0, 1, 100.0);
    private static final ForgeConfigSpec.DoubleValue MIN_X = BUILDER.comment("\nMinimum X coordinate rtp will use").defineInRange("minX",-1000.0, -1000000.0, 1000000.0);
    private static final ForgeConfigSpec.DoubleValue MAX_X = BUILDER.comment(" \naximum X coordinate rtp will use").defineInRange("maxX",1000.0, -1000000.0, 1000000.0);
    private static final ForgeConfigSpec.DoubleValue MIN_Z = BUILDER.comment("\nMinimum Z coordinate rtp will use").defineInRange("minZ",-1000.0, -1000000.0, 1000000.0);
    private static final ForgeConfigSpec.DoubleValue MAX_Z = BUILDER.comment("\nMaximum Z coordinate rtp will use").defineInRange("maxZ",1000.0, -1000000.0, 1000000.0);
    private static final ForgeConfigSpec.DoubleValue TELEPORT_TIME = BUILDER.comment("\nTime it takes to teleport players after using the /rtp command").defineInRange("teleportTime",5.0, 1.0 , 120.0);
    private static final ForgeConfigSpec.DoubleValue RTP_ATTEMPTS = BUILDER.comment("\nHow many times rtp will retry to find a location to teleport the player if the first is invalid").defineInRange("rtpAttempts",5.0, 1.0 , 10.0);
    /**
     * Built after all the entries because static initializers run top to bottom; any entry defined
     * later would be missing from SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These stay 0.0 until the loading event copies the spec values in.
     */
    public static double rtpCooldown;
    public static double minX;
    public static double maxX;
    public static double minZ;
    public static double maxZ;
    public static double teleportTime;
    public static double rtpAttempts;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent.Loading event)
    {
        // Config events for the mod's other specs are skipped.
        if (event.getConfig().getSpec() != SPEC) return;

        rtpCooldown = RTP_COOLDOWN.get();
        minX = MIN_X.get();
        maxX = MAX_X.get();
        minZ = MIN_Z.get();
        maxZ = MAX_Z.get();
        teleportTime = TELEPORT_TIME.get();
        rtpAttempts = RTP_ATTEMPTS.get();
    }
    @SubscribeEvent
    static void onReload(final ModConfigEvent.Reloading event)
    {
        // Repeats the copy done on load, so values picked up on reload apply to later commands.
        if (event.getConfig().getSpec() != SPEC) return;

        rtpCooldown = RTP_COOLDOWN.get();
        minX = MIN_X.get();
        maxX = MAX_X.get();
        minZ = MIN_Z.get();
        maxZ = MAX_Z.get();
        teleportTime = TELEPORT_TIME.get();
        rtpAttempts = RTP_ATTEMPTS.get();
    }
}
