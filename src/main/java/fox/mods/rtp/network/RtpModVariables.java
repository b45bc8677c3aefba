/*
 * Holds the mod's per-player and per-world state. Forge posts an attach event for each new entity,
 * and every Player gets a PlayerVariablesProvider whose single PlayerVariables object is handed
 * out through PLAYER_VARIABLES_CAPABILITY. Callers change its public fields and then call
 * syncPlayerVariables to push them to that player's client. MapVariables is world saved data: get
 * fetches it from the server level's data storage, and syncData marks it dirty so the game writes
 * it at the next save.
 */
package fox.mods.rtp.network;

import io.netty.buffer.Unpooled;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class RtpModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
    });

    /**
     * Gives every player their own PlayerVariables.
     */
    @Mod.EventBusSubscriber
    public static class EventBusVariableHandlers {
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            // Other entities get no provider from this mod, so asking them for this capability
            // gives an empty optional.
            if (event.getObject() instanceof Player)
                event.addCapability(new ResourceLocation("rtp", "player_variables"), new PlayerVariablesProvider());
        }
    }

    private static class PlayerVariablesProvider implements ICapabilityProvider {
        private final PlayerVariables playerVariables = new PlayerVariables();
        /**
         * The optional always yields the same PlayerVariables, so every lookup for one player sees
         * and changes one object.
         */
        private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> playerVariables);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // Any other capability gets an empty optional, and side plays no part in the answer.
            return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
        }
    }

    public static class PlayerVariables {
        public boolean inCooldown = false;
        public double cooldown = 0;
        public boolean RtpInCooldown = false;
        public double randomX = 0;
        public double randomZ = 0;

        /**
         * Sends these values to the player's client on the rtp:player_variables channel.
         */
        public void syncPlayerVariables(Entity entity) {
            // Only a ServerPlayer has a connection to send on; for any other entity, including a
            // client-side player, the call sends nothing.
            if (entity instanceof ServerPlayer serverPlayer) {
                FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
                // The write order is the wire format: boolean, double, boolean, double, double. A
                // reader must use the same order, as RtpModVariablesTest does.
                buffer.writeBoolean(inCooldown);
                buffer.writeDouble(cooldown);
                buffer.writeBoolean(RtpInCooldown);
                buffer.writeDouble(randomX);
                buffer.writeDouble(randomZ);
                serverPlayer.connection.send(new ClientboundCustomPayloadPacket(new ResourceLocation("rtp", "player_variables"), buffer));
            }
        }
    }

    /**
     * The world's rtp settings, read from config.json, saved with the world.
     */
    public static class MapVariables extends SavedData {
        /**
         * This is the key the data storage files the object under; the tests find it saved as
         * data/rtp_mapvars.dat in the world folder.
         */
        public static final String DATA_NAME = "rtp_mapvars";
        /**
         * Saved as true once config.json has been written for this world, as
         * CreateFileProcedureTest checks.
         */
        public boolean createdFile = false;
        public double minX = 0;
        public double maxX = 0;
        public double minZ = 0;
        public double maxZ = 0;
        public double rtpTime = 0;
        public double cooldownTime = 0;
        public String prefix = "";
        public String prefixColor = "";

        /**
         * A tag lacking a key still loads, with that field at false, 0 or an empty string.
         */
        public static MapVariables load(CompoundTag tag) {
            MapVariables data = new MapVariables();
            data.createdFile = tag.getBoolean("createdFile");
            data.minX = tag.getDouble("minX");
            data.maxX = tag.getDouble("maxX");
            data.minZ = tag.getDouble("minZ");
            data.maxZ = tag.getDouble("maxZ");
            data.rtpTime = tag.getDouble("rtpTime");
            data.cooldownTime = tag.getDouble("cooldownTime");
            data.prefix = tag.getString("prefix");
            data.prefixColor = tag.getString("prefixColor");
            return data;
        }

        @Override
        public CompoundTag save(CompoundTag tag) {
            tag.putBoolean("createdFile", createdFile);
            tag.putDouble("minX", minX);
            tag.putDouble("maxX", maxX);
            tag.putDouble("minZ", minZ);
            tag.putDouble("maxZ", maxZ);
            tag.putDouble("rtpTime", rtpTime);
            tag.putDouble("cooldownTime", cooldownTime);
            tag.putString("prefix", prefix);
            tag.putString("prefixColor", prefixColor);
            return tag;
        }

        /**
         * Only marks the data dirty, so the game writes it at its next save; nothing is sent to
         * clients.
         */
        public void syncData(LevelAccessor world) {
            this.setDirty();
        }

        public static MapVariables get(LevelAccessor world) {
            // Works only on the server, since the cast fails for any other level. The first call
            // in a world loads the stored tag with load, or builds empty data with the constructor
            // when none exists; later calls return that same object.
            return ((ServerLevel) world).getDataStorage().computeIfAbsent(MapVariables::load, MapVariables::new, DATA_NAME);
        }
    }
}
