/*
 * Base for a timed unit of work: run stores the arguments, records start and end times around
 * execute, then builds a description from the name and duration.
 */
package app.task;

public abstract class Task<PARAM> {
	private String description;
	private long startTime;
	private long endTime;
	private PARAM args[];

	protected abstract void execute();
	public abstract String getName();
	
	public Task() {
	}
	
	/**
	 * Built only in markEnd, so getDescription returns null until the first run completes.
	 */
	private void buildDescription() {
	    description = "step(name=" + getName() + ", duration=" + getDuration() + ")";
	}
	
	public void run(PARAM... args) {
	    this.args = args;
		markStart();
		execute();
		markEnd();
	}
	
	public String getDescription() {
		return description;
	}
	
	protected PARAM[] getArgs() {
		return args;
	}
	
	protected void markEnd() { 
	    endTime = System.currentTimeMillis();
	    buildDescription();
	}
	
	protected void markStart() {
	    startTime = System.currentTimeMillis();
	}
	
	public long getDuration() {
	    return endTime - startTime;
	}
}
