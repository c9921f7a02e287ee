/*
 * Base for Operation implementations, holding the Retrofit that subclasses use to create service
 * proxies.
 */
package com.velsarix.calltogether.coredata.network.core;

import retrofit2.Retrofit;

public abstract class BaseApiOperation implements Operation {
    protected Retrofit retrofit;

    public BaseApiOperation(Retrofit retrofit) {
        this.retrofit = retrofit;
    }
}
