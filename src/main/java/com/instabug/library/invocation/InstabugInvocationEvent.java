package com.instabug.library.invocation;

/**
 * How the user opens the SDK's invocation: by shaking the device.
 */
public enum InstabugInvocationEvent {
    SHAKE
}
