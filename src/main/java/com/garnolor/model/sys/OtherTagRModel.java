/*
 * Holds a public list of OtherTagModel entries under the field name ChangeTags.
 */
package com.garnolor.model.sys;

import java.util.ArrayList;

public class OtherTagRModel {

	public ArrayList<OtherTagModel> ChangeTags;

}
