/*
 * Collects a search keyword and opens SearchActivity with it, closing itself either way. A text
 * watcher keeps cancleTV's label in step with whether the field is empty. onClick reads that label
 * to decide between just closing and starting the search.
 */
package com.norbetro.mallshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;

public class SearchInputActivity extends BaseActivity implements View.OnClickListener {

    private ClearWriteEditText search_keyword_ct;
    private TextView cancleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        initView();
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    private void initView() {
        findViewById(R.id.cancleTV).setOnClickListener(this);
        search_keyword_ct = findViewById(R.id.search_keyword_ct);
        cancleTV = findViewById(R.id.cancleTV);

        search_keyword_ct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The two labels set here must match the string onClick compares against, because
                // the label is the only state that decides what a tap does.
                if (TextUtils.isEmpty(search_keyword_ct.getText().toString())) {
                    cancleTV.setText("取消");
                } else {
                    cancleTV.setText("搜索");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancleTV:
                String searchKey = search_keyword_ct.getText().toString();
                // Any label other than the compared one starts SearchActivity with the typed text
                // as "STRING_EXTRA", which SearchActivity reads into searchKey.
                if (cancleTV.getText().toString().equals("取消")) {
                    finish();
                } else {
                    Intent intent = new Intent(SearchInputActivity.this, SearchActivity.class);
                    intent.putExtra("STRING_EXTRA", searchKey);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
