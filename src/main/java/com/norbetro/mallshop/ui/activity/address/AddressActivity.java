/*
 * Manages the user's delivery addresses through signed JSON requests. initView binds the list,
 * hides the add form and loads the list. The add button reveals the form. Tapping the area field
 * loads provinces into a dialog; the chosen province starts CityPickerActivity, and
 * onActivityResult stores the returned ids and text. saveAddress validates and sends the form; a
 * 200 reply clears and hides the form and reloads the list. Each row's default button marks that
 * address and reloads; in select mode, tapping a row returns it to the caller.
 */
package com.norbetro.mallshop.ui.activity.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.Area;
import com.norbetro.mallshop.ui.activity.address.citypicker.CityPickerActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.addre;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 收货地址：列出我的收货地址（address/getAddressList），可设为默认、新增地址。
 * 以 STRING_EXTRA = "001" 打开时为选择模式：点击一条地址，把它（addre）放在 OBJECT_EXTRA 里返回。
 * 新增地址时，所在地区先在弹框里选省，再经 CityPickerActivity → AreaPickerActivity 选市、区。
 */
public class AddressActivity extends TextHeaderActivity {

    /**
     * 选择省份后打开 CityPickerActivity 的请求码
     */
    private static final int REQUEST_AREA = 300;
    /**
     * 顶级地区（省）的上级 id
     */
    private static final String ROOT_PID = "0";

    private ListView address_listview;
    private TextView address_empty_tv;
    private View address_form_ll;
    private View address_add_tv;
    private ClearWriteEditText address_name_et;
    private ClearWriteEditText address_phone_et;
    private TextView address_area_tv;
    private ClearWriteEditText address_detail_et;

    /**
     * Backing data for AddressAdapter, replaced wholesale on each successful list reply.
     */
    private final List<addre> addressList = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * Fixed in initView from the launch Intent; when false, row taps do nothing.
     */
    private boolean isSelectMode;

    // 新增地址选中的地区
    private String provinceID, cityID, areaID, areaText;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_address_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "收货地址");
    }

    @Override
    public void initView() {
        // Comparing from the literal side keeps a missing (null) extra from throwing; a missing
        // extra simply means browse mode.
        isSelectMode = "001".equals(getIntent().getStringExtra("STRING_EXTRA"));
        address_listview = (ListView) findViewById(R.id.address_listview);
        address_empty_tv = (TextView) findViewById(R.id.address_empty_tv);
        address_form_ll = findViewById(R.id.address_form_ll);
        address_add_tv = findViewById(R.id.address_add_tv);
        address_name_et = (ClearWriteEditText) findViewById(R.id.address_name_et);
        address_phone_et = (ClearWriteEditText) findViewById(R.id.address_phone_et);
        address_area_tv = (TextView) findViewById(R.id.address_area_tv);
        address_detail_et = (ClearWriteEditText) findViewById(R.id.address_detail_et);

        adapter = new AddressAdapter();
        address_listview.setAdapter(adapter);
        // The ListView shows the empty view whenever the adapter count is zero, including before
        // the first reply.
        address_listview.setEmptyView(address_empty_tv);

        address_add_tv.setOnClickListener(this);
        address_area_tv.setOnClickListener(this);
        findViewById(R.id.address_save_tv).setOnClickListener(this);
        // The form starts hidden and the add button visible; showForm always sets the two to
        // opposite states.
        showForm(false);
        yimiAddressList();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for any click; ids not listed below then do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.address_add_tv:
                showForm(true);
                break;
            case R.id.address_area_tv:
                // Each tap fetches the provinces again rather than caching them.
                loadProvinces();
                break;
            case R.id.address_save_tv:
                saveAddress();
                break;
        }
    }

    private void showForm(boolean show) {
        address_form_ll.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding the add button while the form is open means the form cannot be opened a second
        // time over itself.
        address_add_tv.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void clearForm() {
        // Clearing the ids along with the text ensures a later save cannot reuse a previously
        // picked area.
        address_name_et.setText("");
        address_phone_et.setText("");
        address_detail_et.setText("");
        address_area_tv.setText("");
        provinceID = null;
        cityID = null;
        areaID = null;
        areaText = null;
    }

    private void saveAddress() {
        String name = address_name_et.getText().toString().trim();
        String phone = address_phone_et.getText().toString().trim();
        String detail = address_detail_et.getText().toString().trim();
        // Inputs are trimmed first, so a name of only spaces counts as empty. The area is judged
        // by areaText, which only the picker result fills.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(areaText) || TextUtils.isEmpty(detail)) {
            ToastUtils.showToast("请填写完整信息");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("true_name", name);
        map.put("phone", phone);
        map.put("province_id", provinceID);
        map.put("city_id", cityID);
        map.put("area_id", areaID);
        map.put("addr_info", areaText);
        map.put("address", detail);
        // The map holds the user id and form fields; signing happens in yimiAddressAdd.
        yimiAddressAdd(map);
    }

    private void onAddressClick(addre address) {
        if (!isSelectMode) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("OBJECT_EXTRA", address);
        // RESULT_OK with the address in OBJECT_EXTRA is what a caller that opened this page in
        // select mode receives.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CityPickerActivity 返回 provinceID、cityID、areaID 和以空格连接的地区名
        if (requestCode == REQUEST_AREA && resultCode == RESULT_OK && data != null) {
            // A canceled picker or any other request code leaves the earlier selection and label
            // untouched.
            provinceID = data.getStringExtra("provinceID");
            cityID = data.getStringExtra("cityID");
            areaID = data.getStringExtra("areaID");
            areaText = data.getStringExtra("area");
            address_area_tv.setText(areaText);
        }
    }

    /**
     * Called only with a non-empty list, so the dialog always has at least one item.
     */
    private void showProvinceDialog(final List<Area> provinces) {
        // names is built index for index from provinces, so the dialog's which position picks the
        // same Area.
        String[] names = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            names[i] = provinces.get(i).name;
        }
        new AlertDialog.Builder(this)
                .setTitle("选择省份")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Area province = provinces.get(which);
                        Intent intent = new Intent(AddressActivity.this, CityPickerActivity.class);
                        // The province is sent as areaID and area, the same extra names the picker
                        // later uses in its result.
                        intent.putExtra("areaID", province.id);
                        intent.putExtra("area", province.name);
                        // The picker's answer comes back to onActivityResult under REQUEST_AREA.
                        startActivityForResult(intent, REQUEST_AREA);
                    }
                })
                .show();
    }

    /**
     * 省份列表（address/getArea，pid 为顶级）
     */
    private void loadProvinces() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("pid", ROOT_PID);
        try {
            // Signing fields are merged into the same map; if signing throws, the request is still
            // sent with only user_id and pid.
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).yimiAddressArea(body)
                .enqueue(new ProgressRequestCallback<BaseSequenceType<Area>>(this) {
                    @Override
                    public void onResponseCallback(Call<BaseSequenceType<Area>> call, Response<BaseSequenceType<Area>> response) {
                        // A null body or a transport failure ends silently; only a non-200 code
                        // shows the server's message.
                        if (response.body() == null) {
                            return;
                        }
                        BaseSequenceType<Area> result = response.body();
                        if (result.code == 200) {
                            // An empty or missing list shows nothing at all, not even a message.
                            if (result.getList() != null && result.getList().size() > 0) {
                                showProvinceDialog(result.getList());
                            }
                        } else {
                            ToastUtils.showToast(result.message);
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseSequenceType<Area>> call, Throwable t) {

                    }
                });
    }

    /**
     * Called from initView and again after any successful add or default change.
     */
    private void yimiAddressList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Constant.geUserInfoVo.user_id);
        try {
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).yimiAddressList(body)
                .enqueue(new ProgressRequestCallback<BaseSequenceType<addre>>(this) {
                    @Override
                    public void onResponseCallback(Call<BaseSequenceType<addre>> call, Response<BaseSequenceType<addre>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseSequenceType<addre> result = response.body();
                        if (result.code == 200) {
                            // Old rows are dropped only after a 200 reply, so a failed reload
                            // keeps the current list on screen.
                            addressList.clear();
                            if (result.getList() != null) {
                                addressList.addAll(result.getList());
                            }
                            // Notifying after the swap is what lets the ListView and its empty
                            // view pick up the new count.
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(result.message);
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseSequenceType<addre>> call, Throwable t) {

                    }
                });
    }

    private void yimiAddressAdd(HashMap<String, Object> map) {
        try {
            // Signs the map that already holds the form fields, so every non-empty one is covered
            // by sign.
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).yimiAddressAdd(body)
                .enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseHeader baseHeader = response.body();
                        // The server message is shown for both success and failure.
                        ToastUtils.showToast(baseHeader.message);
                        if (baseHeader.code == 200) {
                            // On success the form is reset and hidden, and the list is reloaded so
                            // the new address appears.
                            clearForm();
                            showForm(false);
                            yimiAddressList();
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

                    }
                });
    }

    /**
     * Marks addressId as the default on the server; the response carries only code and message.
     */
    private void yimiAddressDefault(String addressId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("address_id", addressId);
        try {
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).yimiAddressDefault(body)
                .enqueue(new ProgressRequestCallback<BaseHeader>(this) {
                    @Override
                    public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseHeader baseHeader = response.body();
                        ToastUtils.showToast(baseHeader.message);
                        if (baseHeader.code == 200) {
                            // A reload follows success so the list reflects whichever address the
                            // server now holds as default.
                            yimiAddressList();
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

                    }
                });
    }

    /**
     * Reads addressList directly, so every change to that list needs notifyDataSetChanged.
     */
    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public addre getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; no stable ids are offered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the listeners below are set on every bind to capture the
            // current address, not the one the row first showed.
            if (convertView == null) {
                convertView = LayoutInflater.from(AddressActivity.this).inflate(R.layout.address_item_layout, parent, false);
            }
            // Name and phone are separated by four tab characters; the detail line joins addr_info
            // and address with no separator.
            final addre address = getItem(position);
            ((TextView) convertView.findViewById(R.id.address_item_name_tv)).setText(address.true_name + "\t\t\t\t" + address.phone);
            ((TextView) convertView.findViewById(R.id.address_item_detail_tv)).setText(address.addr_info + address.address);
            convertView.findViewById(R.id.address_item_default_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the id of the address captured at bind time.
                    yimiAddressDefault(address.id);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddressClick(address);
                }
            });
            return convertView;
        }
    }
}
