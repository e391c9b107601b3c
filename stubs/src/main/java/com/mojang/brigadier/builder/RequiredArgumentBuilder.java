// Stand-in for Brigadier (stubs/): a node that reads an argument value, with optional suggestions.
package com.mojang.brigadier.builder;

import java.util.List;
import java.util.Map;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final StringArgumentType type;
    private SuggestionProvider<S> suggestionsProvider;

    /**
     * Only string types are taken here, while Brigadier accepts any ArgumentType<T>; T is
     * otherwise unused.
     */
    public RequiredArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }

    @Override
    public int parse(String input, int position, Map<String, Object> arguments) {
        int end = type.read(input, position);
        if (end > position) {
            arguments.put(name, input.substring(position, end));
            return end;
        }
        return -1;
    }

    @Override
    public List<String> suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        return suggestionsProvider == null ? List.of() : suggestionsProvider.getSuggestions(context, builder).join();
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }
}
