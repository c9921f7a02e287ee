/*
 * Empty interface that declares no constants or methods for implementers.
 */
package com.velsarix.calltogether.common_library.mta;

public interface AnalysisEventId {

}
