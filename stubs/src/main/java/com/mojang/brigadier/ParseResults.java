// Stand-in for Brigadier's ParseResults (host): plain, only what FluffDeco calls.
package com.mojang.brigadier;

/** command is null when the input does not lead to an executable node. */
public record ParseResults<S>(String input, S source, Command<S> command) {
    public boolean parsedFully() {
        return command != null;
    }
}
