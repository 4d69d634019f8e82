/*
 * Registers a player-only /ily command that resolves a free-text target to online players, sends
 * each a chat message and queues five delayed heart-particle bursts per recipient. The queue is
 * one static list shared by the command and an end-of-server-tick handler, which counts each entry
 * down and fires it at zero. Entries hold player UUIDs rather than player objects, so a recipient
 * who disconnects before a burst simply gets nothing.
 */
package com.garvemex;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class GarveMexMod implements DedicatedServerModInitializer {
    public static final String MOD_ID = "garvemex";

    private static final int BURST_COUNT = 5;
    private static final int BURST_DELAY_TICKS = 10;
    private static final int HEARTS_PER_BURST = 8;
    private static final List<ScheduledHeartBurst> SCHEDULED_BURSTS = new ArrayList<>();

    @Override
    public void onInitializeServer() {
        // greedyString takes the rest of the line, spaces included, as one string; it is not
        // parsed as a vanilla selector, so @a and the like are matched as plain text in
        // resolveTargets.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("ily")
                        .requires(CommandSourceStack::isPlayer)
                        .then(Commands.argument("target", StringArgumentType.greedyString())
                                .executes(context -> sendLove(context.getSource(), StringArgumentType.getString(context, "target")))
                        )
        ));

        ServerTickEvents.END_SERVER_TICK.register(GarveMexMod::tickScheduledBursts);
    }

    /**
     * Returns the number of players reached as the command result, or 0 when the sender is not a
     * player or no target resolves.
     */
    private static int sendLove(CommandSourceStack source, String targetArgument) {
        ServerPlayer sender = source.getPlayer();

        if (sender == null) {
            source.sendFailure(Component.literal("Only players can use /ily."));
            return 0;
        }

        List<ServerPlayer> targets = resolveTargets(source, targetArgument);
        if (targets.isEmpty()) {
            source.sendFailure(Component.literal("Could not find player: " + targetArgument));
            return 0;
        }

        for (ServerPlayer target : targets) {
            target.sendSystemMessage(Component.literal(sender.getName().getString() + " sent you love \u2764\ufe0f"), false);
            scheduleHeartBursts(target);
        }

        // One recipient is reported by name; two or more only by count.
        if (targets.size() == 1) {
            source.sendSuccess(() -> Component.literal("Sent love to " + targets.getFirst().getName().getString() + "."), false);
        } else {
            source.sendSuccess(() -> Component.literal("Sent love to " + targets.size() + " players."), false);
        }

        return targets.size();
    }

    private static List<ServerPlayer> resolveTargets(CommandSourceStack source, String targetArgument) {
        MinecraftServer server = source.getServer();

        // Lowercasing with the root locale makes the four selector tokens case-insensitive. Any
        // other text goes unchanged to the player list's name lookup.
        return switch (targetArgument.toLowerCase(Locale.ROOT)) {
            // List.copyOf returns an unmodifiable snapshot, so later joins or leaves do not change
            // the list being looped over.
            case "@a" -> List.copyOf(server.getPlayerList().getPlayers());
            case "@s" -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            case "@p" -> nearestPlayer(source).map(List::of).orElseGet(List::of);
            case "@r" -> randomPlayer(server);
            default -> {
                ServerPlayer player = server.getPlayerList().getPlayer(targetArgument);
                yield player == null ? List.of() : List.of(player);
            }
        };
    }

    /**
     * Considers only players in the source's level and compares squared distances, which keep the
     * same order as real distances. Yields empty when that level has no players.
     */
    private static Optional<ServerPlayer> nearestPlayer(CommandSourceStack source) {
        Vec3 sourcePosition = source.getPosition();
        ServerLevel sourceWorld = source.getLevel();

        return source.getServer().getPlayerList().getPlayers().stream()
                .filter(player -> player.level() == sourceWorld)
                .min(Comparator.comparingDouble(player -> player.distanceToSqr(sourcePosition)));
    }

    private static List<ServerPlayer> randomPlayer(MinecraftServer server) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) {
            return List.of();
        }

        // nextInt's bound is exclusive, so every index from 0 to size-1 can be chosen.
        return List.of(players.get(ThreadLocalRandom.current().nextInt(players.size())));
    }

    private static void scheduleHeartBursts(ServerPlayer target) {
        // With five bursts and a 10-tick delay, the starting counters are 0, 10, 20, 30 and 40.
        for (int burst = 0; burst < BURST_COUNT; burst++) {
            SCHEDULED_BURSTS.add(new ScheduledHeartBurst(target.getUUID(), burst * BURST_DELAY_TICKS));
        }
    }

    /**
     * An entry decrements once per tick while its counter is positive and fires on the first tick
     * it reads 0. A counter of 10 therefore fires on the eleventh tick, so the five bursts land 10
     * ticks apart. Removing through the iterator lets entries be dropped while the list is being
     * walked.
     */
    private static void tickScheduledBursts(MinecraftServer server) {
        Iterator<ScheduledHeartBurst> iterator = SCHEDULED_BURSTS.iterator();

        while (iterator.hasNext()) {
            ScheduledHeartBurst burst = iterator.next();
            if (burst.ticksUntilBurst > 0) {
                burst.ticksUntilBurst--;
                continue;
            }

            ServerPlayer target = server.getPlayerList().getPlayer(burst.targetUuid);
            // A target no longer online is skipped, but its entry is still removed below.
            if (target != null) {
                spawnHearts(target);
            }

            iterator.remove();
        }
    }

    private static void spawnHearts(ServerPlayer target) {
        ServerLevel world = target.level();

        // Eight hearts spawn 1.2 blocks above the player's position, spread 0.45 horizontally and
        // 0.55 vertically, at speed 0.02.
        world.sendParticles(
                ParticleTypes.HEART,
                target.getX(),
                target.getY() + 1.2D,
                target.getZ(),
                HEARTS_PER_BURST,
                0.45D,
                0.55D,
                0.45D,
                0.02D
        );
    }

    /**
     * The counter is mutable because the tick handler decrements it in place.
     */
    private static final class ScheduledHeartBurst {
        private final UUID targetUuid;
        private int ticksUntilBurst;

        private ScheduledHeartBurst(UUID targetUuid, int ticksUntilBurst) {
            this.targetUuid = targetUuid;
            this.ticksUntilBurst = ticksUntilBurst;
        }
    }
}
