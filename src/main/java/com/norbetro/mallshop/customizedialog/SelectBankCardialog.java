/*
 * Bottom dialog that lists the current user's bank cards. onCreateView builds an empty list and
 * adapter, then yimiBankList sends a signed request. On a 200 reply, setDataView fills bankList
 * and the adapter's labels side by side, so a row position indexes the same card in both. Tapping
 * a row hands that card to the shared static listener and dismisses; cancel just dismisses.
 */
package com.norbetro.mallshop.customizedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.bank.YiMiBankVo;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选择银行卡：打开时向服务器取当前用户的银行卡列表（user/getUserBankCardList），
 * 每行显示“银行名（尾号卡号）”；点击一行把该卡交给监听并关闭。
 */
public class SelectBankCardialog extends BaseBottomDialog {

    /**
     * 与 SelectPayTypeDialog 一样是静态的，所有实例共用一个监听。
     */
    private static OnSelectBankCardListener listener;
    /**
     * Cards in display order, kept index-aligned with the adapter's label strings.
     */
    private final List<YiMiBankVo> bankList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static class Builder {
        public Builder() {
        }

        /**
         * Writes the static field, so the listener applies to every dialog instance, including
         * ones built before this call.
         */
        public void setOnSelectBankCardListener(OnSelectBankCardListener listener) {
            SelectBankCardialog.listener = listener;
        }

        public SelectBankCardialog build() {
            return new SelectBankCardialog();
        }
    }

    public interface OnSelectBankCardListener {
        void onSelectBankCard(YiMiBankVo yiMiBankVo);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_select_bank_card, container, false);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        emptyView = (TextView) rootView.findViewById(R.id.bank_card_empty);
        ListView listView = (ListView) rootView.findViewById(R.id.bank_card_list);
        // Starts empty; rows arrive later from setDataView once the network reply comes back.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position comes from the adapter, whose entries were added in the same loop
                    // as bankList, so get(position) returns the tapped card.
                    listener.onSelectBankCard(bankList.get(position));
                }
                dismiss();
            }
        });
        // The request starts only after the adapter exists, because setDataView does nothing while
        // adapter is null.
        yimiBankList();
        return rootView;
    }

    private void setDataView(List<YiMiBankVo> list) {
        if (adapter == null) {
            return;
        }
        bankList.clear();
        adapter.clear();
        // A null list is treated like an empty one: both lists end up cleared and the empty view
        // is shown.
        if (list != null) {
            for (YiMiBankVo bankVo : list) {
                bankList.add(bankVo);
                // Label example: bank_name "ABC" and card_number "1234" give "ABC（尾号1234）".
                adapter.add(bankVo.bank_name + "（尾号" + bankVo.card_number + "）");
            }
        }
        adapter.notifyDataSetChanged();
        // Visibility is recomputed on every refresh, so a later non-empty reply hides the empty
        // text again.
        emptyView.setVisibility(bankList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void yimiBankList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Constant.geUserInfoVo.user_id);
        try {
            // Adds the signing fields to the same map. If signing throws, the exception is only
            // printed and the request still goes out without them.
            map.putAll(ToolUtil.createLinkString(getActivity(), map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(getActivity()).yimiBankList(body).enqueue(new ProgressRequestCallback<BaseSequenceType<YiMiBankVo>>(getActivity()) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<YiMiBankVo>> call, Response<BaseSequenceType<YiMiBankVo>> response) {
                // A reply with no parsed body ends here with no message; only a non-200 code shows
                // the server's message.
                if (response.body() == null) {
                    return;
                }
                BaseSequenceType<YiMiBankVo> result = response.body();
                if (result.code == 200) {
                    setDataView(result.getList());
                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<YiMiBankVo>> call, Throwable t) {

            }
        });
    }
}
