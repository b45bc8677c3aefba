// Stand-in for Minecraft's CommandSourceStack: who typed a command, in which level.
package net.minecraft.commands;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public record CommandSourceStack(Level getUnsidedLevel, @Nullable Entity getEntity) {
}
