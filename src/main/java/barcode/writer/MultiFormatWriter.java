/*
 * Chooses a format-specific BarcodeWriter with a switch on the format, creating a new one for each
 * call. Every argument is passed to that writer unchanged, so sizing, hints and any WriteException
 * come from it.
 */
package barcode.writer;

import java.util.Map;

/**
 * This is a factory class which finds the appropriate Writer subclass for the BarcodeFormat
 * requested and encodes the barcode with the supplied contents.
 */
@SuppressWarnings("rawtypes")
public final class MultiFormatWriter implements BarcodeWriter {

    @Override
    public common.BitMatrix encode(final String contents, final BarcodeFormat format,
        final int width, final int height, final Map hints) throws WriteException {
        final BarcodeWriter writer;
        // A null format throws NullPointerException here, because switching on a null enum does.
        switch (format) {
        case EAN_8:
            writer = new linear.Ean8Writer();
            break;
        case UPC_E:
            writer = new linear.UpcEWriter();
            break;
        case EAN_13:
            writer = new linear.Ean13Writer();
            break;
        case UPC_A:
            writer = new linear.UpcAWriter();
            break;
        case QR_CODE:
            writer = new qrcode.QrCodeWriter();
            break;
        case CODE_39:
            writer = new linear.Code39Writer();
            break;
        case CODE_93:
            writer = new linear.Code93Writer();
            break;
        case CODE_128:
            writer = new linear.Code128Writer();
            break;
        case ITF:
            writer = new linear.ItfWriter();
            break;
        case PDF_417:
            writer = new pdf417.Pdf417Writer();
            break;
        case CODABAR:
            writer = new linear.CodabarWriter();
            break;
        case DATA_MATRIX:
            writer = new datamatrix.DataMatrixWriter();
            break;
        case AZTEC:
            writer = new aztec.AztecWriter();
            break;
        // Unlisted formats throw the unchecked IllegalArgumentException rather than
        // WriteException, so callers that catch only WriteException will not see it.
        default:
            throw new IllegalArgumentException("No encoder available for format " + format);
        }
        return writer.encode(contents, format, width, height, hints);
    }
}
