package com.calvezo.app.util.AsyncTaskManager.Command;

/**
 * A unit of work run off the main thread by a Task.
 */
public interface ICommand {
    Object run();
}
