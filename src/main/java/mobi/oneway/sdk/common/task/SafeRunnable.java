/*
 * run calls execute and passes any Throwable, errors and unchecked exceptions included, to
 * onError, so none of them escapes run.
 */
package mobi.oneway.sdk.common.task;

public abstract class SafeRunnable implements Runnable {

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable e) {
            onError(e);
        }
    }

    protected abstract void onError(Throwable t);

    protected abstract void execute() throws InterruptedException, NoSuchMethodException;
}
