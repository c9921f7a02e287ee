// Stands in for Tencent MTA's MtaSDkException (com.tencent.stat): thrown when the statistics
// service cannot start.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
