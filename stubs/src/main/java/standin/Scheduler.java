// The stand-in server's own code: the scheduler, whose tasks run on the server's ticks.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler implements BukkitScheduler {
    private final StandInServer server;
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int nextId = 1;
    private long tick;

    Scheduler(StandInServer server) {
        this.server = server;
    }

    private class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin owner;
        final Runnable work;
        final long period;
        long next;
        boolean cancelled;

        Task(Plugin owner, Runnable work, long delay, long period) {
            this.owner = owner;
            this.work = work;
            this.period = period;
            this.next = tick + Math.max(1, delay);
            tasks.put(id, this);
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(id);
        }
    }

    /** Moves the clock on one tick and runs the tasks that are due. */
    void tick() {
        tick++;
        for (Task task : new ArrayList<>(tasks.values())) {
            if (task.cancelled || task.next > tick) {
                continue;
            }
            if (task.period > 0) {
                task.next += task.period;
            } else {
                // A one-off task reads as cancelled from the moment it starts, which CraftBukkit's
                // finished one-off tasks do not.
                task.cancel();
            }
            try {
                task.work.run();
            } catch (Throwable ex) {
                server.report("Task #" + task.id + " for " + task.owner.getName() + " generated an exception", ex);
            }
        }
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return new Task(plugin, task, delay, Math.max(1, period)).id;
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return new Task(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Any period below one repeats every tick here; CraftBukkit turns zero into one but runs a
        // negative period only once.
        return new Task(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public void cancelTask(int taskId) {
        Task task = tasks.get(taskId);
        if (task != null) {
            task.cancel();
        }
    }

    void cancelTasks(Plugin plugin) {
        for (Task task : new ArrayList<>(tasks.values())) {
            if (task.owner == plugin) {
                task.cancel();
            }
        }
    }
}
