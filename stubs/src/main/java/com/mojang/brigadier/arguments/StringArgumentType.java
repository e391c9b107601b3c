// Stand-in for Brigadier (stubs/): a one-word or a rest-of-the-line string argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/**
 * Unlike Brigadier, whose word() takes only letters, digits and _ - . +, word() here takes any
 * characters up to a space.
 */
public class StringArgumentType {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** The end of the value that starts at position: the rest of the line, or up to the next space. */
    public int read(String input, int position) {
        int space = input.indexOf(' ', position);
        return greedy || space < 0 ? input.length() : space;
    }
}
