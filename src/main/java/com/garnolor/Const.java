/*
 * Holds version constants and the system config path; SysFile is built when the class first loads,
 * so AppContext.context must already be set by then.
 */
package com.garnolor;

import java.io.File;

public class Const {

	public static final String Version_Name = "1.0";
	public static final int Version_Code = 1;

	/** the system config JSON, kept in the app's files */
	public static String SysFile = new File(AppContext.context.getFilesDir(), "sysconfig.json").getPath();
}
