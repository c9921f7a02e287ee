/*
 * Lists the two recording formats. Each pairs an output-format number with the file suffix it
 * carries, for example AAC with 1 and ".aac".
 */
package com.velsarix.calltogether.im_library.core.entity.record;

public enum IMRecordType {
    AAC(1, ".aac"),
    AMR(2,".amr");

    IMRecordType(int outputFormat,String suffix){
        this.mOutputFormat = outputFormat;
        this.mSuffix = suffix;
    }

    private int mOutputFormat;
    private String mSuffix;

    public int getOutputFormat() {
        return mOutputFormat;
    }

    public String getSuffix() {
        return mSuffix;
    }
}
