package barcode.writer;

/// 写入异常
/**
 * Thrown when an attempt is made to write a data.
 */
@SuppressWarnings("serial")
public final class WriteException extends Exception {

  public WriteException() {
    super();
  }

  public WriteException(String message) {
    super(message);
  }

}
