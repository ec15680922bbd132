/*
 * Stand-in for the crash-reporting service's kit type: nothing is reported anywhere.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
