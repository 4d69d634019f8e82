// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

public final class ServerLevel {
    private int tickCount;

    public void tick() { tickCount++; }

    /**
     * Only prints; spread and speed are ignored.
     */
    public void sendParticles(String particle, double x, double y, double z, int count, double xSpread, double ySpread, double zSpread, double speed) {
        System.out.println("tick " + tickCount + ": " + count + " " + particle + " particles at " + x + " " + y + " " + z);
    }
}
