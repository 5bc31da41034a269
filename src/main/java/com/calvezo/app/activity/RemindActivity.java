/*
 * Asks for a password reminder to the typed email: the button runs a RemindCommand behind a
 * progress dialog, and onTaskComplete closes the screen with a confirmation toast when the result
 * is Boolean.TRUE, or shows an error toast otherwise.
 */
package com.calvezo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calvezo.app.R;
import com.calvezo.app.util.AsyncTaskManager.Command.RemindCommand;
import com.calvezo.app.util.AsyncTaskManager.Task;

/**
 * Asks the server to send a password reminder to the given email.
 */
public class RemindActivity extends BaseActivity {

    private EditText mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remind);
        setupBackActionBar(R.string.activity_remind);

        mEmail = (EditText) findViewById(R.id.remind_email_text);
        findViewById(R.id.remind_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTask(new RemindCommand(mEmail.getText().toString()), getString(R.string.activity_remind) + "...");
            }
        });
    }

    @Override
    public void onTaskComplete(Task task) {
        super.onTaskComplete(task);

        if (task.isCancelled()) {
            return;
        }
        // Boolean.TRUE.equals counts null or any non-Boolean result as a failure, and it never
        // unboxes a null.
        if (Boolean.TRUE.equals(task.getResult())) {
            Toast.makeText(this, R.string.remind_sent_message, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, R.string.remind_error_message, Toast.LENGTH_SHORT).show();
        }
    }
}
