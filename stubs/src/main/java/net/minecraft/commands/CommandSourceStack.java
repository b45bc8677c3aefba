// Stand-in for Minecraft's CommandSourceStack: who typed a command, where, in which level.
package net.minecraft.commands;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(Level getUnsidedLevel, Vec3 getPosition, @Nullable Entity getEntity) {
}
