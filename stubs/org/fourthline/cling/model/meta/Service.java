/*
 * Stand-in for Cling's UPnP service (the Cling UPnP stack is not served): the actions it offers.
 */
package org.fourthline.cling.model.meta;

public class Service {

    private final Action[] mActions;

    public Service(Action... actions) {
        mActions = actions;
    }

    public Action[] getActions() {
        return mActions;
    }
}
