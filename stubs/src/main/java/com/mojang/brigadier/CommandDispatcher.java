// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses a line through it, runs it, and completes it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the command under the root and returns the node that stands in the tree for it. */
    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Returns the node now in the tree under that name; when the name was already registered
        // that is the existing, merged node, whereas Brigadier returns the freshly built node.
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            // The first recorded exception is thrown whenever there is any, whereas Brigadier
            // throws one only when there is exactly one; the choice below between the two messages
            // also goes by usable children here, where Brigadier looks at whether anything was
            // parsed.
            if (!parse.getExceptions().isEmpty()) throw parse.getExceptions().values().iterator().next();
            // A word that names none of the commands open here is unknown; input where none may follow is wrong.
            List<CommandContextBuilder.Parsed<S>> nodes = parse.getContext().getNodes();
            CommandNode<S> parent = nodes.isEmpty() ? root : childrenOf(nodes.get(nodes.size() - 1).node());
            S source = parse.getContext().getSource();
            if (parent.getChildren().stream().anyMatch(child -> child.canUse(source))) {
                throw CommandSyntaxException.at("Unknown command", reader);
            }
            throw CommandSyntaxException.at("Incorrect argument for command", reader);
        }
        Command<S> command = parse.getContext().getCommand();
        if (command == null) throw CommandSyntaxException.at("Unknown or incomplete command", reader);
        return command.run(parse.getContext().build(reader.getString()));
    }

    public ParseResults<S> parse(String input, S source) {
        return parseNodes(root, new StringReader(input), new CommandContextBuilder<>(source));
    }

    /** Tries each child that may follow `node` and keeps the branch that read furthest with no error. */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> context) {
        int start = original.getCursor();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : candidates(node, original, context.getSource())) {
            StringReader reader = new StringReader(original);
            CommandContextBuilder<S> branch = context.copy();
            try {
                child.parse(reader, branch);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw CommandSyntaxException.at("Expected whitespace to end one argument, but found trailing data", reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            branch.withNode(child, start, reader.getCursor());
            ParseResults<S> result;
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(childrenOf(child), reader, branch);
            } else {
                result = new ParseResults<>(branch, reader, Map.of());
            }
            if (best == null || better(result, best)) best = result;
        }
        if (best != null) return best;
        return new ParseResults<>(context, new StringReader(original), errors);
    }

    /** A literal child matching the next word is taken alone; otherwise the argument children are tried. */
    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader, S source) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        String word = space < 0 ? rest : rest.substring(0, space);
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.getLiteral().equals(word)) return List.of(child);
            } else {
                arguments.add(child);
            }
        }
        return arguments;
    }

    private static <S> boolean better(ParseResults<S> a, ParseResults<S> b) {
        boolean aDone = !a.getReader().canRead();
        boolean bDone = !b.getReader().canRead();
        if (aDone != bDone) return aDone;
        return a.getExceptions().isEmpty() && !b.getExceptions().isEmpty();
    }

    /** The node whose children come next: a redirect's target, else the node itself. */
    private static <S> CommandNode<S> childrenOf(CommandNode<S> node) {
        return node.getRedirect() != null ? node.getRedirect() : node;
    }

    /** Completions for the word the input ends with (or for the next word, after a trailing space). */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        CommandContextBuilder<S> context = parse.getContext();
        List<CommandContextBuilder.Parsed<S>> nodes = context.getNodes();
        CommandNode<S> parent = root;
        int start = 0;
        if (!nodes.isEmpty()) {
            CommandContextBuilder.Parsed<S> last = nodes.get(nodes.size() - 1);
            if (last.end() == input.length()) {
                if (nodes.size() > 1) parent = childrenOf(nodes.get(nodes.size() - 2).node());
                start = last.start();
            } else {
                parent = childrenOf(last.node());
                start = Math.min(last.end() + 1, input.length());
            }
        }
        CommandContext<S> built = context.build(input);
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try {
                all.add(child.listSuggestions(built, new SuggestionsBuilder(input, start)).join());
            } catch (CommandSyntaxException ignored) {
                // A provider that cannot suggest offers nothing.
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(start, all));
    }
}
