/*
 * Shows a commission log: three summary figures above a pull-to-refresh list. The title comes from
 * the STRING_EXTRA intent extra. The TYPE extra picks the header labels and is handed to
 * MineCommissionLogAdapter, which sends it as lg_type. The adapter posts the three summary values
 * to the handler field, which writes them into the value text views. Pull-down and pull-up
 * gestures go to the adapter's refreshDown and refreshUp with the list view.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;

public class MineCommissionLogActivity extends TextHeaderActivity {
    private PullToRefreshListView listView;
    private MineCommissionLogAdapter adapter;
    private String type = "";
    private TextView item01h_tv,item02h_tv,item03h_tv;
    private TextView item01_tv,item02_tv,item03_tv;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_commission_log);
    }

    @Override
    public void initTitleBar() {
        String title = getIntent().getStringExtra("STRING_EXTRA");
        initHeaderStyle(HeaderStyle.LEFT, title);
    }

    @Override
    public void initView() {
        // type has to be read before the adapter is built, because the adapter's constructor takes
        // it.
        type = getIntent().getStringExtra("TYPE");
        item01_tv = findViewById(R.id.item01_tv);
        item02_tv = findViewById(R.id.item02_tv);
        item03_tv = findViewById(R.id.item03_tv);
        item01h_tv = findViewById(R.id.item01h_tv);
        item02h_tv = findViewById(R.id.item02h_tv);
        item03h_tv = findViewById(R.id.item03h_tv);

        // Only the exact value "income" selects the earnings labels for today, yesterday and this
        // month; any other value selects the spending labels.
        if(type.equals("income")){
            item01h_tv.setText("今日收益");
            item02h_tv.setText("昨日收益");
            item03h_tv.setText("本月收益");
        }else{
            item01h_tv.setText("今日消费");
            item02h_tv.setText("昨日消费");
            item03h_tv.setText("本月消费");
        }
        listView = findViewById(R.id.base_listview);
        // handler is a field initializer, so it has already been created when initView runs, even
        // though it is declared further down.
        adapter = new MineCommissionLogAdapter(this,type,handler);
        listView.setAdapter(adapter);
        // BOTH turns on the pull-down and pull-up gestures, so the adapter can be refreshed and
        // can load further pages.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        TextView emptyTv = findViewById(R.id.empty_view);
        listView.setEmptyView(emptyTv);
        initRefreshListView(this, listView);
        //使用Pull-to-Refresh上下拉事件监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refreshDown(listView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refreshUp(listView);
            }
        });
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch the views directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The message code and the three bundle keys must match what MineCommissionLogAdapter
            // sends; other messages are ignored.
            if(msg.what == 1){
                String value1 = msg.getData().getString("type_intent1");
                String value2 = msg.getData().getString("type_intent2");
                String value3 = msg.getData().getString("type_intent3");
                item01_tv.setText(value1);
                item02_tv.setText(value2);
                item03_tv.setText(value3);

            }
        }
    };
}
