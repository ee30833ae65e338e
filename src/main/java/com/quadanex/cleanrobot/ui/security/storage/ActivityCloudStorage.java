/*
 * Shows cloud storage for the current device: a product list, a status banner pager with dot
 * indicators, and the entry point for placing orders. onCreate binds the product adapter to a
 * StorageProductSelectListener, then starts three requests with the stored credentials: service
 * status for deviceId, the product list, and all orders. Each request has its own callback holding
 * this activity. showBanners replaces the plain open-state text with the pager and its dots,
 * updatePageIndicator rebuilds the dots for a selected page, and submitOrder sends an order for
 * one product. Fields without private are visible to the other classes in this package.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.CloudStatusPagerAdapter;
import com.quadanex.cleanrobot.adapter.CloudStorageAdapter;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ScreenUtils;
import com.quadanex.cleanrobot.video.bean.CloudProductList;
import com.quadanex.cleanrobot.video.bean.CloudStatusInfo;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityCloudStorage extends BaseActivity {
    String deviceId;
    private TextView deviceNameText;
    TextView openStateText;
    private ListView productListView;
    private ViewPager bannerPager;
    private LinearLayout pointLayout;
    /**
     * Rebuilt by every updatePageIndicator call. It has to exist before the first call, since that
     * method clears it before adding dots, which is why showBanners creates it first.
     */
    private List<ImageView> pointViews;
    CloudStorageAdapter productAdapter;
    List<CloudProductList.ProductInfo> products;

    /**
     * Uses productListView, which initData2 assigns, so initData2 must have run before onCreate
     * calls this.
     */
    private void initAdapter() {
        productAdapter = new CloudStorageAdapter(this);
        productListView.setAdapter(productAdapter);
        StorageProductSelectListener listener = new StorageProductSelectListener(this);
        productAdapter.setListener(listener);
    }

    // 查询所有订单
    private void queryAllOrders() {
        String userId = SharePrefUtil.getString("userId", "");
        String userPwd = SharePrefUtil.getString("userPwd", "");
        String userToken = SharePrefUtil.getString("userToken", "");
        // Sends 1 as the second argument along with the stored credentials, which default to empty
        // strings when absent.
        RobotApplication.sMasterRequest.msQueryAllOrder("YOUR_APP_KEY", 1,
                userId, userPwd, userToken, new CloudOrderListCallback(this));
    }

    private void queryServiceStatus() {
        String userId = SharePrefUtil.getString("userId", "");
        String userPwd = SharePrefUtil.getString("userPwd", "");
        String userToken = SharePrefUtil.getString("userToken", "");
        RobotApplication.sMasterRequest.msQueryCloudServiceStatue(userId, userPwd,
                userToken,deviceId,new CloudServiceStatusCallback(this));
    }

    @Override
    protected void initData2() {
        super.initData2();
        setContentView(R.layout.activity_cloud_storage);
        deviceNameText = findViewById(R.id.cloud_storage_tv_device_name);
        openStateText = findViewById(R.id.cloud_storage_tv_open_state);
        productListView = findViewById(R.id.cloud_storage_listview);
        bannerPager = findViewById(R.id.cloud_storage_viewpager);
        pointLayout = findViewById(R.id.cloud_storage_point_layout);
        deviceNameText.setText(SharePrefUtil.getString("deviceName", ""));

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleById(R.string.security_cloud_storage_service);
        initAdapter();
        getIntent();
        // queryServiceStatus and submitOrder both read deviceId, so it is set here before the
        // first request goes out.
        deviceId = AppState.deviceIp;
        productAdapter.setCurrency(deviceId);
        //查询云视频服务器状态
        queryServiceStatus();
        //查询商品性情
        requestProductList(2, 1, 0);
        //查看所有的订单
        queryAllOrders();

    }

    void showBanners(List<CloudStatusInfo> bannerList) {
        List<ImageView> imageViews = new ArrayList<>();
        // The pager adapter and the dot indicators are both built from bannerList, so they have
        // the same count.
        CloudStatusPagerAdapter pagerAdapter = new CloudStatusPagerAdapter(ActivityCloudStorage.this, bannerList);
        bannerPager.setAdapter(pagerAdapter);
        bannerPager.setVisibility(View.VISIBLE);
        pointLayout.setVisibility(View.VISIBLE);
        // The plain open-state text is hidden once banners are shown.
        openStateText.setVisibility(View.GONE);
        pointViews = new ArrayList<>();
        updatePageIndicator(bannerList, 0);
        // 设置ViewPager的滑动监听事件
        CloudPagerChangeListener listener = new CloudPagerChangeListener(ActivityCloudStorage.this,bannerList);
        // The listener gets the same list the dots were built from.
        bannerPager.setOnPageChangeListener(listener);
    }



    // 下单，创建订单
    void submitOrder(CloudProductList.ProductInfo productInfo) {
        String user_token = SharePrefUtil.getString("userToken", "");
        String user_id = SharePrefUtil.getString("userId", "");
        String user_pwd = SharePrefUtil.getString("userPwd", "");

        // Sends the chosen product id and the deviceId set in onCreate; the callback also keeps
        // productInfo.
        RobotApplication.sMasterRequest.msSubmitCloudOrder("YOUR_APP_KEY", productInfo.getProduct_id(),
               deviceId, user_id, user_pwd, user_token, new CloudOrderSubmitCallback(this,productInfo));


    }


    void requestProductList(int type, int page, int page_size) {
        // Arguments pass through unchanged; onCreate asks for type 2, page 1, page_size 0.
        RobotApplication.sMasterRequest.msRequestProductList( type,  page, page_size, new CloudProductListCallback(this));

    }

    /**
     * 根据图片的个数  更新页面指示器
     *
     * @param pos
     */
    public void updatePageIndicator(List<CloudStatusInfo> cloudStatusInfoList, int pos) {
        pointLayout.removeAllViews();// 移除所有的view
        pointViews.clear();// 清空集合
        // An empty list leaves no dots. A pos outside 0 to size-1 leaves every dot unselected.
        int size = cloudStatusInfoList.size();
        for (int i = 0; i < size; i++) {
            // 动态创建指示器
            ImageView pointView = new ImageView(this);
            // Dot size scales from a 1080-wide reference. With a screen width of 720, 14 * 720 /
            // 1080F = 9.33, rounded to 9.
            int length = Math.round(14 * ScreenUtils.getScreenWidth(this) / 1080F);
            // 设置视图属性值
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(length, length);
            pointView.setLayoutParams(params);

            // 添加到集合和布局中
            pointViews.add(pointView);
            if (pos == i) {
                // 设置背景资源
                pointView.setBackgroundResource(R.drawable.shape_tip_selected);

            } else {
                // 设置背景资源
                pointView.setBackgroundResource(R.drawable.shape_tip_no_selected);

            }

            // 布局参数和间距
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params);
            // Margins scale the same way: 18 * 720 / 1080F = 12 on each side, so neighbouring dots
            // sit 24 apart.
            int maginPoint = Math.round(18 * ScreenUtils.getScreenWidth(this) / 1080F);
            // 设置左右两侧的间距
            layoutParams.leftMargin = maginPoint;
            layoutParams.rightMargin = maginPoint;
            pointLayout.addView(pointView, layoutParams);
        }

    }


}
