/*
 * Adapter for the sorted city list. It keeps a reference to the caller's list rather than a copy,
 * so rows change through setData or through edits to that list followed by a refresh. getView
 * takes each row's group letter from its pinyin and compares it with the previous row's to decide
 * whether to show a header. getLetterPosition uses the same letter rule for the side bar. Row
 * clicks go to the single OnCityClickListener, if one is set.
 */
package com.norbetro.mallshop.ui.activity.address.citypicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.City;

import java.util.List;

/**
 * 城市列表：数据按拼音首字母排好序，每组第一行上方显示该组的大写首字母。
 * 点击一行（整行）回调 OnCityClickListener；getLetterPosition 给字母条定位用。
 */
public class CityListAdapter extends BaseAdapter {

    public interface OnCityClickListener {
        void onCityClick(int position, City city);
    }

    private Context mContext;
    private LayoutInflater inflater;
    private List<City> mCities;
    private OnCityClickListener onCityClickListener;

    public CityListAdapter(Context mContext, List<City> mCities) {
        this.mContext = mContext;
        this.mCities = mCities;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<City> cities) {
        this.mCities = cities;
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    /**
     * 大写的拼音首字母；没有拼音时为空串。
     */
    private String getLetter(City city) {
        if (city == null || TextUtils.isEmpty(city.getPinyin())) {
            return "";
        }
        // Only the first character counts, e.g. pinyin "chengdushi" gives "C", and a "#" pinyin
        // gives "#".
        return city.getPinyin().substring(0, 1).toUpperCase();
    }

    /**
     * 首字母为 letter（不区分大小写）的第一个城市的位置；没有这个字母的城市时返回 -1。
     */
    public int getLetterPosition(String letter) {
        if (mCities == null || TextUtils.isEmpty(letter)) {
            return -1;
        }
        // Linear scan; since the list is sorted by first letter, the first match is the top of
        // that group.
        for (int i = 0; i < mCities.size(); i++) {
            if (letter.equalsIgnoreCase(getLetter(mCities.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the TextViews stored in its tag instead of looking them up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cp_item_city_listview, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_letter);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final City city = getItem(position);
        String letter = getLetter(city);
        // 与上一行首字母不同（或第一行）时显示字母分组头
        String previous = position > 0 ? getLetter(getItem(position - 1)) : null;
        // Example: letters C, C, D show headers on rows 0 and 2 only. Rows without pinyin never
        // show a header.
        if (!TextUtils.isEmpty(letter) && !letter.equals(previous)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(letter);
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(city == null ? "" : city.getName());
        // The listener is set again on every bind, so a recycled row reports its current position
        // and city rather than the ones it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(position, city);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView letter;
        TextView name;
    }
}
