// Stand-in for Brigadier: a command tree walked word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.*;
import java.util.function.Predicate;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>(null, null);

    public void register(ArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) {
        ArgumentBuilder<S> node = root;
        Map<String, String> arguments = new HashMap<>();
        for (String word : input.split(" ")) {
            // Once an argument node is reached, every later word joins it, so any argument acts as
            // a greedy string; Brigadier parses each argument by its own type.
            if (node.type == null) node = node.children.stream()
                    .filter(child -> child.requirement.test(source) && (child.type != null || child.name.equals(word)))
                    .findFirst().orElse(new ArgumentBuilder<>(null, null));
            arguments.merge(node.name, word, (text, more) -> text + " " + more);
        }
        // Fails with IllegalArgumentException, where Brigadier throws CommandSyntaxException.
        if (node.command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    public interface Command<S> { int run(CommandContext<S> context); }

    public record CommandContext<S>(S getSource, Map<String, String> arguments) {}

    public record ArgumentBuilder<S>(String name, StringArgumentType type, List<ArgumentBuilder<S>> children, Predicate<S> requirement, Command<S> command) {
        public ArgumentBuilder(String name, StringArgumentType type) {
            this(name, type, new ArrayList<>(), source -> true, null);
        }

        public ArgumentBuilder<S> requires(Predicate<S> requirement) {
            return new ArgumentBuilder<>(name, type, children, requirement, command);
        }

        public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
            children.add(child);
            return this;
        }

        public ArgumentBuilder<S> executes(Command<S> command) {
            return new ArgumentBuilder<>(name, type, children, requirement, command);
        }
    }
}
