/*
 * The barcode formats the scanner looks for: QR codes first, then the common other 2D and 1D
 * codes.
 */
package com.velsarix.calltogether.common_library.utils.lib.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

final class DecodeFormatManager {

    static Collection<BarcodeFormat> getPrimaryFormats() {
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }

    static Collection<BarcodeFormat> getSecondaryFormats() {
        return EnumSet.of(BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }
}
