/*
 * Lets the user pick a city from a server list and hands it back to the caller through setResult.
 * A wait dialog covers the single request made in onCreate. The reply fills cityBeans and a plain
 * list of names in the same order, so a list position indexes cityBeans directly. Picking a row
 * returns the city and finishes, while the back control finishes without setting a result.
 */
package com.evsaro.ctb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.bean.CityBean;
import com.evsaro.ctb.home.bean.CityList;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选择城市：返回 "city"（城市名）和 "cityCode"（城市编码）
 */
public class LocationActivity extends BaseActivity {
    private ListView listView;
    private List<CityBean> cityBeans;
    private CustomedDialog customedDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // One dialog instance is shown before the request and dismissed on both the reply and the
        // failure path.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        findViewById(R.id.line_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("city", cityBeans.get(position).getAreaNameCn());
                intent.putExtra("cityCode", cityBeans.get(position).getAreaCode());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        getCityList();
    }

    private void getCityList() {
        customedDialog.show();
        new RetrofitManager(mContext).createReq(ApiService.class).getCityList().enqueue(new MyCallback<CityList>() {
            @Override
            public void successful(Response<CityList> response) {
                customedDialog.dismiss();
                cityBeans = response.body().data;
                // A missing list becomes empty so that the loop and the adapter still run, leaving
                // the screen with no rows.
                if (cityBeans == null) {
                    cityBeans = new ArrayList<>();
                }
                List<String> names = new ArrayList<>();
                for (CityBean cityBean : cityBeans) {
                    names.add(cityBean.getAreaNameCn());
                }
                listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onFailure(Call<CityList> call, Throwable t) {
                super.onFailure(call, t);
                customedDialog.dismiss();
            }
        });
    }
}
