/*
 * The messaging client abstraction; IMManager.init forwards its configuration to it.
 */
package com.velsarix.calltogether.im_library.core.client;

import com.velsarix.calltogether.im_library.core.config.IMConfiguration;

public interface IMClient {
    void init(IMConfiguration configuration);
}
