/*
 * setupTask shows a new cancelable dialog, links the task to this manager and starts it, in that
 * order. The task reports back through onTaskComplete both after it finishes and after it is
 * cancelled. An AsyncTask runs only once, so each Task can be set up only once.
 */
package com.calvezo.app.util.AsyncTaskManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Runs tasks behind a progress dialog showing the task's message. Cancelling the dialog cancels
 * the task; a finished or cancelled task is handed to the listener.
 */
public class AsyncTaskManager {

    public interface OnTaskCompleteListener {
        void onTaskComplete(Task task);
    }

    private final Context mContext;
    private final OnTaskCompleteListener mListener;
    private ProgressDialog mDialog;

    public AsyncTaskManager(Context context, OnTaskCompleteListener listener) {
        mContext = context;
        mListener = listener;
    }

    public ProgressDialog getDialog() {
        return mDialog;
    }

    public void setupTask(final Task task) {
        // Replaces any earlier dialog, so getDialog returns the one for the latest task.
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage(task.getMessage());
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling makes the task call onCancelled, which reaches onTaskComplete below.
                task.cancel(true);
            }
        });
        mDialog.show();

        task.setManager(this);
        task.execute();
    }

    void onTaskComplete(Task task) {
        // The dialog may already be closed by the cancel, so it is dismissed only while still
        // showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mListener.onTaskComplete(task);
    }
}
