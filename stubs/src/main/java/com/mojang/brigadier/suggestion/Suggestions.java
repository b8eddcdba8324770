// Stand-in for Brigadier's Suggestions: the completions offered for the input from one position on.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Suggestions {
    private final int start;
    private final List<String> list;

    public Suggestions(int start, List<String> list) {
        this.start = start;
        this.list = List.copyOf(list);
    }

    /** Joins suggestions made for the same position, dropping repeats. */
    public static Suggestions merge(int start, Collection<Suggestions> all) {
        Set<String> texts = new LinkedHashSet<>();
        for (Suggestions s : all) texts.addAll(s.list);
        return new Suggestions(start, new ArrayList<>(texts));
    }

    public List<String> getList() { return list; }

    @Override
    public String toString() {
        return "Suggestions" + list + "@" + start;
    }
}
