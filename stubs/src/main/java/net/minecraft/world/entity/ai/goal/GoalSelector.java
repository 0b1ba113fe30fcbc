// Plain stand-in for Minecraft's GoalSelector: goals by priority, sharing flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean conflicts(Entry other) {
            return !Collections.disjoint(goal.getFlags(), other.goal.getFlags());
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
    }

    /**
     * Stops running goals that cannot continue; starts a goal that canUse when no running goal of the same or a
     * higher priority (lower number) holds one of its flags, stopping lower ones that do; then ticks running goals.
     */
    public void tick() {
        for (Entry entry : entries) {
            if (entry.running && !entry.goal.canContinueToUse()) {
                entry.running = false;
                entry.goal.stop();
            }
        }
        for (Entry entry : entries) {
            if (entry.running || blocked(entry) || !entry.goal.canUse()) continue;
            for (Entry other : entries) {
                if (other.running && other.priority > entry.priority && other.conflicts(entry)) {
                    other.running = false;
                    other.goal.stop();
                }
            }
            entry.running = true;
            entry.goal.start();
        }
        for (Entry entry : entries) {
            if (entry.running) entry.goal.tick();
        }
    }

    private boolean blocked(Entry entry) {
        for (Entry other : entries) {
            if (other != entry && other.running && other.priority <= entry.priority && other.conflicts(entry)) return true;
        }
        return false;
    }
}
