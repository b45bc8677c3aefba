// Stand-in for Minecraft's Player: a message to the player is printed as "NAME: text".
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    protected Player(Level level, String name) {
        super(level, name);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println(getDisplayName().getString() + ": " + message.getString());
    }
}
