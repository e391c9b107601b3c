// Stand-in for Brigadier (stubs/): what a command runs.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {
    /**
     * Unlike Brigadier, this declares no CommandSyntaxException.
     */
    int run(CommandContext<S> context);
}
