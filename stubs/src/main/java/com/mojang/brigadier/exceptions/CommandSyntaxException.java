// Stand-in for Brigadier's CommandSyntaxException: a message, and where in the input it went wrong.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    public static CommandSyntaxException at(String message, StringReader reader) {
        return new CommandSyntaxException(message, reader.getString(), reader.getCursor());
    }

    /** The message, then up to ten characters of input before the fault and a marker. */
    @Override
    public String getMessage() {
        int at = Math.min(cursor, input.length());
        String before = input.substring(Math.max(0, at - 10), at);
        return rawMessage + " at position " + at + ": " + (at > 10 ? "..." : "") + before + "<--[HERE]";
    }
}
