/*
 * Declared highest first, so ordinal order is also priority order.
 */
package com.obbetia.framework.skysdk.schema;

/**
 * Command priority; CmdQueue runs a lower ordinal first.
 */
public enum Priority {
    HIGH, MID, LOW
}
