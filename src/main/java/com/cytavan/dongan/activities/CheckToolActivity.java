/*
 * Runs an on-device network diagnosis and builds a report that can be copied or uploaded. On start
 * the activity only requests Master.NetTest, whose reply may overwrite the host fields in Config,
 * the two image-check URLs and api_name1; the diagnosis itself begins when the next button calls
 * next(). next() clears dataMap and the completion flags, then starts fourteen checks: two
 * synchronous connectivity checks, eight ping subprocesses (the gateway one only on Wi-Fi), two
 * timed API calls and two image downloads. Ping and image work runs on the RxJava io scheduler and
 * returns to the main thread, where each check writes its part into dataMap, fills its label, sets
 * its flag and calls checkComplete. Only when every flag is true are the buttons restored, so copy
 * and upload work on a finished report.
 */
package com.cytavan.dongan.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.NetTest;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.PackageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.TimeUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 诊断工具
 */
public class CheckToolActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    /**
     * The suffixed labels and domain_1 to domain_6 each show the result of one check. text1, text2
     * and text3 are only cleared by initText in this class and are never filled here.
     */
    @ViewInject(id = R.id.text1)
    private TextView text1;
    @ViewInject(id = R.id.text1_1)
    private TextView text1_1;
    @ViewInject(id = R.id.text1_4)
    private TextView text1_4;
    /**
     * domain_1 to domain_6 show the ping results for Config.api88_url, aapi_url, h5_url, nh5_url,
     * wx_share_url and down_url, in that order, set by ping_dn1 to ping_dn6.
     */
    @ViewInject(id = R.id.domain_1)
    private TextView domain_1;
    @ViewInject(id = R.id.domain_2)
    private TextView domain_2;
    @ViewInject(id = R.id.domain_3)
    private TextView domain_3;
    @ViewInject(id = R.id.domain_4)
    private TextView domain_4;
    @ViewInject(id = R.id.domain_5)
    private TextView domain_5;
    @ViewInject(id = R.id.domain_6)
    private TextView domain_6;
    @ViewInject(id = R.id.text2)
    private TextView text2;
    @ViewInject(id = R.id.text2_1)
    private TextView text2_1;
    @ViewInject(id = R.id.text2_2)
    private TextView text2_2;
    @ViewInject(id = R.id.text3)
    private TextView text3;
    @ViewInject(id = R.id.text3_1)
    private TextView text3_1;
    @ViewInject(id = R.id.text3_2)
    private TextView text3_2;

    /**
     * These three are bound by click name to onClick. next() hides copy and upload for the length
     * of a run and checkComplete shows them again, so during a run only the disabled next button
     * is visible.
     */
    @ViewInject(click = "onClick", id = R.id.copy_tv)
    private TextView copy_tv;
    @ViewInject(click = "onClick", id = R.id.next_tv)
    private TextView next_tv;
    @ViewInject(click = "onClick", id = R.id.upload_tv)
    private TextView upload_tv;
    /**
     * One spinner per report section; next() shows all three and checkComplete hides them
     * together, not one by one as sections finish.
     */
    @ViewInject(id = R.id.progress1)
    private ProgressBar progress1;
    @ViewInject(id = R.id.progress2)
    private ProgressBar progress2;
    @ViewInject(id = R.id.progress3)
    private ProgressBar progress3;

    /**
     * Static, so a value set by netTest outlives this activity instance and is used by later
     * instances too. text2_1 posts to whatever name this holds when the run starts; until a
     * NetTest reply arrives it keeps its initial value.
     */
    public static String api_name1 = "Activity.NewSeckillList";
    /**
     * Collects the whole report for one run. It is a TreeMap, so its keys are iterated in sorted
     * order, synchronized since ping tasks also write it from their own threads. next() clears it,
     * and the copy and upload actions turn it into JSON.
     */
    private Map<String, Object> dataMap = Collections.synchronizedSortedMap(new TreeMap<String, Object>());

    /**
     * Holds "no" or "yes". Only a parsed NetTest reply sets "yes". text1_1 copies the value
     * current at the start of a run into the report, so a run started before the reply arrives
     * records "no".
     */
    private String haveApiConfig = "no";

    /**
     * Set only by a successful upload and cleared by next(), so each finished run can be uploaded
     * once and a new run allows a fresh upload.
     */
    private boolean isUpload = false;
    /**
     * Each check sets its own flag once its result is stored, and checkComplete needs all fourteen
     * to be true. next() resets thirteen of them to false before starting the checks, so no check
     * can trigger completion early.
     */
    private boolean text1_1_flag = false;
    private boolean text1_4_flag = false;
    /**
     * Starts true and is not reset by next(). Only ping_local_ip clears it, and only when Wi-Fi is
     * connected, so on other networks the gateway ping never holds back completion.
     */
    private boolean ping_local_ip_flag = true;
    private boolean ping_dn1_flag = false;
    private boolean ping_dn2_flag = false;
    private boolean ping_dn3_flag = false;
    private boolean ping_dn4_flag = false;
    private boolean ping_dn5_flag = false;
    private boolean ping_dn6_flag = false;
    private boolean ping_baidu_flag = false;
    private boolean text2_1_flag = false;
    private boolean text2_2_flag = false;
    private boolean text3_1_flag = false;
    private boolean text3_2_flag = false;


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById below, which looks up the title bar inside
        // it.
        setContentView(R.layout.activity_check_tool);

        StatusBarUtil.darkMode(this);
        // Adds top padding to the title bar so it sits below the status bar made dark by the line
        // above.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("诊断工具");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        // Only the config request starts here. The diagnosis waits for the user to press next,
        // which gives the NetTest reply time to update Config first.
        super.initData();

        netTest();
    }

    /**
     * Posts Master.NetTest with no parameters. A success code with a non-null "data" object that
     * converts into NetTest overwrites the shared Config fields and api_name1 and sets
     * haveApiConfig to "yes". A missing object, a null conversion or any exception thrown while
     * parsing leaves every value unchanged. Checks read Config when they start, so only runs
     * started after this reply use the new hosts.
     */
    private void netTest() {
        HttpParams params = new HttpParams();
        new HttpUtils().postApi88(this, "Master.NetTest", params, new ReqSucCallback() {
            @Override
            public void onSuc(int code, String message, String data, Call call, Response response) {
                super.onSuc(code, message, data, call, response);
                try {
                    if (code == FzConfig.SUCCESS) {
                        JSONObject dataObj = new JSONObject(data);
                        // optJSONObject returns null when "data" is absent or is not an object; in
                        // that case nothing is overwritten.
                        JSONObject obj_data = dataObj.optJSONObject("data");
                        if (obj_data == null) {
                            return;
                        }
                        NetTest netTest = Convert.fromJson(obj_data.toString(), NetTest.class);
                        if (netTest == null) {
                            return;
                        }
                        // These are static fields shared with the rest of the app, so the hosts
                        // written here also affect other screens that read Config.
                        Config.api88_url = netTest.getApi88_url();
                        Config.aapi_url = netTest.getAapi_url();
                        Config.h5_url = netTest.getH5_url();
                        Config.nh5_url = netTest.getNh5_url();
                        Config.wx_share_url = netTest.getWx_share_url();
                        Config.down_url = netTest.getDown_url();
                        Config.image_check_url1 = netTest.getImage1();
                        Config.image_check_url2 = netTest.getImage2();
                        // text2_1 of the next run posts to this method name.
                        api_name1 = netTest.getTest_api();
                        haveApiConfig = "yes";

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);

                // A failed request resets the marker even if an earlier reply had set it to "yes".
                haveApiConfig = "no";
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Each branch first drops taps that ClickUtils.isFastDoubleClick reports as too close to
        // the previous one, so a double tap does not start two runs or two uploads.
        switch (view.getId()) {
            case R.id.next_tv://下一步，重新诊断
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                next();
                break;
            case R.id.copy_tv://复制
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Serialises the current report. Nested TreeMaps such as app_info and the
                // api_check entries become nested JSON objects.
                JSONObject jsonObject = new JSONObject(dataMap);
                String dataJSON = jsonObject.toString();
                // Takes the clipboard service from the application context instead of the
                // activity.
                ClipboardManager clipboardManager = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", dataJSON);
                clipboardManager.setPrimaryClip(clipData);
                MyToast.showToast("已复制到剪贴板");
                break;
            case R.id.upload_tv://上传
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // After a successful upload of this run only a toast appears; the request is not
                // sent again until next() clears isUpload.
                if (isUpload) {
                    MyToast.showLongToast("已反馈，请勿重复操作");
                } else {
                    upload();
                }
                break;
        }
    }

    /**
     * Sends the whole report as one JSON string in the "Data" form field to DiagData.Upload. The
     * server message is shown for any reply, but isUpload is set only on a success code. A
     * non-success reply, a thrown exception or onFail leaves it false, so the user can try again.
     */
    private void upload() {
        HttpParams params = new HttpParams();
        JSONObject jsonObject = new JSONObject(dataMap);
        String dataJSON = jsonObject.toString();
        params.put("Data", dataJSON);
        new HttpUtils().postApi88(this, "DiagData.Upload", params, new ReqSucCallback() {
            @Override
            public void onSuc(int code, String message, String data, Call call, Response response) {
                super.onSuc(code, message, data, call, response);
                try {
                    MyToast.showLongToast(message);

                    if (code == FzConfig.SUCCESS) {
                        isUpload = true;
                    }
                } catch (Exception e) {
                    // Reached when showing the toast throws; the helper reports the failure for
                    // this method name together with the response.
                    HttpUtils.jsonExceptionToast("DiagData.Upload", response, e);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);

            }
        });
    }

    /**
     * Starts a new run. The order matters: the report and flags are cleared first, then the UI is
     * put into its busy state, then app_info is recorded, and only then are the checks started.
     * text1_1 and text1_4 finish inside their own calls; the others finish later through
     * callbacks. Because the flags are already false, none of those early checkComplete calls can
     * end the run.
     */
    private void next() {
        // Clears the report from the previous run. The synchronized wrapper makes this clear
        // atomic with respect to writes from ping threads.
        dataMap.clear();
        isUpload = false;
        text1_1_flag = false;
        text1_4_flag = false;
        ping_dn1_flag = false;
        ping_dn2_flag = false;
        ping_dn3_flag = false;
        ping_dn4_flag = false;
        ping_dn5_flag = false;
        ping_dn6_flag = false;
        ping_baidu_flag = false;
        text2_1_flag = false;
        text2_2_flag = false;
        text3_1_flag = false;
        text3_2_flag = false;
        initText();
        next_tv.setText("正在诊断");
        copy_tv.setVisibility(View.GONE);
        upload_tv.setVisibility(View.GONE);

        progress1.setVisibility(View.VISIBLE);
        progress2.setVisibility(View.VISIBLE);
        progress3.setVisibility(View.VISIBLE);

        // Disabling the button stops another run from starting while callbacks of this one are
        // still pending; checkComplete enables it again.
        next_tv.setEnabled(false);
        next_tv.setClickable(false);

        // Device and app facts grouped as one nested entry, stored under "app_info" in the sorted
        // report. The SDK level is stored as a string through concatenation with "".
        Map<String, Object> app_info = new TreeMap<>();
        app_info.put("os", "android");
        app_info.put("os-build-model", Build.MODEL + "");
        app_info.put("os-version-sdk", Build.VERSION.SDK_INT + "");
        app_info.put("os-time", TimeUtil.getCurrentTime());
        app_info.put("app-name", getString(R.string.app_name));
        app_info.put("app-version-name", PackageUtils.getVersionName());
        app_info.put("user-serialCode", AppDataUtils.getInstance().getCurrentSerialCode());
        dataMap.put("app_info", app_info);

        // Each call below starts one check. The ping, API and image checks return at once and
        // report later, so they all run concurrently.
        text1_1();

        text1_4();

        ping_local_ip();

        ping_dn1();

        ping_dn2();

        ping_dn3();

        ping_dn4();

        ping_dn5();

        ping_dn6();

        ping_baidu();

        text2_1();

        text2_2();

        text3_1();

        text3_2();
    }

    /**
     * Blanks every label, including the text1, text2 and text3 headers, so results from the
     * previous run don't remain on screen while the new one runs.
     */
    private void initText() {
        text1.setText("");
        text1_1.setText("");
        text1_4.setText("");
        domain_1.setText("");
        domain_2.setText("");
        domain_3.setText("");
        domain_4.setText("");
        domain_5.setText("");
        domain_6.setText("");
        text2.setText("");
        text2_1.setText("");
        text2_2.setText("");
        text3.setText("");
        text3_1.setText("");
        text3_2.setText("");
    }

    /**
     * Called by every check right after it sets its flag. Only the call that finds all fourteen
     * flags true changes the UI, so whichever check finishes last ends the run, whatever the
     * order. Calls from the Rx checks arrive on the main thread through observeOn.
     */
    private void checkComplete() {
        if (text1_1_flag && text1_4_flag && ping_local_ip_flag && ping_dn1_flag && ping_dn2_flag && ping_dn3_flag
                && ping_dn4_flag && ping_dn5_flag && ping_dn6_flag && ping_baidu_flag
                && text2_1_flag && text2_2_flag && text3_1_flag && text3_2_flag) {
            next_tv.setText("重新诊断");
            copy_tv.setVisibility(View.VISIBLE);
            upload_tv.setVisibility(View.VISIBLE);

            progress1.setVisibility(View.GONE);
            progress2.setVisibility(View.GONE);
            progress3.setVisibility(View.GONE);

            next_tv.setEnabled(true);
            next_tv.setClickable(true);
        }
    }


    private void dns() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                InetAddress[] inetAddrs;
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    inetAddrs = InetAddress.getAllByName(getApi88());
                    if (inetAddrs != null && inetAddrs.length > 0) {
                        for (InetAddress inetAddress : inetAddrs) {
                            stringBuilder.append(inetAddress.getHostAddress());
                        }
                    }

                } catch (Exception ex) {
                    if (ex != null) {
                        dataMap.put("dns", "exception-message:" + ex.getMessage());
                    } else {
                        dataMap.put("dns", "exception-message:无");
                    }
                }

                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    e.onNext(stringBuilder.toString());
                } else {
                    e.onNext("");
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String inetAddress) throws Exception {
                        if (!TextUtils.isEmpty(inetAddress)) {
                            dataMap.put("dns", inetAddress);
                        }
                    }
                });
    }

    /**
     * 是否是WIFI代理
     *
     * @return true 是
     */
    private boolean isWifiProxy(Context context) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }


    /**
     * Asks ConnectivityManager for the TYPE_VPN network info. When the device has no such entry
     * the result is null and the method returns false; otherwise it returns that network's
     * connected state.
     */
    private boolean checkVPN(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        if (info == null) {
            return false;
        }
        return info.isConnected();

    }

    public String getMyIP() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 获取wifi下的ip
     */
    public String getLocalIpAddress(Context mContext) {
        // Reads the current Wi-Fi address as the int from WifiInfo and formats it with int2ip. Any
        // exception, such as a missing service, returns "0". That value has no dot, so
        // getDefaultIp passes it through unchanged.
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int i = wifiInfo.getIpAddress();
            return int2ip(i);
        } catch (Exception ex) {
            return "0";
        }

    }

    /**
     * 方法获取默认的网关的ip(返回192.168.0.1格式地址)
     */
    public String getDefaultIp(Context mContext) {
        String defaultIp = getLocalIpAddress(mContext);
        if (defaultIp.contains(".")) {
            defaultIp = defaultIp.substring(0, defaultIp.lastIndexOf("."));
            defaultIp += ".1";
        }
        return defaultIp;
    }

    /**
     * 将ip的整数形式转换成ip形式
     */
    public String int2ip(int ipInt) {
        // WifiInfo stores the address with its first octet in the lowest byte, so the bytes are
        // read from low to high. For example, 0x3903A8C0 gives 0xC0, 0xA8, 0x03 and 0x39, that is
        // 192.168.3.57. Masking with 0xFF drops the sign bits that >> keeps, so addresses whose
        // last octet is 128 or more still print correctly.
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Synchronous check. It sets the label from Utils.isNetAvailable and records the network type,
     * proxy, VPN and config markers as "yes" or "no" strings. It completes within next() before
     * any asynchronous check starts.
     */
    private void text1_1() {
        boolean netAvailable = Utils.isNetAvailable(MyApplication.getInstance());
        if (netAvailable) {
            text1_1.setText("良好");
        } else {
            text1_1.setText("异常");
        }
        dataMap.put("network-type", Utils.networkType(MyApplication.getInstance()));
        dataMap.put("have-proxy", isWifiProxy(this) ? "yes" : "no");
        dataMap.put("have-vpn", checkVPN(this) ? "yes" : "no");
        // Copies the config marker as it stands now; a NetTest reply that arrives later does not
        // change this run's report.
        dataMap.put("have-api-config", haveApiConfig);
        text1_1_flag = true;
        checkComplete();
    }

    /**
     * 检查当前网络是否具备并已验证互联网能力
     */
    private void text1_4() {
        // From Android M on, the active network's capabilities decide the label: it shows good
        // only when the network has both INTERNET and VALIDATED. INTERNET alone means the network
        // claims internet access; VALIDATED means the system confirmed that access works. For
        // example, a network that has internet but no validation shows the abnormal label, and the
        // report records "hasInternet:true,hasCapability:false".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                dataMap.put("network_capability", capabilities.toString());
                boolean hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                boolean hasCapability = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                dataMap.put("network_state", "hasInternet:" + hasInternet + ",hasCapability:" + hasCapability);
                if (hasInternet && hasCapability) {
                    text1_4.setText("良好");
                } else {
                    text1_4.setText("异常");
                }
            } else {
                text1_4.setText("异常");
                dataMap.put("network_capability", "");
            }
        } else {
            // Before Android M this repeats the availability test of text1_1, and neither
            // network_capability nor network_state is written to the report.
            boolean netAvailable = Utils.isNetAvailable(MyApplication.getInstance());
            if (netAvailable) {
                text1_4.setText("良好");
            } else {
                text1_4.setText("异常");
            }
        }
        text1_4_flag = true;
        checkComplete();
    }

    /**
     * ping本地默认网关（仅WIFI下）
     */
    private void ping_local_ip() {
        // Pings the guessed Wi-Fi gateway, but only when Wi-Fi is connected. Otherwise it returns
        // without touching ping_local_ip_flag, which stays true. Its result goes only into the
        // report; no label shows it. The StringBuilder is created before the Observable so that
        // the io-thread task and the main-thread consumer share the same captured output.
        boolean netAvailable = Utils.isWifiConnected(MyApplication.getInstance());
        if (!netAvailable) {
            return;
        }
        // Cleared only now that a ping will actually run, so checkComplete waits for this consumer
        // to set it true again.
        ping_local_ip_flag = false;
        StringBuilder stringBuilder = new StringBuilder();
        final Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Runtime runtime = Runtime.getRuntime();
                Process process = null;
                int exit_value = -1;
                try {
                    // Runs the system ping with three echo requests. The single command string is
                    // split on whitespace by exec. getDefaultIp is evaluated again at every use,
                    // so each use reads the Wi-Fi info again.
                    process = runtime.exec("ping -c 3 " + getDefaultIp(CheckToolActivity.this));
                    // Blocks this io thread until ping exits; its standard output is read only
                    // after that, and the exit code is kept for the report.
                    exit_value = process.waitFor();
                    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    // Copies every non-empty output line, each ending in a newline, into the
                    // shared builder.
                    while ((line = bufferedReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line)) {
                            stringBuilder.append(line).append("\n");
                        }
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                } catch (Exception e) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        String message = e.getMessage();
                        dataMap.put("ping-" + getDefaultIp(CheckToolActivity.this) + "-exception-message:", message);
                    } else {
                        dataMap.put("ping-" + getDefaultIp(CheckToolActivity.this) + "-exception-message:", "无");
                    }
                } finally {
                    // The process is destroyed whether or not the ping succeeded, so no ping
                    // process is left running after the task.
                    if (process != null) {
                        process.destroy();
                    }
                    runtime.gc();
                }
                // Emits -1 when exec or waitFor threw, because exit_value keeps its initial value
                // in that case.
                emitter.onNext(exit_value);
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer exitValue) throws Exception {
                        dataMap.put("ping-" + getDefaultIp(CheckToolActivity.this), "process=" + exitValue + "\nmessage:" + stringBuilder.toString());
                        ping_local_ip_flag = true;
                        checkComplete();
                    }
                });
    }

    /**
     * 接口服务域名
     */
    private void ping_dn1() {
        // Pings Config.api88_url three times on an io thread, in the same way as ping_local_ip.
        // The label shows normal only for exit code 0 and abnormal for any other code, including
        // -1 when the process could not start. The host string is removed from both the exception
        // message and the output before they are stored, so the report does not repeat the host
        // name.
        StringBuilder stringBuilder = new StringBuilder();
        final Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Runtime runtime = Runtime.getRuntime();
                Process process = null;
                int exit_value = -1;
                try {
                    // Reads Config.api88_url when the task runs, so a host set by netTest before
                    // the run starts is the one pinged.
                    process = runtime.exec("ping -c 3 " + Config.api88_url);
                    exit_value = process.waitFor();
                    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line)) {
                            stringBuilder.append(line).append("\n");
                        }
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                } catch (Exception e) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        // Removes every occurrence of the host from the exception text.
                        String message = e.getMessage().replace(Config.api88_url, "");
                        dataMap.put("ping-dn1-exception-message:", message);
                    } else {
                        dataMap.put("ping-dn1-exception-message:", "无");
                    }
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                    runtime.gc();
                }
                emitter.onNext(exit_value);
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer exitValue) throws Exception {
                        // exitValue is unboxed here; 0 is the exit code ping uses for a successful
                        // run, and any other value shows the abnormal label.
                        if (exitValue == 0) {
                            domain_1.setText("正常");
                        } else {
                            domain_1.setText("异常");
                        }
                        // The report value has the form "process=<exit code>\nmessage:<output>",
                        // with the host removed from the output.
                        dataMap.put("ping-dn1", "process=" + exitValue + "\nmessage:" + stringBuilder.toString().replace(Config.api88_url, ""));
                        ping_dn1_flag = true;
                        checkComplete();
                    }
                });
    }

    /**
     * 接口服务域名
     */
    private void ping_dn2() {
        // Same as ping_dn1 but for Config.aapi_url, with the result shown in domain_2 and stored
        // under the ping-dn2 keys.
        StringBuilder stringBuilder = new StringBuilder();
        final Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Runtime runtime = Runtime.getRuntime();
                Process process = null;
                int exit_value = -1;
                try {
                    process = runtime.exec("ping -c 3 " + Config.aapi_url);
                    exit_value = process.waitFor();
                    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line)) {
                            stringBuilder.append(line).append("\n");
                        }
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                } catch (Exception e) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        // Removes the aapi host from the exception text before storing it.
                        String message = e.getMessage().replace(Config.aapi_url, "");
                        dataMap.put("ping-dn2-exception-message:", message);
                    } else {
                        dataMap.put("ping-dn2-exception-message:", "无");
                    }
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                    runtime.gc();
                }
                emitter.onNext(exit_value);
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer exitValue) throws Exception {
                        if (exitValue == 0) {
                            domain_2.setText("正常");
                        } else {
                            domain_2.setText("异常");
                        }
                        // Removes the aapi host from the output, as ping_dn1 does for its own
                        // host.
                        dataMap.put("ping-dn2", "process=" + exitValue + "\nmessage:" + stringBuilder.toString().replace(Config.aapi_url, ""));
                        ping_dn2_flag = true;
                        checkComplete();
                    }
                });
    }

    /**
     * H5 H5服务域名
     */
    private void ping_dn3() {
        // Same as ping_dn1 but for Config.h5_url, with the result shown in domain_3 and stored
        // under the ping-dn3 keys.
        StringBuilder stringBuilder = new StringBuilder();
        final Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Runtime runtime = Runtime.getRuntime();
                Process process = null;
                int exit_value = -1;
                try {
                    process = runtime.exec("ping -c 3 " + Config.h5_url);
                    exit_value = process.waitFor();
                    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line)) {
                            stringBuilder.append(line).append("\n");
                        }
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                } catch (Exception e) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        String message = e.getMessage().replace(Config.h5_url, "");
                        dataMap.put("ping-dn3-exception-message:", message);
                    } else {
                        dataMap.put("ping-dn3-exception-message:", "无");
                    }
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                    runtime.gc();
                }
                emitter.onNext(exit_value);
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer exitValue) throws Exception {
                        if (exitValue == 0) {
                            domain_3.setText("正常");
                        } else {
                            domain_3.setText("异常");
                        }
                        // Removes the h5 host from the output before it is stored.
                        dataMap.put("ping-dn3", "process=" + exitValue + "\nmessage:" + stringBuilder.toString().replace(Config.h5_url, ""));
                        ping_dn3_flag = true;
                        checkComplete();
                    }
                });
    }

    /**
     * H5 原生服务域名
     */
    private void ping_dn4() {
        // Same as ping_dn1 but for Config.nh5_url, with the result shown in domain_4 and stored
        // under the ping-dn4 keys.
        StringBuilder stringBuilder = new StringBuilder();
        final Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Runtime runtime = Runtime.getRuntime();
                Process process = null;
                int exit_value = -1;
                try {
                    process = runtime.exec("ping -c 3 " + Config.nh5_url);
                    exit_value = process.waitFor();
                    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line)) {
                            stringBuilder.append(line).append("\n");
                        }
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                } catch (Exception e) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        String message = e.getMessage().replace(Config.nh5_url, "");
                        dataMap.put("ping-dn4-exception-message:", message);
                    } else {
                        dataMap.put("ping-dn4-exception-message:", "无");
                    }
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                    runtime.gc();
                }
                emitter.onNext(exit_value);
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer exitValue) throws Exception {
                        if (exitValue == 0) {
                            domain_4.setText("正常");
                        } else {
                            domain_4.setText("异常");
                        }
                        // Removes the nh5 host from the output before it is stored.
                        dataMap.put("ping-dn4", "process=" + exitValue + "\nmessage:" + stringBuilder.toString().replace(Config.nh5_url, ""));
                        ping_dn4_flag = true;
                        checkComplete();
                    }
                });
    }

    /**
     * 微信分享服务域名
     */
    private void ping_dn5() {
        // Same as ping_dn1 but for Config.wx_share_url, with the result shown in domain_5 and
        // stored under the ping-dn5 keys.
        StringBuilder stringBuilder = new StringBuilder();
        final Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Runtime runtime = Runtime.getRuntime();
                Process process = null;
                int exit_value = -1;
                try {
                    process = runtime.exec("ping -c 3 " + Config.wx_share_url);
                    exit_value = process.waitFor();
                    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line)) {
                            stringBuilder.append(line).append("\n");
                        }
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                } catch (Exception e) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        String message = e.getMessage().replace(Config.wx_share_url, "");
                        dataMap.put("ping-dn5-exception-message:", message);
                    } else {
                        dataMap.put("ping-dn5-exception-message:", "无");
                    }
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                    runtime.gc();
                }
                emitter.onNext(exit_value);
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer exitValue) throws Exception {
                        if (exitValue == 0) {
                            domain_5.setText("正常");
                        } else {
                            domain_5.setText("异常");
                        }
                        // Removes the share host from the output before it is stored.
                        dataMap.put("ping-dn5", "process=" + exitValue + "\nmessage:" + stringBuilder.toString().replace(Config.wx_share_url, ""));
                        ping_dn5_flag = true;
                        checkComplete();
                    }
                });
    }

    /**
     * App下载服务域名
     */
    private void ping_dn6() {
        // Same as ping_dn1 but for Config.down_url, with the result shown in domain_6 and stored
        // under the ping-dn6 keys.
        StringBuilder stringBuilder = new StringBuilder();
        final Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Runtime runtime = Runtime.getRuntime();
                Process process = null;
                int exit_value = -1;
                try {
                    process = runtime.exec("ping -c 3 " + Config.down_url);
                    exit_value = process.waitFor();
                    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line)) {
                            stringBuilder.append(line).append("\n");
                        }
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                } catch (Exception e) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        String message = e.getMessage().replace(Config.down_url, "");
                        dataMap.put("ping-dn6-exception-message:", message);
                    } else {
                        dataMap.put("ping-dn6-exception-message:", "无");
                    }
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                    runtime.gc();
                }
                emitter.onNext(exit_value);
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer exitValue) throws Exception {
                        if (exitValue == 0) {
                            domain_6.setText("正常");
                        } else {
                            domain_6.setText("异常");
                        }
                        // Removes the download host from the output before it is stored.
                        dataMap.put("ping-dn6", "process=" + exitValue + "\nmessage:" + stringBuilder.toString().replace(Config.down_url, ""));
                        ping_dn6_flag = true;
                        checkComplete();
                    }
                });
    }

    private String getApi88() {
        int i = Config.BASE.indexOf("api88");
        String substring = Config.BASE.substring(i);
        return substring;
    }

    /**
     * Pings the fixed external host from getBaidu, in the same way as the other pings. No label
     * shows the result, and the host name is kept in both keys and values. Unlike the other pings,
     * the exception branch stores e.getMessage() even when it is null or empty.
     */
    private void ping_baidu() {
        StringBuilder stringBuilder = new StringBuilder();
        final Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Runtime runtime = Runtime.getRuntime();
                Process process = null;
                int exit_value = -1;
                try {
                    process = runtime.exec("ping -c 3 " + getBaidu());
                    exit_value = process.waitFor();
                    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line)) {
                            stringBuilder.append(line).append("\n");
                        }
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                } catch (Exception e) {
                    if (e != null) {
                        dataMap.put("ping-" + getBaidu() + "-exception-message:", e.getMessage());
                    } else {
                        dataMap.put("ping-" + getBaidu() + "-exception-message:", "无");
                    }
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                    runtime.gc();
                }

                emitter.onNext(exit_value);
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer exitValue) throws Exception {
                        // Stores only the collected output; the exit code is not recorded. The
                        // flag is set whatever the outcome.
                        dataMap.put("ping-" + getBaidu(), stringBuilder.toString());
                        ping_baidu_flag = true;
                        checkComplete();
                    }
                });
    }

    /**
     * api_name1
     */
    public void text2_1() {
        // Times one POST to the method named by api_name1 through postApi88. startTime is taken
        // before the request is built, so the elapsed time covers the whole round trip until the
        // callback. For example, a start at 1000 and a callback at 1350 shows 350ms. Each of the
        // three callbacks fills the per-check map, stores it under api_check1, sets text2_1_flag
        // and calls checkComplete, so any outcome ends this check.
        Map<String, Object> map = new TreeMap<>();
        final long startTime = System.currentTimeMillis();
        HttpParams params = new HttpParams();
        new HttpUtils().postApi88(this, api_name1, params, new ReqSucCallback() {
            @Override
            public void onSuc(int code, String message, String data, Call call, Response response) {
                super.onSuc(code, message, data, call, response);
                long endTime = System.currentTimeMillis();
                // onSuc shows the success label whatever the code is, so this label reflects that
                // a reply came back, not what the API returned.
                text2_1.setText("成功 " + (endTime - startTime) + "ms");
                map.put("time", "成功 " + (endTime - startTime) + "ms");
                // Records the HTTP protocol, status code and status message when the response
                // object is present.
                if (response != null) {
                    map.put("response", "protocol=" + response.protocol() + ", code=" + response.code() + ", message=" + response.message());
                }
                dataMap.put("api_check1", map);

                text2_1_flag = true;
                checkComplete();
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                long endTime = System.currentTimeMillis();
                text2_1.setText("失败 " + (endTime - startTime) + "ms");
                map.put("time", "失败 " + (endTime - startTime) + "ms");
                if (response != null) {
                    map.put("response", "protocol=" + response.protocol() + ", code=" + response.code() + ", message=" + response.message());
                }
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    // Removes the method name and the api88 host from the exception text before
                    // storing it.
                    String message = e.getMessage().replace(api_name1, "").replace(Config.api88_url, "");
                    map.put("exception-message", message);
                }
                dataMap.put("api_check1", map);

                text2_1_flag = true;
                checkComplete();
            }

            // Covers a reply that could not be parsed as JSON. The message given by HttpUtils is
            // stored as it is, without removing any host.
            @Override
            public void onJsonFail(String url, String message) {
                super.onJsonFail(url, message);
                long endTime = System.currentTimeMillis();
                text2_1.setText("json解析失败 " + (endTime - startTime) + "ms");
                map.put("time", "json解析失败 " + (endTime - startTime) + "ms");
                map.put("exception-message", message);
                dataMap.put("api_check1", map);
                text2_1_flag = true;
                checkComplete();
            }
        });
    }


    /**
     * v1/adv/get-adv
     */
    public void text2_2() {
        // Same timing pattern as text2_1, but a fixed path on postNewApi with ModuleCode IndexAdv
        // and the screen width as parameters. Results go under api_check2. The failure branch
        // removes the path and Config.aapi_url from the exception text.
        Map<String, Object> map = new TreeMap<>();
        final long startTime = System.currentTimeMillis();
        HttpParams params = new HttpParams();
        params.put("ModuleCode", "IndexAdv");
        // The width comes from DisplayTool at call time and is sent as a form parameter together
        // with the module code.
        params.put("Width", new DisplayTool().getwScreen());
        new HttpUtils().postNewApi(this, "v1/adv/get-adv", params, new ReqSucCallback() {
            @Override
            public void onSuc(int code, String message, String data, Call call, Response response) {
                super.onSuc(code, message, data, call, response);
                long endTime = System.currentTimeMillis();
                text2_2.setText("成功 " + (endTime - startTime) + "ms");
                map.put("time", "成功 " + (endTime - startTime) + "ms");
                if (response != null) {
                    map.put("response", "protocol=" + response.protocol() + ", code=" + response.code() + ", message=" + response.message());
                }
                dataMap.put("api_check2", map);

                text2_2_flag = true;
                checkComplete();
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                long endTime = System.currentTimeMillis();
                text2_2.setText("失败 " + (endTime - startTime) + "ms");
                map.put("time", "失败 " + (endTime - startTime) + "ms");
                if (response != null) {
                    map.put("response", "protocol=" + response.protocol() + ", code=" + response.code() + ", message=" + response.message());
                }
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    // Removes the path and the aapi host, so the stored message keeps only the
                    // rest of the error text.
                    String message = e.getMessage().replace("v1/adv/get-adv", "").replace(Config.aapi_url, "");
                    map.put("exception-message", message);
                }
                dataMap.put("api_check2", map);

                text2_2_flag = true;
                checkComplete();
            }

            @Override
            public void onJsonFail(String url, String message) {
                super.onJsonFail(url, message);
                long endTime = System.currentTimeMillis();
                text2_2.setText("json解析失败 " + (endTime - startTime) + "ms");
                map.put("time", "json解析失败 " + (endTime - startTime) + "ms");
                map.put("exception-message", message);
                dataMap.put("api_check2", map);
                text2_2_flag = true;
                checkComplete();
            }
        });
    }


    /**
     * image1
     */
    public void text3_1() {
        // Downloads Config.image_check_url1 as a Bitmap with Glide on an io thread and emits 1 for
        // a bitmap or 0 for failure. The time is measured from before the task is created until
        // the main-thread consumer runs. The per-check map gets a "time" entry and, on an
        // exception with a message, a "message" entry, and is then stored under image_check1.
        Map<String, Object> map = new TreeMap<>();
        final long startTime = System.currentTimeMillis();
        final Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int result = 0;
                try {
                    // Integer.MIN_VALUE for both sizes is Glide's original-size value. Skipping
                    // the disk cache means a cached file does not stand in for the download. get()
                    // blocks this io thread until the load ends or throws.
                    Bitmap bmp = Glide.with(MyApplication.getInstance())
                            .load(Config.image_check_url1)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    if (bmp != null) {
                        result = 1;
                    }
                } catch (Exception e) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        String message = e.getMessage();
                        // Removes Config.cdnimg81_url from the exception text before it is stored.
                        message = message.replace(Config.cdnimg81_url, "");
                        map.put("message", "exception-message:" + message);
                    }
                }
                if (result == 1) {
                    emitter.onNext(1);
                } else {
                    emitter.onNext(0);
                }
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer downloaded) throws Exception {
                        long endTime = System.currentTimeMillis();
                        if (downloaded == 1) {
                            text3_1.setText("成功 " + (endTime - startTime) + "ms");
                            map.put("time", "成功 " + (endTime - startTime) + "ms");
                        } else {
                            text3_1.setText("失败 " + (endTime - startTime) + "ms");
                            map.put("time", "失败 " + (endTime - startTime) + "ms");
                        }
                        dataMap.put("image_check1", map);

                        text3_1_flag = true;
                        checkComplete();
                    }
                });
    }


    /**
     * image2
     */
    public void text3_2() {
        // Same as text3_1 but for Config.image_check_url2, with the result shown in text3_2 and
        // stored under image_check2.
        Map<String, Object> map = new TreeMap<>();
        final long startTime = System.currentTimeMillis();
        final Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int result = 0;
                try {
                    Bitmap bmp = Glide.with(MyApplication.getInstance())
                            .load(Config.image_check_url2)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    if (bmp != null) {
                        result = 1;
                    }
                } catch (Exception e) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        String message = e.getMessage();
                        // Removes Config.cdnimg82_url from the exception text before it is stored.
                        message = message.replace(Config.cdnimg82_url, "");
                        map.put("message", "exception-message:" + message);
                    }
                }
                if (result == 1) {
                    emitter.onNext(1);
                } else {
                    emitter.onNext(0);
                }
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer downloaded) throws Exception {
                        long endTime = System.currentTimeMillis();
                        if (downloaded == 1) {
                            text3_2.setText("成功 " + (endTime - startTime) + "ms");
                            map.put("time", "成功 " + (endTime - startTime) + "ms");
                        } else {
                            text3_2.setText("失败 " + (endTime - startTime) + "ms");
                            map.put("time", "失败 " + (endTime - startTime) + "ms");
                        }
                        dataMap.put("image_check2", map);

                        text3_2_flag = true;
                        checkComplete();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends analytics page tracking under the class's simple name; it pairs with onPageStart in
        // onResume, so each visible period is counted once.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under the same name that onPause ends, so the start and end calls
        // match.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fixed external host used by ping_baidu both as the ping target and inside its report keys,
     * so all three uses always agree.
     */
    private String getBaidu() {
        return "www.baidu.com";
    }
}
