// Stand-in for Minecraft's server, and the start: loads the mod as Fabric does and runs typed commands.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.*;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;

public record MinecraftServer(PlayerList getPlayerList) {
    public static void main(String[] args) throws Exception {
        String modJson = new String(MinecraftServer.class.getResourceAsStream("/fabric.mod.json").readAllBytes());
        // Splits out the first quoted string after "server"; Fabric parses the JSON.
        String entrypoint = modJson.split("\"server\"")[1].split("\"")[1];
        ((DedicatedServerModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitializeServer();

        MinecraftServer server = new MinecraftServer(new PlayerList(new ArrayList<>()));
        var dispatcher = new CommandDispatcher<CommandSourceStack>();
        CommandRegistrationCallback.EVENT.forEach(listener -> listener.register(dispatcher, null, null));
        ServerLevel world = new ServerLevel();
        for (int i = 0; i < args.length; i++) {
            server.getPlayerList.getPlayers.add(new ServerPlayer(args[i], UUID.randomUUID(), world, i * 10, 64, 0));
        }

        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            String[] words = (input.nextLine() + " ").split(" ", 2);
            var source = new CommandSourceStack(server, server.getPlayerList.getPlayer(words[0]));
            try {
                dispatcher.execute(words[1].trim(), source);
            } catch (IllegalArgumentException e) {
                source.sendFailure(Component.literal(e.getMessage()));
            }
            // Ticks 50 times per input line; a real server ticks continuously.
            for (int tick = 0; tick < 50; tick++) {
                world.tick();
                ServerTickEvents.END_SERVER_TICK.forEach(listener -> listener.accept(server));
            }
        }
    }

    public record PlayerList(List<ServerPlayer> getPlayers) {
        public ServerPlayer getPlayer(Object nameOrUuid) {
            // Matches a name or a UUID; Minecraft's getPlayer takes only a UUID.
            return getPlayers.stream().filter(player -> player.name().equals(nameOrUuid) || player.getUUID().equals(nameOrUuid)).findFirst().orElse(null);
        }
    }
}
