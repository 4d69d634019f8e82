// Stand-in for Minecraft's Commands.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher.ArgumentBuilder;
import com.mojang.brigadier.arguments.StringArgumentType;

public final class Commands {
    public static ArgumentBuilder<CommandSourceStack> literal(String name) { return new ArgumentBuilder<>(name, null); }
    /**
     * Takes only StringArgumentType, not any Brigadier ArgumentType.
     */
    public static ArgumentBuilder<CommandSourceStack> argument(String name, StringArgumentType type) { return new ArgumentBuilder<>(name, type); }
}
