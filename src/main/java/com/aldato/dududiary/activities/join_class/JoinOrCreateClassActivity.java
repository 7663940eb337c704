/*
 * Walks the user through picking a city, then a school, then a class, each through a separate
 * picker screen started for a result, and closes once a class is settled. Baidu location fills in
 * the city at start: the first fix sets both the working city and the located city, posts a
 * CityChangedEvent and detaches the listener. Picker results update the fields that later steps
 * require and clear the labels of dependent picks when a choice changes. The screen closes through
 * finishWithClass on an OK class or finish result, or when a CurrentClassChangedEvent arrives on
 * the bus, for which it stays registered between onCreate and onDestroy.
 */
package com.aldato.dududiary.activities.join_class;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.squareup.otto.Subscribe;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.main.MainActivity;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.CityChangedEvent;
import com.aldato.dududiary.app.bus.events.CurrentClassChangedEvent;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.views.DDPreferenceItem;

public class JoinOrCreateClassActivity extends DDActionBarActivity implements View.OnClickListener {

    private static final String TAG = "CreateClassCityActivity";
    
    /**
     * Request codes for the pickers; onActivityResult switches on them and closes the screen for
     * the class code and both finish codes.
     */
    private static final int REQUEST_CITY = 1;
    private static final int REQUEST_SCHOOL = 2;
    private static final int REQUEST_CLASS = 3;
    private static final int REQUEST_FINISH_4 = 4;
    private static final int REQUEST_FINISH_5 = 5;

    private DDPreferenceItem cityItem;
    private DDPreferenceItem schoolItem;
    private DDPreferenceItem classNameItem;

    /**
     * 定位相关
     */
    private LocationClient locationClient;
    /**
     * Attached in onCreate before startLocation, and detached by itself after its first fix.
     */
    public LocationReceiver locationListener;
    /**
     * The city in use, from the first location fix or from the city picker; while it is empty, the
     * school step is blocked.
     */
    private String city = "";
    /**
     * The city from location only; it seeds the city picker and does not change when a city is
     * picked by hand.
     */
    private String locationCity = "";
    private String province;
    /**
     * Set only by the city picker, so it stays empty when the city came from location alone.
     */
    private String district = "";
    private String schoolName = "";
    /**
     * Set only by a school pick, then sent on to the class picker.
     */
    private int schoolId;
    private String className = "";
    private boolean isParent;
    private DDStudent student;

    // 定位模式
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Battery_Saving;
    // 坐标系
    private String coordType = "gcj02";

    /**
     * Copied from the school picker's result and passed unchanged to the class picker.
     */
    private boolean isPromoted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class_in_city);

        locationClient = new LocationClient(this);
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);

        /**
         * 获取控件
         */
        cityItem = (DDPreferenceItem) findViewById(R.id.class_city);
        schoolItem = (DDPreferenceItem) findViewById(R.id.class_scholl);
        classNameItem = (DDPreferenceItem) findViewById(R.id.class_name);

        /**
         * 控件点击事件
         */
        cityItem.setOnClickListener(this);
        schoolItem.setOnClickListener(this);
        classNameItem.setOnClickListener(this);

        DDUserProfile profile = DDUserProfile.getCurrentUserProfile(this);
        isParent = profile.isParent();
        // May be null; it is passed to the class picker only for parents.
        student = (DDStudent) getIntent().getSerializableExtra("extras_key_student");
        startLocation();

        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onFinishRequested(CurrentClassChangedEvent event) {
        // Skips a second finish when the screen is already closing, for example after a picker
        // result has already called finishWithClass.
        if (!isFinishing()) {
            finishWithClass();
        }
    }

    /**
     * Closes with OK. As its task's root (MainActivity, having found no class, finished) it opens
     * MainActivity again, which shows the class.
     */
    private void finishWithClass() {
        setResult(RESULT_OK);
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onStop() {

        // Stops location updates whenever the screen leaves view; startLocation is called only
        // from onCreate.
        locationClient.stop();

        super.onStop();
    }

    /**
     * 实现定位回调监听
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 获取定位信息
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();

            StringBuilder sb = new StringBuilder();
            sb.append(province == null ? "" : province + " ").append(city == null ? "" : city + " ")
                    .append(district == null ? "" : district);

            // getCity may be null, as the checks above allow; city then becomes null, which
            // TextUtils.isEmpty treats as empty in onClick.
            JoinOrCreateClassActivity.this.city = city;
            locationCity = JoinOrCreateClassActivity.this.city;
            EventBus.getInstance().post(new CityChangedEvent(JoinOrCreateClassActivity.this.city));
            cityItem.setInformation(JoinOrCreateClassActivity.this.city);

            // 定位成功，取消监听器
            locationClient.unRegisterLocationListener(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored, so a cancelled picker leaves every choice as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_CITY:
                    if (data != null) {
                        // 如果选择的城市不相同，清除学校，重新选择
                        if (!data.getExtras().getString("city").equals(city)) {
                            schoolItem.setInformation("");
                            classNameItem.setInformation("");
                        }

                        city = data.getExtras().getString("city");
                        province = data.getExtras().getString("province", "");
                        district = data.getExtras().getString("district", "");
                        cityItem.setInformation(city);
                    }
                    break;
                
                case REQUEST_SCHOOL:
                    if (data != null) {
                        // 如果选择的学校不相同，清除班级，重新选择
                        if (!data.getExtras().getString("school").equals(schoolName)) {
                            classNameItem.setInformation("");
                        }

                        schoolName = data.getExtras().getString("school");
                        // getInt yields 0 when the picker returns no schoolId.
                        schoolId = data.getExtras().getInt("schoolId");
                        schoolItem.setInformation(schoolName);
                        isPromoted = data.getExtras().getBoolean("is_promoted");
                    }
                    break;
                
                case REQUEST_CLASS:
                    // 选择班级完成，退出
                    if (data != null && data.getExtras() != null) {
                        className = data.getExtras().getString("extras_key_class_name");
                        classNameItem.setInformation(className);
                    }

                    finishWithClass();
                    break;
                
                // Both finish codes close this screen as the class step does.
                case REQUEST_FINISH_4:
                    finishWithClass();
                    break;
                
                case REQUEST_FINISH_5:
                    finishWithClass();
                    break;
                
                default:
                    break;
            }
        }
    }

    /** 判断字符串是否非空 */
    private boolean isNotBlank(String str) {
        return str != null && !TextUtils.isEmpty(str.trim());
    }

    /** 点击事件 */
    @Override
    public void onClick(View v) {
        // Each branch starts a picker that needs the step before it: the school step needs a city,
        // and the class step needs a school.
        switch (v.getId()) {
            case R.id.class_city:
                Intent cityIntent = new Intent();
                // Hands the picker the located city, not the one picked by hand.
                cityIntent.putExtra("city", locationCity);
                cityIntent.setClass(this, SelectAddressV3Activity.class);
                startActivityForResult(cityIntent, REQUEST_CITY);

                break;
            case R.id.class_scholl:
                // TextUtils.isEmpty is true for null as well, which covers a location fix without
                // a city.
                if (TextUtils.isEmpty(city)) {
                    Toast.makeText(this, "先选择城市!", Toast.LENGTH_SHORT).show();
                    // Returning here also skips the slide transition below, since no screen was
                    // opened.
                    return;
                }

                Intent school = new Intent();
                school.putExtra("city", city);
                school.setClass(this, SelectSchoolActivity.class);
                startActivityForResult(school, REQUEST_SCHOOL);

                break;
            
            case R.id.class_name:
                if (TextUtils.isEmpty(schoolName)) {
                    Toast.makeText(this, "先选择幼儿园或机构!", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent className = new Intent();
                className.putExtra("schoolId", schoolId);
                className.putExtra("is_promoted", isPromoted);
                className.putExtra("extras_key_school_name", schoolName);
                // City and district are joined with no separator, so city X and district Y give
                // region XY; with a city from location alone, the region is just the city.
                className.putExtra("extras_key_region", city + district);
                className.putExtra("extras_current_is_parent", isParent);
                if (isParent && student != null) {
                    className.putExtra("extras_key_student", student);
                }
                className.setClass(this, SelectClassActivity.class);
                startActivityForResult(className, REQUEST_CLASS);

                break;
           
        }

        //带有上滑效果
        overridePendingTransition(R.anim.slide_up, R.anim.hold);
    }

    private void startLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(locationMode);

        option.setCoorType(coordType);
        // Requests a fix every 1000 ms; the address flag is what fills province, city and district
        // in each fix.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public String getPageName() {
        // The page name depends on whether the current profile belongs to a parent.
        return isParent ? "家长加入班级" : "老师加入班级";
    }
}
