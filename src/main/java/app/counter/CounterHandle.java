/*
 * Declares one handle type that combines BaseHandle and CounterBinding, adding no members.
 */
package app.counter;

import app.base.BaseHandle;

public interface CounterHandle extends BaseHandle, CounterBinding {
}
