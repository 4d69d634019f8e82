// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public record ServerPlayer(String name, UUID getUUID, ServerLevel level, double getX, double getY, double getZ) {
    public Component getName() { return Component.literal(name); }
    public Vec3 position() { return new Vec3(getX, getY, getZ); }
    public double distanceToSqr(Vec3 point) { return Math.pow(getX - point.x(), 2) + Math.pow(getY - point.y(), 2) + Math.pow(getZ - point.z(), 2); }
    /**
     * Ignores overlay; Minecraft shows overlay messages on the action bar.
     */
    public void sendSystemMessage(Component message, boolean overlay) { System.out.println("[" + name + "] " + message.getString()); }
}
