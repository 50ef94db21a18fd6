/*
 * Looks an area up by name in a text asset that is read again on each call.
 */
package com.garnolor.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.garnolor.AppContext;
import com.garnolor.AppException;

/** The area table (assets/area.txt, a line "code name" each): an area by its name. */
public class AreaListDB {

	public static class Area {
		private final int code;

		Area(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/** the first area of that name; code 0 when there is none */
	public Area getAreaByName(String name) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(AppContext.context.getAssets().open("area.txt"), "UTF-8"));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					// A line that does not split into exactly two whitespace-separated parts is
					// skipped, so a name containing a space never matches.
					String[] parts = line.trim().split("\\s+");
					if (parts.length == 2 && parts[1].equals(name)) {
						return new Area(Integer.parseInt(parts[0]));
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A read failure is handled and falls through to code 0, as does a null or unknown
			// name.
			AppException.handle(e);
		}
		return new Area(0);
	}
}
