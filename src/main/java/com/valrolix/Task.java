package com.valrolix;

/**
 * A unit of work for {@link WorkerPool}. {@link #END_MARKER} queued in a pool stops the
 * worker that takes it.
 */
public abstract class Task {
    /**
     * Its execute does nothing and returns null.
     */
    public static final Task END_MARKER = new Task() {
        @Override
        public Object execute() {
            return null;
        }
    };

    /**
     * Both times are stored as given, in whatever unit the caller uses.
     */
    private long submitTime;
    private long startTime;

    public void setSubmitTime(long time) {
        this.submitTime = time;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public String getLabel() {
        // An anonymous subclass gets a generated name such as Outer$1.
        return getClass().getName();
    }

    public abstract Object execute() throws Exception;

    /** Called with what {@link #execute()} returned. */
    public void onResult(Object result) {
    }

    /** Called with what {@link #execute()} threw. */
    public void onError(Exception e) {
    }
}
