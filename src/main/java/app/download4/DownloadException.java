/*
 * Checked exception that carries a numeric error code for download failures, optionally wrapping
 * the cause.
 */
package app.download4;

public class DownloadException extends Exception {
	
	/**
	 * The constant serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
	public int code;
	
	public DownloadException(int errCode) {
		code = errCode;
	}
	public DownloadException(int errcode,Throwable throwable) {
		super(throwable);
		this.code = errcode;
	}

}
