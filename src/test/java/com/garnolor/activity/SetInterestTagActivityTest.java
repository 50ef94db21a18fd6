/*
 * Exercises the interest-tag screen shown after registration, with a logged-in user and the screen
 * built directly through an ActivityController. Tags appear as check boxes in three sections
 * (recommended, hot and other), and boxes gathers one section's boxes in view order. The first
 * test checks that choices survive a stop and restart. It also checks that swapping the other
 * section's tags keeps only the choices still on screen. The second test checks the limits on how
 * many tags may be chosen.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garnolor.AppTestCase;
import com.garnolor.R;

public class SetInterestTagActivityTest extends AppTestCase {

	/**
	 * Kept so the test can drive the screen's lifecycle after open returns.
	 */
	private ActivityController<SetInterestTagActivity> controller;

	/** a user just logged in, as after registration */
	private SetInterestTagActivity open() {
		loginWithoutScreens("suqing@example.com", "qing2024");
		controller = Robolectric.buildActivity(SetInterestTagActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SetInterestTagActivity.class).putExtra("selected_id", 2))
				.setup();
		SetInterestTagActivity tags = controller.get();
		// The other section filling up is taken as the sign that the tags have loaded.
		waitFor(() -> !boxes(tags, R.id.mytag_gv_Other).isEmpty());
		return tags;
	}

	private static List<CheckBox> boxes(SetInterestTagActivity tags, int sectionId) {
		List<CheckBox> list = new ArrayList<CheckBox>();
		collect(tags.findViewById(sectionId), list);
		return list;
	}

	/**
	 * Walks depth-first in child order, so index 0 is the first box shown. Views that are neither
	 * a CheckBox nor a group are skipped.
	 */
	private static void collect(View view, List<CheckBox> list) {
		if (view instanceof CheckBox) {
			list.add((CheckBox) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), list);
			}
		}
	}

	@Test
	public void chooseRecommendedAndSwappedTagsThenMain() {
		SetInterestTagActivity tags = open();
		assertEquals("[网球, 游泳, 骑行, 登山, 徒步]",
				boxes(tags, R.id.mytag_gv_tuijian).stream().map(CheckBox::getText).toList().toString());
		boxes(tags, R.id.mytag_gv_tuijian).get(0).setChecked(true);
		boxes(tags, R.id.mytag_gv_Other).get(0).setChecked(true);
		// back on the screen, the tags are loaded again and the chosen ones show checked
		CheckBox chosen = boxes(tags, R.id.mytag_gv_tuijian).get(0);
		controller.pause().stop().restart().start().resume();
		// A different box object at index 0 shows that the list was rebuilt after the restart.
		waitFor(() -> boxes(tags, R.id.mytag_gv_tuijian).get(0) != chosen);
		assertTrue(boxes(tags, R.id.mytag_gv_tuijian).get(0).isChecked());
		assertTrue(boxes(tags, R.id.mytag_gv_Other).get(0).isChecked());
		String before = boxes(tags, R.id.mytag_gv_Other).get(0).getText().toString();
		click(tags, R.id.mytag_tv_change);
		waitFor(() -> !boxes(tags, R.id.mytag_gv_Other).get(0).getText().toString().equals(before));
		boxes(tags, R.id.mytag_gv_Other).get(0).setChecked(true);
		String swapped = boxes(tags, R.id.mytag_gv_Other).get(0).getText().toString();
		click(tags, R.id.mytag_btn_enter);

		assertEquals(MainActivity.class.getName(), nextStarted(tags).getComponent().getClassName());
		// Only the recommended choice and the tag chosen after the swap are saved. The
		// other-section tag checked before the swap is not.
		assertEquals(Set.of("网球", swapped), server.store.byAccount("suqing@example.com").tags.stream()
				.map(id -> server.store.tags.get(id).tagname).collect(Collectors.toSet()));
	}

	@Test
	public void refusesFewerThanTwoAndMoreThanTenTags() {
		SetInterestTagActivity tags = open();
		List<CheckBox> all = boxes(tags, R.id.mytag_gv_tuijian);
		all.addAll(boxes(tags, R.id.mytag_gv_hot));
		all.addAll(boxes(tags, R.id.mytag_gv_Other));
		all.get(0).setChecked(true);
		click(tags, R.id.mytag_btn_enter);
		assertEquals("最少选择两个兴趣标签哦!", ShadowToast.getTextOfLatestToast());
		// Indices 0 to 10 make eleven checked boxes, one over the limit. This needs at least
		// eleven boxes across the three sections.
		for (int i = 1; i < 11; i++) {
			all.get(i).setChecked(true);
		}
		click(tags, R.id.mytag_btn_enter);
		assertEquals("最多只能选择10个标签哦!", ShadowToast.getTextOfLatestToast());
	}
}
