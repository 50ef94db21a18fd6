package com.garnolor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garnolor.R;

/** The main screen: the fragments' host. */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void hideCircleMenu(boolean hide) {
	}
}
