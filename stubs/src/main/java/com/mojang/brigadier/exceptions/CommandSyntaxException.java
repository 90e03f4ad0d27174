// Stand-in for Brigadier's CommandSyntaxException (host): plain, only what FluffDeco calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
