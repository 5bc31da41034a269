package com.calvezo.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.calvezo.app.util.AsyncTaskManager.AsyncTaskManager;
import com.calvezo.app.util.AsyncTaskManager.Command.ICommand;
import com.calvezo.app.util.AsyncTaskManager.Task;

/**
 * Base of the app's screens: runs commands through its task manager and gets them back in
 * onTaskComplete.
 */
public class BaseActivity extends ActionBarActivity implements AsyncTaskManager.OnTaskCompleteListener {

    private AsyncTaskManager mAsyncTaskManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAsyncTaskManager = new AsyncTaskManager(this, this);
    }

    public Context getContext() {
        return this;
    }

    public AsyncTaskManager getAsyncTaskManager() {
        return mAsyncTaskManager;
    }

    /**
     * Runs the command through the task manager, behind a progress dialog with the message.
     */
    protected void runTask(ICommand command, String message) {
        Task task = new Task(command);
        task.setMessage(message);
        mAsyncTaskManager.setupTask(task);
    }

    /**
     * Titles the action bar and shows the up arrow, which closes this screen.
     */
    protected void setupBackActionBar(int titleRes) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleRes);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskComplete(Task task) {
    }
}
