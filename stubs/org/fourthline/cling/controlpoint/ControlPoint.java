/*
 * Stand-in for Cling's control point (the Cling UPnP stack is not served): the handle through which
 * devices are controlled. The project only obtains and holds it, so it has no members here.
 */
package org.fourthline.cling.controlpoint;

public class ControlPoint {
}
