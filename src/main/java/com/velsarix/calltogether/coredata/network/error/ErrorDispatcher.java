/*
 * Maps one Throwable to another, so implementations can translate an error or pass it through.
 */
package com.velsarix.calltogether.coredata.network.error;

public interface ErrorDispatcher {

    Throwable dispatchError(Throwable error);
}
