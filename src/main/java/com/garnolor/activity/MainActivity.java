/*
 * Hosts the two tab fragments in one content container, plus a pop-up circle menu. The tab radio
 * group and the startup path both go through showTab, which hides the fragment held in current and
 * then shows or adds the chosen one. Each fragment is therefore added to the container once and
 * keeps its view and state while hidden. The event tab is shown only once
 * SysConfigAnalysis.ActivityTypeList is filled, either at once or in the update callback. Every
 * tab switch and menu action first calls hideCircleMenu(false), which closes the menu and leaves
 * its button visible.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.common.GarnolorCallback;
import com.garnolor.engine.event.EventEngine;
import com.garnolor.fragment.EventChangeFragment;
import com.garnolor.fragment.HomeNewFragment;
import com.garnolor.utils.SysConfigAnalysis;
import com.garnolor.venue.VenueSearchInitialActivity;

/**
 * The main screen: the fragments' host. The tabs show the event feed and the home lists (each added once,
 * then hidden and shown); the circle menu publishes events and opens the venue search.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * current is the fragment most recently passed to showTab. It is null until the first call, so
	 * the first transaction hides nothing.
	 */
	private Fragment eventFragment, homeFragment, current;
	private View circleMenu, btnMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		circleMenu = findViewById(R.id.main_circle_menu);
		btnMenu = findViewById(R.id.main_btn_menu);
		btnMenu.setOnClickListener(this);
		findViewById(R.id.main_btn_me).setOnClickListener(this);
		findViewById(R.id.main_menu_publish).setOnClickListener(this);
		findViewById(R.id.main_menu_heart).setOnClickListener(this);
		findViewById(R.id.main_menu_venue).setOnClickListener(this);
		((RadioGroup) findViewById(R.id.main_rg_tab)).setOnCheckedChangeListener(this);
		// The event fragment is built eagerly because onCreate shows it. The home fragment is
		// built only when its tab is first checked.
		eventFragment = new EventChangeFragment();
		if (SysConfigAnalysis.ActivityTypeList.isEmpty()) {
			// reached without the start screen's load (after registering): the feed needs the config
			SysConfigAnalysis.loadConfig();
			SysConfigAnalysis.update(new GarnolorCallback() {
				@Override
				public void Completed() {
					showTab(eventFragment);
				}
			});
		} else {
			showTab(eventFragment);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.main_tab_home) {
			// The home fragment is created on its first selection and reused afterwards, so later
			// switches reach the show branch in showTab instead of adding it again.
			if (homeFragment == null) {
				homeFragment = new HomeNewFragment();
			}
			showTab(homeFragment);
		} else if (checkedId == R.id.main_tab_event) {
			showTab(eventFragment);
		}
	}

	/** adds the tab's fragment the first time, then only hides and shows, so its view stays attached */
	private void showTab(Fragment tab) {
		hideCircleMenu(false);
		// Hide and show/add go into one transaction, so the old and new tabs change together when
		// it commits.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		if (tab.isAdded()) {
			ft.show(tab);
		} else {
			ft.add(R.id.main_content, tab);
		}
		ft.commit();
		// current is recorded here so that the next call hides this tab.
		current = tab;
	}

	/** Closes the circle menu; hide: also hides its button. */
	public void hideCircleMenu(boolean hide) {
		circleMenu.setVisibility(View.GONE);
		// Passing false keeps the menu button visible; true hides the button along with the closed
		// menu.
		btnMenu.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_btn_menu:
			// Toggles the circle menu on each press. Unlike the other cases, this one does not
			// call hideCircleMenu first.
			circleMenu.setVisibility(circleMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.main_btn_me:
			hideCircleMenu(false);
			AppContext.startAct(UserSelfDetialActivity.class);
			break;
		case R.id.main_menu_publish:
			hideCircleMenu(false);
			EventEngine.publishEvent();
			break;
		case R.id.main_menu_heart:
			hideCircleMenu(false);
			EventEngine.publishHeartEvent();
			break;
		case R.id.main_menu_venue:
			hideCircleMenu(false);
			AppContext.startAct(VenueSearchInitialActivity.class);
			break;
		}
	}
}
