/*
 * Shows one product, loaded by the id in STRING_EXTRA, and starts the deposit flow. initView reads
 * the id, finds the views and sends a signed request. On a 200 reply with a result, setDataView
 * fills the name, deposit and first image and stores the details object. The deposit button does
 * nothing until that object is stored, and then hands it to BaozhengPriceActivity as a Parcelable.
 */
package com.norbetro.mallshop.ui.activity.product;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.yimi.YiMiGoodDetailsVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.order.BaozhengPriceActivity;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 商品详情：按 STRING_EXTRA 传入的商品 id 取详情（index/goodsDetail），显示图片、名称和保证金；
 * “缴纳保证金”把详情（OBJECT_EXTRA）交给保证金页面。
 */
public class ProductActivity extends TextHeaderActivity {

    private ImageView product_image_iv;
    private TextView product_name_tv;
    private TextView product_bond_tv;
    /**
     * Product id from STRING_EXTRA; it is sent as goods_id as-is, even if the extra is missing.
     */
    private String goodsId;
    /**
     * 详情加载成功前为 null，此时“缴纳保证金”不响应
     */
    private YiMiGoodDetailsVo yiMiGoodDetailsVo;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_product_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "商品详情");
    }

    @Override
    public void initView() {
        goodsId = getIntent().getStringExtra("STRING_EXTRA");
        product_image_iv = (ImageView) findViewById(R.id.product_image_iv);
        product_name_tv = (TextView) findViewById(R.id.product_name_tv);
        product_bond_tv = (TextView) findViewById(R.id.product_bond_tv);
        // The activity itself is the listener, so clicks reach onClick below together with the
        // header's back and right buttons.
        findViewById(R.id.product_bond_commit_tv).setOnClickListener(this);

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("goods_id", goodsId);
        yimiGoodDetails(map);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle back and the right header button before this page checks its
        // own button.
        super.onClick(v);
        if (v.getId() == R.id.product_bond_commit_tv) {
            if (yiMiGoodDetailsVo == null) {
                return;
            }
            Intent intent = new Intent(this, BaozhengPriceActivity.class);
            // 保证金页面用 getParcelableExtra 读取
            intent.putExtra("OBJECT_EXTRA", (Parcelable) yiMiGoodDetailsVo);
            startActivity(intent);
        }
    }

    private void setDataView(YiMiGoodDetailsVo vo) {
        // Stored first so the deposit button works as soon as data has arrived, even if a later
        // view update fails.
        yiMiGoodDetailsVo = vo;
        product_name_tv.setText(vo.goods_name);
        product_bond_tv.setText("保证金：¥" + vo.bidding_bond_price);
        // Only the first image is shown; a null or empty list leaves the placeholder in place.
        if (vo.goods_image != null && vo.goods_image.size() > 0) {
            GlideUtils.loadImage(this, vo.goods_image.get(0), product_image_iv);
        }
    }

    private void yimiGoodDetails(HashMap<String, Object> map) {
        try {
            // Adds the entries from createLinkString to the same map before the body is built. If
            // it throws, the request proceeds unsigned.
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).yimiGoodDetails(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<YiMiGoodDetailsVo>>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<YiMiGoodDetailsVo>> call, Response<BaseObjectType<YiMiGoodDetailsVo>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<YiMiGoodDetailsVo> baseVo = response.body();
                        // A 200 reply with a null result changes nothing, so the deposit button
                        // stays inactive. Any other code shows the server's message.
                        if (baseVo.code == 200) {
                            if (baseVo.result != null) {
                                setDataView(baseVo.result);
                            }
                        } else {
                            ToastUtils.showToast(baseVo.message);
                        }
                    }

                    // Network failures are ignored, leaving the page empty and the deposit button
                    // inactive.
                    @Override
                    public void onFailureCallback(Call<BaseObjectType<YiMiGoodDetailsVo>> call, Throwable t) {

                    }
                });
    }
}
