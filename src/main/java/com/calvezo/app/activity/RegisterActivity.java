/*
 * Registers an account from the email and password fields. The button runs a RegisterCommand
 * behind a progress dialog; onTaskComplete closes the screen with LoginActivity's OK code and a
 * "registered" extra when the result is a User, and shows an error toast otherwise.
 */
package com.calvezo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calvezo.app.R;
import com.calvezo.app.api.model.User;
import com.calvezo.app.util.AsyncTaskManager.Command.RegisterCommand;
import com.calvezo.app.util.AsyncTaskManager.Task;

/**
 * Signs up an email and password; the new user is logged in and LoginActivity gets "registered".
 */
public class RegisterActivity extends BaseActivity {

    private EditText mEmail;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        setupBackActionBar(R.string.activity_register);

        mEmail = (EditText) findViewById(R.id.register_email_text);
        mPassword = (EditText) findViewById(R.id.register_password_text);
        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time and sent as typed, empty strings included; no
                // check is made here.
                runTask(new RegisterCommand(mEmail.getText().toString(), mPassword.getText().toString()),
                        getString(R.string.activity_register) + "...");
            }
        });
    }

    @Override
    public void onTaskComplete(Task task) {
        super.onTaskComplete(task);

        if (task.isCancelled()) {
            return;
        }
        if (task.getResult() instanceof User) {
            // Both a login and a registration return the same code, so the extra is what lets the
            // caller tell them apart.
            setResult(LoginActivity.ACTIVITY_RESULT_OK, new Intent().putExtra("registered", true));
            finish();
        } else {
            Toast.makeText(this, R.string.register_error_message, Toast.LENGTH_SHORT).show();
        }
    }
}
