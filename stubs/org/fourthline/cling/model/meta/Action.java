/*
 * Stand-in for Cling's UPnP action (the Cling UPnP stack is not served).
 */
package org.fourthline.cling.model.meta;

public class Action {

    private final String mName;

    public Action(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
