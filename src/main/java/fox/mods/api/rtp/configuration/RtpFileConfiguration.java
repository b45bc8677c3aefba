/*
 * Builds one Forge config spec. Each field calls define or defineInRange on the shared builder
 * with a key, a default and, for numbers, an allowed range. Each call returns a handle whose get
 * gives the loaded value. Rtp registers SPEC as a COMMON config named rtp-file.toml, so these
 * handles read that file. The strings passed to comment appear above their keys in the file.
 */
package fox.mods.api.rtp.configuration;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The settings of the dedicated server's /rtp (RtpCommand and TeleportPlayerProcedure).
 */
public class RtpFileConfiguration {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.ConfigValue<String> PREFIX = BUILDER.comment(" Text put before every rtp message").define("prefix", "<<RTP>> ");
    /**
     * %tptime% is replaced with TELEPORT_TIME.
     */
    public static final ForgeConfigSpec.ConfigValue<String> MESSAGE_ON_TELEPORT_INITIATED = BUILDER.comment("\nMessage shown after using the /rtp command").define("messageOnTeleportInitiated", "Teleporting in %tptime% seconds...");
    public static final ForgeConfigSpec.ConfigValue<String> MESSAGE_ON_TELEPORT_CONCLUDED = BUILDER.comment("\nMessage shown once the player is teleported").define("messageOnTeleportConcluded", "Teleported!");
    public static final ForgeConfigSpec.ConfigValue<String> ERROR_ON_COOLDOWN = BUILDER.comment("\nMessage shown when /rtp is used during its cooldown").define("errorOnCooldown", "You're still in cooldown!");
    /**
     * Forge keeps teleportTime between 1 and 120. An entry outside that range, such as 500, is
     * replaced with the default 5 when the file is corrected on load, which RtpConfigurationTest
     * checks.
     */
    public static final ForgeConfigSpec.IntValue TELEPORT_TIME = BUILDER.comment("\nSeconds it takes to teleport players after using the /rtp command").defineInRange("teleportTime", 5, 1, 120);
    public static final ForgeConfigSpec.IntValue COOLDOWN = BUILDER.comment("\nCooldown in seconds players have after being teleported").defineInRange("cooldown", 30, 1, 100);
    public static final ForgeConfigSpec.DoubleValue MIN_X = BUILDER.comment("\nMinimum X coordinate rtp will use").defineInRange("minX", 1000.0, -1000000.0, 1000000.0);
    public static final ForgeConfigSpec.DoubleValue MAX_X = BUILDER.comment("\nMaximum X coordinate rtp will use").defineInRange("maxX", 10000.0, -1000000.0, 1000000.0);
    public static final ForgeConfigSpec.DoubleValue MIN_Z = BUILDER.comment("\nMinimum Z coordinate rtp will use").defineInRange("minZ", 1000.0, -1000000.0, 1000000.0);
    public static final ForgeConfigSpec.DoubleValue MAX_Z = BUILDER.comment("\nMaximum Z coordinate rtp will use").defineInRange("maxZ", 10000.0, -1000000.0, 1000000.0);
    /**
     * This line must stay last: static fields initialise top to bottom, and a setting defined
     * after build() would be left out of SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
