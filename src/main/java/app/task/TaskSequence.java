/*
 * Runs a list of tasks in order, synchronously.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its tasks one after another on the calling thread, each with the same params.
 */
public class TaskSequence<PARAM> {
	/**
	 * Every task receives this same array reference, so a change one task makes is seen by the
	 * next; it stays null until setParams is called.
	 */
	private PARAM[] params;
	private List<Task<PARAM>> tasks = new ArrayList<Task<PARAM>>();

	public void setParams(PARAM[] params) {
		this.params = params;
	}

	public void setTasks(List<Task<PARAM>> tasks) {
		this.tasks = tasks;
	}

	public void run() {
		for (Task<PARAM> task : tasks) {
			// An exception from a task stops the remaining tasks and propagates to run's caller.
			task.run(params);
		}
	}
}
