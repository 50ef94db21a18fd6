/*
 * Shows the user's free-time notices in a list and lets the user open the form for adding one. The
 * list object comes from MyinfoManager.getFree() and is handed to a FreeAdapter once in initView.
 * Each onResume fetches the user detail again and copies any new list into that same object, so
 * the adapter sees fresh rows without being replaced. The add button is refused once five notices
 * exist.
 */
package com.garnolor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.adapter.FreeAdapter;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.model.FreeModel;
import com.garnolor.model.UserDetialModel;
import com.garnolor.ui.Toast;

import java.util.List;

/**
 * 闲人预告
 */
public class MyFreeActivity extends BasicActivity implements View.OnClickListener {

    private ListView listview;
    private FreeAdapter freeAdapter;
    private List<FreeModel> freeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_free);

        initView();
    }

    private void initView() {
        findViewById(R.id.myfree_btn_back).setOnClickListener(this);
        findViewById(R.id.myfree_btn_add).setOnClickListener(this);
        listview = (ListView) findViewById(R.id.myfree_listview);

        // The adapter keeps this exact list object, so later updates must change its contents
        // rather than reassign the field.
        freeList = MyinfoManager.getManager().getFree();
        freeAdapter = new FreeAdapter(freeList);
        listview.setAdapter(freeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        /**
         * 返回之后，需要检查更新，freeList这个list
         */
        MyinfoManager.getManager().getMyDetil(true, new BasicEngine.CallBack<UserDetialModel>() {
            @Override
            public void onCallBack() {
                List<FreeModel> list = MyinfoManager.getManager().getFree();
                // The list is refilled whenever the detail brought a new one (a failed fetch keeps
                // the same list). The adapter is notified in every case.
                if (freeList != list) {
                    // Clearing and refilling in place keeps the adapter's reference valid; the
                    // inequality check also stops clear() from emptying the source when both are
                    // the same object.
                    freeList.clear();
                    freeList.addAll(list);
                }
                freeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myfree_btn_back:
                finish();
                break;
            case R.id.myfree_btn_add:
                List<FreeModel> list = MyinfoManager.getManager().getFree();
                // 规定最大数
                if (4 < list.size()) {
                    Toast.show("最多只能发布5条闲人预告");
                    break;
                }

                AppContext.startAct(MyFreeAddActivity.class);
                break;
        }
    }

}
