// Plain stand-in for Brigadier's LiteralCommandNode: a node matched by one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.util.function.Predicate;

/**
 * Matches its literal exactly and only before a space or the line end, as Brigadier does, but
 * throws its own static LITERAL_INCORRECT rather than one from BUILT_IN_EXCEPTIONS.
 */
public class LiteralCommandNode<S> extends CommandNode<S> {
    public static final DynamicCommandExceptionType LITERAL_INCORRECT = new DynamicCommandExceptionType(l -> new LiteralMessage("Expected literal " + l));

    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getLiteral() { return literal; }

    @Override
    public String getName() { return literal; }

    @Override
    public String getUsageText() { return literal; }

    /** True when the reader's next word is this literal. */
    public boolean matches(StringReader reader) {
        int start = reader.getCursor();
        int end = start + literal.length();
        String input = reader.getString();
        return input.startsWith(literal, start) && (end == input.length() || input.charAt(end) == ' ');
    }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (!matches(reader)) throw LITERAL_INCORRECT.createWithContext(reader, literal);
        reader.setCursor(start + literal.length());
        contextBuilder.withNode(this, start, reader.getCursor());
    }
}
