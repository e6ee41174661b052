/*
 * Base Task holding a priority (DEFAULT until set), a sequence number assigned by the queue, and a
 * cancel flag.
 */
package com.tencent.wegame.core.task;

public abstract class BaseTask implements Task{
    private TaskPriority priority = TaskPriority.DEFAULT;
    private int sequence;
    private boolean cancelled=false;

    public void setPriority(TaskPriority newPriority) {
        priority = newPriority;
    }

    public TaskPriority getPriority() {
        return priority;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setSequence(int sequence){
        this.sequence = sequence;
    }

    public void cancel(){
        cancelled = true;
    }

    @Override
    public int compareTo(Task another) {
        TaskPriority myp  = this.getPriority();
        TaskPriority yourp=another.getPriority();
        if( myp == yourp ){
            return this.getSequence()-another.getSequence();
        } else {
            // A higher ordinal sorts first: this HIGH (2) against another LOW (0) gives 0 - 2 =
            // -2. Equal priorities fall back to sequence, so earlier additions come first.
            return yourp.ordinal()-myp.ordinal();
        }
    }
}
