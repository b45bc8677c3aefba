// Stand-in for Minecraft's ClientboundCustomPayloadPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * This stub record makes no size check on the payload, unlike Minecraft's packet, which rejects an
 * oversized one.
 */
public record ClientboundCustomPayloadPacket(ResourceLocation getIdentifier, FriendlyByteBuf getData) {
}
