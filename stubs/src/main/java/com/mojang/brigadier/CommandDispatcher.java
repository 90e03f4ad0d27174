// Stand-in for Brigadier's CommandDispatcher (host): plain, only what FluffDeco calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/** A tree of literal nodes; input is words separated by spaces. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true);

    /** A root registered twice is merged with the first one. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        return root.addChild(command.build());
    }

    /** The command of the node the whole input leads to, or null when it does not parse fully. */
    public ParseResults<S> parse(String input, S source) {
        CommandNode<S> node = root;
        for (String word : input.trim().split(" +")) {
            node = node.getChild(word);
            if (node == null || !node.canUse(source)) return new ParseResults<>(input, source, null);
        }
        return new ParseResults<>(input, source, node == root ? null : node.getCommand());
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.command() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + parse.input());
        return parse.command().run(new CommandContext<>(parse.source()));
    }
}
