/*
 * Writes downloaded bytes to a .jpg file named from the server time in milliseconds and creates
 * the parent folder if needed. It then passes the file to the callback, or reports false with null
 * if the write fails.
 */
package com.garnolor.net;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.garnolor.AppContext;
import com.garnolor.AppException;
import com.garnolor.engine.BasicEngine;
import com.garnolor.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CodeResponseHandler extends BinaryHttpResponseHandler {

	private BasicEngine.CallBack<File> callBack;

	public CodeResponseHandler(BasicEngine.CallBack<File> callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onSuccess(byte[] binaryData) {
		// With null data nothing is written and the callback is not invoked.
		if (binaryData != null) {
			File file = FileUtils.findImage(AppContext.serviceTimeMillis()
					+ ".jpg");
			File filePath = file.getParentFile();
			// The result of mkdirs is not checked. If the folder is still missing, opening the
			// stream throws and the catch reports failure.
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(binaryData);
				fos.flush();
				// Reached only after write and flush succeed. On an IOException the callback is
				// told of the failure instead.
				callBack.onCallBack(file);
			} catch (IOException e) {
				AppException.handle(e);
				callBack.onCallBack(false, null);
			} finally {
				// Closing in finally releases the stream on both paths. A close error is only
				// handled and does not change what the callback was told.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						AppException.handle(e);
					}
				}
			}
		}
	}
}
