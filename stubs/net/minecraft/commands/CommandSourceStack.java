// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(MinecraftServer getServer, ServerPlayer getPlayer) {
    public boolean isPlayer() { return getPlayer != null; }
    public Vec3 getPosition() { return getPlayer.position(); }
    public ServerLevel getLevel() { return getPlayer.level(); }
    /**
     * Ignores broadcastToAdmins and prints like a failure; Minecraft can also notify operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { sendFailure(message.get()); }
    public void sendFailure(Component message) { System.out.println("[" + (getPlayer == null ? "Server" : getPlayer.name()) + "] " + message.getString()); }
}
