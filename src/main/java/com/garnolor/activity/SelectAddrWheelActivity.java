/*
 * Loads the whole area table into areas, in file order, then builds three cascading wheels through
 * children and fill. The lists provinces, cities and districts hold the codes behind each wheel,
 * so a wheel index maps to an area code. A province change refills both the city and district
 * wheels; a city change refills only the district wheel. The OK button reads the current code from
 * each list and returns them.
 */
package com.garnolor.activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnolor.AppException;
import com.garnolor.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 选择省、市、区的三个滚轮。地区表 assets/area.txt 每行“代码 名称”：省代码 xx0000，市 xxxx00，其余为区。
 * 传入 provinceCode、cityCode、districtCode（int）为初值；返回同名代码和 selected_item_string（“省 市 区”）。
 */
public class SelectAddrWheelActivity extends BasicActivity implements WheelView.OnWheelChangedListener, View.OnClickListener {

	/**
	 * LinkedHashMap keeps the file's order, so each wheel lists areas in the order the file gives
	 * them.
	 */
	private final Map<Integer, String> areas = new LinkedHashMap<Integer, String>();
	private WheelView wvProvince;
	private WheelView wvCity;
	private WheelView wvDistrict;
	private List<Integer> provinces;
	private List<Integer> cities;
	private List<Integer> districts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_addr_wheel);
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open("area.txt"), "UTF-8"));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String[] parts = line.trim().split("\\s+");
				// Lines that do not split into exactly a code and a name are skipped.
				if (parts.length == 2) {
					areas.put(Integer.parseInt(parts[0]), parts[1]);
				}
			}
			in.close();
		} catch (IOException e) {
			AppException.handle(e);
		}
		wvProvince = (WheelView) findViewById(R.id.addr_wv_province);
		wvCity = (WheelView) findViewById(R.id.addr_wv_city);
		wvDistrict = (WheelView) findViewById(R.id.addr_wv_district);
		Intent in = getIntent();
		// Each wheel is placed on the passed code, or its first entry when the code is absent. The
		// next wheel is then filled from that choice, so the three fills must run in this order.
		provinces = fill(wvProvince, children(0), in.getIntExtra("provinceCode", 0));
		cities = fill(wvCity, children(provinces.get(wvProvince.getCurrentItem())), in.getIntExtra("cityCode", 0));
		districts = fill(wvDistrict, children(cities.get(wvCity.getCurrentItem())), in.getIntExtra("districtCode", 0));
		wvProvince.addChangingListener(this);
		wvCity.addChangingListener(this);
		findViewById(R.id.addr_btn_ok).setOnClickListener(this);
	}

	/** provinces under 0, a province's cities, a city's districts */
	private List<Integer> children(int parent) {
		List<Integer> list = new ArrayList<Integer>();
		for (int code : areas.keySet()) {
			// For parent 0, only codes ending in 0000 match. For province 440000, codes 44xx00
			// other than 440000 itself match, such as 440100. For city 440100, codes 4401xx not
			// ending in 00 match, such as 440103.
			if (parent == 0 ? code % 10000 == 0
					: parent % 10000 == 0 ? code != parent && code % 100 == 0 && code / 10000 == parent / 10000
							: code % 100 != 0 && code / 100 == parent / 100) {
				list.add(code);
			}
		}
		return list;
	}

	private List<Integer> fill(WheelView wheel, final List<Integer> codes, int selected) {
		wheel.setViewAdapter(new AbstractWheelTextAdapter(this) {
			@Override
			protected CharSequence getItemText(int index) {
				return areas.get(codes.get(index));
			}

			@Override
			public int getItemsCount() {
				return codes.size();
			}
		});
		// indexOf gives -1 for a code not in the list, and Math.max turns that into the first
		// entry.
		wheel.setCurrentItem(Math.max(0, codes.indexOf(selected)));
		return codes;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wvProvince) {
			// A new province resets the city wheel to its first city.
			cities = fill(wvCity, children(provinces.get(newValue)), 0);
		}
		// This runs after both province and city changes. After a province change, it uses the
		// freshly filled city wheel at its first entry.
		districts = fill(wvDistrict, children(cities.get(wvCity.getCurrentItem())), 0);
	}

	@Override
	public void onClick(View v) {
		int province = provinces.get(wvProvince.getCurrentItem());
		int city = cities.get(wvCity.getCurrentItem());
		int district = districts.get(wvDistrict.getCurrentItem());
		Intent data = new Intent();
		data.putExtra("provinceCode", province);
		data.putExtra("cityCode", city);
		data.putExtra("districtCode", district);
		// The text joins the three names with single spaces, in province, city, district order.
		data.putExtra("selected_item_string", areas.get(province) + " " + areas.get(city) + " " + areas.get(district));
		setResult(RESULT_OK, data);
		finish();
	}
}
