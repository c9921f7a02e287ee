/*
 * Converts the library's record format to the platform RecordType, mapping AAC and AMR to the
 * values of the same name.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.record;

import com.netease.nimlib.sdk.media.record.RecordType;
import com.velsarix.calltogether.im_library.core.entity.record.IMRecordType;

/**
 * Map {@link com.velsarix.calltogether.im_library.core.entity.record.IMRecordType} to {@link RecordType}
 */

public final class RecordTypeMapper {
    private final IMRecordType recordType;

    public RecordTypeMapper(IMRecordType recordType) {
        this.recordType = recordType;
    }

    public RecordType toRecordType() {
        RecordType r = null;
        // Any other value gives null, and a null recordType throws NullPointerException at this
        // switch.
        switch (recordType) {
            case AAC:
                r = RecordType.AAC;
                break;
            case AMR:
                r = RecordType.AMR;
                break;
            default:
                break;
        }
        return r;
    }
}
