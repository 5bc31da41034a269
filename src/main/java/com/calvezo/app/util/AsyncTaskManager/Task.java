package com.calvezo.app.util.AsyncTaskManager;

import android.os.AsyncTask;

import com.calvezo.app.util.AsyncTaskManager.Command.ICommand;

/**
 * Runs one command off the main thread; its result is what get() returns.
 */
public class Task extends AsyncTask<Void, Void, Object> {

    private final ICommand mCommand;
    private String mMessage;
    private AsyncTaskManager mManager;

    public Task(ICommand command) {
        mCommand = command;
    }

    /**
     * The command's class name less "Command", e.g. "Login" for LoginCommand.
     */
    public String getCommandName() {
        return mCommand.getClass().getSimpleName().replaceFirst("Command$", "");
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * What the command returned; null when the task was cancelled or failed.
     */
    public Object getResult() {
        try {
            return isCancelled() ? null : get();
        } catch (Exception e) {
            return null;
        }
    }

    void setManager(AsyncTaskManager manager) {
        mManager = manager;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return mCommand.run();
    }

    @Override
    protected void onPostExecute(Object result) {
        complete();
    }

    @Override
    protected void onCancelled(Object result) {
        complete();
    }

    private void complete() {
        if (mManager != null) {
            mManager.onTaskComplete(this);
        }
    }
}
