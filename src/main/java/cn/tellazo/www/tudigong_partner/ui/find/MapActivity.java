/*
 * Shows an address and its coordinates taken from the launching intent. The extras are read once
 * in init and kept in fields for the click handler. Tapping navigation builds a geo URI from them
 * and opens it in any app that handles it, or shows a toast when no app does.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

/**
 * The venue of an activity: its address and coordinates (extras "address", "latitude",
 * "longitude"). Navigation hands a geo: link to whichever maps app the phone has.
 */
public class MapActivity extends BaseActivity {
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    private String address;
    private String latitude;
    private String longitude;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("活动地址", 0, null);
    }

    @Override
    public void init() {
        address = getIntent().getStringExtra("address");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        tvAddress.setText(address);
        // A missing extra shows as the text null, since string concatenation prints null.
        tvLocation.setText("纬度 " + latitude + "，经度 " + longitude);
    }

    @OnClick(R.id.tv_navigation)
    public void onViewClicked(View view) {
        // The coordinates serve as both the map centre and the query, with the URL-encoded address
        // as the pin label; for example, latitude 30.5, longitude 114.3 and address A B give
        // geo:30.5,114.3?q=30.5,114.3(A%20B).
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(address) + ")"));
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // throws when no app handles the link.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.toToast("未找到地图应用");
            return;
        }
        startActivity(intent);
    }
}
