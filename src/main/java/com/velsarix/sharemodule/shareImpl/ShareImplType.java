/*
 * Declares an empty interface with no methods or constants.
 */
package com.velsarix.sharemodule.shareImpl;

public interface ShareImplType {
}
