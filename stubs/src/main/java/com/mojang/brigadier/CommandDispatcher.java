// Stand-in for Brigadier (stubs/): holds the registered command trees, parses a typed line against
// them and runs the matching command, or lists the suggestions for a partial line.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Brigadier returns the built node here. This stub returns nothing.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Whether a registered command has this name (the first word of a line). */
    public boolean knows(String name) {
        return roots.stream().anyMatch(root -> root instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(name));
    }

    /** Runs the command that the whole input names; an unknown or unfinished one is refused. */
    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> current = null;
        int position = 0;
        while (current == null || position < input.length()) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> node : nodes) {
                int end = node.parse(input, position, arguments);
                if (end >= 0) {
                    next = node;
                    position = Math.min(end + 1, input.length());
                    break;
                }
            }
            if (next == null) {
                break;
            }
            current = next;
            nodes = next.getChildren();
        }
        if (current == null || position < input.length() || current.getCommand() == null) {
            // Brigadier throws the checked CommandSyntaxException here. This stub throws
            // IllegalArgumentException instead.
            throw new IllegalArgumentException("Unknown or incomplete command: /" + input);
        }
        return current.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** What Tab would list for the input: the names and argument suggestions after its last space. */
    public List<String> suggest(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        int position = 0;
        for (int space = input.indexOf(' '); space >= 0; space = input.indexOf(' ', position)) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> node : nodes) {
                if (node.parse(input, position, arguments) == space) {
                    next = node;
                    break;
                }
            }
            if (next == null) {
                return List.of();
            }
            nodes = next.getChildren();
            position = space + 1;
        }
        CommandContext<S> context = new CommandContext<>(source, arguments);
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S, ?> node : nodes) {
            suggestions.addAll(node.suggest(context, new SuggestionsBuilder(input, position)));
        }
        return suggestions;
    }
}
