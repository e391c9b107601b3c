// Stand-in for Brigadier (stubs/): a node matched by its exact name.
package com.mojang.brigadier.builder;

import java.util.List;
import java.util.Map;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public int parse(String input, int position, Map<String, Object> arguments) {
        int end = position + literal.length();
        return input.startsWith(literal, position) && (end == input.length() || input.charAt(end) == ' ') ? end : -1;
    }

    @Override
    public List<String> suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        // The match is case-sensitive here, while Brigadier compares in lower case when suggesting
        // a literal.
        return literal.startsWith(builder.getRemaining()) ? List.of(literal) : List.of();
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }
}
