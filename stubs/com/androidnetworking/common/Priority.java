/*
 * Stand-in for the Fast Android Networking library's request priority (see AndroidNetworking).
 */
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only HIGH here; the library also has LOW, MEDIUM and IMMEDIATE.
     */
    HIGH
}
