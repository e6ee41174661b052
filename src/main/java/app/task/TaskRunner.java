/*
 * Collects Step tasks and runs them through a TaskSequence with the given Context as the only
 * parameter. Each Step reads that context through getContext and reads a separately set input
 * through getInput.
 */
package app.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TaskRunner {
	private TaskSequence<Context> runner;
	private List<Task<Context>> tasks;
	
	public static abstract class Step<INSTANCE> extends Task<Context> {
		private INSTANCE input;;
		public Step setInput(INSTANCE input) {
			this.input = input;
			return this;
		}
		// the context is the first argument the step was run with
		protected Context getContext() {
			return getArgs()[0];
		}
		protected INSTANCE getInput() {
			return input;
		}
	}
	
	public TaskRunner() {
		tasks = new ArrayList<Task<Context>>();
		runner = new TaskSequence<Context>();
	}	
	
	public void addTask(Step step) {
		tasks.add(step);
	}
	
    public void execute(Context context) {
    	// The whole list is handed over on every call, including steps added before earlier
    	// executions.
    	runner.setParams(new Context[]{context});
    	runner.setTasks(tasks);
    	runner.run();
    }
}
