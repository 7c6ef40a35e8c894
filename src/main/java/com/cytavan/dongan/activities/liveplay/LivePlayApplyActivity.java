/*
 * Collects a live-stream application: a name, an intro, a cover image, a start time, a replay
 * switch and any selected goods. On submit the form is checked, a progress dialog opens and an
 * encrypted upload token is fetched and decrypted with Rsa. The cover is then uploaded through the
 * Qiniu UploadManager on a worker thread, and the form is posted with the uploaded key. Upload
 * state (fileList, uploadCountList, totalPercent, totalProgress, coverQN) is reset in submit
 * before each run and read by the upload callbacks. A successful application posts a LivePlayApply
 * event on EventBus and closes the screen.
 */
package com.cytavan.dongan.activities.liveplay;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.LivePlaySelectGoodsListAdapter;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.dialog.TimeHMSelectDialogFragment;
import com.cytavan.dongan.event.LivePlayApply;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.GlideImageLoader;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.Rsa;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LivePlayApplyActivity extends YzActivity {
	@ViewInject(id = R.id.title_name)
	private TextView mTitleName;
	@ViewInject(click = "onClick",id = R.id.title_more)
	private LinearLayout titleMoreLl;
	@ViewInject(id = R.id.title_txt_more)
	private TextView title_txt_more;
	@ViewInject(click = "onClick",id = R.id.play_back_iv)
	private ImageView play_back_iv;
	@ViewInject(click = "onClick",id = R.id.add_goods_ll)
	private LinearLayout add_goods_ll;
	@ViewInject(id = R.id.goods_list)
	private NoScrollRecyclerView goods_list;
	@ViewInject(id = R.id.info_name)
	private EditText mInfoName;
	@ViewInject(id = R.id.name_num_tv)
	private TextView name_num_tv;
	@ViewInject(id = R.id.info_desc)
	private EditText info_desc;
	@ViewInject(id = R.id.desc_num_tv)
	private TextView desc_num_tv;
	@ViewInject(click = "onClick",id = R.id.cover_iv)
	private ImageView cover_iv;
	@ViewInject(click = "onClick",id = R.id.start_time_ll)
	private LinearLayout start_time_ll;
	@ViewInject(id = R.id.start_time_tv)
	private TextView start_time_tv;
	@ViewInject(click = "onClick",id = R.id.commit_tv)
	private TextView commit_tv;
	@ViewInject(id = R.id.add_goods_tv)
	private TextView add_goods_tv;
	@ViewInject(id = R.id.rv_line_view)
	private View rv_line_view;
	private LivePlaySelectGoodsListAdapter goodsListAdapter;
	private QiniuUploadWaitFragment waitFragment;
	private UploadManager uploadManager;
	/**
	 * Local path of the image picked for the cover; submit refuses to start while it is empty.
	 */
	private String coverPath;
	/**
	 * Storage key chosen for the cover on the upload thread in uploadImg, sent as Cover by
	 * Img9Submit.
	 */
	private String coverQN;
	/**
	 * Files in the current upload run; submit only ever adds the cover, and its size is the
	 * divisor for overall progress.
	 */
	private List<File> fileList = new ArrayList<>();
	/**
	 * Sum of the fractions of files whose upload has reached 1.0, so each finished file adds
	 * exactly 1.
	 */
	private double totalPercent;
	/**
	 * Highest whole percent shown so far, used by updateStatus to keep the bar from moving
	 * backwards.
	 */
	private int totalProgress = 0;
	/**
	 * Keys of files uploaded successfully; once its size equals fileList's size, the form is
	 * posted.
	 */
	private List<String> uploadCountList = new ArrayList<>();
	private List<Good> selectList = new ArrayList<>();
	private static final int REQUEST_FIRSTIMG = 100;
	private static final int REQUEST_SELECT = 180;
	private boolean has_play_back = true;//是否开启回放,默认开启
	/**
	 * Stays empty until the time dialog confirms a value, and an empty value blocks submit.
	 */
	private String startTime = "";

	@Override
	protected void fzOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_live_play_apply);
		uploadManager = new UploadManager();
		//实现状态栏图标和文字颜色为暗色
		StatusBarUtil.darkMode(this);
		StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
	}

	@Override
	protected void initView() {
		mTitleName.setText(getTitle());
		goodsListAdapter = new LivePlaySelectGoodsListAdapter(LivePlayApplyActivity.this);
		// Vertical scrolling is turned off, so the goods list does not scroll on its own inside
		// the page.
		LinearLayoutManager layoutManager = new LinearLayoutManager(LivePlayApplyActivity.this){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		goods_list.setLayoutManager(layoutManager);
		goods_list.setAdapter(goodsListAdapter);
		goodsListAdapter.setiOnclickListener(new LivePlaySelectGoodsListAdapter.IOnclickListener() {
			@Override
			public void onclick(int position) {
				selectList.remove(position);
				goodsListAdapter.notifyDataSetChanged();
				if (selectList.size() == 0){
					add_goods_tv.setText("请选择添加商品");
					rv_line_view.setVisibility(View.GONE);
				} else {
					add_goods_tv.setText("已添加"+selectList.size()+"款商品");
					rv_line_view.setVisibility(View.VISIBLE);
				}
			}
		});
		DisplayTool displayTool = new DisplayTool();
		final int wScreen = displayTool.getwScreen();
		// Gives the crop a width-to-height ratio of 120:55 with integer division. For example, a
		// 1080-pixel screen gives 1080*55/120 = 495.
		int imgHeight = wScreen*55/120;
		// Configures the shared picker singleton that ImageGridActivity uses once it is opened
		// from the cover click. It is set for one image with a rectangular crop of wScreen by
		// imgHeight pixels.
		ImagePicker imagePicker= ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());
		imagePicker.setShowCamera(true);//显示拍照按钮
		imagePicker.setMultiMode(false);
		//不支持多选
		imagePicker.setCrop(true);//允许裁剪
		imagePicker.setSaveRectangle(true);//是否按矩形区域保存
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);
		imagePicker.setSelectLimit(1);
		imagePicker.setFocusWidth(wScreen);//裁剪框的宽度 单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(imgHeight);//裁剪框的高度 单位像素（圆形自动取宽高最小值）
		imagePicker.setOutPutX(wScreen);//保存文件的宽度 单位像素
		imagePicker.setOutPutY(imgHeight);//保存文件的高度 单位像素
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		mInfoName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String contents = s.toString();
				int len = contents.length();
				// Shows the current length over 10, for example "hello" gives "5/10"; the length
				// itself is not checked here.
				name_num_tv.setText(len+"/10");
			}
		});
		info_desc.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String contents = s.toString();
				int len = contents.length();
				// Same counter for the intro, shown against 50 characters.
				desc_num_tv.setText(len+"/50");
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * Checks the name, intro, cover and start time in that order. The first missing one shows a
	 * toast and returns before any dialog or request.
	 */
	private void submit(){
		//直播间名称
		String name = mInfoName.getText().toString().trim();
		if (TextUtils.isEmpty(name)){
			MyToast.showLongToast("请输入一个直播间名称");
			return;
		}
		//简介
		String desc = info_desc.getText().toString().trim();
		if (TextUtils.isEmpty(desc)){
			MyToast.showLongToast("请输入直播简介");
			return;
		}
		//封面图
		if (TextUtils.isEmpty(coverPath)){
			MyToast.showLongToast("请添加一个直播间封面图");
			return;
		}
		//开播时间
		if (TextUtils.isEmpty(startTime)){
			MyToast.showLongToast("请选择开播时间");
			return;
		}
		//添加等待框
		if (!isFinishing()){
			waitFragment = new QiniuUploadWaitFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("HAS_PROGRESS",1);
			waitFragment.setArguments(bundle);
			waitFragment.show(getSupportFragmentManager(),"QiniuUploadWaitFragment");
		}
		//封面图
		coverQN = "";
		uploadCountList.clear();
		fileList.clear();
		totalPercent = 0;
		totalProgress = 0;
		fileList.add(new File(coverPath));
		uploadImg();
	}

	private void uploadImg() {
		// Guard for an empty batch; it closes the dialog and shows a toast instead of asking for
		// tokens.
		if (fileList==null||fileList.size()==0){
			if (!isFinishing() && waitFragment != null){
				waitFragment.dismiss();
			}
			ToastUtils.showShortToast("图片不能为空");
			return;
		}
		// Requests upload tokens with PrefixType 6 and count 10 from the
		// Master.GetEncryptedQnUpToken endpoint.
		OkGo.<FzResponse<List<QiniuToken>>>post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
				.params("PrefixType", "6")
				.params("count", 10)
				.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
					@Override
					public void onSuccess(FzResponse<List<QiniuToken>> response, Call call, Response rawResponse) {
						if (response.flag == FzConfig.SUCCESS) {
							final List<QiniuToken> data = response.data;
							// The server is asked for 10 tokens but only the first is used,
							// because there is one cover file. A reply with no entries ends the
							// flow here and closes the wait dialog.
							if (data == null || data.isEmpty()) {
								if (!isFinishing() && waitFragment != null){
									waitFragment.dismiss();
								}
								return;
							}
							// Decryption and the upload start run on a new thread, so coverQN is
							// written there and not on the main thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									if (data.size() > 0) {
										String token = Rsa.decryptByPrivate(data.get(0).getToken());
										String key = data.get(0).getKey();
										File file = new File(coverPath);
										// Appends the extension that FileUtils.getExtensionName
										// returns for the file name, so a key "abc" with extension
										// "jpg" becomes "abc.jpg".
										key = key+"."+FileUtils.getExtensionName(file.getName());
										coverQN = key;
										uploadToImg(token,key,file);
									}
								}
							}).start();
						} else {
							if (!isFinishing() && waitFragment != null){
								waitFragment.dismiss();
							}
							MyToast.showLongToast(response.msg);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						if (!isFinishing() && waitFragment != null){
							waitFragment.dismiss();
						}
					}
				});
	}

	/**
	 * Uploads one file under the given key and token. Progress flows to updateStatus, and success
	 * counts toward the final submit.
	 */
	private void uploadToImg(final String token, final String key, File file) {
		// Recreates the manager if it is missing, so an upload never runs on a null manager.
		if (uploadManager == null){
			uploadManager = new UploadManager();
		}
		final String uploadToken = token;
		final String keyName = key;
		//上传参数设置
		UploadOptions options = new UploadOptions(null,null,false,new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				double finalProgrss = 0;
				if (percent == 1){
					totalPercent += percent;
					finalProgrss = totalPercent/fileList.size();
				} else {
					finalProgrss = (totalPercent+percent)/fileList.size();
				}
				updateStatus(finalProgrss);
			}
		},null);

		uploadManager.put(file, keyName, uploadToken,new UpCompletionHandler() {
			@Override
			public void complete(String key, final ResponseInfo respInfo, JSONObject response) {
				// On success the key is recorded, and the form is posted only after every file in
				// fileList has reported.
				if (respInfo.isOK()) {
					uploadCountList.add(key);
					if (fileList.size() == uploadCountList.size()) {
						Img9Submit();
					}
				} else {
					// A failed upload is reported through Utils.uploadImgMsg and the dialog is
					// closed, both on the main thread through AsyncRun.
					AsyncRun.runInMain(new Runnable() {
						@Override
						public void run() {
							Utils.uploadImgMsg(LivePlayApplyActivity.this,uploadToken,respInfo,keyName,"申请实体店上传失败");
							if (!isFinishing() && waitFragment != null) {
								waitFragment.dismiss();
							}
						}
					});
				}
			}
		}, options);
	}

	/**
	 * Turns a 0 to 1 fraction into a whole percent on the main thread and clamps it to the highest
	 * value seen. For example, with totalProgress 60, an incoming 0.55 (55) still shows 60.
	 */
	private void updateStatus(final double percentage) {
		AsyncRun.runInMain(new Runnable() {
			public void run() {
				int pro = (int) (percentage * 100);
				if (pro < totalProgress){
					pro = totalProgress;
				} else {
					totalProgress = pro;
				}
				if (waitFragment != null){
					waitFragment.setProgressbar(pro);
				}
			}
		});
	}

	/**
	 * Posts the application with the trimmed text fields, coverQN, startTime and the replay switch
	 * as "1" or "0".
	 */
	private void Img9Submit() {
		HttpParams params = new HttpParams();
		//直播间名称
		params.put("Title",mInfoName.getText().toString().trim());
		//简介
		params.put("Intro",info_desc.getText().toString().trim());
		//封面图
		params.put("Cover",coverQN);
		//开播时间
		params.put("StartTime",startTime);
		//是否开启回放功能
		params.put("ReplaySwitch",has_play_back?"1":"0");
		//商品id
		StringBuilder goodsIds = new StringBuilder();
		// Each goods id gets a trailing comma, for example ids 12 and 34 give "12,34,". The result
		// then goes through Utils.removeStartAndEnd with ','.
		for (Good good : selectList){
			goodsIds.append(good.getGoods_basicid());
			goodsIds.append(",");
		}
		String goods = Utils.removeStartAndEnd(',',goodsIds.toString());
		params.put("GoodsBasicid",goods);
		OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("LiveAnchor.ApplyLive"))
				.params(params)
				.execute(new JsonCallback<FzResponse<Object>>() {
					@Override
					public void onSuccess(FzResponse<Object> response, Call call, Response rawResponse) {
						// The dialog is closed before the flag is checked, so both outcomes leave
						// it dismissed.
						if (!isFinishing() && waitFragment != null){
							waitFragment.dismiss();
						}
						if (response.flag == FzConfig.SUCCESS) {
							 // Tells subscribers that an application was accepted, then closes
							 // this screen.
							 EventBus.getDefault().post(new LivePlayApply());
							 finish();
						} else {
							MyToast.showLongToast(response.msg);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						if (!isFinishing() && waitFragment != null){
							waitFragment.dismiss();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.add_goods_ll://筛选选择商品
				Intent intent = new Intent(this, LivePlaySearchGoodsActivity.class);
				// Passes the current selection as a Serializable so the search screen starts from
				// it. Its returned list replaces selectList in onActivityResult.
				intent.putExtra("LIST", (Serializable) selectList);
				startActivityForResult(intent, REQUEST_SELECT);
				break;
			case R.id.play_back_iv://是否直播回放
				// Flips the replay flag and swaps the switch image to match; the flag starts true.
				if (has_play_back) {
					play_back_iv.setImageResource(R.drawable.switch_close_iv);
					has_play_back = false;
				} else {
					play_back_iv.setImageResource(R.drawable.switch_open_iv);
					has_play_back = true;
				}
				break;
			case R.id.cover_iv:  //直播间封面图
                // Storage write permission is requested before the picker opens. A denial is
                // handed to PermissionUtils.checkWritePermission.
                List<String> permission_list = new ArrayList<>();
                permission_list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermission(this, permission_list, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        Intent intent = new Intent(LivePlayApplyActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_FIRSTIMG);
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(LivePlayApplyActivity.this);
                    }
                });
				break;
			case R.id.start_time_ll:
				selectTime();
				break;
			case R.id.commit_tv://提交点击
				// Ignores rapid repeat taps, so one press cannot start two upload and submit runs.
				if (ClickUtils.isFastDoubleClick()){
					return;
				}
				submit();
				break;
			default:
				break;
		}
	}

	/**
	 * The confirmed string is stored as it is in startTime and shown in the time label. No format
	 * is checked here.
	 */
	private void selectTime() {
		TimeHMSelectDialogFragment timeDialog = new TimeHMSelectDialogFragment();
		Bundle bundle = new Bundle();
		timeDialog.setArguments(bundle);
		timeDialog.setICloseListener(new TimeHMSelectDialogFragment.ICloseListener() {
			@Override
			public void confirm(String dateStr) {
				startTime = dateStr;
				start_time_tv.setText(dateStr);
			}
		});
		timeDialog.show(getSupportFragmentManager(),"TimeSelectDialogFragment");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's own result code marks a cover pick. Any other code is checked against
		// RESULT_OK and REQUEST_SELECT for the goods screen.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			if (data != null && requestCode == REQUEST_FIRSTIMG) {
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
				// Only the first picked image is used, since the picker is set to a limit of one.
				if (images.size() > 0) {
					coverPath = images.get(0).path;
					ImageUtils.loadImageView(cover_iv,coverPath);
				}
			}
		} else {  //商品选择返回
			if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT) {
				if (data == null) {
					return;
				}
				// Replaces the list reference with the returned one and hands it to the adapter.
				// The label and divider are then set the same way as in the remove callback.
				selectList = (List<Good>) data.getSerializableExtra("LIST");
				goodsListAdapter.replaceAll(selectList);
				if (selectList.size() == 0){
					add_goods_tv.setText("请选择添加商品");
					rv_line_view.setVisibility(View.GONE);
				} else {
					add_goods_tv.setText("已添加"+selectList.size()+"款商品");
					rv_line_view.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消网络请求
		OkGo.getInstance().cancelTag(this);
		OkGoUtils.cancelRequest(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟页面统计
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
}
